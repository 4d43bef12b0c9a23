/*
 * Turns typed text into a bitmap for the editor: done() trims the input, rejects blank text with a
 * toast, and otherwise paints it once in the accent colour at size 64 onto a bitmap sized to fit
 * it. The bitmap goes back through the static textBitmap rather than the result Intent, so the
 * caller reads that field after it gets RESULT_OK.
 */
package photo.video.armyphotosuit.aaaaaaaa.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import photo.video.armyphotosuit.R;

/**
 * Text screen: Done draws the typed text into textBitmap and returns RESULT_OK to the editor.
 * Done with no text adds nothing and says so.
 */
public class AddTextActivity extends AppCompatActivity {

    /**
     * Replaced on each successful Done; left as it was when the text is blank.
     */
    public static Bitmap textBitmap;

    private EditText et_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        et_text = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done();
            }
        });
    }

    private void done() {
        String text = et_text.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Type some text first", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        paint.setColor(ContextCompat.getColor(this, R.color.colorAccent));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the measured text width and height is the span from ascent to descent, both
        // rounded up so a fractional edge is not cut off.
        textBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // Ascent is negative, so drawing at y = -ascent puts the baseline low enough that the
        // tallest glyphs start at row 0.
        new Canvas(textBitmap).drawText(text, 0, -metrics.ascent, paint);
        setResult(Activity.RESULT_OK);
        finish();
    }
}

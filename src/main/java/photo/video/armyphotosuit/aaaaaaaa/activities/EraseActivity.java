/*
 * Lets a finger erase parts of the photo. onCreate copies Globals.imgBitmap into a mutable bitmap
 * shared by the ImageView and a Canvas. Each touch event then draws a round-capped line with a
 * CLEAR paint from the previous touch point to the current one. Points are first mapped from view
 * to bitmap coordinates, so the stroke lands under the finger however the image is scaled. Done
 * hands the same bitmap over through resultBitmap before starting the editor.
 */
package photo.video.armyphotosuit.aaaaaaaa.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import photo.video.armyphotosuit.R;
import photo.video.armyphotosuit.aaaaaaaa.parser.Globals;

/**
 * Erase screen: a finger dragged over the photo makes what it passes transparent. Done puts the
 * result in resultBitmap and opens the editor.
 */
public class EraseActivity extends AppCompatActivity {

    /** The brush's radius on the screen, in view pixels. */
    private static final float BRUSH_RADIUS = 20;

    public static Bitmap resultBitmap;

    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas canvas;
    private ImageView iv_erase;
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        // The Canvas needs a mutable copy, and ARGB_8888 holds the alpha that CLEAR writes;
        // Globals.imgBitmap itself is left unchanged.
        bitmap = Globals.imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);

        iv_erase = (ImageView) findViewById(R.id.iv_erase);
        iv_erase.setImageBitmap(bitmap);
        iv_erase.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                erase(event);
                // Taking the event keeps the MOVE events of the gesture coming to this view.
                return true;
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the live bitmap, not a copy, so the editor shows exactly what was
                // erased.
                resultBitmap = bitmap;
                startActivity(new Intent(EraseActivity.this, ImageEditingActivity.class));
            }
        });
    }

    /** Erases along the finger's path, its points mapped to bitmap pixels. */
    private void erase(MotionEvent event) {
        Matrix toBitmap = new Matrix();
        // Inverting the image matrix turns view coordinates into bitmap pixels.
        iv_erase.getImageMatrix().invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        // A new stroke starts at its own touch point instead of joining the end of the last one.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
        }
        // mapRadius converts the on-screen radius into bitmap pixels: with the photo shown at half
        // size the radius becomes 40 and the stroke 80 wide.
        eraser.setStrokeWidth(2 * toBitmap.mapRadius(BRUSH_RADIUS));
        canvas.drawLine(lastX, lastY, point[0], point[1], eraser);
        lastX = point[0];
        lastY = point[1];
        iv_erase.invalidate();
    }
}

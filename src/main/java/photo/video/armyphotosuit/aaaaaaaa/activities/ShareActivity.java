/*
 * Last screen after saving: it displays ImageEditingActivity.finalBitmap and handles both buttons
 * in one onClick. Share offers the file at urlForShareImage to other apps through a chooser. Any
 * other click sets RESULT_OK and closes the screen, and the editor then closes as well.
 */
package photo.video.armyphotosuit.aaaaaaaa.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import photo.video.armyphotosuit.R;

/**
 * Share screen: shows the saved photo; Share sends its file to other apps, and Done returns
 * RESULT_OK so the editor closes too.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.iv_final)).setImageBitmap(ImageEditingActivity.finalBitmap);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/jpeg");
            // The path is read at click time, so the editor's save must already have set it.
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.urlForShareImage)));
            startActivity(Intent.createChooser(send, "Share"));
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}

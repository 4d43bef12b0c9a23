/*
 * Starts the app by asking the system picker for an image. onActivityResult decodes the chosen
 * content Uri into Globals.imgBitmap and opens CropActivity. This screen always finishes once the
 * picker returns. A cancelled pick, a missing Uri, a read error or an image BitmapFactory cannot
 * decode therefore ends here with nothing opened.
 */
package photo.video.armyphotosuit.aaaaaaaa.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

import photo.video.armyphotosuit.aaaaaaaa.parser.Globals;

/**
 * The start: opens the system photo picker; a picked image becomes Globals.imgBitmap and the crop
 * screen opens. A pick that gives no image opens nothing.
 */
public class MainActivity extends AppCompatActivity {

    private static final int REQ_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launching only on a fresh start keeps a recreated activity from opening a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap picked = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // try-with-resources closes the stream; a failed open or read is logged and leaves
            // picked null.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                picked = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (picked != null) {
            Globals.imgBitmap = picked;
            startActivity(new Intent(this, CropActivity.class));
        }
        finish();
    }
}

/*
 * Robolectric tests for the two screens that share the static Globals.imgBitmap. A picked image's
 * PNG bytes are fed to MainActivity's content resolver and must land in Globals.imgBitmap before
 * CropActivity opens. The crop tests set that bitmap before building CropActivity, so each test
 * starts from a fresh photo and not the previous crop. They then check the ratio highlight, the
 * cropped size and pixels, rotation and closing.
 */
package photo.video.armyphotosuit.aaaaaaaa.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import photo.video.armyphotosuit.R;
import photo.video.armyphotosuit.aaaaaaaa.parser.Globals;

@RunWith(RobolectricTestRunner.class)
public class StartAndCropTest {

    /** A 200 x 100 photo, red on its left half and blue on its right. */
    static Bitmap photo() {
        // eraseColor fills all 200 columns blue, and the loop then repaints columns 0 to 99 red,
        // so the halves meet at x = 100.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        return photo;
    }

    @Test
    public void startPicksAnImageAndOpensCrop() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo().compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        Activity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This must be registered before receiveResult, since that is when MainActivity opens the
        // uri and decodes the PNG bytes.
        shadowOf(start.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        ShadowActivity shadow = shadowOf(start);
        // Setting up MainActivity has already started the pick, so it is read from the queue
        // rather than triggered here.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(CropActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(200, Globals.imgBitmap.getWidth());
        // x = 150 lies in the blue right half, so this shows the decoded pixels match the photo
        // and are not just the right size.
        assertEquals(Color.BLUE, Globals.imgBitmap.getPixel(150, 50));
    }

    @Test
    public void aPickWithNoImageOpensNothing() {
        Activity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(start);
        // Taking the pick off the queue leaves the later check seeing only what the cancelled
        // result starts.
        Intent pick = shadow.getNextStartedActivity();
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void ratioTapHighlightsItAndDoneHandsTheCropToErase() {
        Globals.imgBitmap = photo();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.lll_1_1).performClick();
        assertNotNull(((ImageView) crop.findViewById(R.id.ll_1_1)).getColorFilter());
        assertNull(((ImageView) crop.findViewById(R.id.ll_free)).getColorFilter());
        assertEquals(Color.BLACK, ((TextView) crop.findViewById(R.id.tv_1_1)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) crop.findViewById(R.id.tv_free)).getCurrentTextColor());

        crop.findViewById(R.id.buttonDone).performClick();
        // For 1:1 on 200 x 100 the frame is min(200, 100) = 100 square, with left (200 - 100) / 2
        // = 50 and top 0, so it covers columns 50 to 149.
        assertEquals(100, Globals.imgBitmap.getWidth());
        assertEquals(100, Globals.imgBitmap.getHeight());
        // The square is the centred one: its left half red, its right half blue.
        assertEquals(Color.RED, Globals.imgBitmap.getPixel(10, 50));
        // Column 90 of the crop is column 140 of the photo, which is blue, while column 10 maps to
        // 60, which is red.
        assertEquals(Color.BLUE, Globals.imgBitmap.getPixel(90, 50));
        assertEquals(EraseActivity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customRatiosTakeWidthThenHeight() {
        Globals.imgBitmap = photo();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.lll_4_6).performClick();
        crop.findViewById(R.id.buttonDone).performClick();
        // As width 4 and height 6, the frame is min(200, 100 * 4 / 6) = 66 wide by integer
        // division and 66 * 6 / 4 = 99 high. Taken the other way round, it would be 150 by 100.
        assertEquals(66, Globals.imgBitmap.getWidth());
        assertEquals(99, Globals.imgBitmap.getHeight());
    }

    @Test
    public void rotateTurnsTheImageAndCancelCloses() {
        Globals.imgBitmap = photo();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        CropImageView cropView = (CropImageView) crop.findViewById(R.id.cropImageView);
        crop.findViewById(R.id.buttonRotateRight).performClick();
        // Clockwise: the red left half becomes the top.
        assertEquals(100, cropView.getImageBitmap().getWidth());
        assertEquals(Color.RED, cropView.getImageBitmap().getPixel(50, 10));
        assertEquals(Color.BLUE, cropView.getImageBitmap().getPixel(50, 190));

        crop.findViewById(R.id.buttonRotateLeft).performClick();
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        // Two left turns after one right turn leave a net quarter turn anticlockwise, which puts
        // the blue half on top.
        assertEquals(Color.BLUE, cropView.getImageBitmap().getPixel(50, 10));

        crop.findViewById(R.id.buttonCancel).performClick();
        assertTrue(crop.isFinishing());
    }
}

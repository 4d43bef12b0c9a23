/*
 * Robolectric tests that drive the editing screens through their views. Each test builds an
 * activity, clicks or touches it, and checks bitmaps, colour filters, child views, started Intents
 * and results. Screens are chained by hand: the Intent one screen starts is passed to
 * Robolectric.buildActivity, and a result is delivered back with receiveResult. Shared static
 * fields such as Globals.imgBitmap and EraseActivity.resultBitmap are set before building the
 * screen that reads them.
 */
package photo.video.armyphotosuit.aaaaaaaa.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.video.armyphotosuit.R;
import photo.video.armyphotosuit.aaaaaaaa.parser.Globals;
import photo.video.armyphotosuit.sticker_text.CustomTextView;
import photo.video.armyphotosuit.sticker_text.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private static void touch(View view, int action, float x, float y) {
        // Down time and meta state are 0; idling the main looper runs anything the touch posted
        // before the test checks.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageEditingActivity editor() {
        // resultBitmap is set before the editor is built because it is the photo the editor shows,
        // as the erase test confirms.
        EraseActivity.resultBitmap = StartAndCropTest.photo();
        return Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
    }

    private static float[] filterOf(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void dragErasesAndDoneOpensTheEditorWithTheResult() {
        Globals.imgBitmap = StartAndCropTest.photo();
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class).setup().get();
        ImageView image = (ImageView) erase.findViewById(R.id.iv_erase);
        // The stroke is given in bitmap pixels and mapped into view coordinates, so
        // EraseActivity's inverse mapping lands back on these pixels.
        float[] path = {20, 50, 180, 50};
        image.getImageMatrix().mapPoints(path);
        touch(image, MotionEvent.ACTION_DOWN, path[0], path[1]);
        touch(image, MotionEvent.ACTION_MOVE, path[2], path[3]);
        touch(image, MotionEvent.ACTION_UP, path[2], path[3]);
        Bitmap erased = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Shifting the ARGB pixel right by 24 without sign leaves only its alpha, 0 to 255. The
        // middle and the start of the stroke are cleared, while points 40 px above it and 15 px
        // before its start stay opaque.
        assertEquals(0, erased.getPixel(100, 50) >>> 24);
        assertEquals(0, erased.getPixel(20, 50) >>> 24);
        assertEquals(255, erased.getPixel(100, 10) >>> 24);
        assertEquals(255, erased.getPixel(5, 50) >>> 24);

        erase.findViewById(R.id.btn_done).performClick();
        Intent next = shadowOf(erase).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(ImageEditingActivity.class, next).setup().get();
        // The editor shows the erased bitmap object itself, not a copy.
        assertSame(erased, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_img)).getDrawable()).getBitmap());
    }

    @Test
    public void brightnessShiftsEachColourByProgressPlus50Less255() {
        ImageEditingActivity editor = editor();
        editor.findViewById(R.id.iv_brightness).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_brightness).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_effect).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.footer).getVisibility());

        ((SeekBar) editor.findViewById(R.id.seek_bright)).setProgress(100);
        float[] matrix = filterOf((ImageView) editor.findViewById(R.id.iv_img));
        assertEquals(-105, matrix[4], 0);
        assertEquals(-105, matrix[9], 0);
        assertEquals(-105, matrix[14], 0);
        assertEquals(0, matrix[19], 0);
    }

    @Test
    public void eachEffectTileAppliesItsBranchsEffectAndIsMarked() {
        ImageEditingActivity editor = editor();
        editor.findViewById(R.id.iv_effect).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_effect).getVisibility());
        AdapterView<?> tiles = (AdapterView<?>) editor.findViewById(R.id.hlv_effect);
        ImageView photo = (ImageView) editor.findViewById(R.id.iv_img);
        List<String> seen = new ArrayList<>();
        // Tiles 1 to 17 must each give a filter not seen before; matrices are compared as strings.
        for (int position = 1; position < 18; position++) {
            tiles.performItemClick(null, position, position);
            String filter = Arrays.toString(filterOf(photo));
            assertFalse("tile " + position + " repeats an effect", seen.contains(filter));
            seen.add(filter);
        }
        // Tile 3 is checked against applyEffect22 run on a fresh ImageView, and only its tile
        // should be highlighted.
        tiles.performItemClick(null, 3, 3);
        ImageView expected = new ImageView(editor);
        Effects.applyEffect22(expected);
        assertArrayEquals(filterOf(expected), filterOf(photo), 0);
        int accent = ContextCompat.getColor(editor, R.color.colorAccent);
        // getView with a null convertView builds a new tile, so its background shows the adapter's
        // current selection.
        assertEquals(accent, ((ColorDrawable) tiles.getAdapter().getView(3, null, tiles).getBackground()).getColor());
        assertNotEquals(accent, ((ColorDrawable) tiles.getAdapter().getView(2, null, tiles).getBackground()).getColor());

        tiles.performItemClick(null, 0, 0);
        // Tile 0 removes the filter altogether.
        assertNull(photo.getColorFilter());
    }

    @Test
    public void backButtonGoesBack() {
        ImageEditingActivity editor = editor();
        editor.findViewById(R.id.back).performClick();
        // Back only finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void stickersTakeTurnsInEditModeMoveAndDelete() {
        ImageEditingActivity editor = editor();
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.main_frm);
        AdapterView<?> tiles = (AdapterView<?>) editor.findViewById(R.id.hlv_sticker);
        editor.findViewById(R.id.iv_sticker).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_sticker).getVisibility());
        tiles.performItemClick(null, 0, 0);
        // Choosing a sticker hides the bottom panel; the second choice adds another sticker on top
        // of the first.
        assertEquals(View.GONE, editor.findViewById(R.id.ll_bottom).getVisibility());
        tiles.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects the two stickers right after the frame's first two children.
        View first = frame.getChildAt(2), second = frame.getChildAt(3);
        assertTrue(first instanceof StickerView && second instanceof StickerView);

        // Both are centred; the top-left corner is the delete handle of the one in edit mode.
        int size = BitmapFactory.decodeResource(editor.getResources(), R.mipmap.imgemoji41).getWidth();
        // Both stickers are taken to be that width and are centred, so (left, top) is the top-left
        // corner of each.
        float left = (frame.getWidth() - size) / 2f, top = (frame.getHeight() - size) / 2f;
        // The frame offers the touch to its top child first; the newest sticker is in edit mode,
        // so its delete handle removes it and the first sticker stays at index 2.
        touch(frame, MotionEvent.ACTION_DOWN, left, top);
        assertEquals(3, frame.getChildCount());
        assertSame(first, frame.getChildAt(2));

        // The first is not in edit mode: the same touch selects it and drags it 30 px right.
        touch(frame, MotionEvent.ACTION_DOWN, left, top);
        // Not being in edit mode, the first sticker ignores its handles; the touch falls inside
        // it, so it starts a move and is selected.
        touch(frame, MotionEvent.ACTION_MOVE, left + 30, top);
        touch(frame, MotionEvent.ACTION_UP, left + 30, top);
        // Touching the photo clears the border, so its handle no longer deletes.
        touch(frame, MotionEvent.ACTION_DOWN, 1, 1);
        touch(frame, MotionEvent.ACTION_UP, 1, 1);
        // Touching the moved top-left corner now only reselects the sticker, so nothing is deleted
        // and it is back in edit mode.
        touch(frame, MotionEvent.ACTION_DOWN, left + 30, top);
        touch(frame, MotionEvent.ACTION_UP, left + 30, top);
        assertEquals(3, frame.getChildCount());
        // Its bottom-right handle, dragged twice as far from the centre and a quarter turn on,
        // doubles and turns it: the delete handle follows.
        float centreX = left + 30 + size / 2f, centreY = top + size / 2f;
        // The bottom-right handle lies half a size right of and below the centre, at 45 degrees.
        // Moving it to (-size, +size) from the centre doubles the distance and reaches 135
        // degrees, so the bitmap scales by 2 and turns 90 degrees.
        touch(frame, MotionEvent.ACTION_DOWN, centreX + size / 2f, centreY + size / 2f);
        touch(frame, MotionEvent.ACTION_MOVE, centreX - size, centreY + size);
        touch(frame, MotionEvent.ACTION_UP, centreX - size, centreY + size);
        // The top-left corner, at (-size/2, -size/2) from the centre, becomes (-size, -size) after
        // scaling and (size, -size) after the quarter turn; touching it there deletes the sticker.
        touch(frame, MotionEvent.ACTION_DOWN, centreX + size, centreY - size);
        assertEquals(2, frame.getChildCount());
    }

    @Test
    public void typedTextComesBackOntoThePhoto() {
        ImageEditingActivity editor = editor();
        editor.findViewById(R.id.iv_text).performClick();
        Intent toText = shadowOf(editor).getNextStartedActivity();
        AddTextActivity text = Robolectric.buildActivity(AddTextActivity.class, toText).setup().get();
        // Cleared first so the null check below shows that blank text stored nothing.
        AddTextActivity.textBitmap = null;
        ((EditText) text.findViewById(R.id.et_text)).setText("  ");
        // Two spaces trim to empty, so the screen stays open and shows a toast.
        text.findViewById(R.id.btn_done).performClick();
        assertFalse(text.isFinishing());
        assertNull(AddTextActivity.textBitmap);
        assertNotNull(ShadowToast.getTextOfLatestToast());

        ((EditText) text.findViewById(R.id.et_text)).setText("Hello");
        text.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // Delivering RESULT_OK to the editor adds the text as a CustomTextView on top of the
        // frame.
        shadowOf(editor).receiveResult(toText, Activity.RESULT_OK, null);
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.main_frm);
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof CustomTextView);
        // A single line of five letters gives a bitmap wider than it is tall.
        assertTrue(AddTextActivity.textBitmap.getWidth() > AddTextActivity.textBitmap.getHeight());
    }

    @Test
    public void saveWritesTheJpegAndShareSendsIt() throws Exception {
        ImageEditingActivity editor = editor();
        View frame = editor.findViewById(R.id.main_frm);
        // Saving writes a JPEG into the app_name folder, named as eight digits, an underscore and
        // six digits, at the frame's size, and broadcasts a media scan for it.
        editor.findViewById(R.id.iv_save).performClick();
        File saved = new File(ImageEditingActivity.urlForShareImage);
        assertEquals(Globals.app_name, saved.getParentFile().getName());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved));
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        // Saving also opens the share screen, and this test builds that screen from the same
        // Intent.
        Intent toShare = shadowOf(editor).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        // The started activity is the chooser; the ACTION_SEND Intent rides inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // The share screen's RESULT_OK makes the editor finish as well.
        shadowOf(editor).receiveResult(toShare, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void failedSaveStaysInTheEditor() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Globals.app_name);
        // A plain file created where the folder should be makes the save fail.
        folder.delete();
        assertTrue(folder.createNewFile());
        ImageEditingActivity editor = editor();
        editor.findViewById(R.id.iv_save).performClick();
        // A failed save sets no share path, opens nothing and shows a toast.
        assertNull(ImageEditingActivity.urlForShareImage);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}

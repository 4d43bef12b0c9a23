package photo.video.armyphotosuit.aaaaaaaa.parser;

import android.graphics.Bitmap;

/**
 * State shared between the screens: the photo being edited, and the folder name under external
 * storage that saved photos go to.
 */
public class Globals {
    public static Bitmap imgBitmap;
    public static String app_name = "PhotoEditor";
}

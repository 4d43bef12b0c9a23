/*
 * Preset colour effects for an ImageView: each public method builds one 4x5 ColorMatrix and sets
 * it as the view's colour filter. The matrix comes from a saturation, hue-rotation or per-channel
 * scale preset, or from raw values. Setting a filter replaces the one before, so effects never
 * stack, and applyEffectNone removes it to show the photo unchanged. Only the view's drawing
 * changes; the bitmap it shows is untouched.
 */
package photo.video.armyphotosuit.aaaaaaaa.activities;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's photo effects: each one sets its own colour filter on the given ImageView, and
 * applyEffectNone clears it.
 */
public class Effects {

    public static void applyEffectNone(ImageView iv) {
        iv.clearColorFilter();
    }

    /** Greyscale. */
    public static void applyEffect1(ImageView iv) {
        saturation(iv, 0);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView iv) {
        // Each output channel mixes all three inputs; the red row's weights sum to 1.351, green's
        // to 1.203 and blue's to 0.937, so light areas shift toward warm tones while alpha passes
        // through.
        matrix(iv, 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Invert. */
    public static void applyEffect4(ImageView iv) {
        // Each colour becomes 255 minus itself, so a red of 40 comes out as 215; alpha is kept.
        matrix(iv, -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0);
    }

    /** Warm. */
    public static void applyEffect5(ImageView iv) {
        scale(iv, 1.2f, 1.05f, 0.85f);
    }

    /** Cool. */
    public static void applyEffect6(ImageView iv) {
        scale(iv, 0.85f, 1f, 1.2f);
    }

    /** Vivid. */
    public static void applyEffect7(ImageView iv) {
        saturation(iv, 2);
    }

    /** Faded. */
    public static void applyEffect9(ImageView iv) {
        saturation(iv, 0.4f);
    }

    /** Hue shifted round the red axis. */
    public static void applyEffect10(ImageView iv) {
        rotate(iv, 0, 90);
    }

    /** Red tint. */
    public static void applyEffect12(ImageView iv) {
        scale(iv, 1.3f, 0.8f, 0.8f);
    }

    /** Green tint. */
    public static void applyEffect14(ImageView iv) {
        scale(iv, 0.8f, 1.3f, 0.8f);
    }

    /** Blue tint. */
    public static void applyEffect15(ImageView iv) {
        scale(iv, 0.8f, 0.8f, 1.3f);
    }

    /** Hue shifted round the green axis. */
    public static void applyEffect16(ImageView iv) {
        rotate(iv, 1, 120);
    }

    /** Hue shifted round the blue axis. */
    public static void applyEffect17(ImageView iv) {
        rotate(iv, 2, 180);
    }

    /** Red and blue swapped. */
    public static void applyEffect18(ImageView iv) {
        // The red output reads the blue input and the blue output reads the red; green and alpha
        // pass through.
        matrix(iv, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Bright. */
    public static void applyEffect19(ImageView iv) {
        scale(iv, 1.4f, 1.4f, 1.4f);
    }

    /** Dark. */
    public static void applyEffect20(ImageView iv) {
        scale(iv, 0.6f, 0.6f, 0.6f);
    }

    /** High-contrast black and white. */
    public static void applyEffect21(ImageView iv) {
        // The three luminance weights sum to 1 and are doubled, then 128 is subtracted: a grey of
        // 64 goes to 0, 128 stays 128, and 200 gives 272, clamped to 255, so tones spread away
        // from mid grey.
        float r = 0.213f * 2, g = 0.715f * 2, b = 0.072f * 2;
        matrix(iv, r, g, b, 0, -128, r, g, b, 0, -128, r, g, b, 0, -128, 0, 0, 0, 1, 0);
    }

    /** Vintage: faded and warm. */
    public static void applyEffect22(ImageView iv) {
        ColorMatrix vintage = new ColorMatrix();
        // Saturation is set first and postConcat applies the channel scale after it, so the
        // already faded colours are then warmed.
        vintage.setSaturation(0.3f);
        vintage.postConcat(scaleMatrix(1.15f, 1f, 0.8f));
        iv.setColorFilter(new ColorMatrixColorFilter(vintage));
    }

    private static void saturation(ImageView iv, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 gives grey, 1 leaves colours as they are, and values above 1
        // strengthen them.
        matrix.setSaturation(saturation);
        iv.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static void rotate(ImageView iv, int axis, float degrees) {
        ColorMatrix matrix = new ColorMatrix();
        // Axis 0, 1 or 2 is red, green or blue; that channel stays fixed while the other two mix
        // as the hue turns.
        matrix.setRotate(axis, degrees);
        iv.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static void scale(ImageView iv, float red, float green, float blue) {
        iv.setColorFilter(new ColorMatrixColorFilter(scaleMatrix(red, green, blue)));
    }

    private static ColorMatrix scaleMatrix(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        // Alpha's factor is 1, so transparency is kept; a colour factor above 1 brightens that
        // channel and clamps at 255.
        matrix.setScale(red, green, blue, 1);
        return matrix;
    }

    /**
     * Values form a row-major 4x5 matrix with one row per output channel R, G, B, A; each row
     * weighs the input R, G, B, A and adds its fifth value as an offset on the 0 to 255 scale.
     */
    private static void matrix(ImageView iv, float... values) {
        iv.setColorFilter(new ColorMatrixColorFilter(values));
    }
}

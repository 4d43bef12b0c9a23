// Stand-in for the CropImageView of the SimpleCropView library, which no registry here serves: a
// small working replacement with only the members this app calls. It shows the image with its crop
// frame, the largest centred frame of the chosen ratio (the whole image for FREE and FIT_IMAGE),
// and really rotates and crops the bitmap.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode { FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9 }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    /** Width and height of each CropMode's frame, in CropMode order; 0:0 is the whole image. */
    private static final int[][] RATIOS = {{0, 0}, {0, 0}, {1, 1}, {3, 4}, {4, 3}, {9, 16}, {16, 9}};

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private int ratioX, ratioY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(RATIOS[mode.ordinal()][0], RATIOS[mode.ordinal()][1]);
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public Bitmap getCroppedBitmap() {
        Rect frame = frame();
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    /** The crop frame in bitmap pixels. */
    private Rect frame() {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (ratioX == 0) {
            return new Rect(0, 0, width, height);
        }
        int frameWidth = Math.min(width, height * ratioX / ratioY);
        int frameHeight = frameWidth * ratioY / ratioX;
        int left = (width - frameWidth) / 2, top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF frame = new RectF(frame());
            getImageMatrix().mapRect(frame);
            canvas.drawRect(frame, framePaint);
        }
    }
}

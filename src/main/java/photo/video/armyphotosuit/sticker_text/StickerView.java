/*
 * Draws one bitmap over the photo through a Matrix that touch gestures change. onTouchEvent picks
 * a mode on ACTION_DOWN, then MOVE events either translate the matrix or scale and rotate it about
 * the bitmap's centre. corners() and contains() map between bitmap and view coordinates through
 * the same matrix, so hit tests and handles follow the bitmap when it is turned or scaled.
 * setInEdit decides whether the border and handles are drawn and active, while the listener only
 * hears deletes and selections. setBitmap must come before the view is sized, because centre()
 * reads the bitmap.
 */
package photo.video.armyphotosuit.sticker_text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture laid over the photo. It fills its parent and draws its bitmap through a Matrix,
 * centred at first. In edit mode it draws a border, a delete handle at the top-left corner and a
 * scale-and-rotate handle at the bottom-right one. Dragging the bitmap moves it; a touch outside
 * the bitmap is not taken, so what lies under this view gets it.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Hit radius and drawn radius of both handles, in view pixels; it does not grow when the
     * bitmap is scaled.
     */
    private static final float HANDLE_RADIUS = 24;
    /**
     * Gesture modes, set on ACTION_DOWN and reset on ACTION_UP or ACTION_CANCEL.
     */
    private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private boolean isInEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * The previous touch point in view coordinates; each MOVE acts on the change since it.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        centre();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void centre() {
        // Resets the matrix to a plain translation, so earlier moves, scaling and rotation are
        // lost. For example, a 200x100 bitmap in a 1080x1920 view is placed at (440, 910).
        matrix.setTranslate((getWidth() - mBitmap.getWidth()) / 2f, (getHeight() - mBitmap.getHeight()) / 2f);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before layout, getWidth and getHeight are 0 and the first centring is off by half the
        // bitmap, so the bitmap is centred again once the size is known.
        centre();
    }

    /** The bitmap's corners on this view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float[] points = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // i runs 0, 2, 4, 6; the modulo wraps the last side from the bottom-left corner
                // back to the top-left one.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], HANDLE_RADIUS, handlePaint);
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], HANDLE_RADIUS, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete handle is tested first, so where both handles overlap on a tiny
                // bitmap the touch deletes; no mode is started in that case.
                if (isInEdit && Math.hypot(x - c[0], y - c[1]) <= HANDLE_RADIUS) {
                    if (operationListener != null) operationListener.onDeleteClick();
                    return true;
                }
                // The scale handle can reach beyond the bitmap, so it is tested before contains;
                // grabbing it calls neither onEdit nor onTop.
                if (isInEdit && Math.hypot(x - c[4], y - c[5]) <= HANDLE_RADIUS) {
                    mode = SCALE_ROTATE;
                } else if (contains(x, y)) {
                    mode = MOVE;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Declining ACTION_DOWN means this view gets no more of the gesture, and the
                    // parent offers it to the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // The centre is mapped again on each event, since translation, scaling and
                    // rotation all move it.
                    float[] centre = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    // Scale is the ratio of the finger's new to old distance from the centre, and
                    // the angle is the change in its direction: going from 100 px at 0 degrees to
                    // 200 px at 90 degrees doubles the bitmap and gives it a quarter turn.
                    float scale = (float) (Math.hypot(x - centre[0], y - centre[1])
                            / Math.hypot(lastX - centre[0], lastY - centre[1]));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])
                            - Math.atan2(lastY - centre[1], lastX - centre[0]));
                    // Both are applied about the centre, so the centre stays in place and the
                    // grabbed corner keeps its position relative to the finger.
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate(degrees, centre[0], centre[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // These are updated after every accepted event, including DOWN, so the first MOVE measures
        // from the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap coordinates tests against the turned rectangle
        // itself, not its axis-aligned bounds; points on the edges count as inside.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }
}

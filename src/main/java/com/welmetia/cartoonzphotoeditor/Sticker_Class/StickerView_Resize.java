/*
 * Draws one bitmap through a matrix and lets the user move, scale, turn and delete it by touch.
 * placeBitmap sets the starting matrix only once the view has a size, and both onDraw and
 * onTouchEvent call it first, so the matrix is ready whichever of them runs first. A touch-down
 * picks a mode: the delete handle, the resize handle, or a drag on the bitmap. Each move then
 * edits that same matrix, and up or cancel ends the gesture. The OperationListener hears of
 * deletes, edits and raises, and setInEdit also tells the editor activity.
 */
package com.welmetia.cartoonzphotoeditor.Sticker_Class;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.welmetia.cartoonzphotoeditor.Photo_Edit_Activity;

/**
 * An image sticker laid over the whole canvas. While in edit it shows a border, a delete handle at
 * the top-left corner and a scale/rotate handle at the bottom-right corner. Touches that miss the
 * sticker are not taken, so they reach the views below.
 */
public class StickerView_Resize extends View {

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL, the mode decides what
     * ACTION_MOVE does with the finger's travel.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_RESIZE = 2;

    private Bitmap mBitmap;
    /**
     * Maps bitmap pixels to view coordinates. Every drag, scale and turn is post-composed onto it,
     * so it holds the sticker's whole placement.
     */
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 12 dp in pixels. Handles are drawn with this radius and hit within 1.5 times it,
     * e.g. at density 2 a 24 px circle is taken up to 36 px away.
     */
    private final float handleRadius;
    /**
     * Stays false until placeBitmap has fitted the current bitmap.
     */
    private boolean placed;
    private boolean isInEdit;
    private int mode = MODE_NONE;
    private float lastX, lastY;
    private OperationListener operationListener;

    public StickerView_Resize(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // One sixth of the handle radius, which is 2 dp.
        borderPaint.setStrokeWidth(handleRadius / 6);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // A new bitmap drops the old placement, and the next draw or touch fits it afresh;
        // placeBitmap's setScale replaces the whole matrix.
        placed = false;
        invalidate();
    }

    /**
     * alpha 255 is opaque and 0 is invisible.
     */
    public void setOpacity(int alpha) {
        // Only the bitmap's paint changes, so the border and handles keep full strength.
        bitmapPaint.setAlpha(alpha);
        invalidate();
    }

    /**
     * The editor's Opacity button follows the sticker's edit state.
     */
    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
        // The activity's static calls are wrapped so a failure there is only logged and the edit
        // state still changes.
        try {
            if (isInEdit) {
                Photo_Edit_Activity.TrueOpacityClick();
            } else {
                Photo_Edit_Activity.FalseOpacityClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getInEdit() {
        return isInEdit;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The first time the view has a size, the sticker is centred and scaled to half the smaller
     * side.
     */
    private void placeBitmap() {
        // Until there is a bitmap and a laid-out size this returns, and it is tried again on the
        // next draw or touch.
        if (placed || mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fits the bitmap's longer side into half the view's shorter side, e.g. a 400x200 bitmap
        // in a 1080x1920 view gets 1080 / 2 / 400 = 1.35, so it becomes 540x270.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(mBitmap.getWidth(), mBitmap.getHeight());
        matrix.setScale(scale, scale);
        // Centres the scaled size: (1080 - 540) / 2 = 270 across and (1920 - 270) / 2 = 825 down.
        matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f, (getHeight() - mBitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    /**
     * Corners of the bitmap on the view: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // The x, y pairs go round clockwise from the top-left, so each corner and the next make
        // one edge.
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        placeBitmap();
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (isInEdit) {
            float[] p = corners();
            // Joins each corner to the next, and % 8 wraps the last pair back to the first to
            // close the outline.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            // The handles sit on the mapped corners, so they follow the sticker when it is turned.
            canvas.drawCircle(p[0], p[1], handleRadius, deletePaint);
            canvas.drawCircle(p[4], p[5], handleRadius, resizePaint);
        }
    }

    private boolean onHandle(float x, float y, float hx, float hy) {
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        // The touch is tested in bitmap space, so a turned sticker is hit on its own shape rather
        // than its bounding box. A matrix that cannot be inverted counts as a miss.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= mBitmap.getWidth() && pt[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        // Fitting first means the corners and hit tests use the placed matrix even before the
        // first draw.
        placeBitmap();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // Handles work only while in edit. The delete handle is tested first, so it wins
                // where the two handles overlap on a tiny sticker.
                if (isInEdit && onHandle(x, y, p[0], p[1])) {
                    // Edit is left before the listener is told, and the gesture is taken without
                    // setting a mode.
                    setInEdit(false);
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                } else if (isInEdit && onHandle(x, y, p[4], p[5])) {
                    mode = MODE_RESIZE;
                } else if (onBitmap(x, y)) {
                    mode = MODE_DRAG;
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Returning false on ACTION_DOWN gives up the rest of this gesture, so it
                    // reaches the views below.
                    return false;
                }
                // Each move measures from the previous event, not from the down.
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_RESIZE) {
                    // Scale and turn about the sticker's centre, following the handle.
                    float[] c = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
                    matrix.mapPoints(c);
                    // The finger's distance from the centre before and after gives the scale, e.g.
                    // 100 px to 120 px scales by 1.2. The change of its angle about the centre
                    // gives the turn.
                    float oldDist = (float) Math.hypot(lastX - c[0], lastY - c[1]);
                    float newDist = (float) Math.hypot(x - c[0], y - c[1]);
                    // A move onto the centre is skipped, because the ratio and the angle are
                    // undefined there.
                    if (oldDist > 0 && newDist > 0) {
                        float scale = newDist / oldDist;
                        // Scaling and rotating about the mapped centre leave that point fixed, so
                        // the sticker does not drift while it is resized.
                        matrix.postScale(scale, scale, c[0], c[1]);
                        float degrees = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0]));
                        matrix.postRotate(degrees, c[0], c[1]);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        // Other actions, such as a second finger, are taken only while a gesture is under way.
        return mode != MODE_NONE;
    }

    /**
     * onDeleteClick comes from the delete handle. onEdit and then onTop come from a touch-down on
     * the bitmap itself.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView_Resize stickerViewResize);

        void onTop(StickerView_Resize stickerViewResize);
    }
}

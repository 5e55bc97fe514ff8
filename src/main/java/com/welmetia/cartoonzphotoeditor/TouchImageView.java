/*
 * An ImageView that draws its drawable through its own matrix and changes that matrix by touch.
 * Each gesture copies the matrix into savedMatrix when it starts, and every move rebuilds from
 * that copy, so motion is measured from the start and small errors do not build up. A pinch scales
 * about its first midpoint and follows the midpoint's travel. A new drawable or a new size resets
 * the image to unscaled and centred, and the zoom and translation getters read the same matrix.
 */
package com.welmetia.cartoonzphotoeditor;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The eraser's image view. Two fingers pinch-zoom and move the image; one finger pans only while
 * pan is on. The image is drawn through a matrix whose scale and translation are what
 * getCurrentZoom and getTransForm report, so a touch maps to (x - trans.x) / zoom in the bitmap.
 */
public class TouchImageView extends ImageView {

    /**
     * These bound the matrix's x scale. centerImage starts it at 1, so the image can grow to five
     * times its size but never shrink below it.
     */
    private static final float MIN_ZOOM = 1.0f;
    private static final float MAX_ZOOM = 5.0f;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    /**
     * A scratch array for Matrix.getValues, reused on every read.
     */
    private final float[] values = new float[9];
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float startDistance;
    private boolean pan = true;
    /**
     * 0 when idle, 1 while panning with one finger, 2 while pinching.
     */
    private int mode;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    /**
     * A new image starts unzoomed and centred in the view.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        centerImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerImage();
    }

    private void centerImage() {
        Drawable drawable = getDrawable();
        // If this runs during the superclass constructor, field initialisers have not run yet and
        // matrix is null, so the check skips that call.
        if (drawable == null || matrix == null) {
            return;
        }
        matrix.reset();
        // Centres the image at scale 1, e.g. a 500 px wide drawable in a 1080 px view starts at x
        // = 290. Before layout the width is 0, so onSizeChanged centres it again.
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth()) / 2f, (getHeight() - drawable.getIntrinsicHeight()) / 2f);
        setImageMatrix(matrix);
    }

    public float getCurrentZoom() {
        matrix.getValues(values);
        // Only the x scale is read, since pinches scale x and y alike.
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                // Each first finger saves the matrix. With pan off the mode stays 0, and one
                // finger does nothing.
                mode = pan ? 1 : 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // Fingers closer than 10 px do not start a pinch, which also keeps startDistance
                // away from zero before it divides the scale.
                if (startDistance > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    start.set(mid);
                    mode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // Pan moves the saved matrix by the finger's whole travel since the down.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == 2 && event.getPointerCount() > 1) {
                    matrix.set(savedMatrix);
                    // A worked clamp: at a saved scale of 4 with the fingers twice as far apart,
                    // the scale asked is 8. That is clamped to 5, so the step applied is 5 / 4 =
                    // 1.25.
                    matrix.getValues(values);
                    // The zoom stays within MIN_ZOOM..MAX_ZOOM of the fitted image.
                    float scale = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, values[Matrix.MSCALE_X] * distance(event) / startDistance)) / values[Matrix.MSCALE_X];
                    PointF now = new PointF();
                    midPoint(now, event);
                    // Scales about the midpoint where the pinch began, then follows the midpoint's
                    // travel, so two fingers also move the image.
                    matrix.postScale(scale, scale, mid.x, mid.y);
                    matrix.postTranslate(now.x - mid.x, now.y - mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture. A remaining finger does nothing until a new
                // gesture starts.
                mode = 0;
                break;
        }
        // The matrix is applied after every event and every touch is consumed.
        setImageMatrix(matrix);
        return true;
    }

    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }
}

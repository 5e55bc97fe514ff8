package com.welmetia.cartoonzphotoeditor.TouchListener;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * One finger drags the view; two fingers also scale and rotate it about its centre. Finger
 * positions are taken in the parent's coordinates, so they stay put while the view moves under
 * them. A touch that starts on a clear pixel of an image is left to the views below it, e.g. a
 * photo slot seen through the frame.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float startX, startY, startSpan, startAngle;
    private float startTranslationX, startTranslationY, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isClearPixel(view, event.getX(), event.getY())) {
                    return false;
                }
                start(view, event, -1);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                start(view, event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The gesture goes on from where the remaining fingers are.
                start(view, event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                float[] p = pointsInParent(view, event, -1);
                view.setTranslationX(startTranslationX + midX(p) - startX);
                view.setTranslationY(startTranslationY + midY(p) - startY);
                if (p.length == 4 && startSpan > 0) {
                    float scale = startScale * span(p) / startSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(p) - startAngle);
                }
                break;
        }
        return true;
    }

    private void start(View view, MotionEvent event, int skipIndex) {
        float[] p = pointsInParent(view, event, skipIndex);
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
        startScale = view.getScaleX();
        startRotation = view.getRotation();
        startX = midX(p);
        startY = midY(p);
        startSpan = p.length == 4 ? span(p) : 0;
        startAngle = p.length == 4 ? angle(p) : 0;
    }

    /**
     * The first two fingers (leaving out skipIndex) as x, y pairs in the parent's coordinates,
     * less the view's left and top, which stay the same through a gesture.
     */
    private float[] pointsInParent(View view, MotionEvent event, int skipIndex) {
        float[] p = new float[4];
        int n = 0;
        for (int i = 0; i < event.getPointerCount() && n < 4; i++) {
            if (i != skipIndex) {
                p[n++] = event.getX(i);
                p[n++] = event.getY(i);
            }
        }
        view.getMatrix().mapPoints(p);
        float[] points = new float[n];
        System.arraycopy(p, 0, points, 0, n);
        return points;
    }

    private static float midX(float[] p) {
        return p.length == 4 ? (p[0] + p[2]) / 2 : p[0];
    }

    private static float midY(float[] p) {
        return p.length == 4 ? (p[1] + p[3]) / 2 : p[1];
    }

    private static float span(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }

    /**
     * True when (x, y), in the view's own coordinates, falls outside an ImageView's bitmap or on
     * one of its fully transparent pixels.
     */
    private static boolean isClearPixel(View view, float x, float y) {
        if (!(view instanceof ImageView)) {
            return false;
        }
        ImageView imageView = (ImageView) view;
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        float[] p = {x - imageView.getPaddingLeft(), y - imageView.getPaddingTop()};
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        inverse.mapPoints(p);
        int bx = (int) (p[0] * bitmap.getWidth() / drawable.getBounds().width());
        int by = (int) (p[1] * bitmap.getHeight() / drawable.getBounds().height());
        return bx < 0 || by < 0 || bx >= bitmap.getWidth() || by >= bitmap.getHeight()
                || Color.alpha(bitmap.getPixel(bx, by)) == 0;
    }
}

/*
 * The wheel is drawn once into a bitmap as wide as the view, and each onDraw copies that bitmap
 * and draws the selector over the selected circle. Every change of renderer, density, lightness,
 * alpha, colour or size goes through updateColorWheel. That method redraws the bitmap and refills
 * the renderer's circle list, which touches then search for the nearest circle. Listeners get the
 * combined colour after a lightness, alpha or setColor change, and when a touch lifts.
 */
package com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A square wheel of colour circles drawn by the renderer of its wheel type. A touch selects the
 * circle nearest to it; the selected colour is that circle's hue and saturation with the view's
 * lightness and alpha.
 */
public class ColorPickerView extends View {

    /**
     * Base stroke width; updateColorWheel scales it by 1 + GAP_PERCENTAGE.
     */
    private static final float STROKE_RATIO = 2f;

    private ColorWheelRenderer renderer;
    /**
     * The number of rings, counting the centre as ring 0, which has radius 0 and holds a single
     * circle.
     */
    private int density = 10;
    private float lightness = 1f;
    private float alpha = 1f;
    /**
     * Used as the selection while no circle is chosen: getSelectedColor returns it unchanged as
     * long as currentColorCircle is null.
     */
    private int initialColor = Color.WHITE;

    /**
     * Reused while the width stays the same and cleared to transparent before each redraw.
     */
    private Bitmap colorWheel;
    private float maxRadius;
    private ColorCircle currentColorCircle;

    private List<OnColorSelectedListener> listeners = new ArrayList<>();
    private Paint selectorStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectorFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
        setRenderer(ColorWheelRendererBuilder.getRenderer(WHEEL_TYPE.FLOWER));
        selectorStroke.setStyle(Paint.Style.STROKE);
        selectorStroke.setColor(Color.WHITE);
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        this.renderer = renderer;
        updateColorWheel();
    }

    public void setDensity(int density) {
        this.density = density;
        updateColorWheel();
    }

    public void setLightness(float lightness) {
        this.lightness = lightness;
        updateColorWheel();
        // Notified after the redraw because getSelectedColor reads the new lightness.
        notifyColorSelected();
    }

    public void setAlphaValue(float alpha) {
        this.alpha = alpha;
        updateColorWheel();
        notifyColorSelected();
    }

    /**
     * Takes lightness and alpha from the colour and selects the circle nearest to its hue and
     * saturation.
     */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        initialColor = color;
        alpha = Color.alpha(color) / 255f;
        lightness = hsv[2];
        // Cleared so updateColorWheel picks the circle nearest to the new colour. When the view
        // has no width yet, that method returns early, the circle stays null and getSelectedColor
        // returns this exact colour.
        currentColorCircle = null;
        updateColorWheel();
        notifyColorSelected();
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    public int getSelectedColor() {
        if (currentColorCircle == null) {
            return initialColor;
        }
        // Cloned so that setting the lightness below does not overwrite the hsv stored in the
        // circle.
        float[] hsv = currentColorCircle.getHsv().clone();
        hsv[2] = lightness;
        return Color.HSVToColor(Math.round(alpha * 255), hsv);
    }

    private void notifyColorSelected() {
        int color = getSelectedColor();
        for (OnColorSelectedListener listener : listeners) {
            listener.onColorSelected(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is forced to equal the width so the wheel bitmap is square.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateColorWheel();
    }

    private void updateColorWheel() {
        int width = getMeasuredWidth();
        // Before the first layout the width is 0; the wheel is built later, from onSizeChanged.
        if (width <= 0 || renderer == null) {
            return;
        }
        if (colorWheel == null || colorWheel.getWidth() != width) {
            colorWheel = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        }
        colorWheel.eraseColor(Color.TRANSPARENT);

        float half = width / 2f;
        float strokeWidth = STROKE_RATIO * (1f + ColorWheelRenderer.GAP_PERCENTAGE);
        // Leaves room for the stroke and for an extra margin of half/density; with a width of 600
        // and density 10, half is 300 and the margin is 30, so maxRadius is 270 minus strokeWidth.
        maxRadius = half - strokeWidth - half / density;
        // Rings are maxRadius / (density - 1) apart, so cSize is half that spacing and circles on
        // neighbouring rings reach each other.
        float cSize = maxRadius / (density - 1) / 2;

        ColorWheelRenderOption option = renderer.getRenderOption();
        option.density = density;
        option.maxRadius = maxRadius;
        option.cSize = cSize;
        option.strokeWidth = strokeWidth;
        option.alpha = alpha;
        option.lightness = lightness;
        option.targetCanvas = new Canvas(colorWheel);
        // initWith clears the previous circle list, so after draw() the list holds only this
        // wheel's circles.
        renderer.initWith(option);
        renderer.draw();

        if (currentColorCircle == null) {
            // The circle nearest to the initial colour's place on the wheel.
            float[] hsv = new float[3];
            Color.colorToHSV(initialColor, hsv);
            double angle = Math.toRadians(hsv[0]);
            // This reverses the renderers' mapping: the hue gives the angle in degrees and the
            // saturation gives the fraction of maxRadius. Pure red, with hue 0 and saturation 1,
            // lands at (half + maxRadius, half) on the right edge.
            float x = half + (float) (hsv[1] * maxRadius * Math.cos(angle));
            float y = half + (float) (hsv[1] * maxRadius * Math.sin(angle));
            currentColorCircle = findNearestByPosition(x, y);
        }
        invalidate();
    }

    private ColorCircle findNearestByPosition(float x, float y) {
        ColorCircle near = null;
        double minDist = Double.MAX_VALUE;
        for (ColorCircle colorCircle : renderer.getColorCircleList()) {
            double dist = colorCircle.sqDist(x, y);
            // The strict comparison keeps the first of several equally near circles; an empty list
            // gives null.
            if (minDist > dist) {
                minDist = dist;
                near = colorCircle;
            }
        }
        return near;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                ColorCircle near = findNearestByPosition(event.getX(), event.getY());
                // A null result, when no circles exist yet, keeps the previous selection.
                if (near != null) {
                    currentColorCircle = near;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Listeners hear only when the finger lifts, not on each move.
                notifyColorSelected();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colorWheel != null) {
            canvas.drawBitmap(colorWheel, 0, 0, null);
        }
        if (currentColorCircle != null) {
            // The same formula as cSize; the selector is drawn at 1.5 times that size so it covers
            // the circle beneath it.
            float size = maxRadius / (density - 1) / 2;
            selectorStroke.setStrokeWidth(size / 3);
            selectorFill.setColor(getSelectedColor());
            canvas.drawCircle(currentColorCircle.getX(), currentColorCircle.getY(), size * 1.5f, selectorFill);
            canvas.drawCircle(currentColorCircle.getX(), currentColorCircle.getY(), size * 1.5f, selectorStroke);
        }
    }

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}

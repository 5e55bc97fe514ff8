package com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the option and the circles; a subclass draws the circles in rings and records each one.
 */
public abstract class AbsColorWheelRenderer implements ColorWheelRenderer {
    protected ColorWheelRenderOption colorWheelRenderOption;
    protected List<ColorCircle> colorCircleList = new ArrayList<>();

    @Override
    public void initWith(ColorWheelRenderOption colorWheelRenderOption) {
        this.colorWheelRenderOption = colorWheelRenderOption;
        this.colorCircleList.clear();
    }

    @Override
    public ColorWheelRenderOption getRenderOption() {
        if (colorWheelRenderOption == null) {
            colorWheelRenderOption = new ColorWheelRenderOption();
        }
        return colorWheelRenderOption;
    }

    @Override
    public List<ColorCircle> getColorCircleList() {
        return colorCircleList;
    }

    protected int getAlphaValueAsInt() {
        return Math.round(colorWheelRenderOption.alpha * 255);
    }

    /**
     * How many circles of the given size fit on a ring of the given radius, leaving the gap.
     */
    protected int calcTotalCount(float radius, float size) {
        return Math.max(1, (int) ((1f - GAP_PERCENTAGE) * Math.PI / (Math.asin(size / radius)) + 0.5f));
    }

    /**
     * Draws one circle of the ring and records it.
     */
    protected void addCircle(float x, float y, float size, float[] hsv, Paint paint) {
        paint.setColor(Color.HSVToColor(hsv));
        paint.setAlpha(getAlphaValueAsInt());
        colorWheelRenderOption.targetCanvas.drawCircle(x, y, size - colorWheelRenderOption.strokeWidth, paint);
        colorCircleList.add(new ColorCircle(x, y, hsv));
    }
}

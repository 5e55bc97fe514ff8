/*
 * Places density rings at evenly spaced radii from 0 to maxRadius and fills each ring with as many
 * circles of size cSize as calcTotalCount fits. Each circle gets its hue from its angle and its
 * saturation from its radius.
 */
package com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder;

import android.graphics.Paint;

/**
 * Rings of equal circles: hue by angle, saturation by distance from the centre.
 */
public class SimpleColorWheelRenderer extends AbsColorWheelRenderer {
    private Paint selectorFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] hsv = new float[3];

    @Override
    public void draw() {
        float half = colorWheelRenderOption.targetCanvas.getWidth() / 2f;
        int density = colorWheelRenderOption.density;
        float maxRadius = colorWheelRenderOption.maxRadius;

        for (int i = 0; i < density; i++) {
            float p = (float) i / (density - 1);
            float radius = maxRadius * p;
            float size = colorWheelRenderOption.cSize;
            // Ring 0 has radius 0, so calcTotalCount returns its floor of 1, which gives one
            // unsaturated circle at the centre.
            int total = calcTotalCount(radius, size);

            for (int j = 0; j < total; j++) {
                // Even-numbered rings are turned by half a step, π/total, so their circles fall
                // between those of the next ring.
                double angle = Math.PI * 2 * j / total + (Math.PI / total) * ((i + 1) % 2);
                float x = half + (float) (radius * Math.cos(angle));
                float y = half + (float) (radius * Math.sin(angle));
                // The hue stays below 360, because the last step plus the half-step offset still
                // falls short of 2π.
                hsv[0] = (float) (angle * 180 / Math.PI);
                hsv[1] = radius / maxRadius;
                hsv[2] = colorWheelRenderOption.lightness;
                addCircle(x, y, size, hsv, selectorFill);
            }
        }
    }
}

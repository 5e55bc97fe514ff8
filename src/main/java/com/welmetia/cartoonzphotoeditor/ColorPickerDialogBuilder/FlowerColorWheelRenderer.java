/*
 * The circles are placed like the simple wheel's, but their size changes with the ring. The change
 * is set by jitter = (i - density/2) / density, so small rings near the centre give way to large
 * ones at the rim. Each ring's count is also capped at twice the density.
 */
package com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder;

import android.graphics.Paint;

/**
 * Like the simple wheel, but the circles grow towards the rim, like petals.
 */
public class FlowerColorWheelRenderer extends AbsColorWheelRenderer {
    private Paint selectorFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] hsv = new float[3];
    private float sizeJitter = 1.2f;

    @Override
    public void draw() {
        float half = colorWheelRenderOption.targetCanvas.getWidth() / 2f;
        int density = colorWheelRenderOption.density;
        float strokeWidth = colorWheelRenderOption.strokeWidth;
        float maxRadius = colorWheelRenderOption.maxRadius;
        float cSize = colorWheelRenderOption.cSize;

        for (int i = 0; i < density; i++) {
            float p = (float) i / (density - 1);
            float jitter = (i - density / 2f) / density;
            float radius = maxRadius * p;
            // Ring 0, the centre, keeps cSize. The other rings use cSize × (1 + 1.2 × jitter):
            // with density 10, ring 1 has jitter -0.4 and size 0.52 cSize, and ring 9 has jitter
            // 0.4 and size 1.48 cSize. No size goes below 1.5 + strokeWidth.
            float size = Math.max(1.5f + strokeWidth, cSize + (i == 0 ? 0 : cSize * sizeJitter * jitter));
            // With density 10, no ring holds more than 20 circles.
            int total = Math.min(calcTotalCount(radius, size), density * 2);

            for (int j = 0; j < total; j++) {
                // Even-numbered rings are turned by half a step, π/total, so circles on
                // neighbouring rings interleave.
                double angle = Math.PI * 2 * j / total + (Math.PI / total) * ((i + 1) % 2);
                float x = half + (float) (radius * Math.cos(angle));
                float y = half + (float) (radius * Math.sin(angle));
                hsv[0] = (float) (angle * 180 / Math.PI);
                hsv[1] = radius / maxRadius;
                hsv[2] = colorWheelRenderOption.lightness;
                addCircle(x, y, size, hsv, selectorFill);
            }
        }
    }
}

package com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder;

import android.graphics.Canvas;

/**
 * Mutable settings handed to a renderer through initWith. Every field is public and none is
 * checked.
 */
public class ColorWheelRenderOption {

    public float alpha;
    public float lightness;
    public int density;
    // cSize is short for centralCircleSize or centralSize
    public float cSize;
    // line's width in the wheel.
    public float strokeWidth;
    // defines the maximum radius of the wheel can be
    public float maxRadius;
    public Canvas targetCanvas;
}

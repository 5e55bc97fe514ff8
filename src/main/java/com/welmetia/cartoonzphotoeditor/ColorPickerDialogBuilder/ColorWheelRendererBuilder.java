/*
 * Maps a ColorPickerView wheel type to a new renderer on every call: CIRCLE gives
 * SimpleColorWheelRenderer and FLOWER gives FlowerColorWheelRenderer.
 */
package com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder;

public class ColorWheelRendererBuilder {
    public static ColorWheelRenderer getRenderer(ColorPickerView.WHEEL_TYPE wheelType) {
        AbsColorWheelRenderer renderer;
        switch (wheelType) {
            case CIRCLE:
                renderer = new SimpleColorWheelRenderer();
                break;
            case FLOWER:
                renderer = new FlowerColorWheelRenderer();
                break;
            // Any other wheel type throws here instead of returning null.
            default:
                throw new IllegalArgumentException("wrong WHEEL_TYPE");
        }
        return renderer;
    }
}

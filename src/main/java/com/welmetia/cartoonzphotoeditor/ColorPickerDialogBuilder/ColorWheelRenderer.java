package com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder;

import java.util.List;

public interface ColorWheelRenderer {
    /**
     * Fields declared in an interface are implicitly static and final, so every renderer shares
     * this one value.
     */
    float GAP_PERCENTAGE = 0.025f;

    /**
     * Initiate the renderer
     *
     * @param option this specifies the basic info for rendering the color wheel
     */
    void initWith(ColorWheelRenderOption option);

    /**
     * Get the recently set rendering option of this renderer
     *
     * @return the recently set rendering option
     */
    ColorWheelRenderOption getRenderOption();

    /**
     * get all the color circles that this renderer used in the wheel
     *
     * @return all the color circles that this renderer used
     */
    List<ColorCircle> getColorCircleList();

    void draw();
}

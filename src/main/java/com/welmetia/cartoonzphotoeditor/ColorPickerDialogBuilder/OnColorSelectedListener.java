package com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder;

/**
 * Callback that receives the just-selected color as an int.
 */
public interface OnColorSelectedListener {
    /**
     * Called when a color is selected.
     *
     * @param selectedColor the color just selected.
     */
    void onColorSelected(int selectedColor);
}

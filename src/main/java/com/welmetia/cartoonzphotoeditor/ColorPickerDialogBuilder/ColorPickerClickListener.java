package com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder;

import android.content.DialogInterface;

/**
 * Callback that receives the dialog, the chosen color and the full array of selected colors.
 */
public interface ColorPickerClickListener {
    /**
     * Called when a color has been picked in the dialog.
     * @param dialog the dialog who has a button which can bring up this.
     * @param selectedColor the color selected.
     * @param allColors all the selected colors.
     */
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

/*
 * Callback interface that receives the new float value each time it changes.
 */
package com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder;

public interface OnValueChangedListener {
    void onValueChanged(float value);
}

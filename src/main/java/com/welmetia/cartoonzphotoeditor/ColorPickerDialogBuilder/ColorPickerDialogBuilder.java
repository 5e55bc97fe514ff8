/*
 * Options are collected in fields and in the wrapped AlertDialog.Builder and ColorPickerView, and
 * build() assembles the dialog: the wheel, then the optional sliders, then an optional row with a
 * preview swatch and a hex box. Every setter returns this for chaining. The show flags are read
 * only inside build(), so they must be set before it runs. The sliders and hex box write into the
 * ColorPickerView, and the view's listener writes back into the swatch and hex box, so all of them
 * follow the current selection.
 */
package com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Builds an AlertDialog around a ColorPickerView. The switches add a lightness slider, an alpha
 * slider, a preview swatch and a hex edit box under the wheel. The positive button hands the
 * selected colour to its listener.
 */
public class ColorPickerDialogBuilder {

    /**
     * Keeps the title and buttons until build() adds the layout and creates the dialog.
     */
    private AlertDialog.Builder builder;
    private Context context;
    /**
     * Created in the constructor, so wheelType and density act on it at once, unlike the show
     * flags, which wait for build().
     */
    private ColorPickerView colorPickerView;
    private boolean isLightnessSliderEnabled = false;
    private boolean isAlphaSliderEnabled = false;
    private boolean isPreviewEnabled = false;
    private boolean isColorEditEnabled = false;
    private int colorEditTextColor = Color.BLACK;

    private ColorPickerDialogBuilder(Context context, int theme) {
        this.context = context;
        builder = new AlertDialog.Builder(context, theme);
        colorPickerView = new ColorPickerView(context);
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(context, theme);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // The view rebuilds its wheel with the new renderer straight away.
        colorPickerView.setRenderer(ColorWheelRendererBuilder.getRenderer(wheelType));
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        colorPickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder showColorPreview(boolean showPreview) {
        isPreviewEnabled = showPreview;
        return this;
    }

    public ColorPickerDialogBuilder showLightnessSlider(boolean showLightness) {
        isLightnessSliderEnabled = showLightness;
        return this;
    }

    public ColorPickerDialogBuilder showAlphaSlider(boolean showAlpha) {
        isAlphaSliderEnabled = showAlpha;
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean showEdit) {
        isColorEditEnabled = showEdit;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int argb) {
        colorEditTextColor = argb;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener onClickListener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read when the button is pressed, so it reflects the last touch, slider move or
                // hex entry.
                int selectedColor = colorPickerView.getSelectedColor();
                // The same colour is also passed as a one-element array.
                onClickListener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(text, onClickListener);
        return this;
    }

    public AlertDialog build() {
        // 16 dp in pixels; at display density 2.0 this is 32 px. It pads the layout on three
        // sides, and twice it sizes the square preview.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout pickerLayout = new LinearLayout(context);
        pickerLayout.setOrientation(LinearLayout.VERTICAL);
        pickerLayout.setPadding(padding, padding, padding, 0);
        // The width fills the dialog; the view's onMeasure then makes the height equal to that
        // width.
        pickerLayout.addView(colorPickerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (isLightnessSliderEnabled) {
            pickerLayout.addView(slider(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress 0..100 becomes lightness 0..1, so the starting value of 100 matches
                    // the view's default lightness of 1.
                    colorPickerView.setLightness(progress / 100f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            }));
        }
        if (isAlphaSliderEnabled) {
            pickerLayout.addView(slider(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The same mapping for alpha; progress 50 gives 0.5, a half-transparent
                    // colour.
                    colorPickerView.setAlphaValue(progress / 100f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            }));
        }

        if (isPreviewEnabled || isColorEditEnabled) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            pickerLayout.addView(row);
            // Both are created even when only one is added, so the listener below can update both
            // without null checks; the one left out of the row is updated but never seen.
            final View preview = new View(context);
            final EditText colorEdit = new EditText(context);
            if (isPreviewEnabled) {
                row.addView(preview, new LinearLayout.LayoutParams(padding * 2, padding * 2));
            }
            if (isColorEditEnabled) {
                colorEdit.setSingleLine(true);
                colorEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                colorEdit.setTextColor(colorEditTextColor);
                colorEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        try {
                            // parseColor reads forms such as #RRGGBB and #AARRGGBB; other text
                            // throws IllegalArgumentException, which is logged and leaves the
                            // selection unchanged.
                            colorPickerView.setColor(Color.parseColor(v.getText().toString()));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        // Returning false leaves the Done action to the TextView's default
                        // handling.
                        return false;
                    }
                });
                row.addView(colorEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
            OnColorSelectedListener showColor = new OnColorSelectedListener() {
                @Override
                public void onColorSelected(int selectedColor) {
                    preview.setBackgroundColor(selectedColor);
                    // %08X prints all four bytes, alpha first, in upper-case hex; opaque red shows
                    // as #FFFF0000, which parseColor reads back to the same colour.
                    colorEdit.setText(String.format("#%08X", selectedColor));
                }
            };
            colorPickerView.addOnColorSelectedListener(showColor);
            // Called once by hand so the swatch and hex box show the starting colour before any
            // touch.
            showColor.onColorSelected(colorPickerView.getSelectedColor());
        }

        builder.setView(pickerLayout);
        return builder.create();
    }

    /**
     * A 0..100 slider that starts at 100.
     */
    private SeekBar slider(SeekBar.OnSeekBarChangeListener listener) {
        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setProgress(100);
        seekBar.setOnSeekBarChangeListener(listener);
        return seekBar;
    }
}

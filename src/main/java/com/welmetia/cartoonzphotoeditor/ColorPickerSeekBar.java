/*
 * Turns a SeekBar into a colour picker. init paints the track as a left-to-right gradient of
 * COLORS and registers the bar as its own change listener. getColor blends the two neighbouring
 * stops at the current progress into an RGB value, and each change is passed with the touch start
 * and stop events to the single OnColorSeekBarChangeListener.
 */
package com.welmetia.cartoonzphotoeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar whose track is a colour strip. Progress 0 is black, then the bar runs through the
 * hues to white at its max.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Gradient stops spaced evenly along the track; getColor walks the same array with the same
     * spacing, so the reported colour matches the drawn strip, and at least two entries are needed
     * for index + 1.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    /**
     * Null until setOnColorSeekbarChangeListener runs, so each callback checks for null first.
     */
    private OnColorSeekBarChangeListener mOnColorSeekBarChangeListener;

    public ColorPickerSeekBar(Context context) {
        super(context);
        // Each constructor calls init, so the strip and the internal listener exist however the
        // view is created.
        init();
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        GradientDrawable strip = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS);
        strip.setCornerRadius(8f);
        setProgressDrawable(strip);
        // The colour callbacks exist only because this registration makes the bar its own
        // listener.
        super.setOnSeekBarChangeListener(this);
    }

    /**
     * Reports the current colour (black at progress 0) at once, then every change.
     */
    public void setOnColorSeekbarChangeListener(OnColorSeekBarChangeListener listener) {
        this.mOnColorSeekBarChangeListener = listener;
        if (listener != null) {
            // fromUser is false because no touch caused this first report.
            listener.onColorChanged(this, getColor(), false);
        }
    }

    /**
     * The colour at the current progress, blended between the two nearest strip colours.
     */
    private int getColor() {
        // With max 100 and progress 50 this gives 50 / 100 * 7 = 3.5.
        float position = (float) getProgress() / getMax() * (COLORS.length - 1);
        // At progress == max the position is 7, and index + 1 would run past the array; clamping
        // to 6 with fraction 1 yields WHITE.
        int index = Math.min((int) position, COLORS.length - 2);
        // Continuing 3.5: index 3 is GREEN, fraction 0.5, toward CYAN, giving rgb(0, 255, 128).
        float fraction = position - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mOnColorSeekBarChangeListener != null) {
            // The colour comes from getProgress rather than the progress argument; both hold the
            // same value here.
            mOnColorSeekBarChangeListener.onColorChanged(seekBar, getColor(), fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mOnColorSeekBarChangeListener != null) {
            mOnColorSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mOnColorSeekBarChangeListener != null) {
            mOnColorSeekBarChangeListener.onStopTrackingTouch(seekBar);
        }
    }

    public interface OnColorSeekBarChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}

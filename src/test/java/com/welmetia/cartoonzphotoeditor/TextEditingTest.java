/*
 * Robolectric tests for text bubbles in Photo_Edit_Activity, started with the "index" extra "1".
 * addText drives the add-text panel and returns the layer's last child. Tests then read the bubble
 * in three ways: drawn() draws it into a Canvas subclass that records the matrix passed to concat,
 * the start points of the first four lines and the drawn text; paint() reads the private
 * mTextPaint by reflection; and shadow() wraps that paint in Robolectric's ShadowPaint to read
 * shadow colour, offset and radius. Dialogs are reached through ShadowDialog.getLatestDialog, so
 * each dialog is read right after the action that opens it. touch idles the main looper after
 * every event, so each click, tap and drag settles before the next step.
 */
package com.welmetia.cartoonzphotoeditor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.welmetia.cartoonzphotoeditor.ColorPickerDialogBuilder.ColorPickerView;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.BubbleTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Text on the canvas in the editor as FrameList opens it: adding, editing, moving and deleting a
 * bubble, its font, colour and shadow, and the text buttons that follow the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEditingTest {

    private Photo_Edit_Activity activity;
    private ViewGroup layer;

    @Before
    public void setUp() {
        // The selections are static and would leak from one test to the next.
        Photo_Edit_Activity.mCurrentView = null;
        Photo_Edit_Activity.mCurrentEditTextView = null;
        // Called before the activity is built, as in the sticker tests; the static selections are
        // cleared before it.
        GlesHost.reportOpenGlEs2();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photo_Edit_Activity.class).putExtra("index", "1");
        activity = Robolectric.buildActivity(Photo_Edit_Activity.class, intent).setup().get();
        idle();
        layer = Photo_Edit_Activity.AddTextStickerLayout;
    }

    /**
     * Runs every task queued on the main looper; all helpers below finish with it.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Each event is idled separately, so a drag's down, move and up are handled one after another.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * A single MOVE jumps straight from the start point to the end point; no intermediate
     * positions are sent.
     */
    private static void drag(View v, float x, float y, float toX, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, toX, toY);
        touch(v, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** Types into the add-text panel and presses its Done; returns the bubble on top. */
    private BubbleTextView addText(String text) {
        // The text is set directly on the input field. If blank input places nothing, the last
        // child is whatever was on top before, and the cast can fail.
        click(R.id.Add_Text_Click);
        ((EditText) activity.findViewById(R.id.edittext_Input)).setText(text);
        click(R.id.Done_Add_Text);
        return (BubbleTextView) layer.getChildAt(layer.getChildCount() - 1);
    }

    /**
     * What a bubble draws: [0] its matrix, [1] its corners (while in edit: top-left, top-right,
     * bottom-right, bottom-left, from the outline), [2] the text.
     */
    private static Object[] drawn(BubbleTextView bubble) {
        // Only the first four drawLine calls count, and only their start points are kept; if fewer
        // are drawn, the remaining entries stay 0.
        final Object[] out = {null, new float[8], null};
        final int[] lines = {0};
        // Bitmap.createBitmap rejects a width or height of 0, so the bubble must already be laid
        // out. The bitmap gives any draw call that is not overridden somewhere to go.
        bubble.draw(new Canvas(Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void concat(Matrix matrix) {
                // Copied so the recorded values stay as they were at draw time even if the passed
                // matrix is changed later; the last concat wins.
                out[0] = new Matrix(matrix);
            }

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // Line i writes its start point to [2i] and [2i + 1]; the third line lands in [4]
                // and [5], the bottom-right corner.
                if (lines[0] < 4) {
                    ((float[]) out[1])[2 * lines[0]] = startX;
                    ((float[]) out[1])[2 * lines[0]++ + 1] = startY;
                }
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                // Pieces are joined without separators: drawing "Hel" and then "lo" records
                // "Hello".
                out[2] = out[2] == null ? text.subSequence(start, end).toString() : out[2] + text.subSequence(start, end).toString();
            }
        });
        return out;
    }

    /** The paint the bubble's text is laid out with (the copy that reaches the canvas loses it). */
    private static Paint paint(BubbleTextView bubble) {
        // The field is looked up by name at run time, so renaming mTextPaint makes this fail when
        // the test runs, not when it compiles.
        return ReflectionHelpers.getField(bubble, "mTextPaint");
    }

    private static ShadowPaint shadow(BubbleTextView bubble) {
        return shadowOf(paint(bubble));
    }

    /**
     * Pairs of x and y: [0],[1] top-left and [4],[5] bottom-right, so ([0] + [4]) / 2 is the
     * centre x.
     */
    private static float[] corners(BubbleTextView bubble) {
        return (float[]) drawn(bubble)[1];
    }

    /**
     * Depth-first and in child order, checking the root itself first; it returns the first match
     * or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fails the test when the four buttons disagree. If only Text_Color were enabled, both all and
     * none would be false and the assertion would trip; otherwise the result is true only when all
     * four are on.
     */
    private boolean textButtonsEnabled() {
        int[] ids = {R.id.Text_Font_Style_Click, R.id.Text_Color, R.id.Text_Shader, R.id.Edittext_Click};
        boolean all = true, none = true;
        for (int id : ids) {
            all &= activity.findViewById(id).isEnabled();
            none &= !activity.findViewById(id).isEnabled();
        }
        assertTrue("buttons disagree", all || none);
        return all;
    }

    /** Opens the colour wheel through the button with the given id and returns its wheel. */
    private ColorPickerView openWheel(int buttonId) {
        // The latest dialog must be the colour wheel's AlertDialog; the first ColorPickerView in
        // its view tree is returned, or null if there is none.
        click(buttonId);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialog.isShowing());
        return find(dialog.getWindow().getDecorView(), ColorPickerView.class);
    }

    /** Touches the rim of the wheel on the right, where full red sits. */
    private static void touchRed(ColorPickerView wheel) {
        // Using width − 1 keeps the touch inside the view's bounds.
        tap(wheel, wheel.getWidth() - 1, wheel.getHeight() / 2f);
    }

    /**
     * The idle lets the positive button's handler finish before the colour is read.
     */
    private static void pressOk() {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Slides the popup's SV bar to a quarter along (pure hue is the middle); returns the colour. */
    private int touchPopup(int buttonId) {
        // The drag moves a single pixel, so the bar sees a down and a move at a quarter of its
        // width; the colour is then read back from the wheel in the same popup.
        click(buttonId);
        View custom = latestDialog().getWindow().getDecorView();
        SVBar svBar = (SVBar) custom.findViewById(R.id.svbar);
        drag(svBar, svBar.getWidth() / 4f, svBar.getHeight() / 2f, svBar.getWidth() / 4f + 1, svBar.getHeight() / 2f);
        return ((ColorPicker) custom.findViewById(R.id.picker)).getColor();
    }

    @Test
    public void addTextPlacesASelectedBubbleAndBlankInputOnlyClosesThePanel() {
        int before = layer.getChildCount();
        BubbleTextView bubble = addText("Hello");

        assertEquals(before + 1, layer.getChildCount());
        assertSame(bubble, Photo_Edit_Activity.mCurrentEditTextView);
        assertTrue(bubble.getInEdit());
        assertEquals("Hello", drawn(bubble)[2]);
        // A new bubble takes the pink_pressed colour.
        assertEquals(activity.getResources().getColor(R.color.pink_pressed), paint(bubble).getColor());

        // A blank entry places nothing, yet the panel still closes.
        click(R.id.Add_Text_Click);
        ((EditText) activity.findViewById(R.id.edittext_Input)).setText("");
        click(R.id.Done_Add_Text);
        assertEquals(before + 1, layer.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.Spinner_Layout).getVisibility());
    }

    @Test
    public void tapOnTheBubbleEditsItsTextThroughTheDialog() {
        BubbleTextView bubble = addText("Hello");
        // The bubble is centred and already in edit, so a tap at the layer's centre hits it and
        // opens the edit dialog.
        tap(layer, layer.getWidth() / 2f, layer.getHeight() / 2f);

        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        EditText input = (EditText) dialog.findViewById(R.id.Bubble_Input_Edittext);
        assertEquals("Hello", input.getText().toString());
        input.setText("World");
        dialog.findViewById(R.id.Bubble_Input_Done).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertEquals("World", drawn(bubble)[2]);

        // The Edit button opens the same dialog; a blank text leaves the bubble as it is.
        click(R.id.Edittext_Click);
        // The same Dialog object is shown again, so the earlier references to it and its input
        // stay valid.
        assertTrue(dialog.isShowing());
        // Two spaces are used, so input made only of whitespace is also treated as blank.
        input.setText("  ");
        dialog.findViewById(R.id.Bubble_Input_Done).performClick();
        idle();
        assertEquals("World", drawn(bubble)[2]);
    }

    @Test
    public void bubbleIsMovedScaledRotatedAndDeletedByItsHandles() {
        BubbleTextView bubble = addText("Hello");
        float[] p = corners(bubble);
        // Drags from the bubble's centre by (30, 20); a centre at (240, 400) ends at (270, 420),
        // and every corner shifts by the same amount.
        drag(layer, (p[0] + p[4]) / 2, (p[1] + p[5]) / 2, (p[0] + p[4]) / 2 + 30, (p[1] + p[5]) / 2 + 20);
        float[] moved = corners(bubble);
        assertEquals(p[0] + 30, moved[0], 0.01f);
        assertEquals(p[1] + 20, moved[1], 0.01f);

        // The scale/rotate handle on the bottom-right corner, dragged to twice its distance from
        // the centre and turned a quarter round, doubles the bubble and rotates it 90 degrees.
        float cx = (moved[0] + moved[4]) / 2, cy = (moved[1] + moved[5]) / 2;
        // (dx, dy) points from the centre to the bottom-right handle; the target (cx − 2dy, cy +
        // 2dx) is that vector turned a quarter and doubled. For dx = 50, dy = 20 the handle goes
        // to offset (−40, 100).
        float dx = moved[4] - cx, dy = moved[5] - cy;
        drag(layer, moved[4], moved[5], cx - 2 * dy, cy + 2 * dx);
        float[] turned = corners(bubble);
        float[] values = new float[9];
        ((Matrix) drawn(bubble)[0]).getValues(values);
        // With scale s and angle θ, MSCALE_X is s·cos θ and MSKEW_Y is s·sin θ; 0 and 2 mean s = 2
        // and θ = 90 degrees.
        assertEquals(0f, values[Matrix.MSCALE_X], 0.01f);
        assertEquals(2f, values[Matrix.MSKEW_Y], 0.01f);
        // Scaling and turning happen about the bubble's centre, so the centre stays put.
        assertEquals(cx, (turned[0] + turned[4]) / 2, 0.01f);
        assertEquals(cy, (turned[1] + turned[5]) / 2, 0.01f);

        // The delete handle on the (turned) top-left corner removes it.
        int before = layer.getChildCount();
        // The delete handle turns with the bubble, so the turned top-left corner is tapped.
        tap(layer, turned[0], turned[1]);
        assertEquals(before - 1, layer.getChildCount());
        assertEquals(-1, layer.indexOfChild(bubble));
        // Removing the selected text leaves no text in edit, so the text buttons turn off.
        assertFalse(textButtonsEnabled());
    }

    @Test
    public void textButtonsAreEnabledOnlyWithATextInEdit() {
        assertFalse(textButtonsEnabled());
        BubbleTextView first = addText("One");
        assertTrue(textButtonsEnabled());

        // A tap on the canvas deselects; a tap on the bubble selects it again.
        float[] p = corners(first);
        // The corners were read just before, while the bubble was still in edit and its outline
        // was drawn.
        activity.findViewById(R.id.SaveFrameLyaout).performClick();
        assertFalse(first.getInEdit());
        assertFalse(textButtonsEnabled());
        tap(layer, (p[0] + p[4]) / 2, (p[1] + p[5]) / 2);
        assertTrue(first.getInEdit());
        assertTrue(textButtonsEnabled());
        assertTrue(latestDialog().isShowing());
        // Selecting by tap also opened the edit dialog; it is dismissed so it does not stay open
        // over the next steps.
        latestDialog().dismiss();

        // A second text takes the selection; the buttons stay on.
        BubbleTextView second = addText("Two");
        // Adding a text selects the new bubble and takes the edit state from the previous one.
        assertFalse(first.getInEdit());
        assertTrue(second.getInEdit());
        assertTrue(textButtonsEnabled());
    }

    @Test
    public void fontFromTheListIsAppliedToTheSelectedText() {
        BubbleTextView bubble = addText("Hello");
        click(R.id.Text_Font_Style_Click);
        Dialog dialog = latestDialog();
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // The font dialog's list holds five fonts.
        assertEquals(5, list.getAdapter().getItemCount());

        tapRow(list, 1);
        Typeface font = paint(bubble).getTypeface();
        // Robolectric's shadow records the asset path as the family name, so the font is matched
        // by its file.
        assertTrue(shadowOf(font).getFontDescription().getFamilyName().endsWith("FontStyle/DejaVuSansMono-Bold.ttf"));
        // Picking a font closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textColourFromTheList() {
        BubbleTextView bubble = addText("Hello");
        click(R.id.Text_Color);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.FontColor_Layout_Visibility_RL).getVisibility());
        tapRow((RecyclerView) activity.findViewById(R.id.recycler_view_Color), 4);
        // The colour is read from the layout paint, not from a draw call.
        assertEquals(0xFFF44336, paint(bubble).getColor());
    }

    @Test
    public void textColourBarRunsFromBlackThroughTheHues() {
        BubbleTextView bubble = addText("Hello");
        click(R.id.Text_Color);
        SeekBar bar = (SeekBar) activity.findViewById(R.id._ColorPickerFontColorset);
        // The editor ignores the bar until it has reported black; the bar reports its starting
        // colour, black, as soon as the editor sets its listener, so the very first move counts.
        bar.setProgress(50);
        assertEquals(0xFF00FF80, paint(bubble).getColor());
        // The bar's two ends are black and white, with the hues in between.
        bar.setProgress(0);
        assertEquals(0xFF000000, paint(bubble).getColor());
        bar.setProgress(bar.getMax());
        assertEquals(0xFFFFFFFF, paint(bubble).getColor());
    }

    @Test
    public void textColourFromTheWheel() {
        BubbleTextView bubble = addText("Hello");
        click(R.id.Text_Color);
        touchRed(openWheel(R.id.ic_colorPicker));
        pressOk();
        // The colour is checked only after OK is pressed.
        assertEquals(0xFFFF0000, paint(bubble).getColor());
    }

    @Test
    public void textColourFromThePopup() {
        BubbleTextView bubble = addText("Hello");
        click(R.id.Text_Color);
        int picked = touchPopup(R.id.ic_color_choice);
        // Ruling out pure red shows the popup's colour differs from the wheel's rim colour used
        // elsewhere.
        assertNotEquals(0xFFFF0000, picked);
        assertEquals(picked, paint(bubble).getColor());
    }

    @Test
    public void shadowFromTheListAndTheSliders() {
        BubbleTextView bubble = addText("Hello");
        click(R.id.Text_Shader);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Shader_Layout_Visibility_RL).getVisibility());
        tapRow((RecyclerView) activity.findViewById(R.id.recycler_viewShaderColor), 2);
        ((SeekBar) activity.findViewById(R.id.X_SeekBarShader)).setProgress(80);
        ((SeekBar) activity.findViewById(R.id.Y_SeekBarShader)).setProgress(20);
        ((SeekBar) activity.findViewById(R.id.RadiulSeekbar)).setProgress(25);

        ShadowPaint paint = shadow(bubble);
        assertEquals(0xFF9E9E9E, paint.getShadowColor());
        // The offsets are progress minus 50: 80 gives 30 and 20 gives −30; the radius of 2.5 is a
        // tenth of progress 25.
        assertEquals(30f, paint.getShadowDx(), 0f);
        assertEquals(-30f, paint.getShadowDy(), 0f);
        assertEquals(2.5f, paint.getShadowRadius(), 0f);
    }

    @Test
    public void shadowColourFromTheBarTheWheelAndThePopup() {
        BubbleTextView bubble = addText("Hello");
        click(R.id.Text_Shader);
        ((SeekBar) activity.findViewById(R.id.RadiulSeekbar)).setProgress(30);
        ((SeekBar) activity.findViewById(R.id.ShaderColorBar)).setProgress(50);
        // At 50 the shadow bar gives the same colour as the text colour bar at 50.
        assertEquals(0xFF00FF80, shadow(bubble).getShadowColor());

        touchRed(openWheel(R.id.ShaderColorChoice));
        pressOk();
        assertEquals(0xFFFF0000, shadow(bubble).getShadowColor());

        int picked = touchPopup(R.id.ShaderColorPicker);
        assertNotEquals(0xFFFF0000, picked);
        assertEquals(picked, shadow(bubble).getShadowColor());
    }

    @Test
    public void shadowOffsetSlidersAreCentredOnFifty() {
        BubbleTextView bubble = addText("Hello");
        click(R.id.Text_Shader);
        SeekBar x = (SeekBar) activity.findViewById(R.id.X_SeekBarShader);
        SeekBar y = (SeekBar) activity.findViewById(R.id.Y_SeekBarShader);
        ((SeekBar) activity.findViewById(R.id.RadiulSeekbar)).setProgress(30);
        x.setProgress(20);
        y.setProgress(90);
        // Again progress minus 50: 20 gives −30 and 90 gives 40.
        assertEquals(-30f, shadow(bubble).getShadowDx(), 0f);
        assertEquals(40f, shadow(bubble).getShadowDy(), 0f);
        // Exactly 50 keeps the previous offset.
        x.setProgress(50);
        y.setProgress(50);
        assertEquals(-30f, shadow(bubble).getShadowDx(), 0f);
        assertEquals(40f, shadow(bubble).getShadowDy(), 0f);
    }

    @Test
    public void wheelSelectsTheColourOfTheTouchedCircle() {
        addText("Hello");
        click(R.id.Text_Color);
        ColorPickerView wheel = openWheel(R.id.ic_colorPicker);
        // The wheel's parent also holds the lightness bar and the hex box, which are found as the
        // first SeekBar and first EditText beneath it.
        View content = (View) wheel.getParent();
        SeekBar lightness = find(content, SeekBar.class);

        tap(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f);
        // The wheel's centre gives white and its rim gives full hue.
        assertEquals(0xFFFFFFFF, wheel.getSelectedColor());
        touchRed(wheel);
        assertEquals(0xFFFF0000, wheel.getSelectedColor());
        lightness.setProgress(0);
        // Lightness 0 gives black whatever hue is picked.
        assertEquals(0xFF000000, wheel.getSelectedColor());
        // The hex box shows what is selected.
        assertEquals("#FF000000", find(content, EditText.class).getText().toString());
    }
}

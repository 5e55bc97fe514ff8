/*
 * Robolectric tests that drive Photo_Edit_Activity, started with the "index" extra "1", through
 * its sticker and quote pickers and check what reaches the shared layer AddTextStickerLayout. Each
 * picker is a DialogFragment: open clicks its toolbar button and finds it by a tag held in a
 * string resource, page turns the dialog's ViewPager and returns the list of the wanted child
 * fragment, and tapRow taps a row's centre. placeSticker chains these three and returns the
 * layer's last child, since each placed item is expected on top. Results are read from the two
 * static selection fields, from the Opacity button's enabled state and, for stickers, from a
 * Canvas subclass that captures what drawBitmap receives. Almost every step idles the main looper
 * so that fragment transactions and posted work finish before the next assertion.
 */
package com.welmetia.cartoonzphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.welmetia.cartoonzphotoeditor.QuotesFragment.Love_Quotes;
import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.SymbolsFM;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.BubbleTextView;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.StickerView_Resize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stickers and quotes in the editor as FrameList opens it: the pickers, a placed sticker's edit,
 * opacity and delete, and a quote placed as a text.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerQuoteTest {

    private Photo_Edit_Activity activity;
    /**
     * Read from a static field of the activity after setup, so it is the layer of the activity
     * built for this test; placed stickers and quotes are found as its last child.
     */
    private ViewGroup layer;

    @Before
    public void setUp() {
        // The selections are static and would leak from one test to the next.
        Photo_Edit_Activity.mCurrentView = null;
        Photo_Edit_Activity.mCurrentEditTextView = null;
        // Called before the activity is built, so the report is already in place while the
        // activity is created.
        GlesHost.reportOpenGlEs2();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photo_Edit_Activity.class).putExtra("index", "1");
        // Robolectric's setup() runs the activity through create, start, resume and makes it
        // visible; the idle after it runs anything those steps posted to the main looper.
        activity = Robolectric.buildActivity(Photo_Edit_Activity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        layer = Photo_Edit_Activity.AddTextStickerLayout;
    }

    /**
     * The idle lets the click's fragment transaction commit, because findFragmentByTag finds a
     * dialog only once it is added. If no fragment holds the tag, this returns null and callers
     * that use the result fail on it.
     */
    private DialogFragment open(int buttonId, int tagId) {
        activity.findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(tagId));
    }

    /** Shows the tab at position and returns that page's list. */
    private RecyclerView page(DialogFragment dialog, int position, Class<? extends Fragment> type, int listId) {
        ((ViewPager) dialog.getView().findViewById(R.id.TabsDialogPager)).setCurrentItem(position, false);
        // Idling lets the pager create the page's fragment and its view, so the search below can
        // find it.
        shadowOf(getMainLooper()).idle();
        // Pages are child fragments of the dialog, so they live in its child fragment manager; the
        // first fragment of the requested class wins.
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(listId);
            }
        }
        // Reached when no attached page has that class, for instance when the position holds a
        // different tab.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * The event is dispatched straight to the given view with equal down and event times and no
     * meta state, then recycled. Unlike the text tests, nothing is idled here, so callers idle
     * where a step must settle.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * findViewByPosition only returns rows that are laid out, so the position must be on screen.
     * getLeft and getTop are relative to the list, so the tap is in list coordinates: a row at
     * left 0, width 100, top 200, height 50 is tapped at (50, 225).
     */
    private static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        shadowOf(getMainLooper()).idle();
    }

    /** Places sticker number position of the Symbols tab and returns it. */
    private StickerView_Resize placeSticker(int position) {
        // Tab 12 of the sticker pager is the one taken as Symbols here. Each call opens the picker
        // again, so repeated calls stack stickers on the layer.
        DialogFragment dialog = open(R.id.Sticker_Click, R.string.fmSticker);
        tapRow(page(dialog, 12, SymbolsFM.class, R.id.StickerRecyclerView), position);
        return (StickerView_Resize) layer.getChildAt(layer.getChildCount() - 1);
    }

    /** What the sticker draws its image with: the bitmap and the paint. */
    private static Object[] drawn(StickerView_Resize sticker) {
        // Only drawBitmap(Bitmap, Matrix, Paint) is captured; if it runs more than once the last
        // call wins, and if it never runs both entries stay null.
        final Object[] out = new Object[2];
        sticker.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                out[0] = bitmap;
                out[1] = paint;
            }
        });
        return out;
    }

    /** The sticker starts centred, half the layer's smaller side wide. */
    private float half() {
        // For a 480 by 800 layer this returns 240.
        return Math.min(layer.getWidth(), layer.getHeight()) / 2f;
    }

    @Test
    public void stickerFromTabIsPlacedSelectedAndPickerCloses() {
        // Nothing is selected yet, so the button starts disabled.
        assertFalse(activity.findViewById(R.id.Opacity_Click).isEnabled());
        int before = layer.getChildCount();
        StickerView_Resize sticker = placeSticker(0);

        assertEquals(before + 1, layer.getChildCount());
        assertSame(sticker, Photo_Edit_Activity.mCurrentView);
        assertTrue(sticker.getInEdit());
        assertTrue(activity.findViewById(R.id.Opacity_Click).isEnabled());
        // A pick dismisses the picker: its tag no longer resolves to a fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.fmSticker)));
    }

    @Test
    public void opacitySliderFadesTheSelectedSticker() {
        StickerView_Resize sticker = placeSticker(0);
        activity.findViewById(R.id.Opacity_Click).performClick();
        // The Opacity button reveals the panel holding the slider.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.OpacityLayout_Visibility_LL).getVisibility());

        ((SeekBar) activity.findViewById(R.id.SeekbarOpacity)).setProgress(55);
        // The alpha is read from the Paint the sticker hands to drawBitmap, not from the view's
        // own alpha.
        assertEquals(200, ((Paint) drawn(sticker)[1]).getAlpha());
    }

    @Test
    public void deleteHandleRemovesTheStickerAndDisablesOpacity() {
        StickerView_Resize sticker = placeSticker(0);
        // Example: on a 480 by 800 layer half() is 240, so the tap lands at (120, 280), the
        // top-left corner of a 240 by 240 sticker centred at (240, 400).
        int before = layer.getChildCount();
        // The delete handle sits on the sticker's top-left corner.
        tap(layer, (layer.getWidth() - half()) / 2f, (layer.getHeight() - half()) / 2f);

        assertEquals(before - 1, layer.getChildCount());
        assertEquals(-1, layer.indexOfChild(sticker));
        // With the selected sticker gone nothing is in edit, so the button turns off again.
        assertFalse(activity.findViewById(R.id.Opacity_Click).isEnabled());
    }

    @Test
    public void quoteFromTabIsPlacedAsSelectedText() {
        DialogFragment dialog = open(R.id.Quotes_Click, R.string.fmQuotes);
        // Tab 0 of the quotes pager holds Love_Quotes; its list is looked up by the id
        // Recycleview_diwali as it stands.
        RecyclerView list = page(dialog, 0, Love_Quotes.class, R.id.Recycleview_diwali);
        // love1.json holds the first quote and love2.json the next two: all three are listed.
        assertEquals(3, list.getAdapter().getItemCount());
        tapRow(list, 0);

        // A quote arrives as a BubbleTextView, so it becomes the text selection rather than the
        // sticker selection.
        View last = layer.getChildAt(layer.getChildCount() - 1);
        assertTrue(last instanceof BubbleTextView);
        assertSame(last, Photo_Edit_Activity.mCurrentEditTextView);
        assertEquals("You are my favourite place to be.", ((BubbleTextView) last).getText());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.fmQuotes)));
    }

    @Test
    public void closeLeavesEitherPickerWithoutPlacing() {
        int before = layer.getChildCount();
        // Each pair is a toolbar button id and the string resource naming its dialog's tag.
        int[][] pickers = {{R.id.Sticker_Click, R.string.fmSticker}, {R.id.Quotes_Click, R.string.fmQuotes}};
        for (int[] p : pickers) {
            open(p[0], p[1]).getView().findViewById(R.id.TabsDialogClose).performClick();
            shadowOf(getMainLooper()).idle();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(activity.getString(p[1])));
        }
        // Compared once, after both pickers have opened and closed.
        assertEquals(before, layer.getChildCount());
    }

    @Test
    public void stickerPagesOrderFilesByTheirNumber() {
        // Symbols holds 1.png (red), 2.png (green) and 10.png (blue): 10 comes last, not second.
        assertEquals(0xff43a047, ((Bitmap) drawn(placeSticker(1))[0]).getPixel(48, 48));
        // Compared as text, "10.png" sorts before "2.png", so a plain string sort would put the
        // blue sticker at position 1 and this check would fail.
        assertEquals(0xff1e88e5, ((Bitmap) drawn(placeSticker(2))[0]).getPixel(48, 48));
    }

    @Test
    public void tapOnALowerStickerSelectsItAndBringsItToTop() {
        // Both stickers start centred at the same place, so the second covers the first entirely.
        StickerView_Resize first = placeSticker(0);
        StickerView_Resize second = placeSticker(1);
        float cx = layer.getWidth() / 2f, cy = layer.getHeight() / 2f;
        // Drag the top sticker a bit more than half its width to the right.
        touch(layer, MotionEvent.ACTION_DOWN, cx, cy);
        touch(layer, MotionEvent.ACTION_MOVE, cx + half() * 0.6f, cy);
        touch(layer, MotionEvent.ACTION_UP, cx + half() * 0.6f, cy);
        // After the move, with h = half(), the second sticker spans cx + 0.1h to cx + 1.1h, while
        // the first still spans cx − 0.5h to cx + 0.5h. The tap at cx − 0.4h below hits only the
        // first; the later one at cx + 0.3h falls where both overlap. With h = 240 the drag moves
        // 144 pixels.
        assertSame(second, layer.getChildAt(layer.getChildCount() - 1));

        // The left part of the first sticker is now uncovered.
        tap(layer, cx - half() * 0.4f, cy);
        assertSame(first, layer.getChildAt(layer.getChildCount() - 1));
        assertSame(first, Photo_Edit_Activity.mCurrentView);
        // Selecting one sticker takes the edit state away from the other.
        assertTrue(first.getInEdit());
        assertFalse(second.getInEdit());
        // Now on top, it takes a tap where both overlap.
        tap(layer, cx + half() * 0.3f, cy);
        // The overlapping tap goes to the sticker now on top, so hit order follows the layer's
        // child order.
        assertSame(first, Photo_Edit_Activity.mCurrentView);
    }

    @Test
    public void opacityButtonFollowsTheStickerInEdit() {
        placeSticker(0);
        assertTrue(activity.findViewById(R.id.Opacity_Click).isEnabled());
        // A tap on the canvas deselects the sticker.
        activity.findViewById(R.id.SaveFrameLyaout).performClick();
        assertFalse(activity.findViewById(R.id.Opacity_Click).isEnabled());

        // Places and selects a fresh sticker, which updates mCurrentView to it.
        placeSticker(0);
        // Placing a quote selects the text instead.
        DialogFragment dialog = open(R.id.Quotes_Click, R.string.fmQuotes);
        tapRow(page(dialog, 0, Love_Quotes.class, R.id.Recycleview_diwali), 1);
        // mCurrentView still points at the sticker from the line above, which lost its edit state
        // when the quote text was selected.
        assertFalse(Photo_Edit_Activity.mCurrentView.getInEdit());
        assertFalse(activity.findViewById(R.id.Opacity_Click).isEnabled());
    }
}

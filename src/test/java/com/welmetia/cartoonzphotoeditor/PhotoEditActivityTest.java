/*
 * Robolectric tests that drive Photo_Edit_Activity through its screen the way FrameList starts it,
 * then check frames, slots, strips, dialogs, toasts and saved files. The helpers build on each
 * other: open launches FrameList, taps a grid row and builds the editor from the intent that row
 * started. touch, click and idle run the paused main looper so that posted work finishes before
 * any assert. fill runs one photo from a slot tap through the gallery, uCrop, the filter dialog
 * and the eraser. Bitmaps are compared by the single pixel at (5, 5), not as a whole.
 */
package com.welmetia.cartoonzphotoeditor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmetia.cartoonzphotoeditor.TouchListener.MultiTouchListener;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor as FrameList opens it: the frame and its slots, the frame and background strips, a
 * photo into a slot, delete, save, the canvas tap and back; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditActivityTest {
    /**
     * The application, used to open assets and grant permissions.
     */
    private Application app;
    /**
     * The editor under test, set by open or built directly in a test.
     */
    private Photo_Edit_Activity a;

    @Before
    public void setUp() {
        // Runs each AsyncTask's background work inline on the calling thread, so its result is
        // posted before the looper is next idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        GlesHost.reportOpenGlEs2();
        // These statics outlive a test in the same JVM; clearing them keeps a selection left by an
        // earlier test out of the getInEdit asserts.
        Photo_Edit_Activity.mCurrentView = null;
        Photo_Edit_Activity.mCurrentEditTextView = null;
    }

    private void idle(long ms) {
        // Advances the paused looper's clock by ms and runs everything that falls due in that
        // span, delayed posts included.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens FrameList, taps the frame at position and starts the editor it asks for. */
    private void open(int position) {
        FrameList list = Robolectric.buildActivity(FrameList.class).setup().get();
        idle(100);
        RecyclerView grid = list.findViewById(R.id.FrameRecycleview);
        // findViewByPosition returns only rows that are laid out, so position must be among the
        // rows visible on the first screen.
        View row = grid.getLayoutManager().findViewByPosition(position);
        // The tap goes through the grid's touch dispatch at the row's centre, so the list's own
        // item-touch handling sees it as a finger would.
        touch(grid, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0, 0);
        // The editor is built from the intent FrameList actually started, so it receives whatever
        // extras the tapped row puts there.
        a = Robolectric.buildActivity(Photo_Edit_Activity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Two seconds lets the frame image and its slot placeholders finish loading before tests
        // read them.
        idle(2000);
    }

    /** A finger down at (x, y) in v, moved by (dx, dy), and up. */
    private static void touch(View v, float x, float y, float dx, float dy) {
        // All events share downTime t and are stamped 0, 20 and 40 ms after it.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // With a zero offset only down and up are sent, which makes a tap; otherwise a single move
        // to (x + dx, y + dy) turns it into a drag.
        if (dx != 0 || dy != 0) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // idle() runs what the gesture posted without moving the clock forward.
        shadowOf(getMainLooper()).idle();
    }

    private View view(int id) {
        return a.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // 600 ms lets the panel or dialog that the click opens finish appearing.
        idle(600);
    }

    private ViewGroup slots() {
        return (ViewGroup) view(R.id.JsonImagePositionLayout);
    }

    private View canvas() {
        return view(R.id.SaveFrameLyaout);
    }

    private void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private Bitmap asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static int pixel(Bitmap b) {
        // One sample pixel stands for the whole image, so both bitmaps must be larger than 5 px in
        // each direction.
        return b.getPixel(5, 5);
    }

    private static Bitmap bitmapOf(ImageView v) {
        // The cast holds only for bitmap drawables; a resource placeholder checked this way would
        // throw, which is why placeholders are checked through getCreatedFromResId instead.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /** A tap on the canvas at the middle of slot id, the way a finger reaches it. */
    private void tapSlot(int id) {
        View slot = slots().findViewById(id);
        // getX and getY include the slot's translation; for a slot at translation (76, 76), the
        // tap lands at 76 plus half the slot's size on each axis.
        touch(canvas(), slot.getX() + slot.getWidth() / 2f, slot.getY() + slot.getHeight() / 2f, 0, 0);
    }

    /**
     * Taps slot id and takes a photo through gallery, uCrop, filter Back and eraser Done;
     * returns what the eraser showed.
     */
    private Bitmap fill(int id) throws Exception {
        // Granting storage first means the tap opens the gallery chooser instead of asking for the
        // permission.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        tapSlot(id);
        ShadowActivity sa = shadowOf(a);
        Intent chooser = sa.getNextStartedActivity();
        File photo = new File(a.getCacheDir(), "picked.png");
        // A blank 60x40 PNG stands in for the picked photo; only its size is checked later.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_ARGB), "png", photo);
        // receiveResult delivers this as the activity result of the chooser, as if the gallery had
        // returned the file.
        sa.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = sa.getNextStartedActivity();
        // uCrop never runs; the test writes the crop output itself at the URI the editor asked
        // uCrop to use.
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_ARGB), "png", new File(out.getPath()));
        // The width and height extras match the 60x40 file just written.
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out)
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 60).putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, 40));
        idle(100);
        // Back leaves the photo unfiltered; yes() then answers the confirmation dialog that Back
        // opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.Back_ActivityFilter).performClick();
        idle(100);
        yes();
        // 1500 ms gives the eraser dialog time to load the photo.
        idle(1500);
        Dialog eraser = ShadowDialog.getLatestDialog();
        // The shown bitmap is read before Done, because Done closes the eraser.
        Bitmap shown = bitmapOf((ImageView) eraser.findViewById(R.id.drawingImageView));
        eraser.findViewById(R.id.DoneImageEraser).performClick();
        idle(100);
        return shown;
    }

    @Test
    public void frameListOpensTheFrameWithItsPlaceholdersAndStrips() throws Exception {
        // Grid position 2 opens frame3.png; json holds the slot translations that frame is
        // expected to give its three slots.
        open(2);
        assertEquals(pixel(asset("FramesBackground/frame3.png")), pixel(bitmapOf((ImageView) view(R.id.SelectedFrameImage))));
        int[][] json = {{76, 76}, {176, 76}, {126, 176}};
        assertEquals(3, slots().getChildCount());
        for (int i = 0; i < 3; i++) {
            View slot = slots().getChildAt(i);
            // Slots get ids 1, 2, 3 in child order; tapSlot and fill look slots up by these ids.
            assertEquals(i + 1, slot.getId());
            assertEquals(json[i][0], slot.getTranslationX(), 0);
            assertEquals(json[i][1], slot.getTranslationY(), 0);
        }
        // The frame strip lists 20 frames and the background strip 16 backgrounds.
        assertEquals(20, ((RecyclerView) view(R.id.FramesRecycleView)).getAdapter().getItemCount());
        assertEquals(16, ((RecyclerView) view(R.id.BackgroundRecycleView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.BackgroundClick).getVisibility());
        assertEquals(View.GONE, view(R.id.DeleteClick).getVisibility());
    }

    @Test
    public void withoutExtrasGoesBackHome() {
        a = Robolectric.buildActivity(Photo_Edit_Activity.class).setup().get();
        // With no extras, the editor starts HomeActivity, finishes itself and shows the "Image Not
        // Found" toast.
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("Image Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherFrameFromTheStripReloadsFrameAndPlaceholders() throws Exception {
        open(2);
        click(R.id.FramesChangeClick);
        assertEquals(View.VISIBLE, view(R.id.FrameImageLayoutVisibility).getVisibility());
        RecyclerView strip = (RecyclerView) view(R.id.FramesRecycleView);
        // Before any change, the check mark sits on position 2, the frame that was opened.
        assertEquals(View.VISIBLE, strip.getLayoutManager().findViewByPosition(2).findViewById(R.id.imageCheckStatus).getVisibility());
        // Choosing position 0 loads frame1.png with its one slot and moves the check mark from
        // position 2 to position 0.
        strip.getLayoutManager().findViewByPosition(0).performClick();
        idle(2000);
        assertEquals(pixel(asset("FramesBackground/frame1.png")), pixel(bitmapOf((ImageView) view(R.id.SelectedFrameImage))));
        assertEquals(1, slots().getChildCount());
        assertEquals(View.VISIBLE, strip.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageCheckStatus).getVisibility());
        assertEquals(View.GONE, strip.getLayoutManager().findViewByPosition(2).findViewById(R.id.imageCheckStatus).getVisibility());
        click(R.id.FrameRecycleDone);
        assertEquals(View.GONE, view(R.id.FrameImageLayoutVisibility).getVisibility());
    }

    /** Position 0 loads background0.png, the others bg<position>.jpg. */
    @Test
    public void backgroundStripDrawsTheChosenAssetBehindThePhotos() throws Exception {
        open(0);
        click(R.id.BackgroundClick);
        assertEquals(View.VISIBLE, view(R.id.BackgroundImageLayoutVisibility).getVisibility());
        RecyclerView strip = (RecyclerView) view(R.id.BackgroundRecycleView);
        // Position 2 sets bg2.jpg as the slot layout's background; position 0 then switches it to
        // background0.png.
        strip.getLayoutManager().findViewByPosition(2).performClick();
        idle(100);
        Bitmap bg = ((BitmapDrawable) slots().getBackground()).getBitmap();
        assertEquals(pixel(asset("EraserBackgroundImage/bg2.jpg")), pixel(bg));
        strip.getLayoutManager().findViewByPosition(0).performClick();
        idle(100);
        bg = ((BitmapDrawable) slots().getBackground()).getBitmap();
        assertEquals(pixel(asset("EraserBackgroundImage/background0.png")), pixel(bg));
        click(R.id.BackgroundRecycleDone);
        assertEquals(View.GONE, view(R.id.BackgroundImageLayoutVisibility).getVisibility());
    }

    @Test
    public void tappedSlotAsksForStorageThenTakesThePhotoDraggable() throws Exception {
        open(1);
        tapSlot(2);
        // The first tap, made without storage permission, requests it with request code 101; fill
        // then grants it and taps again.
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        Bitmap shown = fill(2);
        ImageView slot = (ImageView) slots().findViewById(2);
        // The photo placed in slot 2 keeps the size the eraser showed.
        assertEquals(shown.getWidth(), bitmapOf(slot).getWidth());
        assertEquals(shown.getHeight(), bitmapOf(slot).getHeight());
        // The placed photo gets a MultiTouchListener, so it can be dragged, while the untouched
        // slot 1 keeps its plus placeholder.
        assertTrue(shadowOf(slot).getOnTouchListener() instanceof MultiTouchListener);
        assertEquals(R.drawable.ic_plus_set, shadowOf(((ImageView) slots().findViewById(1)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view(R.id.DeleteClick).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.EditPhotoClick).getVisibility());
    }

    @Test
    public void deleteAfterYesEmptiesTheSlotsAndRebuildsThePlaceholders() throws Exception {
        open(0);
        fill(1);
        // After Yes, frame 1 is rebuilt as a single empty placeholder with id 1, and Delete and
        // Edit photo are hidden again.
        click(R.id.DeleteClick);
        yes();
        assertEquals(1, slots().getChildCount());
        ImageView slot = (ImageView) slots().getChildAt(0);
        assertEquals(1, slot.getId());
        assertEquals(R.drawable.ic_plus_set, shadowOf(slot.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view(R.id.DeleteClick).getVisibility());
        assertEquals(View.GONE, view(R.id.EditPhotoClick).getVisibility());
    }

    @Test
    public void saveWritesAPngOfTheCanvasAndOpensMyCreation() throws Exception {
        open(0);
        fill(1);
        click(R.id.SaveClick);
        yes();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(a.getString(R.string.Save_Path)), "").listFiles();
        // Exactly one file is expected in the save folder, with a .png name.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(saved[0])) {
            in.read(head);
        }
        // A PNG file starts with byte 0x89 followed by the ASCII letters PNG, so bytes 1 to 3
        // confirm the format.
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        BufferedImage png = ImageIO.read(saved[0]);
        // The saved image has the same width and height as the canvas view.
        assertEquals(canvas().getWidth(), png.getWidth());
        assertEquals(canvas().getHeight(), png.getHeight());
        assertEquals(MyCreation.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Save needs as many photos placed as the frame's JSON has slots. Slot 1's photo counts once
     * whether its edit is backed out of or done, and stays drawable after a backed-out edit.
     */
    @Test
    public void saveIsRefusedUntilEverySlotHasAPhoto() throws Exception {
        // Position 1 opens a frame with at least two slots, since fill(2) must find slot 2.
        open(1);
        fill(1);
        Bitmap first = bitmapOf((ImageView) slots().findViewById(1));
        // Backing out of an edit, via eraser Back and Yes, still leaves slot 1 counted only once.
        click(R.id.EditPhotoClick);
        ShadowDialog.getLatestDialog().findViewById(R.id.Back_ActivityEraser).performClick();
        yes();
        Dialog before = ShadowDialog.getLatestDialog();
        click(R.id.SaveClick);
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        // A refused save shows only the toast; no new dialog appears.
        assertSame(before, ShadowDialog.getLatestDialog());
        fill(2);
        // After slot 2 is filled, slot 1's first bitmap must still be unrecycled so that it can be
        // drawn.
        assertFalse(first.isRecycled());
        click(R.id.EditPhotoClick);
        ShadowDialog.getLatestDialog().findViewById(R.id.DoneImageEraser).performClick();
        idle(100);
        click(R.id.SaveClick);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // With both slots filled, Save asks for confirmation instead of refusing.
        assertEquals("Do you want to Save frames?", message.getText().toString());
    }

    /** A save that can't be written closes the progress dialog and says so. */
    @Test
    public void saveThatCannotWriteHidesProgressAndSaysSo() throws Exception {
        open(0);
        fill(1);
        // A plain file where the folder should be.
        File folder = Environment.getExternalStoragePublicDirectory(a.getString(R.string.Save_Path));
        // The folder is deleted and replaced by an ordinary file with the same name, so writing
        // the PNG into it fails; both steps must succeed for the test to mean anything.
        assertTrue(folder.delete() && folder.createNewFile());
        click(R.id.SaveClick);
        yes();
        // No progress dialog may still be showing after the failed write.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
        // A failed save starts no MyCreation.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void canvasTapDeselectsAndBackClosesOnePanelThenAsksToLeave() {
        open(1);
        click(R.id.Add_Text_Click);
        ((EditText) view(R.id.edittext_Input)).setText("Hello");
        click(R.id.Done_Add_Text);
        // Finishing Add text leaves the new text view selected for editing.
        assertTrue(Photo_Edit_Activity.mCurrentEditTextView.getInEdit());
        // A clear pixel of the frame, away from the slots and the text.
        touch(canvas(), 60, 60, 0, 0);
        assertFalse(Photo_Edit_Activity.mCurrentEditTextView.getInEdit());

        // With the frames panel open, the first Back only closes the panel and opens no dialog.
        click(R.id.FramesChangeClick);
        Dialog before = ShadowDialog.getLatestDialog();
        a.onBackPressed();
        idle(100);
        assertEquals(View.GONE, view(R.id.FrameImageLayoutVisibility).getVisibility());
        assertSame(before, ShadowDialog.getLatestDialog());
        // The second Back opens the leave dialog, and Yes finishes the activity.
        a.onBackPressed();
        idle(100);
        yes();
        assertTrue(a.isFinishing());
    }

    /** One finger on the frame's border drags it; two also scale and rotate it. */
    @Test
    public void multiTouchListenerDragsScalesAndRotatesTheFrame() {
        open(0);
        View frame = view(R.id.SelectedFrameImage);
        // A one-finger drag of (30, 20) starting on the frame's border moves the frame by exactly
        // that amount.
        touch(canvas(), 10, 10, 30, 20);
        assertEquals(30, frame.getTranslationX(), 0.5);
        assertEquals(20, frame.getTranslationY(), 0.5);

        // The translation is reset so the two-finger part below starts from zero.
        frame.setTranslationX(0);
        frame.setTranslationY(0);
        long t = SystemClock.uptimeMillis();
        // Pointer ids 0 and 1; PointerProperties start at id 0, so only the second one needs
        // setting.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // Pointer 0 goes down at (20, 20) and pointer 1 at (120, 20), a horizontal span of 100.
        canvas().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, ids, coords(20, 20), 0, 0, 1, 1, 0, 0, 0, 0));
        canvas().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, coords(20, 20, 120, 20), 0, 0, 1, 1, 0, 0, 0, 0));
        // Pointer 1 moves to (20, 220), so the span becomes 200 straight down: the scale is
        // 200/100 = 2, the angle turns from 0 to 90 degrees, and the midpoint moves from (70, 20)
        // to (20, 120), which gives the (-50, 100) shift asserted below.
        canvas().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 2, ids, coords(20, 20, 20, 220), 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(2, frame.getScaleX(), 0.01);
        assertEquals(90, frame.getRotation(), 0.5);
        assertEquals(-50, frame.getTranslationX(), 0.5);
        assertEquals(100, frame.getTranslationY(), 0.5);
    }

    private static MotionEvent.PointerCoords[] coords(float... xy) {
        // Values are read in pairs; the integer division drops an odd trailing value.
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < c.length; i++) {
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        return c;
    }
}

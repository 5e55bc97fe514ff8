/*
 * Robolectric tests that drive HomeActivity and the editor through real clicks, touches and looper
 * time. They then check the dialogs, permission requests, started intents and helper results that
 * follow. home() builds a fresh activity and idles the main looper so its posted work has run, and
 * idle moves the looper's clock forward for delayed work. Permissions are granted on the shadow
 * application before an activity starts, because starting it requests whichever ones are missing.
 */
package com.welmetia.cartoonzphotoeditor;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The rules of BaseActivity and RecyclerItemClickListener, through the screens that use them:
 * HomeActivity (the launcher) and the editor's photo slots.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Gives each test a fresh folder for the PNG files that decodeFile reads.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private HomeActivity home() {
        // setup runs create, start and resume.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleMainLooper();
        return home;
    }

    private static void idle(long ms) {
        // Runs every task that falls due within ms of looper time, such as animations and
        // postDelayed work.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void atStartHomeAsksOnlyForTheStoragePermissionsItLacks() {
        // With only read granted, the request names write alone. Once both are granted, a new
        // HomeActivity asks for nothing.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(home()).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(home()).getLastRequestedPermission());
    }

    @Test
    public void aSlotTapWithoutReadPermissionShowsTheRationaleWhenWantedThenAsks() {
        // AsyncTasks run on the calling thread, so the editor's background work finishes within
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GlesHost.reportOpenGlEs2();
        Photo_Edit_Activity editor = Robolectric.buildActivity(Photo_Edit_Activity.class,
                new Intent(app, Photo_Edit_Activity.class).putExtra("index", "1")).setup().get();
        // Two seconds of looper time let the editor's delayed work run before the slot is tapped.
        idle(2000);

        // When a rationale is wanted, the tap shows the explanation dialog, and nothing is
        // requested until its positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        ShadowDialog.reset();
        editor.findViewById(1).performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals(editor.getString(R.string.permission_read_storage_rationale),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(editor).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        // The request carries code 101 and asks for read storage alone.
        assertEquals(101, asked.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // The system's permission screen opens, not the gallery.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(editor).getNextStartedActivity().getAction());

        // Without a rationale it asks at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        // Clearing the dialog list means any dialog shown by the next tap would be found.
        ShadowDialog.reset();
        editor.findViewById(1).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // A different request object shows that a second request was made, not the first one seen
        // again.
        assertNotSame(asked, shadowOf(editor).getLastRequestedPermission());
        assertEquals(101, shadowOf(editor).getLastRequestedPermission().requestCode);
    }

    @Test
    public void theRatingDialogsLaterButtonOnlyClosesIt() {
        // Both permissions are granted, so no start-up request gets in the way of the dialog.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        HomeActivity home = home();
        home.findViewById(R.id.RateAppClick).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMainLooper();
        assertFalse(dialog.isShowing());
        // No intent is started, so Later only closes the dialog.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aSwipeOnTheMoreAppsStripIsNoTapButATapIs() {
        HomeActivity home = home();
        RecyclerView strip = home.findViewById(R.id.MoreappRecycleview);
        // The swipe starts on the row at position 1 and moves 150 px left.
        View row = strip.getLayoutManager().findViewByPosition(1);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Hand-built single-pointer events are fed straight to the RecyclerView.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        // 150 px of travel makes the gesture a scroll rather than a tap.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x - 150, y, 0));
        idle(1000);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // A tap starts an animation on its row, so no row having one shows the swipe was not
            // taken as a tap.
            assertNull(strip.getChildAt(i).getAnimation());
        }

        // After the scroll, child 0 is whichever row now sits first on screen.
        row = strip.getChildAt(0);
        x = row.getLeft() + row.getWidth() / 2f;
        y = row.getTop() + row.getHeight() / 2f;
        t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and up 50 ms apart at the same point counts as a tap.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertNotNull(row.getAnimation());
    }

    @Test
    public void theMenuShowsTheAmazonIconFromAssets() {
        HomeActivity home = home();
        ViewGroup root = home.findViewById(R.id.root);
        // The menu is the root's last child, and its icon web view loads a PNG from the app's
        // assets.
        WebView icon = root.getChildAt(root.getChildCount() - 1).findViewById(R.id.Amazon_Icon_home);
        assertEquals("file:///android_asset/amazon_icon.png", shadowOf(icon).getLastLoadedUrl());
    }

    @Test
    public void cropBitmapTransparencyKeepsTheBoundsOfTheVisiblePixels() {
        HomeActivity home = home();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A bitmap with no visible pixel crops to null.
        assertNull(home.CropBitmapTransparency(bitmap));
        bitmap.setPixel(5, 7, Color.RED);
        // Alpha 1 still counts as visible, so the bounds run from (5, 7) to (20, 25) inclusive.
        // That gives 20 - 5 + 1 = 16 wide and 25 - 7 + 1 = 19 high, with the red pixel at the new
        // origin.
        bitmap.setPixel(20, 25, Color.argb(1, 0, 0, 255));
        Bitmap out = home.CropBitmapTransparency(bitmap);
        assertEquals(16, out.getWidth());
        assertEquals(19, out.getHeight());
        assertEquals(Color.RED, out.getPixel(0, 0));
    }

    @Test
    public void decodeFileHalvesOnlyWhileBothSidesStay1024OrMore() throws Exception {
        HomeActivity home = home();
        // 4096x4096 halves twice to 1024, since a third halving would give 512. 4096x2048 halves
        // once to 2048x1024. 2047x3000 is never halved, because 1023 would fall under 1024.
        assertEquals(1024, home.decodeFile(png(4096, 4096)).getWidth());
        assertEquals(1024, home.decodeFile(png(4096, 2048)).getHeight());
        assertEquals(2047, home.decodeFile(png(2047, 3000)).getWidth());
    }

    private String png(int w, int h) throws Exception {
        File file = tmp.newFile(w + "x" + h + ".png");
        // Gray PNGs written with ImageIO give real files of exact sizes.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY), "png", file);
        return file.getPath();
    }

    @Test
    public void screenHelpers() {
        // pxToMm is checked by a round trip: 300 px to millimetres and back gives 300 within 0.01.
        HomeActivity home = home();
        // The editor turns pxToMm back into pixels with applyDimension in millimetres.
        assertEquals(300f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, home.pxToMm(300, home),
                home.getResources().getDisplayMetrics()), 0.01f);
        // The colour list starts with black.
        assertEquals(Color.BLACK, (int) home.getColorList().get(0).getColorCode());

        // A second show reuses the same dialog and a second hide does not throw, so the dialog
        // ends hidden.
        home.showProgressDialog();
        Dialog progress = ShadowDialog.getLatestDialog();
        home.showProgressDialog();
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertTrue(progress.isShowing());
        home.hideProgressDialog();
        home.hideProgressDialog();
        assertFalse(progress.isShowing());
    }
}

/*
 * Robolectric tests that start HomeActivity the way the launcher does. They walk each tile, the
 * slide-down menu, the back-to-exit rule and the app strip, checking the intents, dialogs, toasts
 * and animations each one leaves. launch resolves the launcher activity from the manifest, click
 * performs a click and idles the looper, and tap sends a down-up pair to a list. next pops the
 * next started intent, and menu finds the menu as the root's last child. withoutExit lets the exit
 * paths run while System.exit is turned into an exception.
 */
package com.welmetia.cartoonzphotoeditor;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The home screen's tasks, each through HomeActivity as the launcher starts it, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The store-page prefix that the rate, share and strip tests append a package name to.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted, so the start's permission request (BaseActivity's) is not among the started intents.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    /** The manifest's launcher activity, started with the launcher's intent. */
    private HomeActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolving the launcher intent checks that the manifest names HomeActivity as the
        // launcher, not only that the class can start.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(HomeActivity.class.getName(), found.get(0).activityInfo.name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                launcher.setClassName(app, found.get(0).activityInfo.name)).setup().get();
        // Idling lets work posted during start-up run before the test looks at the screen.
        idleMainLooper();
        return home;
    }

    private static void idle(long ms) {
        // Advances the paused main looper by ms and runs everything that falls due, such as
        // animations and delayed posts.
        idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void click(android.app.Activity activity, int id) {
        // performClick returns true only when a click listener ran, so this also checks that the
        // view has one.
        assertTrue(activity.findViewById(id).performClick());
        idleMainLooper();
    }

    private static Intent next(android.app.Activity activity) {
        // Each call pops the oldest intent not yet read, so two calls in a row give two intents in
        // the order they started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A finger down and up on the row at position, as RecyclerItemClickListener sees it. */
    private static void tap(RecyclerView list, int position) {
        // findViewByPosition returns null for a row that is not laid out, so the position must be
        // on screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down and up are 50 ms apart at one point, short enough to count as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View menu(HomeActivity home) {
        ViewGroup root = home.findViewById(R.id.root);
        // The menu is added to the root last, so it is the last child.
        return root.getChildAt(root.getChildCount() - 1);
    }

    /** Runs the exit paths without letting System.exit end the test JVM. */
    private static void withoutExit(Runnable action) {
        // The previous manager is put back in the finally block, even when the action throws.
        SecurityManager old = System.getSecurityManager();
        // Every permission check passes except checkExit, which throws instead of letting
        // System.exit stop the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void homeOpensWithTilesFontsToolbarAndBounce() {
        HomeActivity home = launch();
        // The toolbar field holds the same view that the layout inflated.
        assertSame(home.findViewById(R.id.toolbar), home.toolbar);
        assertEquals(FontFactory.getFontBold(home), ((TextView) home.findViewById(R.id.TitleHeader)).getTypeface());
        for (int id : new int[]{R.id.CreateTV, R.id.MyCreationTV, R.id.MoreTV, R.id.RateTV, R.id.ShareTV, R.id.MoreAppsTV}) {
            assertEquals(FontFactory.getFontRegular(home), ((TextView) home.findViewById(id)).getTypeface());
        }
        for (int id : new int[]{R.id.Create_Frames, R.id.MyCreationClick, R.id.MoreAppClick, R.id.RateAppClick, R.id.ShareAppClick}) {
            assertTrue(home.findViewById(id).hasOnClickListeners());
        }
        // The image's bounce repeats forever.
        Animation bounce = home.findViewById(R.id.Image_Animtion).getAnimation();
        assertEquals(Animation.INFINITE, bounce.getRepeatCount());
        // The menu starts invisible until the hamburger opens it.
        assertEquals(View.INVISIBLE, menu(home).getVisibility());
    }

    @Test
    public void createFramesOpensTheFrameListWhoseTapOpensTheEditorOnThatFrame() {
        HomeActivity home = launch();
        click(home, R.id.Create_Frames);
        Intent started = next(home);
        assertEquals(FrameList.class.getName(), started.getComponent().getClassName());
        FrameList frames = Robolectric.buildActivity(FrameList.class, started).setup().get();
        idleMainLooper();
        RecyclerView grid = frames.findViewById(R.id.FrameRecycleview);
        // There are 20 frames. Tapping position 4 opens the editor with index "5", counted from
        // one.
        assertEquals(20, grid.getAdapter().getItemCount());
        tap(grid, 4);
        Intent editor = next(frames);
        assertEquals(Photo_Edit_Activity.class.getName(), editor.getComponent().getClassName());
        assertEquals("5", editor.getStringExtra("index"));
    }

    @Test
    public void myCreationListsTheSavedImagesNewestFirstOrSaysThereAreNone() throws Exception {
        HomeActivity home = launch();
        click(home, R.id.MyCreationClick);
        Intent started = next(home);
        assertEquals(MyCreation.class.getName(), started.getComponent().getClassName());
        MyCreation empty = Robolectric.buildActivity(MyCreation.class, started).setup().get();
        // With no saved images, the empty-state text is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.NoCreationTV).getVisibility());

        // The folder named by the Save_Path string under public external storage.
        File folder = Environment.getExternalStoragePublicDirectory(app.getString(R.string.Save_Path));
        folder.mkdirs();
        // The modified times 3000000, 2000000 and 1000000 ms set the newest-first order the list
        // must follow.
        File old = new File(folder, "1000.png"), newest = new File(folder, "3000.png"), middle = new File(folder, "2000.png");
        for (File file : new File[]{old, newest, middle}) {
            assertTrue(file.createNewFile());
        }
        old.setLastModified(1000000L);
        middle.setLastModified(2000000L);
        newest.setLastModified(3000000L);
        // A fresh MyCreation reads the folder again, because the first one was built while the
        // folder was empty.
        MyCreation creation = Robolectric.buildActivity(MyCreation.class, started).setup().get();
        assertEquals(View.GONE, creation.findViewById(R.id.NoCreationTV).getVisibility());
        assertEquals(Arrays.asList(newest, middle, old), creation.CreationList);
        assertEquals(3, ((RecyclerView) creation.findViewById(R.id.CreationRecycleview)).getAdapter().getItemCount());
    }

    @Test
    public void moreAppsFromTileAndMenuOpenTheDeveloperPage() {
        HomeActivity home = launch();
        // The developer page comes from a string resource, so the tile and the menu are checked
        // against the same URI.
        Uri developer = Uri.parse(home.getString(R.string.moreapp_uri));
        click(home, R.id.MoreAppClick);
        Intent tile = next(home);
        assertEquals(Intent.ACTION_VIEW, tile.getAction());
        assertEquals(developer, tile.getData());
        // The hamburger opens the menu, and its MORE_APPS item must open the same page as the
        // tile.
        click(home, R.id.content_hamburger);
        assertTrue(menu(home).findViewById(R.id.MORE_APPS).performClick());
        assertEquals(developer, next(home).getData());
    }

    @Test
    public void rateAppFromTileAndMenuShowsTheDialogWhoseRateOpensThisAppsPage() {
        HomeActivity home = launch();
        click(home, R.id.RateAppClick);
        AlertDialog tile = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tile.isShowing());
        // The positive button is the one that opens this app's store page.
        tile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        Intent store = next(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is the prefix plus this app's package name.
        assertEquals(Uri.parse(STORE + app.getPackageName()), store.getData());

        click(home, R.id.content_hamburger);
        assertTrue(menu(home).findViewById(R.id.rate_apps).performClick());
        Dialog fromMenu = ShadowDialog.getLatestDialog();
        // The menu's rate item opens a new dialog, not the one the tile showed.
        assertTrue(fromMenu != tile && fromMenu.isShowing());
    }

    @Test
    public void shareAppFromTileAndMenuOffersTheNameAndStoreLink() {
        HomeActivity home = launch();
        click(home, R.id.ShareAppClick);
        click(home, R.id.content_hamburger);
        assertTrue(menu(home).findViewById(R.id.share_apps).performClick());
        // The tile and the menu each started a chooser, and next pops them in that order.
        for (Intent chooser : new Intent[]{next(home), next(home)}) {
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the SEND intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            // The failure message shows the shared text itself.
            assertTrue(text, text.contains(home.getString(R.string.app_name)));
            assertTrue(text, text.contains(STORE + app.getPackageName()));
        }
    }

    @Test
    public void privacyPolicyFromTheMenuOpensThePolicyPage() {
        HomeActivity home = launch();
        click(home, R.id.content_hamburger);
        assertTrue(menu(home).findViewById(R.id.Privacy_policy).performClick());
        Intent policy = next(home);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse(home.getString(R.string.privacypolicyUri)), policy.getData());
    }

    @Test
    public void exitFromTheMenuAndBackTwiceWithinTwoSecondsLeave() {
        final HomeActivity fromMenu = launch();
        click(fromMenu, R.id.content_hamburger);
        withoutExit(new Runnable() {
            @Override
            public void run() {
                menu(fromMenu).findViewById(R.id.Exit_Apps).performClick();
            }
        });
        // isFinishing shows that finish ran on the exit path.
        assertTrue(fromMenu.isFinishing());

        final HomeActivity home = launch();
        home.onBackPressed();
        // The first back only shows the toast and arms the second press.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 1.5 s later is inside the two-second window, so the second back leaves.
        idle(1500);
        withoutExit(new Runnable() {
            @Override
            public void run() {
                home.onBackPressed();
            }
        });
        assertTrue(home.isFinishing());
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartDoNotExit() {
        final HomeActivity home = launch();
        home.onBackPressed();
        // 2001 ms is just past the window, so the next back shows the toast again instead of
        // exiting.
        idle(2001);
        // Toasts are cleared so the toast read later must come from the second press.
        ShadowToast.reset();
        withoutExit(new Runnable() {
            @Override
            public void run() {
                home.onBackPressed();
            }
        });
        assertFalse(home.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOpenMenuTakesTheBackPressAndItDoesNotCountTowardExit() {
        HomeActivity home = launch();
        click(home, R.id.content_hamburger);
        // With the menu open, back closes it. After a second of animation the menu is hidden, no
        // toast was shown and the flag is still unset.
        home.onBackPressed();
        idle(1000);
        assertEquals(View.INVISIBLE, menu(home).getVisibility());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(home.doubleBackToExitPressedOnce);
        // Only now does back count as the first press toward exit.
        home.onBackPressed();
        assertTrue(home.doubleBackToExitPressedOnce);
        assertFalse(home.isFinishing());
    }

    @Test
    public void stripShowsTheAppsAndATapOpensThatAppsStorePage() {
        HomeActivity home = launch();
        RecyclerView strip = home.findViewById(R.id.MoreappRecycleview);
        // The strip holds 22 apps, and the row at position 2 must open its own package's store
        // page.
        assertEquals(22, strip.getAdapter().getItemCount());
        tap(strip, 2);
        // The bounce's start (next frame) schedules the store 700 ms later.
        idle(1000);
        // The bounce has run and the delayed store intent has started.
        Intent store = next(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(STORE + "com.couplephot.couplephotosuitmontage"), store.getData());
    }

    @Test
    public void hamburgerTurnsTheMenuDownAndItsOwnHamburgerTurnsItAway() {
        HomeActivity home = launch();
        View menu = menu(home);
        // The menu rests turned to -90 degrees. Opening turns it to 0 within a second, and its own
        // hamburger turns it back and hides it.
        assertEquals(-90f, menu.getRotation(), 0f);
        click(home, R.id.content_hamburger);
        assertEquals(View.VISIBLE, menu.getVisibility());
        idle(1000);
        assertEquals(0f, menu.getRotation(), 0f);
        assertTrue(menu.findViewById(R.id.guillotine_hamburger).performClick());
        idle(1000);
        assertEquals(-90f, menu.getRotation(), 0f);
        assertEquals(View.INVISIBLE, menu.getVisibility());
    }
}

/*
 * Builds the home screen. onCreate starts crash reporting, sets the banner ad and the slide-down
 * menu, then the tiles that open the frame list, saved creations and the share, rate and more-apps
 * actions. It also fills a horizontal strip of other app listings. Most tiles and menu entries
 * call an inherited helper and also showInterstitial. The strip's adapter and its click handler
 * both read playstoreAppList, which getDataMoreApp fills, so click positions match the shown
 * items. onBackPressed closes an open menu first and otherwise needs two presses within 2000 ms to
 * leave; almost every step sits in a try/catch that only prints the stack trace.
 */
package com.welmetia.cartoonzphotoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdView;
import com.welmetia.cartoonzphotoeditor.AdapterList.MoreAppsAdapter;
import com.welmetia.cartoonzphotoeditor.Class.MoreApp;
import com.welmetia.cartoonzphotoeditor.RecyclerItemClick.RecyclerItemClickListener;
import com.yalantis.guillotine.animation.GuillotineAnimation;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

/**
 * The tiles register this activity as their click listener, so one onClick method dispatches on
 * the clicked view's id.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Start delay passed to the guillotine menu builder in Menu_Create.
     */
    private static final long MENU_START_DELAY = 250;

    /**
     * Set by a first back press and cleared by a runnable posted 2000 ms later; a second press
     * while it is true leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    RelativeLayout MyCreationClick, Create_Frames;
    RelativeLayout MoreAppClick, RateAppClick, ShareAppClick;
    TextView CreateTV, MyCreationTV, MoreAppsTV, TitleHeader, MoreTV, RateTV, ShareTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // The default action bar is hidden here; Menu_Create later installs the bound toolbar as
        // the support action bar with a null title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // One outer try covers the whole setup, so an exception at any step leaves every later
        // view in this method unbound and its listeners unset.
        try {
            requestStoragePermissions();
            // Crash reporting starts with the Crashlytics kit and debuggable(true) each time the
            // activity is created.
            Fabric fabric = new Fabric.Builder(this).kits(new Crashlytics()).debuggable(true).build();
            Fabric.with(fabric);
            LockOriantion(true);
            // Menu_Create runs before the tiles are looked up because it binds the ButterKnife
            // fields and adds the menu to root.
            SetAdd((AdView) findViewById(R.id.adView));
            Menu_Create();
            MoreAppClick = (RelativeLayout) findViewById(R.id.MoreAppClick);
            RateAppClick = (RelativeLayout) findViewById(R.id.RateAppClick);
            ShareAppClick = (RelativeLayout) findViewById(R.id.ShareAppClick);
            MoreAppClick.setOnClickListener(this);
            RateAppClick.setOnClickListener(this);
            ShareAppClick.setOnClickListener(this);
            // Builds the strip and fills playstoreAppList, so the list exists before any strip
            // item can be tapped.
            MoreappRecycleviewCreate();

            MyCreationClick = (RelativeLayout) findViewById(R.id.MyCreationClick);
            Create_Frames = (RelativeLayout) findViewById(R.id.Create_Frames);
            MoreAppsTV = (TextView) findViewById(R.id.MoreAppsTV);
            CreateTV = (TextView) findViewById(R.id.CreateTV);
            CreateTV.setOnClickListener(this);
            MyCreationTV = (TextView) findViewById(R.id.MyCreationTV);
            MyCreationClick.setOnClickListener(this);
            Create_Frames.setOnClickListener(this);
            TitleHeader = (TextView) findViewById(R.id.TitleHeader);
            MoreTV = (TextView) findViewById(R.id.MoreTV);
            RateTV = (TextView) findViewById(R.id.RateTV);
            ShareTV = (TextView) findViewById(R.id.ShareTV);
            // Every home label uses the regular face; only the title header uses the bold face.
            MoreAppsTV.setTypeface(FontFactory.getFontRegular(this));
            CreateTV.setTypeface(FontFactory.getFontRegular(this));
            MyCreationTV.setTypeface(FontFactory.getFontRegular(this));
            TitleHeader.setTypeface(FontFactory.getFontBold(this));
            MoreTV.setTypeface(FontFactory.getFontRegular(this));
            RateTV.setTypeface(FontFactory.getFontRegular(this));
            ShareTV.setTypeface(FontFactory.getFontRegular(this));

            // This inner try keeps a missing Image_Animtion from aborting the rest of onCreate.
            try {
                Image_Animtion = (ImageView) findViewById(R.id.Image_Animtion);
                Image_Animtion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            showInterstitial();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Posting to the main looper runs the bounce in a later main-thread turn, after
                // onCreate has returned.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        final Animation myAnim = AnimationUtils
                                .loadAnimation(getApplicationContext(),
                                        R.anim.bounceinfainet);
                        MyBounceInterpolator interpolatorClick = new MyBounceInterpolator(
                                0.2, 40);
                        myAnim.setInterpolator(interpolatorClick);
                        // This runs later and outside the surrounding try blocks, so an exception
                        // thrown here is not caught by them.
                        Image_Animtion.startAnimation(myAnim);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled by getDataMoreApp and read by position in the strip's click handler; the adapter is
     * built with this same list reference.
     */
    private ArrayList<MoreApp> playstoreAppList;
    RecyclerView MoreappRecycleview;

    @Override
    public void onBackPressed() {
        try {
            // An existing menu for which getAnimation() is true is closed, and the press does
            // nothing else.
            if (guillotineAnimation != null && guillotineAnimation.getAnimation()) {
                guillotineAnimation.close();
            } else if (doubleBackToExitPressedOnce) {
                try {
                    finish();
                    System.exit(0);
                    Intent intents = new Intent(Intent.ACTION_MAIN);
                    intents.addCategory(Intent.CATEGORY_HOME);
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intents);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // For example, presses at 0 ms and 1500 ms leave the screen, while presses at 0 ms
                // and 2500 ms each only show the toast, because the flag was reset at 2000 ms.
                this.doubleBackToExitPressedOnce = true;
                ShowToast("Please click BACK again to exit");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void MoreappRecycleviewCreate() {
        MoreappRecycleview = (RecyclerView) findViewById(R.id.MoreappRecycleview);
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        MoreappRecycleview.setLayoutManager(gridLayoutManager);
        MoreAppsAdapter adapter = new MoreAppsAdapter(this, getDataMoreApp());
        MoreappRecycleview.setAdapter(adapter);
        // Each tap plays a bounce on the tapped view and opens the matching store listing 700 ms
        // after the bounce starts.
        MoreappRecycleview.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Animation myAnimClick = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bounce);
                MyBounceInterpolator interpolatorClick = new MyBounceInterpolator(
                        0.2, 20);
                myAnimClick.setInterpolator(interpolatorClick);
                view.startAnimation(myAnimClick);
                // The listener is attached to the animation just started on this view, which is
                // myAnimClick.
                view.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        // The link is scheduled from onAnimationStart, so the 700 ms delay counts
                        // from the start of the bounce and not from its end.
                        Runnable r = new Runnable() {
                            public void run() {
                                // The position was captured when the item was tapped and indexes
                                // playstoreAppList, which holds the same entries in the same order
                                // the adapter shows.
                                MoreApp moreApp = playstoreAppList.get(position);
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(getResources().getString(R.string.playStoreuri) + moreApp.getApplink())));
                            }
                        };
                        Handler handler = new Handler();
                        handler.postDelayed(r, 700);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });
            }

        }));
    }

    /**
     * Replaces playstoreAppList with a new list built from three parallel arrays and returns that
     * list, so each call discards the earlier list.
     */
    private List<MoreApp> getDataMoreApp() {
        playstoreAppList = new ArrayList<MoreApp>();
        // Drawable ids for the strip icons; index i here, in Name and in AppLink all describe the
        // same app.
        int[] appicons = {
                R.drawable.airballoonphotoframes,
                R.drawable.brokenheartphotoframes,
                R.drawable.couplephotosuit,
                R.drawable.dubaiphotoframes,
                R.drawable.firephotoframes,
                R.drawable.forestphotoframes,
                R.drawable.funnyshayarihindi,
                R.drawable.girlartitudestatuhindi,
                R.drawable.girlsphotosuiteetor,
                R.drawable.gogglephotoframes,
                R.drawable.goodnightlovewishes,
                R.drawable.happynewyearphotoframe,
                R.drawable.heartphotoframenov,
                R.drawable.jesusphotoframe,
                R.drawable.lovelocketframes,
                R.drawable.lovelyringphotframes,
                R.drawable.movietheaterphotoeditor,
                R.drawable.photoframe,
                R.drawable.rainrosephotoframes,
                R.drawable.redrosephotomontage,
                R.drawable.signatureaker,
                R.drawable.stylishnamemakeeditor
        };
        // Display names, in the same order as appicons.
        String[] Name = {
                "Air Balloon Photo Frames",
                "Broken Heart Photo Frames",
                "Couple Photo Suit Montage",
                "Dubai Photo Frames",
                "Fire Photo Frames",
                "Forest Photo Frames",
                "Funny Hindi Shayri",
                "Girls Attitude Status in hindi",
                "Girls Photo suit editor",
                "Goggle Photo Frames Maker",
                "Good Night Love Wishes",
                "Happy New Year Photo Frames",
                "Heart Photo Frames Maker",
                "Jesus Blessings Photo Frames",
                "Love Couple Locket Frames",
                "Lovely Ring Photo Frames",
                "Movie Theater Photo Editor",
                "Photo Frames",
                "Rain Rose Photo Frames",
                "Red Rose Photo Montage",
                "Signature Maker",
                "Stylish Name Maker Editor"
        };

        // Package links appended to the store URI prefix when an item is tapped; order must match
        // appicons and Name.
        String[] AppLink = {
                "com.balloonmania.airballoonsphotoframes",
                "com.sadmania.brokenheartphotoframes",
                "com.couplephot.couplephotosuitmontage",
                "com.uaegroups.dubaiphotoframesmaker",
                "com.firesmania.firephotoframesmaker",
                "com.forestmania.forestphotoframes",
                "com.funshayri.funnyhindishayri",
                "com.statusmania.girlsattitudestatus",
                "com.suitmania.girlsphotosuiteditor",
                "com.specmania.googlephotoframesmaker",
                "com.nightwishes.goodnightlovewishes",
                "com.newyearsmania.happynewyearphotoframes",
                "com.heartgraphs.heartphotoframesmaker",
                "com.lordjesus.newyearjesusphotoframes",
                "com.lovecouple.lovecouplelocketframes",
                "com.loveringers.lovelyringphotoframes",
                "com.moviesplace.movietheaterphotoeditor",
                "com.photosmania.photoframesmaker",
                "com.roselove.rainrosephotoframes",
                "com.photomontage.redrosephotomontage",
                "com.signmania.signaturemaker",
                "com.nameeditor.stylishnamemakereditor"
        };

        // The loop is bounded by appicons.length, so Name and AppLink need at least as many
        // entries; with 22 entries in each array it adds 22 items.
        for (int i = 0; i < appicons.length; i++) {
            MoreApp moreApp = new MoreApp();
            moreApp.setIconapp(appicons[i]);
            moreApp.setAppname(Name[i]);
            moreApp.setApplink(AppLink[i]);
            playstoreAppList.add(moreApp);
        }
        return playstoreAppList;
    }

    /**
     * These three fields are null until ButterKnife.bind runs in Menu_Create.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.content_hamburger)
    View contentHamburger;

    /**
     * Null until Menu_Create builds it; onBackPressed checks for null before using it.
     */
    private GuillotineAnimation guillotineAnimation;
    private ImageView Image_Animtion;
    private AdView adView;
    private AdView mAdView;

    /**
     * Binds the annotated fields, installs the toolbar, adds the menu layout into root, builds the
     * guillotine animation and wires the five menu entries. If root is still null after the bind,
     * addView throws and the catch skips all later menu setup.
     */
    private void Menu_Create() {
        try {
            ButterKnife.bind(this);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setTitle(null);
            }
            // Inflated with no parent and then added to root, so it becomes root's last child and
            // is drawn above the earlier children.
            View guillotineMenu = LayoutInflater.from(this).inflate(R.layout.guillotine, null);
            root.addView(guillotineMenu);
            LinearLayout share_apps = (LinearLayout) guillotineMenu.findViewById(R.id.share_apps);
            LinearLayout more_apps = (LinearLayout) guillotineMenu.findViewById(R.id.MORE_APPS);
            LinearLayout rate_apps = (LinearLayout) guillotineMenu.findViewById(R.id.rate_apps);
            LinearLayout Privacy_policy = (LinearLayout) guillotineMenu.findViewById(R.id.Privacy_policy);
            LinearLayout Exit_Apps = (LinearLayout) guillotineMenu.findViewById(R.id.Exit_Apps);
            // A separate try, so a missing menu label only skips the fonts and not the animation
            // or the click listeners.
            try {
                TextView ViewShare = (TextView) guillotineMenu.findViewById(R.id.ViewShare);
                TextView ViewMore = (TextView) guillotineMenu.findViewById(R.id.ViewMore);
                TextView ViewRate = (TextView) guillotineMenu.findViewById(R.id.ViewRate);
                TextView Privacy = (TextView) guillotineMenu.findViewById(R.id.Privacy);
                TextView Exit = (TextView) guillotineMenu.findViewById(R.id.Exit);
                ViewShare.setTypeface(FontFactory.getFontRegular(this));
                ViewMore.setTypeface(FontFactory.getFontRegular(this));
                ViewRate.setTypeface(FontFactory.getFontRegular(this));
                Privacy.setTypeface(FontFactory.getFontRegular(this));
                Exit.setTypeface(FontFactory.getFontRegular(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The animation links the menu's own hamburger view with contentHamburger on the
            // toolbar. It is built after the menu is in root, and onBackPressed uses it to close
            // the menu.
            guillotineAnimation = new GuillotineAnimation.GuillotineBuilder(guillotineMenu,
                    guillotineMenu.findViewById(R.id.guillotine_hamburger),
                    contentHamburger).setStartDelay(MENU_START_DELAY)
                    .setActionBarViewForAnimation(toolbar).setClosedOnStart(true).build();
            share_apps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareApp();
                    showInterstitial();
                }
            });
            more_apps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreApp();
                    showInterstitial();
                }
            });
            // This entry shows the interstitial before the rating dialog, while the RateAppClick
            // tile shows the dialog first.
            rate_apps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showInterstitial();
                        createAppRatingDialog(getString(R.string.rate_app_title), getString(R.string.rate_app_message)).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Privacy_policy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInterstitial();
                    PrivacyPolicyOpen();
                }
            });
            // Runs the same exit sequence as a second back press within the 2000 ms window.
            Exit_Apps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        finish();
                        System.exit(0);
                        Intent intents = new Intent(Intent.ACTION_MAIN);
                        intents.addCategory(Intent.CATEGORY_HOME);
                        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intents);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            OpenAmzonIocn((WebView) guillotineMenu.findViewById(R.id.Amazon_Icon_home));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the privacy policy URI from the string resource with a view intent; if no app can
     * handle it, startActivity throws and the catch only prints the trace.
     */
    public void PrivacyPolicyOpen() {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacypolicyUri)));
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the clicked view's id; an id with no case, such as CreateTV's, does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The next screen is started before showInterstitial is called, in this case and in
            // the MyCreationClick case.
            case R.id.Create_Frames:
                try {
                    startActivity(new Intent(HomeActivity.this, FrameList.class));
                    showInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.MyCreationClick:
                try {
                    startActivity(new Intent(HomeActivity.this, MyCreation.class));
                    showInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.MoreAppClick:
                try {
                    MoreApp();
                    showInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.RateAppClick:
                try {
                    // The rating dialog is built from two string resources and shown before the
                    // interstitial is requested.
                    createAppRatingDialog(getString(R.string.rate_app_title), getString(R.string.rate_app_message)).show();
                    showInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ShareAppClick:
                try {
                ShareApp();
                showInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}

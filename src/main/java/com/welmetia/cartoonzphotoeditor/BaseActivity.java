package com.welmetia.cartoonzphotoeditor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welmetia.cartoonzphotoeditor.Class.ColorCode;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Shared by every screen: toasts, the progress dialog, ads, permissions, the store links and a
 * few bitmap helpers.
 */
public class BaseActivity extends AppCompatActivity {
    private static final int REQUEST_STORAGE_PERMISSIONS = 100;
    /**
     * decodeFile halves the image while both sides stay at least this long.
     */
    private static final int REQUIRED_SIZE = 1024;

    private ProgressDialog mProgressDialog;
    private InterstitialAd mInterstitialAd;

    public void ShowToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * One dialog per activity; a second call while it shows does nothing.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void setInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial once it has loaded; until then it only makes sure one is loading.
     */
    public void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            setInterstitialAd();
        }
    }

    public void SetAdd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void LockOriantion(boolean lock) {
        setRequestedOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Asks in one request for the storage permissions that are not granted yet.
     */
    public void requestStoragePermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_STORAGE_PERMISSIONS);
        }
    }

    /**
     * When the system wants a rationale, it is shown first and OK asks for the permission;
     * otherwise the permission is asked for at once.
     */
    public void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.permission_title_rationale))
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    public void ShareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n"
                + getString(R.string.playStoreuri) + getPackageName());
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void MoreApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.moreapp_uri))));
    }

    /**
     * The positive button opens this app's store page; the negative one only closes the dialog.
     */
    public Dialog createAppRatingDialog(String title, String message) {
        return new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_app_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.playStoreuri) + getPackageName())));
                    }
                })
                .setNegativeButton(R.string.dialog_app_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    public void OpenAmzonIocn(WebView webView) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl("file:///android_asset/amazon_icon.png");
    }

    /**
     * px pixels in millimetres on this display; applyDimension in COMPLEX_UNIT_MM turns it back.
     */
    public float pxToMm(int px, Context context) {
        return px / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, context.getResources().getDisplayMetrics());
    }

    /**
     * The colours of the text and shadow colour lists, black first.
     */
    public List<ColorCode> getColorList() {
        int[] colors = {
                0xFF000000, 0xFFFFFFFF, 0xFF9E9E9E, 0xFF607D8B,
                0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
                0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4,
                0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
                0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722,
                0xFF795548
        };
        List<ColorCode> colorCodes = new ArrayList<>();
        for (int color : colors) {
            colorCodes.add(new ColorCode(color));
        }
        return colorCodes;
    }

    /**
     * Reads the bounds first, then decodes at the largest power-of-two step that keeps both sides
     * at least REQUIRED_SIZE long. Example: 4096 x 3000 is decoded at 1/2, as 2048 x 1500.
     */
    public Bitmap decodeFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int scale = 1;
        while (bounds.outWidth / scale / 2 >= REQUIRED_SIZE && bounds.outHeight / scale / 2 >= REQUIRED_SIZE) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The smallest part of the bitmap that holds all its non-transparent pixels, or null when
     * every pixel is transparent.
     */
    public Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int[] pixels = new int[width * height];
        sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int minX = width;
        int minY = height;
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(pixels[y * width + x]) > 0) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < minX || maxY < minY) {
            return null;
        }
        return Bitmap.createBitmap(sourceBitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);
    }
}

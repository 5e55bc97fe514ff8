/*
 * Shows the images in the Sticker/Engagement asset folder as a three-column grid and turns a
 * tapped image into a new resizable sticker on the photo editor's overlay. onCreateView calls
 * getImageToAssetsFile, which fills stickerImages. The adapter and the click handler both index
 * that same list, so grid positions match list positions. A tap builds the sticker and adds it to
 * the overlay and to mViews. setCurrentEdit then moves the editor's static mCurrentView selection
 * to the new sticker, and ExitFragment dismisses the sticker dialog.
 */
package com.welmetia.cartoonzphotoeditor.StickerFragmrnt;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welmetia.cartoonzphotoeditor.BaseActivity;
import com.welmetia.cartoonzphotoeditor.Photo_Edit_Activity;
import com.welmetia.cartoonzphotoeditor.R;
import com.welmetia.cartoonzphotoeditor.RecyclerItemClick.RecyclerItemClickListener;
import com.welmetia.cartoonzphotoeditor.StickerImage;
import com.welmetia.cartoonzphotoeditor.Sticker_Adapter.StickerList_Adapter;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.StickerView_Resize;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EngagementFM extends Fragment {

    private RecyclerView StickerRecyclerView;
    private StickerList_Adapter adapter;
    private List<StickerImage> stickerImages;
    private AssetManager assetManager;
    /**
     * Holds the stickers placed from this fragment, in the order onTop maintains; every
     * onCreateView replaces it with an empty list.
     */
    ArrayList<View> mViews;
    public EngagementFM() {
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything after inflation sits in one try, so the view is returned even if a later step
        // throws, possibly without an adapter or tap handling.
        View Fview = inflater.inflate(R.layout.stickerimagecomanfm, container, false);
        try {
            mViews = new ArrayList<>();
            StickerRecyclerView = Fview.findViewById(R.id.StickerRecyclerView);
            // This call must come before any tap, because it assigns stickerImages, which the
            // click handler reads by position.
            adapter = new StickerList_Adapter(getActivity(), getImageToAssetsFile());
            // Has its own try so that an ad setup failure, or a host that is not a BaseActivity,
            // does not stop the grid setup below.
            try {
                ((BaseActivity) getActivity()).setInterstitialAd();
            } catch (Exception e) {
                e.printStackTrace();
            }

            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            StickerRecyclerView.setLayoutManager(mLayoutManager);
            // With includeEdge true, the outer edges of the grid are padded too; see
            // getItemOffsets.
            StickerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(10), true));
            StickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
            StickerRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            StickerRecyclerViewClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Fview;
    }

    private void StickerRecyclerViewClick() {
        StickerRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(View view, int position) {
                // The drawable must be a BitmapDrawable or the cast throws; the position is valid
                // because the adapter shows this same list.
                Bitmap bitmap = ((BitmapDrawable) stickerImages.get(position).getImage()).getBitmap();
                if (bitmap != null) {
                    // Each tap creates a separate view, so tapping one image twice adds two
                    // independent stickers.
                    final StickerView_Resize stickerViewResize = new StickerView_Resize(getActivity());
                    stickerViewResize.setImageBitmap(bitmap);
                    stickerViewResize.setOperationListener(new StickerView_Resize.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            mViews.remove(stickerViewResize);
                            Photo_Edit_Activity.AddTextStickerLayout.removeView(stickerViewResize);
                        }

                        @Override
                        public void onEdit(StickerView_Resize stickerViewResize) {
                            // Takes edit mode away from the previous selection before giving it to
                            // this sticker; unlike setCurrentEdit, this leaves the dialog as it
                            // is.
                            if (Photo_Edit_Activity.mCurrentView != null) {
                                Photo_Edit_Activity.mCurrentView.setInEdit(false);
                            }
                            Photo_Edit_Activity.mCurrentView = stickerViewResize;
                            Photo_Edit_Activity.mCurrentView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView_Resize stickerViewResize) {
                            // Moves the sticker to the end of mViews, so [A, B, C] with B brought
                            // up becomes [A, C, B]; only this list is reordered, not the overlay's
                            // children.
                            int position = mViews.indexOf(stickerViewResize);
                            if (position != mViews.size() - 1) {
                                StickerView_Resize stickerTemp = (StickerView_Resize) mViews.remove(position);
                                mViews.add(mViews.size(), stickerTemp);
                            }
                        }
                    });
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    Photo_Edit_Activity.AddTextStickerLayout.addView(stickerViewResize, lp);
                    mViews.add(stickerViewResize);
                    setCurrentEdit(stickerViewResize);
                }
            }
        }));
    }
    /**
     * Runs the same deselect-then-select step as onEdit but also closes the sticker dialog, so
     * each tap that adds a sticker ends the picking.
     */
    private void setCurrentEdit(StickerView_Resize stickerViewResize) {
        if (Photo_Edit_Activity.mCurrentView != null) {
            Photo_Edit_Activity.mCurrentView.setInEdit(false);
        }
        Photo_Edit_Activity.mCurrentView = stickerViewResize;
        stickerViewResize.setInEdit(true);
        ExitFragment();
    }
    /**
     * Looks up the fragment tagged with R.string.fmSticker; if one is found, it is dismissed and a
     * toast and an interstitial are shown, otherwise nothing happens. A tagged fragment that is
     * not a DialogFragment, or a host that is not a BaseActivity, throws, and the exception is
     * only printed.
     */
    public void ExitFragment() {
        try {
            DialogFragment df;
            android.support.v4.app.Fragment prev =
                    getActivity().getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.fmSticker));
            if (prev != null) {
                df = (DialogFragment) prev;
                df.dismiss();
                ((BaseActivity) getActivity()).ShowToast("Thank You!");
                ((BaseActivity) getActivity()).showInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces stickerImages with the folder's files decoded in numeric name order and returns
     * that list; if an IOException occurs partway, the list holds only the images read so far.
     */
    public List<StickerImage> getImageToAssetsFile() {
        stickerImages = new ArrayList<>();
        Drawable[] drawables = null;
        try {
            assetManager = getResources().getAssets();
            String[] images = assetManager.list("Sticker/Engagement");
            // Arrays.asList is backed by images, so this sorts the very array the loop below
            // reads.
            Collections.sort(Arrays.asList(images), new Comparator<String>() {
                int extractInt(String s) {
                    // Keeps only the digits, so sticker2.png gives 2 and sticker10.png gives 10,
                    // putting 2 first where string order would not. a1b2.png gives 12, and a name
                    // with no digits gives 0 and sorts ahead of numbered names. Digits beyond int
                    // range make parseInt throw NumberFormatException, which only the outer catch
                    // in onCreateView handles.
                    String num = s.replaceAll("\\D", "");
                    // return 0 if no digits found
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }

                public int compare(String o1, String o2) {
                    return extractInt(o1) - extractInt(o2);
                }
            });
            drawables = new Drawable[images.length];
            for (int i = 0; i < images.length; i++) {
                InputStream ims = getResources().getAssets().open("Sticker/Engagement/" + images[i]);
                Drawable drawable = Drawable.createFromStream(ims, null);
                ims.close();
                drawables[i] = drawable;
                StickerImage image = new StickerImage();
                image.setImage(drawables[i]);
                stickerImages.add(image);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stickerImages;
    }
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Splits the spacing between neighbours by column, multiplying before the integer
                // division. With spacing 30 and 3 columns, left is 30, 20, 10 and right is 10, 20,
                // 30, so each inner gap is 10 + 20 = 30, equal to the outer edges.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top padding; the bottom padding on every row supplies
                // the gaps between rows.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get 0: spacing 30 over 3 columns gives left 0, 10,
                // 20 and right 20, 10, 0, which still leaves 30 between neighbours.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Scales dp by the display density and rounds; for example, 10dp at density 2.75 is 27.5,
     * which rounds to 28 pixels.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}

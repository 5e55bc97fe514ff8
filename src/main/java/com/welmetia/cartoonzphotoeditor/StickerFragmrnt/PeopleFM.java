/*
 * Shows the images in the Sticker/People asset folder as a four-column grid and, when one is
 * tapped, places its bitmap on the photo editor as a StickerView_Resize. onCreateView loads and
 * sorts the assets into stickerImages, binds them to the adapter, sets grid spacing and then the
 * tap handler. A tap adds the sticker to the static Photo_Edit_Activity.AddTextStickerLayout and
 * to mViews, makes it the one sticker in edit through the static Photo_Edit_Activity.mCurrentView,
 * and closes the sticker dialog found by tag. Tap positions index stickerImages, so it must be
 * loaded before any tap.
 */
package com.welmetia.cartoonzphotoeditor.StickerFragmrnt;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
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
import com.welmetia.cartoonzphotoeditor.Sticker_Adapter.StickerList_Adaptersmall;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.StickerView_Resize;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PeopleFM extends Fragment {
    private RecyclerView StickerRecyclerView;
    /**
     * Filled by getImageToAssetsFile and read by position when a cell is tapped.
     */
    private List<StickerImage> stickerImages;
    private StickerList_Adaptersmall adapter;
    private AssetManager assetManager;
    /**
     * This fragment's placed stickers in stacking order. onTop reorders it and onDeleteClick
     * shrinks it.
     */
    ArrayList<View> mViews;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Fview = inflater.inflate(R.layout.stickerimagecomanfm, container, false);
        try {
            // The list is created before the tap handler exists, so no callback ever sees it as
            // null.
            mViews = new ArrayList<>();
            StickerRecyclerView = (RecyclerView) Fview.findViewById(R.id.StickerRecyclerView);
            // Loading the assets here also assigns stickerImages, so the adapter's data and the
            // tap lookups come from the same call.
            adapter = new StickerList_Adaptersmall(getActivity(), getImageToAssetsFile());
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
            StickerRecyclerView.setLayoutManager(mLayoutManager);
            // 10dp is turned into pixels for this display, and includeEdge true pads the outer
            // edges as well.
            StickerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(10), true));
            StickerRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The ad call is guarded on its own, so a failure there does not skip attaching the
            // tap handler below.
            try {

                ((BaseActivity) getActivity()).setInterstitialAd();
            } catch (Exception e) {
                e.printStackTrace();
            }


            StickerRecyclerViewClick();


        } catch (Exception e) {
            // Any setup failure still returns the inflated view, with the grid possibly
            // incomplete.
            e.printStackTrace();
        }
        return Fview;
    }

    private void StickerRecyclerViewClick() {
        StickerRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same list the adapter displays, so the order matches the
                // grid.
                // Only bitmap-backed drawables can be placed; a null bitmap places nothing.
                Bitmap bitmap = ((BitmapDrawable) stickerImages.get(position).getImage()).getBitmap();

                if (bitmap != null) {
                    final StickerView_Resize stickerViewResize = new StickerView_Resize(getActivity());
                    stickerViewResize.setImageBitmap(bitmap);
                    stickerViewResize.setOperationListener(new StickerView_Resize.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            // Deleting removes the sticker from the bookkeeping list and from the
                            // visible layer together.
                            mViews.remove(stickerViewResize);
                            Photo_Edit_Activity.AddTextStickerLayout.removeView(stickerViewResize);
                        }

                        @Override
                        public void onEdit(StickerView_Resize stickerViewResize) {
                            // The previous current sticker is unmarked first; otherwise it would
                            // stay in edit mode alongside the new one.
                            if (Photo_Edit_Activity.mCurrentView != null) {
                                Photo_Edit_Activity.mCurrentView.setInEdit(false);
                            }
                            Photo_Edit_Activity.mCurrentView = stickerViewResize;
                            Photo_Edit_Activity.mCurrentView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView_Resize stickerViewResize) {
                            // Moves the sticker to the end of mViews unless it is already there.
                            // Example: with [A, B, C, D], onTop(B) gives index 1, not 3, so B is
                            // removed and appended, giving [A, C, D, B].
                            int position = mViews.indexOf(stickerViewResize);
                            if (position != mViews.size() - 1) {
                                StickerView_Resize stickerTemp = (StickerView_Resize) mViews.remove(position);
                                mViews.add(mViews.size(), stickerTemp);
                            }
                        }
                    });

                    // Full-size layout params let the sticker view cover the whole sticker layer.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    Photo_Edit_Activity.AddTextStickerLayout.addView(stickerViewResize, lp);
                    mViews.add(stickerViewResize);
                    // The sticker is put on the layer before it becomes current, and the dialog is
                    // closed only after that.
                    setCurrentEdit(stickerViewResize);
                }
            }
        }));
    }

    /**
     * Performs the same handover as onEdit, then dismisses the picker, since a placed sticker ends
     * the selection.
     */
    private void setCurrentEdit(StickerView_Resize stickerViewResize) {
        if (Photo_Edit_Activity.mCurrentView != null) {
            Photo_Edit_Activity.mCurrentView.setInEdit(false);
        }
        Photo_Edit_Activity.mCurrentView = stickerViewResize;
        stickerViewResize.setInEdit(true);
        ExitFragment();
    }

    public void ExitFragment() {
        try {
            // Finds the dialog by the R.string.fmSticker tag and treats it as a DialogFragment.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.fmSticker));
            // If no fragment has the tag, there is no dismiss, toast or interstitial.
            if (prev != null) {
                DialogFragment df = (DialogFragment) prev;
                df.dismiss();
                ((BaseActivity) getActivity()).ShowToast("Thank You!");

                ((BaseActivity) getActivity()).showInterstitial();
            }

        } catch (Exception e) {
            // This also catches a null getActivity() once the fragment is detached, and a failed
            // cast.
            e.printStackTrace();
        }
    }

    public List<StickerImage> getImageToAssetsFile() {
        // A new list is made on every call and replaces stickerImages.
        stickerImages = new ArrayList<>();
        try {
            assetManager = getResources().getAssets();
            // An empty folder yields an empty array and so an empty grid.
            String[] images = assetManager.list("Sticker/People");

            // sort file names by the number they contain
            Collections.sort(Arrays.asList(images), new Comparator<String>() {


                @Override
                public int compare(String o1, String o2) {
                    // Equal keys, such as two names with no digits (both 0), keep their listed
                    // order because the sort is stable.
                    return extractInt(o1) - extractInt(o2);
                }

                int extractInt(String s) {

                    // Every digit is kept and joined: "b3-4.png" gives "34". A number larger than
                    // an int causes a NumberFormatException, which escapes the IOException catch.
                    String num = s.replaceAll("\\D", "");

                    // return 0 if no digits found
                    return num.isEmpty() ? 0 : Integer.parseInt(num);

                }

            });

            Drawable[] draw = new Drawable[images.length];
            for (int i = 0; i < images.length; i++) {
                // Each stream is decoded fully and closed before the next asset is opened.
                InputStream ims = getResources().getAssets().open("Sticker/People/" + images[i]);
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                draw[i] = d;

                StickerImage imagesBean = new StickerImage();
                imagesBean.setImage(draw[i]);
                stickerImages.add(imagesBean);
            }
        } catch (IOException ex) {
            // An IOException stops the loop early. Stickers already added are still returned.
            ex.printStackTrace();
        }

        return stickerImages;
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Example: at display density 3.0, dpToPx(10) returns 30; at 2.0 it returns 20.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Splits spacing so every gap between cells, and each outer edge when includeEdge is set, is
     * the same width, and each cell loses about the same width.
     */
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
            // Each cell occupies one span, so position modulo spanCount gives its column.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 4 and spacing 20: columns 0 to 3 get left/right 20/5,
                // 15/10, 10/15 and 5/20. Inner gaps are 5+15, 10+10 and 15+5, all 20. The product
                // is taken before dividing, which limits integer rounding.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Top spacing goes only on the first row. Later rows rely on the bottom offset
                // above them, which avoids double gaps.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Unused here because includeEdge is passed as true. Example with spanCount 4 and
                // spacing 20: columns get 0/15, 5/10, 10/5 and 15/0, so the edges are bare and
                // inner gaps are 20.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}

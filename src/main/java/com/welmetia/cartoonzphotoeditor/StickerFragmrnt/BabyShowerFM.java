/*
 * Shows the images under the Sticker/BabyShower assets in a three-column grid. When an image is
 * tapped, it is placed as a resizable sticker on the editor's shared sticker layout.
 * getImageToAssetsFile fills stickerImages, which the adapter displays and the click handler
 * indexes by grid position. setInterstitialAd is called while the view is created. A tap makes the
 * new sticker the activity's current image sticker. ExitFragment then dismisses the dialog
 * fragment tagged fmSticker and shows a toast and an interstitial through BaseActivity.
 * GridSpacingItemDecoration sets the gaps between cells.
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
import com.welmetia.cartoonzphotoeditor.Sticker_Adapter.BabyShowerAdapter;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.StickerView_Resize;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BabyShowerFM extends Fragment {

    private RecyclerView StickerRecyclerView;
    private BabyShowerAdapter  adapter;
    /**
     * Built by getImageToAssetsFile; grid positions index into it directly, so it must be the list
     * given to the adapter.
     */
    private List<StickerImage> stickerImages;
    private AssetManager assetManager;
    /**
     * Stickers added from this fragment, in stacking order; onTop moves one to the end, and delete
     * removes it.
     */
    ArrayList<View> mViews;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Fview = inflater.inflate(R.layout.stickerimagecomanfm, container, false);
        // Any setup exception is printed and the view is still returned, possibly with no adapter
        // or click listener attached.
        try {
            mViews = new ArrayList<View>();
            StickerRecyclerView = (RecyclerView) Fview.findViewById(R.id.StickerRecyclerView);
            adapter = new BabyShowerAdapter(getActivity(), getImageToAssetsFile());
            // Ad setup failing, for example because the host is not a BaseActivity, is printed and
            // does not stop the grid setup.
            try {
                ((BaseActivity)getActivity()).setInterstitialAd();

            }catch (Exception e)
            {
                e.printStackTrace();
            }

            // Three columns, matching the spanCount given to GridSpacingItemDecoration on the next
            // steps, which computes columns as position modulo span.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            StickerRecyclerView.setLayoutManager(mLayoutManager);
            StickerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(10), true));
            StickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
            StickerRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            StickerRecyclerViewClick();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return Fview;
    }

    private void StickerRecyclerViewClick() {
        StickerRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the bitmap back out of the decoded asset drawable, which the cast expects
                // to be a BitmapDrawable.
                Bitmap bitmap = ((BitmapDrawable) stickerImages.get(position).getImage()).getBitmap();
                if (bitmap != null) {
                    final StickerView_Resize stickerViewResize = new StickerView_Resize(getActivity());
                    stickerViewResize.setImageBitmap(bitmap);
                    stickerViewResize.setOperationListener(new StickerView_Resize.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            // Removes the sticker from both mViews and the shared layout, so
                            // neither keeps the deleted view.
                            mViews.remove(stickerViewResize);
                            Photo_Edit_Activity.AddTextStickerLayout.removeView(stickerViewResize);
                        }

                        @Override
                        public void onEdit(StickerView_Resize stickerViewResize) {
                            // Turns edit mode off on the previous image sticker, if any, and on
                            // for this one; text sticker focus is not changed.
                            if (Photo_Edit_Activity.mCurrentView != null) {
                                Photo_Edit_Activity.mCurrentView.setInEdit(false);
                            }
                            Photo_Edit_Activity.mCurrentView = stickerViewResize;
                            Photo_Edit_Activity.mCurrentView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView_Resize stickerViewResize) {
                            // A sticker that is not already last is removed and appended to the
                            // end of mViews. For [A, B, C], onTop(A) gives [B, C, A]. Only the
                            // list order changes.
                            int position = mViews.indexOf(stickerViewResize);
                            if (position != mViews.size() - 1) {
                                StickerView_Resize stickerTemp = (StickerView_Resize) mViews.remove(position);
                                mViews.add(mViews.size(), stickerTemp);
                            }
                        }

                    });

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    Photo_Edit_Activity.AddTextStickerLayout.addView(stickerViewResize, lp);
                    mViews.add(stickerViewResize);
                    // Moves focus to the new sticker and closes the picker, so each tap adds one
                    // sticker and ends the selection.
                    setCurrentEdit(stickerViewResize);
                }

            }
        }));
    }

    /**
     * Clears edit mode on the previous current image sticker, records this one as current in edit
     * mode, then dismisses the picker.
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
     * Dismisses the fragment found under the fmSticker tag as a DialogFragment, then shows a toast
     * and an interstitial; nothing happens if no fragment is found, and exceptions are printed.
     */
    public void ExitFragment() {
       try {
            android.support.v4.app.Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.fmSticker));
            if (prev != null)
            {
                DialogFragment df = (DialogFragment) prev;
                df.dismiss();
                ((BaseActivity)getActivity()).ShowToast("Thank You!");
                ((BaseActivity)getActivity()).showInterstitial();

            }
       }catch (Exception e)
       {
           e.printStackTrace();
       }
   }

    /**
     * Decodes each asset under Sticker/BabyShower into a Drawable and wraps it in a StickerImage,
     * in numeric name order; "b3.png" sorts before "b12.png" because 3 is less than 12. An
     * IOException stops the loop, and the list keeps what was loaded before it.
     */
    public List<StickerImage> getImageToAssetsFile() {
        stickerImages = new ArrayList<>();
        try {
            assetManager = getResources().getAssets();
            String[] images = assetManager.list("Sticker/BabyShower");
            Collections.sort(Arrays.asList(images), new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return extractInt(o1) - extractInt(o2);
                }

                // Joins every digit in the name, so "x2y5.png" counts as 25; names without digits
                // count as 0 and come first.
                int extractInt(String s) {
                    String num = s.replaceAll("\\D", "");
                    // return 0 if no digits found
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });
            // Parallel to images by index; each decoded drawable is also passed into a
            // StickerImage.
            Drawable[] drawables = new Drawable[images.length];
            for (int i = 0; i < images.length; i++) {
                // get input stream
                InputStream ims = getResources().getAssets().open("Sticker/BabyShower" + "/" + images[i]);
                Drawable drawable = Drawable.createFromStream(ims, null);
                ims.close();
                drawables[i] = drawable;
                StickerImage stickerImag = new StickerImage(drawables[i]);
                stickerImages.add(stickerImag);
             }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stickerImages;
    }

    /**
     * Converts dp to whole pixels for this display; 10 dp at density 3.0 gives 30.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Gives each grid cell offsets so all columns lose equal width and the gaps between them are
     * equal. includeEdge also adds a full gap at the grid's outer edges.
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
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spacing 20 and 3 columns, integer division gives left and right of 20 and
                // 6, 14 and 13, and 7 and 20. The inner gaps are 20 each, give or take the
                // one-pixel rounding.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // The top gap goes only on the first row and the bottom gap on every cell, so the
                // grid has a gap above, below and between rows.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing 30 and 3 columns give 0 and 20, 10 and 10, and 20 and 0,
                // so the outer edges touch the parent.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Only rows after the first get a top gap, so nothing is added above the grid or
                // below the last row.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}

/*
 * Shows the images under the Sticker/Anniversary assets in a three-column grid. When an image is
 * tapped, it is added as a resizable sticker to the editor's shared sticker layout.
 * getImageToAssetsFile builds stickerImag, which both the adapter and the click handler read, so
 * grid positions match list indices. setInterstitialAd runs while the view is created, ahead of
 * any tap. A tap makes the new sticker the activity's current image sticker. ExitFragment then
 * dismisses the dialog fragment tagged fmSticker and shows a toast and an interstitial through
 * BaseActivity. GridSpacingItemDecoration supplies the gaps between cells.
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
import com.welmetia.cartoonzphotoeditor.Sticker_Adapter.AnniversaryAdapter;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.StickerView_Resize;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnniversaryFM extends Fragment {

    private RecyclerView StickerRecyclerView;
    private AnniversaryAdapter adapter;
    /**
     * Filled by getImageToAssetsFile; the same list object is handed to the adapter and indexed by
     * the click handler.
     */
    private List<StickerImage> stickerImag;
    private AssetManager assetManager;
    /**
     * Stickers added from this fragment, in stacking order; onTop moves one to the end, and delete
     * removes it.
     */
    ArrayList<View> mViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Fview = inflater.inflate(R.layout.stickerimagecomanfm, container, false);
        // Any exception during setup is printed and the inflated view is still returned, possibly
        // without an adapter or click handling.
        try {
            mViews = new ArrayList<View>();
            StickerRecyclerView = (RecyclerView) Fview.findViewById(R.id.StickerRecyclerView);
            adapter = new AnniversaryAdapter(getActivity(), getImageToAssetsFile());
            // A failure here, for example a host activity that is not a BaseActivity, is printed
            // and does not stop the grid from being set up.
            try {
                ((BaseActivity)getActivity()).setInterstitialAd();

            }catch (Exception e)
            {
                e.printStackTrace();
            }

            // The span count of 3 must match the spanCount passed to GridSpacingItemDecoration, or
            // column offsets are computed for the wrong column.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            StickerRecyclerView.setLayoutManager(mLayoutManager);
            // The 10 dp gap is converted to pixels, for example 20 px at a display density of 2.0.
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
                // The bitmap is taken back out of the drawable decoded in getImageToAssetsFile;
                // the cast expects that drawable to be a BitmapDrawable.
                Bitmap bitmap = ((BitmapDrawable) stickerImag.get(position).getImage()).getBitmap();
                if (bitmap != null) {
                    final StickerView_Resize stickerViewResize = new StickerView_Resize(getActivity());
                    stickerViewResize.setImageBitmap(bitmap);
                    stickerViewResize.setOperationListener(new StickerView_Resize.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            // Deleting drops the sticker from both mViews and the shared layout.
                            mViews.remove(stickerViewResize);
                            Photo_Edit_Activity.AddTextStickerLayout.removeView(stickerViewResize);
                        }

                        @Override
                        public void onEdit(StickerView_Resize stickerViewResize) {
                            // Only image-sticker focus is swapped here; the current text sticker
                            // is left as it is.
                            if (Photo_Edit_Activity.mCurrentView != null) {
                                Photo_Edit_Activity.mCurrentView.setInEdit(false);
                            }
                            Photo_Edit_Activity.mCurrentView = stickerViewResize;
                            Photo_Edit_Activity.mCurrentView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView_Resize stickerViewResize) {
                            // Moves the sticker to the end of mViews unless it is already last.
                            // With [A, B, C], onTop(B) finds index 1, removes B and appends it,
                            // giving [A, C, B]; onTop(C) leaves the list unchanged. Only the list
                            // order is changed here.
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
                    // Besides setting focus, this also dismisses the sticker dialog, so one tap
                    // adds the sticker and closes the picker.
                    setCurrentEdit(stickerViewResize);
                }

            }
        }));
    }

    /**
     * Takes edit mode off the previous image sticker if there is one, makes the new sticker
     * current and in edit mode, then closes the picker.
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
     * The toast and interstitial are shown only when the fmSticker fragment is found and
     * dismissed; any exception is printed and swallowed.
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
     * Decodes each file under Sticker/Anniversary into a Drawable and wraps it in a StickerImage.
     * Names are sorted by their digits read as one number, so "s2.png" comes before "s10.png". An
     * IOException ends the loop, and the list keeps the images loaded before it.
     */
    public List<StickerImage> getImageToAssetsFile() {
        stickerImag = new ArrayList<>();
        try {
            assetManager = getResources().getAssets();
            String[] images = assetManager.list("Sticker/Anniversary");
            Collections.sort(Arrays.asList(images), new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return extractInt(o1) - extractInt(o2);
                }

                // All digits in the name are joined, so "a1b2.png" counts as 12; a name with no
                // digits counts as 0 and sorts first.
                int extractInt(String s) {
                    String num = s.replaceAll("\\D", "");
                    // return 0 if no digits found
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });
            // Holds the decoded drawables by the same index as images; each one is also stored in
            // a StickerImage.
            Drawable[] drawables = new Drawable[images.length];
            for (int i = 0; i < images.length; i++) {
                // get input stream
                InputStream ims = getResources().getAssets().open("Sticker/Anniversary" + "/" + images[i]);
                Drawable drawable = Drawable.createFromStream(ims, null);
                ims.close();
                drawables[i] = drawable;
                StickerImage stickerImage = new StickerImage();
                stickerImage.setImage(drawables[i]);
                stickerImag.add(stickerImage);
             }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stickerImag;
    }

    /**
     * Converts dp to pixels for the current display and rounds to the nearest pixel; 10 dp at
     * density 1.5 gives 15.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Gives each grid cell offsets so that gaps between columns are equal and each column loses
     * the same width. With includeEdge, the outer edges get a full gap too. Integer division can
     * leave one-pixel differences when spacing is not a multiple of spanCount.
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
                // With spacing 30 and 3 columns, column 0 gets left 30 and right 10, column 1 gets
                // 20 and 20, and column 2 gets 10 and 30. Each cell loses 40 px, and each gap
                // between neighbours is 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset; every cell gets a bottom offset, so rows
                // are one spacing apart with one spacing above and below the grid.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing 30 and 3 columns give left and right of 0 and 20, 10 and
                // 10, and 20 and 0. Inner gaps are 30, outer edges 0, and each cell loses 20 px.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get the top gap, so there is no space above the grid or
                // below the last row.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}

/*
 * Presents the images from the Sticker/Nature asset folder in a four-column grid using the small
 * sticker adapter. A tap turns the chosen image into a new resizable sticker on the editor's
 * overlay layout. onCreateView obtains the list from getImageToAssetsFile, which also stores it in
 * stickerImages for the tap handler, so grid and list positions agree. Each tap adds the sticker
 * to the overlay and to mViews, makes it the static mCurrentView selection in Photo_Edit_Activity
 * through setCurrentEdit, and then closes the sticker dialog through ExitFragment.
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

@SuppressLint("NewApi")
public class NatureFM extends Fragment {

    private RecyclerView StickerRecyclerView;
    private StickerList_Adaptersmall adapter;
    private List<StickerImage> stickerImages;
    private AssetManager assetManager;
    /**
     * Holds the stickers this fragment has placed, in the order onTop keeps; every onCreateView
     * call starts it empty.
     */
    ArrayList<View> mViews;

    public NatureFM() {
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup after inflation is wrapped in one try, so this view is returned even if a step
        // throws, possibly without an adapter or a tap listener.
        View Fview = inflater.inflate(R.layout.stickerimagecomanfm, container, false);
        try {
            mViews = new ArrayList<>();
            StickerRecyclerView = Fview.findViewById(R.id.StickerRecyclerView);
            adapter = new StickerList_Adaptersmall(getActivity(), getImageToAssetsFile());

            // Four columns here; the decoration below must use the same span count so the column
            // arithmetic matches the layout.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
            StickerRecyclerView.setLayoutManager(mLayoutManager);
            // No item animator is set here; the RecyclerView keeps whatever animator it has by
            // default.
            StickerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(10), true));
            StickerRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Has its own try so that an ad failure, or a host that is not a BaseActivity, does
            // not stop the tap listener from being attached.
            try {
                ((BaseActivity) getActivity()).setInterstitialAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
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
                // The cast requires a BitmapDrawable; the position indexes stickerImages directly
                // because the adapter shows that same list.
                Bitmap bitmap = ((BitmapDrawable) stickerImages.get(position).getImage()).getBitmap();
                if (bitmap != null) {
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
                            // Clears edit mode on the prior selection before selecting this
                            // sticker; the dialog is left open here, unlike in setCurrentEdit.
                            if (Photo_Edit_Activity.mCurrentView != null) {
                                Photo_Edit_Activity.mCurrentView.setInEdit(false);
                            }
                            Photo_Edit_Activity.mCurrentView = stickerViewResize;
                            Photo_Edit_Activity.mCurrentView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView_Resize stickerViewResize) {
                            // Puts the sticker last in mViews, so [A, B, C, D] with B raised
                            // becomes [A, C, D, B]; the overlay's children are not reordered here.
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
     * Performs the same selection hand-off as onEdit and then closes the picker, so every added
     * sticker ends the selection dialog.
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
     * Dismisses the fragment tagged R.string.fmSticker and shows a toast and an interstitial, but
     * only when such a fragment exists. Failed casts or other exceptions are printed and ignored.
     */
    public void ExitFragment() {
        try {
            DialogFragment df;
            Fragment prev =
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
     * Returns a fresh stickerImages list of the folder's images in numeric name order; if reading
     * fails partway, it holds what was decoded before the IOException.
     */
    public List<StickerImage> getImageToAssetsFile() {
        stickerImages = new ArrayList<>();
        Drawable[] drawables = null;
        try {
            assetManager = getResources().getAssets();
            String[] images = assetManager.list("Sticker/Nature");
            // Arrays.asList wraps images without copying, so this sort reorders the array used by
            // the loop.
            Collections.sort(Arrays.asList(images), new Comparator<String>() {
                int extractInt(String s) {
                    // Only digits remain, so leaf7.png gives 7 and leaf21.png gives 21, and 7
                    // sorts before 21 where string order would not. Digits anywhere in the name
                    // join, so t1r9.png gives 19, and a name with no digits gives 0. An oversized
                    // digit run makes parseInt throw, which the outer catch in onCreateView
                    // absorbs.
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
                InputStream ims = getResources().getAssets().open("Sticker/Nature/" + images[i]);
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
                // With spacing 40 and 4 columns, the left offsets are 40, 30, 20, 10 and the right
                // offsets 10, 20, 30, 40, so every inner gap sums to 40, matching the outer edges.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // The first four positions form the first row and alone get top padding; bottom
                // padding on all rows spaces the rows apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // The edge-free variant: spacing 40 over 4 columns gives left 0, 10, 20, 30 and
                // right 30, 20, 10, 0, still 40 between neighbours.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts dp to pixels with the display density and rounds, so 10dp at density 1.5 becomes
     * 15.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}

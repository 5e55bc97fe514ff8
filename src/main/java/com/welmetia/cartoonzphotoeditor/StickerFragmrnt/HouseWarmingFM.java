/*
 * Lists the images in the Sticker/Housewarming asset folder in a three-column grid, and a tap on
 * one places it as a new resizable sticker on the editor's shared overlay layout.
 * getImageToAssetsFile, called from onCreateView, assigns stickerImages. That list feeds the
 * adapter and is indexed by tap position. After adding the sticker to the overlay and to mViews,
 * setCurrentEdit hands it Photo_Edit_Activity's static mCurrentView selection, and ExitFragment
 * closes the sticker dialog.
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

@SuppressLint("NewApi")
public class HouseWarmingFM extends Fragment {

    private RecyclerView StickerRecyclerView;
    private StickerList_Adapter adapter;
    private List<StickerImage> stickerImages;
    private AssetManager assetManager;
    /**
     * Holds the stickers placed by this fragment, reordered by onTop and pruned by onDeleteClick;
     * every onCreateView resets it to an empty list.
     */
    ArrayList<View> mViews;
    public HouseWarmingFM() {
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The single try below guarantees this view is returned even when setup throws, though
        // then the grid may lack an adapter or tap handling.
        View Fview = inflater.inflate(R.layout.stickerimagecomanfm, container, false);
        try {
            mViews = new ArrayList<>();
            StickerRecyclerView = Fview.findViewById(R.id.StickerRecyclerView);
            // Assigns stickerImages as a side effect; the tap handler depends on this having run.
            adapter = new StickerList_Adapter(getActivity(), getImageToAssetsFile());

            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            StickerRecyclerView.setLayoutManager(mLayoutManager);
            // Three columns with the outer edges padded as well; the pixel gap comes from
            // dpToPx(10).
            StickerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(10), true));
            StickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
            StickerRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Ad setup runs after the grid is configured and in its own try, so a failure there
            // still lets tap handling be attached.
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
                // The cast needs a BitmapDrawable; the position maps straight into stickerImages
                // because the adapter was built on that list.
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
                            // Only the previously selected sticker is taken out of edit mode
                            // before this one is put into it; the dialog is not closed here.
                            if (Photo_Edit_Activity.mCurrentView != null) {
                                Photo_Edit_Activity.mCurrentView.setInEdit(false);
                            }
                            Photo_Edit_Activity.mCurrentView = stickerViewResize;
                            Photo_Edit_Activity.mCurrentView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView_Resize stickerViewResize) {
                            // Brings the sticker to the end of mViews, so [A, B, C] with A raised
                            // becomes [B, C, A]; the overlay's child order is not changed here.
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
     * Switches the shared selection to the new sticker exactly as onEdit does, then calls
     * ExitFragment so the picker closes after each added sticker.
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
     * Finds the fragment tagged R.string.fmSticker in the activity's support fragment manager;
     * when present, it is dismissed and a toast and an interstitial follow, and when absent
     * nothing happens. Any exception, such as from a cast, is printed and swallowed.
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
     * Builds a new stickerImages list from the folder's files in numeric name order and returns
     * it; an IOException partway leaves only the images decoded so far.
     */
    public List<StickerImage> getImageToAssetsFile() {
        stickerImages = new ArrayList<>();
        Drawable[] drawables = null;
        try {
            assetManager = getResources().getAssets();
            String[] images = assetManager.list("Sticker/Housewarming");
            // The list from Arrays.asList writes through to images, so the array itself ends up
            // sorted.
            Collections.sort(Arrays.asList(images), new Comparator<String>() {
                int extractInt(String s) {
                    // Strips every non-digit, so card3.png gives 3 and card12.png gives 12, and 3
                    // then sorts before 12. Scattered digits join, so x4y5.png gives 45, and a
                    // name without digits gives 0. A digit string too large for int makes parseInt
                    // throw, and only the outer catch in onCreateView handles that.
                    String num = s.replaceAll("\\D", "");
                    // return 0 if no digits found
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }

                public int compare(String o1, String o2) {
                    // Equal numbers compare equal, and because Collections.sort is stable, such
                    // names keep their listed order.
                    return extractInt(o1) - extractInt(o2);
                }
            });
            drawables = new Drawable[images.length];
            for (int i = 0; i < images.length; i++) {
                // Each file is opened by the folder path plus its listed name and decoded, and the
                // stream is closed straight after decoding.
                InputStream ims = getResources().getAssets().open("Sticker/Housewarming/" + images[i]);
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
                // The multiplication happens before the integer division. With spacing 30 and 3
                // columns, the left offsets are 30, 20, 10 and the right offsets 10, 20, 30, so
                // neighbours sum to 30 and the edges get 30 too.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Top padding goes only on the first row; the bottom padding on every row
                // separates the rows.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Here the outer edges get nothing: spacing 30 over 3 columns gives left 0, 10, 20
                // and right 20, 10, 0, so inner gaps still total 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Multiplies dp by the display density and rounds to whole pixels, so 10dp at density 2
     * becomes 20.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}

/*
 * Builds a four-column grid of object images decoded from the "Sticker/Objects" asset folder. When
 * one is tapped, it places the image as a resizable sticker view on Photo_Edit_Activity's static
 * AddTextStickerLayout. onCreateView loads the images through getImageToAssetsFile, gives that
 * list to the adapter and registers the tap listener. Taps index back into the same stickerImages
 * list. Edit focus is shared through the static Photo_Edit_Activity.mCurrentView, which each
 * placed or edited sticker takes over from the previous one. Placing a sticker then dismisses the
 * dialog found under the fmSticker tag.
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
import com.welmetia.cartoonzphotoeditor.Sticker_Adapter.StickerList_Adapterbackgroundcolor;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.StickerView_Resize;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewStickerFm extends Fragment {

    private RecyclerView StickerRecyclerView;
    private StickerList_Adapterbackgroundcolor adapter;
    /**
     * Filled by getImageToAssetsFile in sorted asset order. Tap positions index straight into it,
     * so it has to stay in step with the items the grid shows.
     */
    private List<StickerImage> stickerImages;
    private AssetManager assetManager;
    /**
     * Holds the sticker views this fragment has placed, in the order they were added. onTop moves
     * an entry to the end and onDeleteClick removes it.
     */
    ArrayList<View> mViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Fview = inflater.inflate(R.layout.stickerimagecomanfm, container, false);

        // Any setup failure is only printed, so the inflated view is still returned, possibly with
        // an empty or unwired grid.
        try {

            mViews = new ArrayList<View>();

            StickerRecyclerView = (RecyclerView) Fview.findViewById(R.id.StickerRecyclerView);
            adapter = new StickerList_Adapterbackgroundcolor(getActivity(), getImageToAssetsFile());
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            StickerRecyclerView.setLayoutManager(mLayoutManager);
            // Ten dp between cells with outer edges included; GridSpacingItemDecoration works out
            // how each cell's share is split.
            StickerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(10), true));
            StickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
            StickerRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // This is in its own try so that an ad setup failure, or a host that is not a
            // BaseActivity, does not stop the tap listener from being registered below.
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
            @Override
            public void onItemClick(View view, int position) {

                // The cast assumes each loaded drawable is a BitmapDrawable; the position comes
                // from the grid, which shows this same list.
                Bitmap bitmap = (((BitmapDrawable)stickerImages.get(position).getImage()).getBitmap());

                if (bitmap!=null) {
                    // Every tap creates a new view, so tapping the same sticker twice places two
                    // independent copies.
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
                            // Only one sticker is in edit mode at a time: the previous current
                            // view is switched off before this one becomes current.
                            if (Photo_Edit_Activity.mCurrentView != null) {
                                Photo_Edit_Activity.mCurrentView.setInEdit(false);
                            }
                            Photo_Edit_Activity.mCurrentView = stickerViewResize;
                            Photo_Edit_Activity.mCurrentView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView_Resize stickerViewResize) {
                            // A view that is already last is left where it is; any other is
                            // removed and appended, so mViews ends with the most recently raised
                            // sticker. Only mViews is reordered; the layout's own child order is
                            // unchanged.
                            int position = mViews.indexOf(stickerViewResize);
                            if (position == mViews.size() - 1) {
                                return;
                            }
                            StickerView_Resize stickerTemp = (StickerView_Resize) mViews.remove(position);
                            mViews.add(mViews.size(), stickerTemp);

                        }
                    });

                    // The sticker view is sized to span the whole editing layout.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


                    Photo_Edit_Activity.AddTextStickerLayout.addView(stickerViewResize, lp);
                    mViews.add(stickerViewResize);
                    // Making the new sticker current also closes the picker, through ExitFragment.
                    setCurrentEdit(stickerViewResize);
                }
            }
        }));
    }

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
            // Finds the fragment under the fmSticker tag and casts it to DialogFragment. The
            // dismissal, toast and interstitial run only when such a fragment is found, and any
            // exception is only printed.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.fmSticker));
            if (prev != null) {
                DialogFragment df = (DialogFragment) prev;
                df.dismiss();
                ((BaseActivity)getActivity()).ShowToast("Thank You!");
                ((BaseActivity)getActivity()).showInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<StickerImage> getImageToAssetsFile() {
        stickerImages = new ArrayList<>();
        try {
            assetManager = getResources().getAssets();
            String[] baseImages = assetManager.list("Sticker/Stickersnew");
            // Arrays.asList wraps the array without copying, so sorting the list reorders
            // baseImages in place. Names are ordered by their digits: "st10.png" against "st2.png"
            // gives 10 - 2 > 0, so st2 comes first, unlike plain string order.
            Collections.sort(Arrays.asList(baseImages), new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return extractInt(lhs) - extractInt(rhs);
                }

                int extractInt(String s) {
                    // Every non-digit is stripped and the digits left are joined, so "a1b2.png"
                    // becomes 12.
                    String num = s.replaceAll("\\D", "");
                    // return 0 if no digits found
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });

            Drawable[] imagedraw = new Drawable[baseImages.length];

            // Each asset is opened, decoded, closed and wrapped in a StickerImage in sorted order.
            // An IOException ends the loop, but the images already added are still returned.
            for (int i = 0; i < baseImages.length; i++) {
                InputStream ims = getResources().getAssets().open("Sticker/Stickersnew/" + baseImages[i]);
                Drawable drawable = Drawable.createFromStream(ims, null);
                ims.close();
                imagedraw[i] = drawable;
                StickerImage stickerImage = new StickerImage();
                stickerImage.setImage(imagedraw[i]);
                stickerImages.add(stickerImage);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return stickerImages;

    }

    /**
     * Converts dp to pixels using the display density; at density 2.0, dpToPx(10) returns 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * Sets per-cell offsets so the gaps between columns are equal and every cell in a row gives up
     * the same total width, which keeps the column widths equal.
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
            int position = parent.getChildAdapterPosition(view);
            // The column index comes straight from the adapter position, which assumes each item
            // occupies exactly one column.
            int column = position % spanCount;

            if (includeEdge) {
                // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right 30/10, 20/20
                // and 10/30. Each inner gap is 10+20 = 30, and each cell loses 40 in all.
                // Multiplying before dividing keeps integer division from rounding the per-column
                // share down to zero.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top spacing while every row gets bottom spacing, so each
                // vertical gap is exactly one spacing.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges the same split leaves the outer sides at zero: with 3 and 30,
                // columns get 0/20, 10/10 and 20/0, and every row except the first gets top
                // spacing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }


}

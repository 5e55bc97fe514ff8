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

public class ObjectsFM extends Fragment {

    private RecyclerView StickerRecyclerView;
    private StickerList_Adaptersmall adapter;
    /**
     * Holds the loaded images in sorted asset order; a tap position is used directly as an index
     * here, so this must match the order the grid shows.
     */
    private List<StickerImage> stickerImages;
    private AssetManager assetManager;
    /**
     * Records the sticker views placed by this fragment. Appends happen on placement, onTop moves
     * an entry to the end, and onDeleteClick removes it.
     */
    ArrayList<View> mViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Fview = inflater.inflate(R.layout.stickerimagecomanfm, container, false);

        // Setup failures are only printed, so the inflated view is still returned even if the grid
        // or listener was not set up.
        try {

            mViews = new ArrayList<View>();
            StickerRecyclerView = (RecyclerView) Fview.findViewById(R.id.StickerRecyclerView);
            adapter = new StickerList_Adaptersmall(getActivity(), getImageToAssetsFile());
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
            StickerRecyclerView.setLayoutManager(mLayoutManager);
            // Ten dp between cells with outer edges included; the per-column split is worked out
            // in GridSpacingItemDecoration.
            StickerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(10), true));
            StickerRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // This has its own try, so an ad setup failure or a host that is not a BaseActivity
            // still lets the tap listener be registered below.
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

                // The cast assumes every loaded drawable is a BitmapDrawable; the position comes
                // from the grid, which shows this same list.
                Bitmap bitmap = (((BitmapDrawable)stickerImages.get(position).getImage()).getBitmap());

                if (bitmap!=null) {
                    // Every tap creates a fresh view, so tapping the same object twice places two
                    // separate copies.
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
                            // view is turned off before this one becomes current.
                            if (Photo_Edit_Activity.mCurrentView != null) {
                                Photo_Edit_Activity.mCurrentView.setInEdit(false);
                            }
                            Photo_Edit_Activity.mCurrentView = stickerViewResize;
                            Photo_Edit_Activity.mCurrentView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView_Resize stickerViewResize) {
                            // A view that is already last is left alone; any other is removed and
                            // appended, so the most recently raised sticker ends mViews. Only
                            // mViews is reordered; the layout's child order is unchanged.
                            int position = mViews.indexOf(stickerViewResize);
                            if (position == mViews.size() - 1) {
                                return;
                            }
                            StickerView_Resize stickerTemp = (StickerView_Resize) mViews.remove(position);
                            mViews.add(mViews.size(), stickerTemp);

                        }
                    });

                    // The sticker view is sized to fill the whole editing layout.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


                    Photo_Edit_Activity.AddTextStickerLayout.addView(stickerViewResize, lp);
                    mViews.add(stickerViewResize);
                    // Making the new sticker current also closes the picker through ExitFragment.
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
            // dismissal, toast and interstitial happen only if that fragment exists, and any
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
            String[] baseImages = assetManager.list("Sticker/Objects");
            // Arrays.asList is backed by the array, so sorting it reorders baseImages itself.
            // Names compare by their digits: "o10.png" against "o2.png" gives 10 - 2 > 0, so o2
            // comes first, unlike plain string order.
            Collections.sort(Arrays.asList(baseImages), new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return extractInt(lhs) - extractInt(rhs);
                }

                int extractInt(String s) {
                    // All non-digits are dropped and the remaining digits are joined, so
                    // "x3y4.png" becomes 34.
                    String num = s.replaceAll("\\D", "");
                    // return 0 if no digits found
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });

            Drawable[] imagedraw = new Drawable[baseImages.length];

            // Opens, decodes and closes each asset in sorted order and wraps it in a StickerImage.
            // An IOException ends the loop, but images added before it are still returned.
            for (int i = 0; i < baseImages.length; i++) {
                InputStream ims = getResources().getAssets().open("Sticker/Objects/" + baseImages[i]);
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
     * Converts dp to pixels using the screen density; at density 3.0, dpToPx(10) returns 30 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * Sets per-cell offsets so inner column gaps equal spacing and every cell in a row loses the
     * same total width, keeping the columns equally wide.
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
            // The column comes straight from the adapter position, which assumes each item takes
            // exactly one column.
            int column = position % spanCount;

            if (includeEdge) {
                // With spanCount 4 and spacing 40, columns 0 to 3 get left/right 40/10, 30/20,
                // 20/30 and 10/40. Each inner gap is 10+30 = 40, and each cell loses 50 in all.
                // Multiplying before dividing keeps integer division from rounding the per-column
                // share down to zero.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets a top offset while every row gets a bottom one, so each
                // vertical gap is exactly one spacing.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges the outer sides are zero: with 4 and 40, columns get 0/30, 10/20,
                // 20/10 and 30/0, and every row except the first gets a top offset.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }


}

/*
 * Shows the stickers stored under the Sticker/Birthday assets folder in a three-column grid and,
 * when one is tapped, places it as a resizable sticker view on the editing activity's shared
 * overlay layout. onCreateView loads the assets through getImageToAssetsFile, hands that list to
 * the adapter and then attaches the touch listener. The same list is later indexed by tap
 * position, so its order must match what the grid shows. Each tap adds the new view to mViews,
 * makes it the single view in edit mode through the static Photo_Edit_Activity.mCurrentView, and
 * then dismisses the sticker dialog found by tag.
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

import com.welmetia.cartoonzphotoeditor.AdapterCalss.Birthdayclass;
import com.welmetia.cartoonzphotoeditor.BaseActivity;
import com.welmetia.cartoonzphotoeditor.Photo_Edit_Activity;
import com.welmetia.cartoonzphotoeditor.R;
import com.welmetia.cartoonzphotoeditor.RecyclerItemClick.RecyclerItemClickListener;
import com.welmetia.cartoonzphotoeditor.Sticker_Adapter.BirthdayAdapter;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.StickerView_Resize;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class BirthdayFM extends Fragment {
    private BirthdayAdapter adapter;
    private RecyclerView StickerRecyclerView;
    /**
     * Filled by getImageToAssetsFile and also passed to the adapter, so a grid position indexes
     * the same sticker here.
     */
    private List<Birthdayclass> stickerImages;
    /**
     * Sticker views this fragment has put on the overlay, in the order that onTop maintains;
     * entries leave it only through onDeleteClick.
     */
    ArrayList<View> mViews;
    private AssetManager assetManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View Fview = inflater.inflate(R.layout.stickerimagecomanfm, container, false);
        mViews = new ArrayList<>();
        try {
            StickerRecyclerView = (RecyclerView) Fview.findViewById(R.id.StickerRecyclerView);
            // Loading the assets must come before the click listener is attached, because the
            // listener reads stickerImages.
            adapter = new BirthdayAdapter(getActivity(), getImageToAssetsFile());
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            StickerRecyclerView.setLayoutManager(mLayoutManager);
            // The 10 dp gap is converted to pixels once here; with includeEdge set, the outer
            // edges also get a full gap.
            StickerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(10), true));
            StickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
            StickerRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // This has its own try, so if the activity is not a BaseActivity or the ad setup
            // fails, the click listener below is still attached.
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
        StickerRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tap position is used directly as an index into stickerImages. The
                        // cast assumes that the asset decoded to a BitmapDrawable.
                        Bitmap bitmap = ((BitmapDrawable) stickerImages.get(position).getImage()).getBitmap();
                        if (bitmap != null) {
                            final StickerView_Resize stickerViewResize = new StickerView_Resize(getActivity());
                            stickerViewResize.setImageBitmap(bitmap);
                            stickerViewResize.setOperationListener(new StickerView_Resize.OperationListener() {
                                @Override
                                public void onDeleteClick() {
                                    // The view is dropped from both the local list and the shared
                                    // layout, so the two stay in step.
                                    mViews.remove(stickerViewResize);
                                    Photo_Edit_Activity.AddTextStickerLayout.removeView(stickerViewResize);

                                }

                                @Override
                                public void onEdit(StickerView_Resize stickerViewResize) {
                                    // Only one sticker is in edit mode at a time, so the
                                    // previously selected view is switched off before this one
                                    // takes over.
                                    if (Photo_Edit_Activity.mCurrentView != null) {
                                        Photo_Edit_Activity.mCurrentView.setInEdit(false);
                                    }
                                    Photo_Edit_Activity.mCurrentView = stickerViewResize;
                                    Photo_Edit_Activity.mCurrentView.setInEdit(true);

                                }

                                @Override
                                public void onTop(StickerView_Resize stickerViewResize) {
                                    // Moves the sticker to the end of mViews unless it is already
                                    // last. With three views and index 0 touched, the list becomes
                                    // 1, 2, 0. Only the list is reordered here, not the layout's
                                    // children.
                                    int position = mViews.indexOf(stickerViewResize);
                                    if (position != mViews.size() - 1) {
                                        StickerView_Resize stickerTemp = (StickerView_Resize) mViews.remove(position);
                                        mViews.add(mViews.size(), stickerTemp);
                                    }
                                }
                            });

                            // MATCH_PARENT lets the sticker view cover the whole overlay, so it
                            // can be dragged anywhere on it.
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            Photo_Edit_Activity.AddTextStickerLayout.addView(stickerViewResize, lp);
                            mViews.add(stickerViewResize);
                            // This call also closes the sticker dialog, so the item must already
                            // be in the layout and in mViews.
                            setCurrentEdit(stickerViewResize);
                        }
                    }
                }));
    }

    /**
     * Transfers edit mode from the current sticker, if any, to the new one, and then leaves the
     * picker.
     */
    private void setCurrentEdit(StickerView_Resize stickerViewResize) {
        if (Photo_Edit_Activity.mCurrentView != null)
            Photo_Edit_Activity.mCurrentView.setInEdit(false);
        Photo_Edit_Activity.mCurrentView = stickerViewResize;
        stickerViewResize.setInEdit(true);
        ExitFragment();
    }

    public void ExitFragment() {
        try {
            // The picker is looked up by the tag held in R.string.fmSticker. If no fragment has
            // that tag, nothing is dismissed and no toast or ad is shown.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.fmSticker));
            if (prev != null) {
                DialogFragment df = (DialogFragment) prev;
                df.dismiss();
                ((BaseActivity) getActivity()).ShowToast("Thank You!");
                ((BaseActivity) getActivity()).showInterstitial();
            }
        } catch (Exception e) {
            // Any failure, including the fragment not being a DialogFragment or the activity not
            // being a BaseActivity, is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds stickerImages from scratch on every call, so calling it twice replaces the list
     * that the click handler reads.
     */
    public List<Birthdayclass> getImageToAssetsFile() {
        stickerImages = new ArrayList<>();
        try {
            assetManager = getResources().getAssets();
            String[] myImageList = assetManager.list("Sticker/Birthday");
            // Sorts the names by the number formed from all their digits: "st12.png" gives 12 and
            // "st3.png" gives 3, so st3 comes first. A name with no digits counts as 0 and goes to
            // the front.
            Arrays.sort(myImageList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return extractInt(o1) - extractInt(o2);
                }

                private int extractInt(String s) {
                    String num = s.replaceAll("\\D", "");
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });
            Drawable[] images = new Drawable[myImageList.length];
            for (int i = 0; i < myImageList.length; i++) {
                // Each asset is opened, decoded and closed in turn. An IOException stops the loop,
                // and the list returns with only the stickers decoded so far.
                InputStream ims = getResources().getAssets().open("Sticker/Birthday/" + myImageList[i]);
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                images[i] = d;
                Birthdayclass image = new Birthdayclass();
                image.setImage(images[i]);
                stickerImages.add(image);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stickerImages;
    }

    /**
     * Gives each grid cell margins so that the gaps are even across a row. The column comes from
     * the adapter position modulo spanCount.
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
                // With spacing 30 and 3 columns, the left/right offsets are 30/10, 20/20 and
                // 10/30. Neighbouring cells add up to 30 (10+20, 20+10), which matches the outer
                // edges.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap, because every row already adds a bottom gap
                // below itself.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges and with spacing 30 and 3 columns, the left/right offsets are
                // 0/20, 10/10 and 20/0, so the outer sides touch the RecyclerView.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // Scales by screen density and rounds, so 10 dp at density 2.0 gives 20 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}

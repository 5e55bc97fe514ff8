/*
 * Shows the pictures in the Sticker/Symbols asset folder in a four-column grid and, when one is
 * tapped, places it as a resizable sticker on the editing screen. onCreateView loads the assets
 * through getImageToAssetsFile, which also fills the stickerImages field that the tap handler
 * later indexes by grid position, so the adapter and the handler read one list. A tap builds a
 * StickerView_Resize and adds it to Photo_Edit_Activity's static AddTextStickerLayout and to the
 * local mViews list. It then makes that view the one in edit mode through the static mCurrentView
 * and dismisses the sticker dialog found by tag.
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
import com.welmetia.cartoonzphotoeditor.Sticker_Adapter.StickerList_Adaptersmall;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.StickerView_Resize;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SymbolsFM extends Fragment {

    /**
     * Filled by getImageToAssetsFile in grid order, so a tapped position indexes straight into it.
     */
    private List<StickerImage> stickerImages;
    private StickerList_Adaptersmall adapter;
    private RecyclerView StickerRecyclerView;
    private AssetManager assetManager;
    /**
     * Stickers placed from this fragment, in the order they were added; onTop moves an entry to
     * the end and onDeleteClick drops it.
     */
    ArrayList<View> mViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View Fview = inflater.inflate(R.layout.stickerimagecomanfm, container, false);
        try {

            // Created before the tap listener is attached, so the listener and the operation
            // callbacks find a list to add to.
            mViews = new ArrayList<View>();
            StickerRecyclerView = (RecyclerView) Fview.findViewById(R.id.StickerRecyclerView);
            // Ad setup has its own try so that a failure there still lets the grid be built.
            try{
                ((BaseActivity) getActivity()).setInterstitialAd();
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // getImageToAssetsFile runs here and sets stickerImages as a side effect, which the
            // tap handler registered below relies on.
            adapter = new StickerList_Adaptersmall(getActivity(), getImageToAssetsFile());
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
            StickerRecyclerView.setLayoutManager(mLayoutManager);
            // Ten dp between cells, converted to pixels, with the outer edges padded too; the span
            // count passed here has to match the layout manager's 4 for the column math to line
            // up.
            StickerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(10), true));
            StickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
            StickerRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            StickerRecyclerViewClick();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return Fview;
    }

    /**
     * Must run after getImageToAssetsFile so that stickerImages is set when a tapped position is
     * looked up.
     */
    private void StickerRecyclerViewClick() {
        StickerRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        final StickerView_Resize stickerViewResize;
                        // The cast requires the stored drawable to be a BitmapDrawable, since the
                        // sticker view is fed a Bitmap.
                        Bitmap bitmap = ((BitmapDrawable) stickerImages.get(position).getImage()).getBitmap();
                        if (bitmap != null) {
                            stickerViewResize = new StickerView_Resize(getActivity());
                            stickerViewResize.setImageBitmap(bitmap);
                            stickerViewResize.setOperationListener(new StickerView_Resize.OperationListener() {
                                @Override
                                public void onDeleteClick() {
                                    // Removes the sticker from both the bookkeeping list and the
                                    // shared layout so the two stay in step.
                                    mViews.remove(stickerViewResize);
                                    Photo_Edit_Activity.AddTextStickerLayout.removeView(stickerViewResize);
                                }

                                @Override
                                public void onEdit(StickerView_Resize stickerViewResize) {
                                    // Only one sticker is in edit mode at a time: the previous one
                                    // is switched off before the new one is stored in the static
                                    // field.
                                    if (Photo_Edit_Activity.mCurrentView != null) {
                                        Photo_Edit_Activity.mCurrentView.setInEdit(false);
                                    }
                                    Photo_Edit_Activity.mCurrentView = stickerViewResize;
                                    Photo_Edit_Activity.mCurrentView.setInEdit(true);
                                }

                                @Override
                                public void onTop(StickerView_Resize stickerViewResize) {
                                    // Moves the sticker to the end of mViews, e.g. [A, B, C] with
                                    // A raised becomes [B, C, A]; an entry already last is left
                                    // where it is. This callback itself changes only the list
                                    // order.
                                    int position = mViews.indexOf(stickerViewResize);
                                    if (position != mViews.size() - 1) {
                                        StickerView_Resize stickerTemp = (StickerView_Resize) mViews.remove(position);
                                        mViews.add(mViews.size(), stickerTemp);
                                    }
                                }
                            });
                            // MATCH_PARENT lets the sticker view span the whole overlay layout.
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            Photo_Edit_Activity.AddTextStickerLayout.addView(stickerViewResize, lp);
                            mViews.add(stickerViewResize);
                            setCurrentEdit(stickerViewResize);

                        }

                    }
                })
        );
    }

    /**
     * Same hand-off of edit mode as onEdit, followed by closing the picker dialog.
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
            // The picker is found by the tag in R.string.fmSticker and is cast to DialogFragment;
            // if no fragment has that tag, nothing is dismissed and no toast or interstitial is
            // shown. Exceptions are caught and printed.
            Fragment fm = getActivity().getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.fmSticker));
            if (fm != null) {
                DialogFragment df = (DialogFragment) fm;
                df.dismiss();
                ((BaseActivity)getActivity()).ShowToast("Thank You!");
                ((BaseActivity) getActivity()).showInterstitial();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces stickerImages with a new list on every call and returns that same list. If listing
     * the folder fails the list comes back empty.
     */
    public List<StickerImage> getImageToAssetsFile() {
        stickerImages = new ArrayList<>();
        try {
            assetManager = getResources().getAssets();
            String[] images = assetManager.list("Sticker/Symbols");
            // Arrays.asList is backed by the array, so this sorts images itself. Names are
            // compared by all their digits joined into one number: "s2.png" gives 2 and "s10.png"
            // gives 10, so 2 comes first where a plain string sort would put 10 first; a name with
            // no digits counts as 0.
            Collections.sort(Arrays.asList(images), new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return extractInt(o1) - extractInt(o2);
                }

                int extractInt(String s) {
                    String num = s.replaceAll("\\D", "");
                    // return 0 if no digits found
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });
            Drawable[] drawables = new Drawable[images.length];

            for (int i = 0; i < images.length; i++) {

                // Each stream is closed right after decoding. An IOException on any file ends the
                // loop, and the list returned holds only the images loaded before it.
                InputStream ims = getResources().getAssets().open("Sticker/Symbols/" + images[i]);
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

    /**
     * Rounds to whole pixels for the current screen; at a density of 2.0, 10 dp gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Splits the spacing between neighbouring cells so each gap between two cells sums to spacing,
     * while every column gets the same total left plus right inset.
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
            // The column is the position modulo spanCount, which assumes every item takes one
            // cell.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 4 and spacing 20, columns 0 to 3 get left/right of 20/5, 15/10,
                // 10/15 and 5/20: the outer edges get the full 20 and each inner gap, such as 5 +
                // 15, also sums to 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top space, and every item gets bottom space, so rows are
                // one spacing apart and the grid is padded above and below.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get 0: with 4 columns and spacing 20, left/right
                // are 0/15, 5/10, 10/5 and 15/0, and the inner gaps still sum to 20.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows from the second on get top space, so rows are separated while the first row
                // sits flush.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}

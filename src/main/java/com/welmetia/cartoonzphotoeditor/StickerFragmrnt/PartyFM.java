/*
 * Shows the images in the Sticker/Party asset folder as a three-column grid and, when one is
 * tapped, places its bitmap on the photo editor as a StickerView_Resize. onCreateView loads and
 * sorts the assets into stickerImages, gives them to the adapter, sets grid spacing in pixels and
 * attaches the tap handler. A tap adds the sticker to the static layout
 * Photo_Edit_Activity.AddTextStickerLayout and to this fragment's mViews, then makes it the one
 * sticker in edit through the static Photo_Edit_Activity.mCurrentView. ExitFragment then dismisses
 * the sticker dialog found by tag. stickerImages must be loaded before any tap, since tap
 * positions index it.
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
import com.welmetia.cartoonzphotoeditor.Sticker_Adapter.StickerList_Adapter;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.StickerView_Resize;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PartyFM extends Fragment {
    private RecyclerView StickerRecyclerView;
    /**
     * Assigned inside getImageToAssetsFile; onItemClick reads the tapped bitmap from it.
     */
    private List<StickerImage> stickerImages;
    private StickerList_Adapter adapter;
    private AssetManager assetManager;
    /**
     * Stickers this fragment has placed, in stacking order: onTop moves one to the end and
     * onDeleteClick drops it. It is recreated empty on each onCreateView.
     */
    ArrayList<View> mViews;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Fview = inflater.inflate(R.layout.stickerimagecomanfm, container, false);
        try{
            mViews = new ArrayList<>();
            StickerRecyclerView = (RecyclerView) Fview.findViewById(R.id.StickerRecyclerView);
            // getImageToAssetsFile also sets stickerImages, so the adapter's items and the list
            // taps read are loaded in this one call.
            adapter = new StickerList_Adapter(getActivity(), getImageToAssetsFile());

            // Ad setup has its own catch, so if it fails the grid below is still built.
            try {

                ((BaseActivity) getActivity()).setInterstitialAd();
            } catch (Exception e) {
                e.printStackTrace();
            }

            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            StickerRecyclerView.setLayoutManager(mLayoutManager);
            // Converts 10dp to pixels for this screen, and includeEdge true pads the outer edges
            // as well.
            StickerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(10), true));
            StickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
            StickerRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            StickerRecyclerViewClick();
        }catch(Exception e){
            e.printStackTrace();
        }
        return Fview;
    }

    private void StickerRecyclerViewClick() {
        StickerRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the adapter position, so it indexes the same list the adapter shows.
                // Only bitmap-backed drawables can be placed; a null bitmap places nothing.
                Bitmap bitmap = ( (BitmapDrawable) stickerImages.get(position).getImage()).getBitmap();

                if ( bitmap != null ) {
                    // Each tap makes a new sticker view, so stickers placed from the same cell are
                    // independent.
                    final StickerView_Resize stickerViewResize = new StickerView_Resize(getActivity());
                    stickerViewResize.setImageBitmap(bitmap);
                    stickerViewResize.setOperationListener(new StickerView_Resize.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            // The sticker is removed from both mViews and the shared layer, so
                            // neither keeps a stale entry.
                            mViews.remove(stickerViewResize);
                            Photo_Edit_Activity.AddTextStickerLayout.removeView(stickerViewResize);
                        }

                        @Override
                        public void onEdit(StickerView_Resize stickerViewResize) {
                            // The old sticker leaves edit mode first, so that two stickers are
                            // never shown as being edited at once.
                            if (Photo_Edit_Activity.mCurrentView != null) {
                                Photo_Edit_Activity.mCurrentView.setInEdit(false);
                            }
                            Photo_Edit_Activity.mCurrentView = stickerViewResize;
                            Photo_Edit_Activity.mCurrentView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView_Resize stickerViewResize) {
                            // Moves the sticker to the end of mViews. Example: with [A, B, C],
                            // onTop(A) finds index 0, which is not the last index 2, so A is
                            // removed and re-added, giving [B, C, A]. Only the list changes here.
                            int position = mViews.indexOf(stickerViewResize);
                            if ( position != mViews.size() - 1 ) {
                                StickerView_Resize stickerTemp = (StickerView_Resize) mViews.remove(position);
                                mViews.add(mViews.size(), stickerTemp );
                            }
                        }
                    });

                    // MATCH_PARENT makes the sticker view fill the whole sticker layer.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
                    Photo_Edit_Activity.AddTextStickerLayout.addView(stickerViewResize, lp);
                    mViews.add(stickerViewResize);
                    // The sticker is added to the layout before it becomes current, so it is on
                    // screen when edit mode is set and the dialog closes.
                    setCurrentEdit(stickerViewResize);
                }
            }
        }));
    }

    /**
     * Makes the same switch as onEdit, then closes the picker, because placing a sticker finishes
     * the pick.
     */
    private void setCurrentEdit(StickerView_Resize stickerViewResize) {
        if (Photo_Edit_Activity.mCurrentView != null) {
            Photo_Edit_Activity.mCurrentView.setInEdit(false);
        }
        Photo_Edit_Activity.mCurrentView = stickerViewResize;
        stickerViewResize.setInEdit(true);
        ExitFragment();
    }

    public void ExitFragment(){
        try{
            // Looks up the dialog by the tag in R.string.fmSticker. The cast assumes that tag
            // names a DialogFragment.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.fmSticker));
            // If no fragment has that tag, nothing is dismissed and no toast or ad is shown.
            if(prev !=null){
                DialogFragment df = (DialogFragment) prev;
                df.dismiss();
                ((BaseActivity)getActivity()).ShowToast("Thank You!");

                ((BaseActivity)getActivity()).showInterstitial();
            }

        }catch(Exception e){
            // This also catches the NullPointerException thrown when getActivity() is null after
            // detaching, and a failed cast.
            e.printStackTrace();
        }
    }

    public List<StickerImage> getImageToAssetsFile()
    {
        // Each call builds a new list and stores it in stickerImages, replacing the one before.
        stickerImages = new ArrayList<>();
        try
        {
            assetManager = getResources().getAssets();
            String[] images = assetManager.list("Sticker/Party");

            // sort file names by the number they contain
            Collections.sort(Arrays.asList(images), new Comparator<String>() {

                @Override
                public int compare(String o1, String o2)
                {
                    // Ties, including names with no digits (both 0), keep their listed order
                    // because Collections.sort is stable.
                    return extractInt(o1) - extractInt(o2);
                }

                int extractInt(String s) {

                    // All digits are joined wherever they appear: "a1_2.png" gives "12". A number
                    // too large for an int makes parseInt throw NumberFormatException, which the
                    // IOException catch below does not handle.
                    String num = s.replaceAll("\\D", "");

                    // return 0 if no digits found
                    return num.isEmpty() ? 0 : Integer.parseInt(num);

                }

            });

            Drawable[] draw = new Drawable[images.length];
            for (int i = 0; i < images.length; i++){
                // Each asset is opened, decoded into a Drawable and closed before the next is
                // read.
                InputStream ims =getResources().getAssets().open("Sticker/Party/"+images[i]);
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                draw[i]=d;

                StickerImage imagesBean = new StickerImage();
                imagesBean.setImage(draw[i]);
                stickerImages.add(imagesBean);
            }
        }
        catch (IOException ex)
        {
            // An IOException ends the loop. Items added before it stay in the list and are
            // returned.
            ex.printStackTrace();
        }
        return stickerImages;
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Example: at display density 2.0, dpToPx(10) returns 20; at 1.5 it returns 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    /**
     * Gives every gap between cells, and the outer edges when includeEdge is set, the same
     * spacing. Each cell's left plus right offset is about equal, so the columns stay the same
     * width.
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
            // Column is position modulo spanCount, because each cell takes exactly one span.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right
                // 30/10, 20/20 and 10/30. Each inner gap is 10+20 or 20+10 = 30, equal to the
                // edges. Multiplying before dividing keeps the integer result close to exact.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing. Later rows are spaced by the bottom offset
                // of the row above, so the gaps are not doubled.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // This fragment always passes includeEdge true, so this branch does not run here.
                // Example with spanCount 3 and spacing 30: columns get 0/20, 10/10 and 20/0, so
                // inner gaps are still 30 and the edges get none.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}

/*
 * Lists the sticker images in the Sticker/College assets folder in a three-column grid and, on a
 * tap, adds the chosen one as a resizable view to the editing activity's shared overlay.
 * onCreateView decodes the assets into stickerImagess, gives the list to the adapter and then
 * registers the touch listener. The tap handler looks up the sticker by position in that same
 * list, records the new view in mViews, makes it the sole view in edit mode via the static
 * Photo_Edit_Activity.mCurrentView, and closes the picker dialog found by its tag.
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
import com.welmetia.cartoonzphotoeditor.Sticker_Adapter.CollegeAdapter;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.StickerView_Resize;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CollegeFM extends Fragment {
    private CollegeAdapter adapter;
    private RecyclerView StickerRecyclerView;

    /**
     * The same list object is given to the adapter, so a grid position indexes the matching
     * sticker here.
     */
    private List<StickerImage> stickerImagess;

    /**
     * Sticker views added by this fragment, kept in the order onTop maintains; a view leaves only
     * through onDeleteClick.
     */
    ArrayList<View> mViews;
    private AssetManager assetManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View Fview = inflater.inflate(R.layout.stickerimagecomanfm, container, false);
        try {
            mViews = new ArrayList<>();
            StickerRecyclerView = (RecyclerView) Fview.findViewById(R.id.StickerRecyclerView);
            // The assets are loaded before the listener is attached, because the listener reads
            // stickerImagess.
            adapter = new CollegeAdapter(getActivity(), getImageToAssetsFile());
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            StickerRecyclerView.setLayoutManager(mLayoutManager);
            // The 10 dp gap is converted to pixels once here, and because includeEdge is true the
            // grid's outer sides get a full gap too.
            StickerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(10), true));
            StickerRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // This is wrapped separately, so a failure while setting up the ad does not stop the
            // click listener from being attached.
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
                // Any exception while building the sticker, such as a failed cast or a bad index,
                // is printed, and no view is added.
                try {
                    Bitmap bitmap = ((BitmapDrawable) stickerImagess.get(position).getImage()).getBitmap();
                    if (bitmap != null) {
                        final StickerView_Resize stickerViewResize = new StickerView_Resize(getActivity());
                        stickerViewResize.setImageBitmap(bitmap);
                        stickerViewResize.setOperationListener(new StickerView_Resize.OperationListener() {
                            @Override
                            public void onDeleteClick() {
                                // Removes the view from the local list and from the shared layout
                                // together, so they stay consistent.
                                mViews.remove(stickerViewResize);
                                Photo_Edit_Activity.AddTextStickerLayout.removeView(stickerViewResize);

                            }

                            @Override
                            public void onEdit(StickerView_Resize stickerViewResize) {
                                // Keeps a single sticker in edit mode by switching off the
                                // previous selection first.
                                if (Photo_Edit_Activity.mCurrentView != null) {
                                    Photo_Edit_Activity.mCurrentView.setInEdit(false);
                                }
                                Photo_Edit_Activity.mCurrentView = stickerViewResize;
                                Photo_Edit_Activity.mCurrentView.setInEdit(true);

                            }

                            @Override
                            public void onTop(StickerView_Resize stickerViewResize) {
                                // Moves the touched sticker to the end of mViews unless it is
                                // already last. With views A, B, C and A touched, the order
                                // becomes B, C, A. The layout's children are not reordered.
                                int position = mViews.indexOf(stickerViewResize);
                                if (position != mViews.size() - 1) {
                                    StickerView_Resize stickerTemp = (StickerView_Resize) mViews.remove(position);
                                    mViews.add(mViews.size(), stickerTemp);
                                }
                            }
                        });

                        // MATCH_PARENT sizes the sticker view to the full overlay, so it can be
                        // moved anywhere on it.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        Photo_Edit_Activity.AddTextStickerLayout.addView(stickerViewResize, lp);
                        mViews.add(stickerViewResize);
                        // This dismisses the picker, so it runs only after the view is in the
                        // layout and in mViews.
                        setCurrentEdit(stickerViewResize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void setCurrentEdit(StickerView_Resize stickerViewResize) {
        if (Photo_Edit_Activity.mCurrentView != null)
            Photo_Edit_Activity.mCurrentView.setInEdit(false);
        Photo_Edit_Activity.mCurrentView = stickerViewResize;
        stickerViewResize.setInEdit(true);
        // Leaving the picker here means every successful tap ends the dialog, with its toast and
        // interstitial.
        ExitFragment();
    }

    public void ExitFragment() {
        try {
            // If no fragment carries the R.string.fmSticker tag, nothing happens; a fragment that
            // is not a DialogFragment throws, and the exception is only printed.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.fmSticker));
            if (prev != null) {
                DialogFragment df = (DialogFragment) prev;
                df.dismiss();
                ((BaseActivity) getActivity()).ShowToast("Thank You!");
                ((BaseActivity) getActivity()).showInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<StickerImage> getImageToAssetsFile() {
        // Replaced on every call, which swaps the list that the tap handler reads.
        stickerImagess = new ArrayList<>();
        try {
            assetManager = getResources().getAssets();
            String[] myImageList = assetManager.list("Sticker/College");
            // Sorts by the number made of all the digits in each name: "c7.png" gives 7, which
            // comes before "c10.png" with 10. A name without digits counts as 0.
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
                // Opens, decodes and closes each asset in sorted order. An IOException ends the
                // loop, and the list returns with only what was decoded so far.
                InputStream ims = getResources().getAssets().open("Sticker/College/" + myImageList[i]);
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                images[i] = d;
                StickerImage image = new StickerImage(images[i]);
                stickerImagess.add(image);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stickerImagess;
    }

    /**
     * Sets per-cell margins so the gaps across each row are equal. The column is the adapter
     * position modulo spanCount.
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
                // 10/30, so each inner gap is 10+20=30, the same as the edges.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap; rows below are spaced by the bottom gap of
                // the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges and with spacing 30 and 3 columns, the offsets are 0/20, 10/10 and
                // 20/0, so the outer columns sit flush.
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
        // Applies the screen density and rounds, so 10 dp at density 3.0 gives 30 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}

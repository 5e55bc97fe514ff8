/*
 * Lists the Christmas quotes stored as JSON files under the Quotes/Christmas assets folder and
 * turns a tapped quote into a text sticker on the photo editor's canvas. On view creation,
 * preparedata_quotes reads every file in numeric name order into arrayList_Quotes, and the adapter
 * shows that list. A tap builds a BubbleTextView for the quote, adds it to the canvas layout held
 * statically by Photo_Edit_Activity, puts it in edit mode through setCurrentEdit, and then closes
 * the quotes dialog through ExitFragment. Which sticker is being edited is kept in static fields
 * of Photo_Edit_Activity, not in the fragment.
 */
package com.welmetia.cartoonzphotoeditor.QuotesFragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmetia.cartoonzphotoeditor.AdapterCalss.Quotesadapter;
import com.welmetia.cartoonzphotoeditor.Class.Read_Json_File_Quotes;
import com.welmetia.cartoonzphotoeditor.Photo_Edit_Activity;
import com.welmetia.cartoonzphotoeditor.R;
import com.welmetia.cartoonzphotoeditor.RecyclerItemClick.RecyclerItemClickListener;
import com.welmetia.cartoonzphotoeditor.Sticker_Class.BubbleTextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Christmas_Quotes extends Fragment {
    /**
     * Stickers this fragment has added and not yet deleted: the click handler appends to it and
     * onDeleteClick removes from it. Each onCreateView starts it again as an empty list.
     */
    private ArrayList<View> mViews;
    private InputStream inputStream;
    /**
     * Filled by preparedata_quotes before the adapter is built; the click handler reads the tapped
     * row's quote from it by position.
     */
    List<Read_Json_File_Quotes> arrayList_Quotes;

    public Christmas_Quotes() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Fview = inflater.inflate(R.layout.quotesfm, container, false);
        mViews = new ArrayList<View>();
        // Must run before the adapter is created below, because it replaces arrayList_Quotes with
        // a newly filled list.
        preparedata_quotes();

        RecyclerView quotes_recycleview = (RecyclerView) Fview.findViewById(R.id.Recycleview_diwali);
        quotes_recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Quotesadapter adapter = new Quotesadapter(getActivity(), arrayList_Quotes);
        quotes_recycleview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        quotes_recycleview.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {


                                String textset = arrayList_Quotes.get(position).getQuotes();
                                final BubbleTextView bubbleTextView = new BubbleTextView(getActivity(), textset, Photo_Edit_Activity.defaultColor, position);
                                bubbleTextView.setImageResource(Photo_Edit_Activity.TransparntImageid);
                                bubbleTextView.setOperationListener(new BubbleTextView.OperationListener() {
                                    @Override
                                    public void onDeleteClick() {
                                        // Deleting removes the sticker both from this fragment's
                                        // list and from the editor canvas.
                                        mViews.remove(bubbleTextView);
                                        Photo_Edit_Activity.AddTextStickerLayout.removeView(bubbleTextView);

                                    }

                                    @Override
                                    public void onEdit(BubbleTextView bubbleTextView) {
                                        // Takes edit mode off the other current view, then moves
                                        // edit mode from the previous text sticker to this one.
                                        if (Photo_Edit_Activity.mCurrentView != null) {
                                            Photo_Edit_Activity.mCurrentView.setInEdit(false);
                                        }
                                        Photo_Edit_Activity.mCurrentEditTextView.setInEdit(false);
                                        Photo_Edit_Activity.mCurrentEditTextView = bubbleTextView;
                                        Photo_Edit_Activity.mCurrentEditTextView.setInEdit(true);
                                    }

                                    @Override
                                    public void onTop(BubbleTextView bubbleTextViewCol) {

                                    }

                                    @Override
                                    public void onClick(BubbleTextView bubbleTextView) {
                                        // Binds the shared input dialog to this sticker and shows
                                        // it; if the activity has not created the dialog, the
                                        // click does nothing.
                                        if (Photo_Edit_Activity.mBubbleInputDialog != null) {
                                            Photo_Edit_Activity.mBubbleInputDialog.setBubbleTextView(bubbleTextView);
                                            Photo_Edit_Activity.mBubbleInputDialog.show();
                                        }
                                    }

                                });

                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                Photo_Edit_Activity.AddTextStickerLayout.addView(bubbleTextView, lp);
                                bubbleTextView.getTag(position);
                                mViews.add(bubbleTextView);
                                // Makes the new sticker the edited one and closes the picker, so
                                // each tap adds one sticker and then ends the quotes dialog.
                                setCurrentEdit(bubbleTextView);
                            }

                        }

                )
        );

        return Fview;
    }

    /**
     * Turns edit mode off on whichever views are currently marked, records the given sticker as
     * mCurrentEditTextView with edit mode on, then dismisses the quotes dialog. The null checks
     * let this run before any sticker has been edited.
     */
    private void setCurrentEdit(BubbleTextView bubbleTextView) {
        if (Photo_Edit_Activity.mCurrentView != null) {
            Photo_Edit_Activity.mCurrentView.setInEdit(false);
        }
        if (Photo_Edit_Activity.mCurrentEditTextView != null) {
            Photo_Edit_Activity.mCurrentEditTextView.setInEdit(false);
        }
        Photo_Edit_Activity.mCurrentEditTextView = bubbleTextView;
        Photo_Edit_Activity.mCurrentEditTextView.setInEdit(true);
        ExitFragment();

    }

    /**************************
     * Exit quotes fragment
     *************************/
    public void ExitFragment() {

        try {

            // Looks up the enclosing dialog by the tag stored in the fmQuotes string resource; if
            // no fragment has that tag, nothing is dismissed.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.fmQuotes));
            if (prev != null) {
                // If the tagged fragment is not a DialogFragment, this cast throws, and the catch
                // below only prints the stack trace.
                DialogFragment df = (DialogFragment) prev;
                df.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void preparedata_quotes() {
        arrayList_Quotes = new ArrayList<>();
        try {
            // Names of the files directly inside Quotes/Christmas, in the order the asset manager
            // returns them.
            String[] quoteFiles = getResources().getAssets().list("Quotes/Christmas");
            // Sorts by the number made from every digit in each name, so q2.json (2) comes before
            // q10.json (10), where plain string order would put q10 first. Names with no digits
            // count as 0 and sort first. Arrays.sort on objects is stable, so names with equal
            // numbers keep their listed order.
            Arrays.sort(quoteFiles, new Comparator<String>() {
                @Override public int compare(final String object1, final String object2) {
                    return extractInt(object1) - extractInt(object2);
                }
                // Joins all digits wherever they appear, so a1b2.json yields 12.
                int extractInt(String s) {
                    String num = s.replaceAll("\\D", "");
                    // return 0 if no digits found
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });
            // Each pass appends its file's entries, so the list holds every file's quotes in
            // file order.
            for (int i = 0; i < quoteFiles.length; i++) {

                getActivity().getAssets().open("Quotes/Christmas/" + quoteFiles[i]).close();
                // Each file is read whole into one buffer sized from available() and filled by a
                // single read.
                InputStream istream = getActivity().getAssets().open("Quotes/Christmas/" + quoteFiles[i]);

                int size = istream.available();

                byte[] buffer = new byte[size];
                istream.read(buffer);
                istream.close();
                String json = null;
                json = new String(buffer, "UTF-8");

                Gson gson = new Gson();
                // The TypeToken keeps the generic List<Read_Json_File_Quotes> type so Gson builds
                // quote objects; each file must therefore hold a JSON array.
                Type listType = new TypeToken<List<Read_Json_File_Quotes>>() {
                }.getType();
                arrayList_Quotes.addAll(gson.<List<Read_Json_File_Quotes>>fromJson(json, listType));

            }
        } catch (IOException e) {

            // After an IO failure, the list keeps the quotes read before the failure.
            e.printStackTrace();

        }

    }

}

/*
 * Loads birthday quotes from JSON asset files into a list, shows them in a vertical RecyclerView,
 * and turns a tapped quote into a BubbleTextView sticker on the photo editor. onCreateView fills
 * the list through preparedata_quotes before it creates the adapter, which holds the same list. A
 * tap builds a sticker, adds it to Photo_Edit_Activity's static sticker layout and to mViews, and
 * then calls setCurrentEdit. setCurrentEdit moves edit mode to the new sticker and dismisses the
 * quotes dialog. The editor's current views are shared static fields, and both this fragment and
 * the sticker callbacks update them.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Birthday_Quotes extends Fragment {

    /**
     * All quotes from the Birthday asset folder in sorted file order. Row positions in the
     * RecyclerView index directly into this list.
     */
    List<Read_Json_File_Quotes> arrayList_Quotes;
    private InputStream inputStream;

    /**
     * Stickers added from this fragment and not yet deleted; each onCreateView replaces it with an
     * empty list.
     */
    private ArrayList<View> mViews;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View Fview = inflater.inflate(R.layout.quotesfm, container, false);

        mViews = new ArrayList<>();
        // This has to run before the adapter is constructed, because the adapter receives this
        // list.
        preparedata_quotes();
        final RecyclerView quotes_recycleview = (RecyclerView) Fview.findViewById(R.id.Recycleview_diwali);
        quotes_recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Quotesadapter adapter = new Quotesadapter(getActivity(), arrayList_Quotes);
        quotes_recycleview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The item touch listener reports the tapped row position, and that position picks the
        // quote text for the new sticker.
        quotes_recycleview.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                String textset = arrayList_Quotes.get(position).getQuotes();
                // Builds the sticker from the quote text, the editor's shared default colour and
                // the row position.
                final BubbleTextView bubbleTextView = new BubbleTextView(getActivity(), textset, Photo_Edit_Activity.defaultColor, position);
                bubbleTextView.setImageResource(Photo_Edit_Activity.TransparntImageid);
                bubbleTextView.setOperationListener(new BubbleTextView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Removes the sticker from both mViews and the shared layout, so no
                        // reference to it is left behind.
                        mViews.remove(bubbleTextView);
                        Photo_Edit_Activity.AddTextStickerLayout.removeView(bubbleTextView);
                    }

                    @Override
                    public void onEdit(BubbleTextView bubbleTextView) {
                        // Takes edit mode away from the editor's current view and current text
                        // sticker, then makes this sticker the one being edited.
                        if (Photo_Edit_Activity.mCurrentView != null) {
                            Photo_Edit_Activity.mCurrentView.setInEdit(false);
                        }
                        Photo_Edit_Activity.mCurrentEditTextView.setInEdit(false);
                        Photo_Edit_Activity.mCurrentEditTextView = bubbleTextView;
                        Photo_Edit_Activity.mCurrentEditTextView.setInEdit(true);
                    }

                    @Override
                    public void onTop(BubbleTextView bubbleTextView) {

                    }

                    @Override
                    public void onClick(BubbleTextView bubbleTextView) {
                        // Nothing is shown unless the editor has created its input dialog.
                        if (Photo_Edit_Activity.mBubbleInputDialog != null) {
                            Photo_Edit_Activity.mBubbleInputDialog.setBubbleTextView(bubbleTextView);
                            Photo_Edit_Activity.mBubbleInputDialog.show();
                        }
                    }
                });

                // The sticker is laid out to fill the whole sticker layout.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Photo_Edit_Activity.AddTextStickerLayout.addView(bubbleTextView, lp);
                bubbleTextView.getTag(position);
                mViews.add(bubbleTextView);
                // Runs after the sticker is added to the layout and the list, because this call
                // also closes the quotes dialog.
                setCurrentEdit(bubbleTextView);

            }
        }));
        return Fview;
    }

    /**
     * Clears edit mode on the current view and the current text sticker, each only when it is
     * non-null. It then stores the new sticker as current with edit mode on and dismisses the
     * quotes dialog.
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

    /**
     * Finds the fragment tagged with the fmQuotes string and dismisses it as a DialogFragment; it
     * does nothing if none is found. Any exception thrown on the way, including a failed cast, is
     * only printed.
     */
    public void ExitFragment() {
        try {
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.fmQuotes));
            if (prev != null) {
                DialogFragment df = (DialogFragment) prev;
                df.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every file in Quotes/Birthday in numeric name order and parses each as a JSON array of
     * Read_Json_File_Quotes, appending the results. An IOException ends the loop and keeps
     * whatever was already appended.
     */
    private void preparedata_quotes() {
        arrayList_Quotes = new ArrayList<>();
        String[] quoteFiles;
        try {
            quoteFiles = getResources().getAssets().list("Quotes/Birthday");
            // Sorting the Arrays.asList view reorders quoteFiles in place. Names compare by their
            // digits only, so b3.json (3) comes before b12.json (12); a name without digits counts
            // as 0.
            Collections.sort(Arrays.asList(quoteFiles), new Comparator<String>() {
                public int compare(String o1, String o2) {
                    return extractInt(o1) - extractInt(o2);
                }

                int extractInt(String s) {
                    String num = s.replaceAll("\\D", "");
                    // return 0 if no digits found
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });
            for (int i = 0; i < quoteFiles.length; i++) {
                InputStream istream = getActivity().getAssets().open("Quotes/Birthday/" + quoteFiles[i]);
                // The buffer is sized from available() and filled by one read call.
                int size = istream.available();
                byte[] buffer = new byte[size];
                istream.read(buffer);
                istream.close();

                // The file bytes are decoded as UTF-8 text.
                String json = new String(buffer, "UTF-8");
                Gson gson = new Gson();
                // The TypeToken subclass carries the generic List<Read_Json_File_Quotes> type so
                // Gson can create typed entries.
                Type listType = new TypeToken<List<Read_Json_File_Quotes>>() {
                }.getType();
                // Each file's entries are appended after the previous file's, in the order they
                // appear in that file.
                arrayList_Quotes.addAll(gson.<List<Read_Json_File_Quotes>>fromJson(json, listType));

            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

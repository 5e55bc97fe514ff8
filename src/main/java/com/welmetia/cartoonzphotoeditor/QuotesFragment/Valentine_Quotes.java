/*
 * Lists the Valentine quotes stored as JSON files under the Quotes/Valentine assets. When a quote
 * is tapped, it is placed as a text sticker on the editor's shared sticker layout. onCreateView
 * fills arrayList_Quotes through preparedata_quotes before building the adapter, and the click
 * handler indexes that same list by the tapped position. Editing state is shared with
 * Photo_Edit_Activity through its static fields: the sticker layout, the current image sticker and
 * the current text sticker. After a sticker is added, setCurrentEdit moves edit focus to it and
 * ExitFragment dismisses the dialog fragment found under the fmQuotes tag.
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

public class Valentine_Quotes extends Fragment {
    /**
     * Quotes in display order; a tapped adapter position is used directly as an index here, so
     * this must be the same list the adapter was built with.
     */
    List<Read_Json_File_Quotes> arrayList_Quotes;
    /**
     * Text stickers added from this fragment, in the order they were added; a sticker's delete
     * action removes it again.
     */
    private ArrayList<View> mViews;
    private InputStream inputStream;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Fview=inflater.inflate(R.layout.quotesfm,container,false);
        mViews = new ArrayList<View>();
        // Must run before the adapter is created at the next steps, because the adapter receives
        // arrayList_Quotes.
        preparedata_quotes();
        final RecyclerView quotes_recycleview=(RecyclerView)Fview.findViewById(R.id.Recycleview_diwali);
        quotes_recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Quotesadapter adapter = new Quotesadapter(getActivity(),arrayList_Quotes);
        quotes_recycleview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        quotes_recycleview.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                String textset=arrayList_Quotes.get(position).getQuotes();

                // The new text sticker takes the activity's current default color and the position
                // of the tapped quote.
                final BubbleTextView bubbleTextView=new BubbleTextView(getActivity(),textset, Photo_Edit_Activity.defaultColor,position);
                bubbleTextView.setImageResource(Photo_Edit_Activity.TransparntImageid);
                bubbleTextView.setOperationListener(new BubbleTextView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Deleting drops the sticker from both the local list and the shared
                        // layout, so neither keeps a reference to the removed view.
                        mViews.remove(bubbleTextView);
                        Photo_Edit_Activity.AddTextStickerLayout.removeView(bubbleTextView);
                    }

                    @Override
                    public void onEdit(BubbleTextView bubbleTextView) {
                        // Moves text-editing focus to this sticker: the current image sticker and
                        // the previous text sticker leave edit mode first.
                        if (Photo_Edit_Activity.mCurrentView != null) {
                            Photo_Edit_Activity.mCurrentView.setInEdit(false);
                        }
                        Photo_Edit_Activity.mCurrentEditTextView.setInEdit(false);
                        Photo_Edit_Activity.mCurrentEditTextView = bubbleTextView;
                        Photo_Edit_Activity.mCurrentEditTextView.setInEdit(true);
                    }

                    // Intentionally empty, so bringing a text sticker to the top changes nothing
                    // in mViews.
                    @Override
                    public void onTop(BubbleTextView bubbleTextView1) {

                    }

                    @Override
                    public void onClick(BubbleTextView bubbleTextView) {
                        // The shared input dialog is opened only if the activity has created it;
                        // otherwise a click does nothing.
                        if (Photo_Edit_Activity.mBubbleInputDialog != null) {
                            Photo_Edit_Activity.mBubbleInputDialog.setBubbleTextView(bubbleTextView);
                            Photo_Edit_Activity.mBubbleInputDialog.show();
                        }
                    }
                });

                // The sticker is given the full size of the sticker layout.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Photo_Edit_Activity.AddTextStickerLayout.addView(bubbleTextView, lp);
                bubbleTextView.getTag(position);
                mViews.add(bubbleTextView);
                // Besides setting focus, this also dismisses the quotes dialog, so a single tap
                // both adds the quote and closes the picker.
                setCurrentEdit(bubbleTextView);

            }
        }));

        return Fview;
    }

    /**
     * Clears edit mode on the current image sticker and current text sticker, each only if set,
     * makes the given sticker the current text sticker in edit mode, then closes the picker.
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
     * Looks up the fragment by the fmQuotes string resource and dismisses it as a DialogFragment;
     * any exception, such as a failed cast, is printed and the dialog stays open.
     */
    public void ExitFragment() {
       try {
            android.support.v4.app.Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.fmQuotes));
            if (prev != null)
            {
                DialogFragment df = (DialogFragment) prev;
               df.dismiss();
            }
       }catch (Exception e)
       {
           e.printStackTrace();
       }
   }


    /**
     * Concatenates every JSON file under Quotes/Valentine, each holding an array of quote objects,
     * into arrayList_Quotes in numeric file order; files q1.json with 3 quotes and q2.json with 2
     * give 5 entries, q1's first.
     */
    private void preparedata_quotes()
    {
        arrayList_Quotes=new ArrayList<>();

        try {
            String [] quoteFiles=getResources().getAssets().list("Quotes/Valentine");
            // Arrays.asList writes through to the array, so this reorders quoteFiles itself. Names
            // sort by their digits read as one number: "q2.json" (2) comes before "q10.json" (10),
            // where plain string order would put 10 first. Names with no digits count as 0 and
            // come first.
            Collections.sort(Arrays.asList(quoteFiles), new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return extractInt(o1) - extractInt(o2);
                }

                // All digits in the name are joined before parsing, so "a1b2.json" counts as 12,
                // not 1 or 2.
                int extractInt(String s) {
                    String num = s.replaceAll("\\D", "");
                    // return 0 if no digits found
                    return num.isEmpty() ? 0 : Integer.parseInt(num);
                }
            });
            for (int i = 0; i<quoteFiles.length;i++) {
                {
                    getActivity().getAssets().open("Quotes/Valentine/"+quoteFiles[i]).close();
                    InputStream istream=getActivity().getAssets().open("Quotes/Valentine/"+quoteFiles[i]);
                    // The whole file is read into a buffer sized by available() in a single read
                    // call.
                    int size = istream.available();
                    byte[] buffer = new byte[size];
                    istream.read(buffer);
                    istream.close();
                    String json=new String(buffer,"UTF-8");
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type so Gson builds
                    // Read_Json_File_Quotes objects rather than generic maps.
                    Type listType = new TypeToken<List<Read_Json_File_Quotes>>(){}.getType();
                    arrayList_Quotes.addAll(gson.<List<Read_Json_File_Quotes>>fromJson(json, listType));
                }
            }
        } catch (IOException e) {
            // On an IOException the list keeps the quotes read before it, which is the empty list
            // if no file was parsed.
            e.printStackTrace();
        }
    }
}

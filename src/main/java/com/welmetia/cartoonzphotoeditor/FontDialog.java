/*
 * Builds a font picker each time showDialog runs. It lists the names in the asset font folder in
 * sorted order, turns each into a Font_Styles entry holding a display name and a Typeface, and
 * hands that list to Font_List_Adapter inside an AlertDialog. The adapter and the tap handler use
 * the same list, so a tapped position indexes the matching entry. The chosen Typeface goes to the
 * static Photo_Edit_Activity.mCurrentEditTextView.
 */
package com.welmetia.cartoonzphotoeditor;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.welmetia.cartoonzphotoeditor.AdapterList.Font_List_Adapter;
import com.welmetia.cartoonzphotoeditor.Class.Font_Styles;
import com.welmetia.cartoonzphotoeditor.RecyclerItemClick.RecyclerItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the fonts under assets/FontStyle, each in its own typeface. A tap applies the font to the
 * text in edit and closes the list.
 */
public class FontDialog {

    private static final String FONT_FOLDER = "FontStyle";

    public void showDialog(Activity activity, LinearLayout text_Font_Style_Click) {
        final List<Font_Styles> fontStyles = new ArrayList<>();
        try {
            String[] names = activity.getAssets().list(FONT_FOLDER);
            // Sorting puts the names in plain String order, which is case-sensitive, so the rows
            // come out alphabetical.
            Arrays.sort(names);
            for (String name : names) {
                Font_Styles fontStyle = new Font_Styles();
                // The display name is the file name up to its last dot, so "Comic.ttf" becomes
                // "Comic"; every file in the folder needs an extension.
                fontStyle.setFont_Name(name.substring(0, name.lastIndexOf('.')));
                fontStyle.setFont_Style(Typeface.createFromAsset(activity.getAssets(), FONT_FOLDER + "/" + name));
                fontStyles.add(fontStyle);
            }
        } catch (IOException e) {
            // An IOException can only come from listing the folder, before any entry is added, so
            // the dialog still opens but with no rows.
            e.printStackTrace();
        }

        Font_List_Adapter adapter = new Font_List_Adapter(activity, fontStyles);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        // The dialog is created before the tap handler is attached so the handler can capture it
        // and dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Font Style")
                .setView(recyclerView)
                .create();

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a selected text in edit, a tap only closes the dialog.
                if (Photo_Edit_Activity.mCurrentEditTextView != null && Photo_Edit_Activity.mCurrentEditTextView.getInEdit()) {
                    Photo_Edit_Activity.mCurrentEditTextView.setTypeface(fontStyles.get(position).getFont_Style());
                }
                dialog.dismiss();
            }
        }));
        dialog.show();
    }
}

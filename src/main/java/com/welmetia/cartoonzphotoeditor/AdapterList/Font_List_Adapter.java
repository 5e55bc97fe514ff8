/*
 * Lists font styles in a RecyclerView. Each row shows the font's name, rendered in that font's own
 * typeface, after a one-based row number. A public currentStyle typeface can be stored through
 * setCurrentStyle.
 */
package com.welmetia.cartoonzphotoeditor.AdapterList;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmetia.cartoonzphotoeditor.Class.Font_Styles;
import com.welmetia.cartoonzphotoeditor.R;

import java.util.List;

public class Font_List_Adapter extends RecyclerView.Adapter<Font_List_Adapter.RecyclerViewHolder> {

    List<Font_Styles> arrayList;

    Context context;

    public Typeface currentStyle;

    public void setCurrentStyle(Typeface currentStyle){
        this.currentStyle = currentStyle;
    }

    public Font_List_Adapter(Context context, List<Font_Styles> arrayList1) {

        this.context = context;
        arrayList = arrayList1;
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the RecyclerView shows no rows and never calls
        // onBindViewHolder.
        return (null != arrayList ? arrayList.size() : 0);

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

       // The item is read outside the try, so a position beyond the list throws; failures while
       // setting the text or typeface are only printed.
       Font_Styles fontset = arrayList.get(position);
        try {
            holder.Font_Name_Set.setText(fontset.getFont_Name());
            holder.Font_Name_Set.setTypeface(fontset.getFont_Style());

            // Numbering is one-based: position 0 shows "1." and position 4 shows "5.".
            holder.Renk_Text_ID.setText((position + 1) + ".");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_style_list_adapter_file, viewGroup, false);

        return new RecyclerViewHolder(view);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView Renk_Text_ID, Font_Name_Set;

        public RecyclerViewHolder(View view) {

            super(view);

            Renk_Text_ID = (TextView) view.findViewById(R.id.Renk_Text_ID);

            Font_Name_Set = (TextView) view.findViewById(R.id.Font_Name_Set);

        }

    }
}

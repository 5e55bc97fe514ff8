/*
 * Shows colour swatches in a RecyclerView. Each row is a CardView whose background is set to the
 * integer colour of the matching ColorCode item. The list is kept by reference, so the item count
 * follows its size, and this adapter attaches no click handling.
 */
package com.welmetia.cartoonzphotoeditor.AdapterList;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmetia.cartoonzphotoeditor.Class.ColorCode;
import com.welmetia.cartoonzphotoeditor.R;

import java.util.List;

public class Color_Adapter extends RecyclerView.Adapter<Color_Adapter.MyViewHolder>{
    private Context mContext;
    private List<ColorCode> colorList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        public MyViewHolder(View view) {
            super(view);
            // The card is looked up once per holder and then reused on every bind.
            cardView=(CardView)view.findViewById(R.id.CardviewList);
        }
    }


    public Color_Adapter(Context mContext,List<ColorCode> colorList) {
        this.mContext = mContext;
        this.colorList = colorList;
    }

    @Override
    public Color_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.colorlist_item, parent, false);
        return new Color_Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Color_Adapter.MyViewHolder holder, int position) {
        ColorCode colorCode = colorList.get(position);
        // The value goes straight to setCardBackgroundColor, so getColorCode must return an ARGB
        // colour int, not a colour resource id.
        holder.cardView.setCardBackgroundColor(colorCode.getColorCode());

    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }
}

/*
 * Shows a list of FilterStringClass entries as rows, each with a name, the same filter icon and a
 * background that marks the selected row. Tapping a row's image moves the highlight: the holder
 * rebinds the old and new positions, then reports the tap to the CustomItemClickListener passed to
 * the constructor. onBindViewHolder reads the shared selected_position to choose each row's
 * background.
 */
package com.welmetia.cartoonzphotoeditor.Filter_Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmetia.cartoonzphotoeditor.FontFactory;
import com.welmetia.cartoonzphotoeditor.R;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    /**
     * This field is static, so every adapter instance shares one selection, and a newly created
     * adapter keeps the old one. It starts at 0, so the first row is highlighted before any tap.
     */
    public static int selected_position = 0;
    List<FilterStringClass>arr;
    Context context;
    CustomItemClickListener listener;
    public RecyclerViewAdapter(Context context, List<FilterStringClass> arr, CustomItemClickListener listener) {
        this.arr = arr;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_adapter_file, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {
            holder.tv.setText(arr.get(position).getName());

            // The selected row gets the photoeditbackground colour and every other row is
            // transparent. Rows are rebound after a selection change, so this line is what
            // actually moves the highlight.
            holder.AdapterLayoutBackground.setBackgroundColor(selected_position == position ? context.getResources().getColor(R.color.photoeditbackground) : context.getResources().getColor(R.color.transparent));
            Glide.with(context).load(R.drawable.iconfilter).into(holder.iv);
            holder.tv.setTypeface(FontFactory.getFontRegular(context));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tv;
        public ImageView iv;
        RelativeLayout AdapterLayoutBackground;
        CardView CardviewClick;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.imageView_cust_recyclerview);
            tv = (TextView) itemView.findViewById(R.id.textView_cust_recyclerview);
            AdapterLayoutBackground = (RelativeLayout) itemView.findViewById(R.id.AdapterLayoutBackground);
            CardviewClick = (CardView) itemView.findViewById(R.id.CardviewClick);
            // Only the image view listens for clicks, so taps on the text or the card are not
            // reported through this holder.
            iv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.imageView_cust_recyclerview:
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) { // check for an item to be at the position
                        // Example: with row 0 selected, tapping row 3 rebinds row 0 as
                        // transparent, sets selected_position to 3, rebinds row 3 as highlighted,
                        // then passes 3 to the listener.
                        notifyItemChanged(selected_position); // remove the highlight from previous item
                        selected_position = getAdapterPosition(); // change position
                        notifyItemChanged(selected_position); // highlight current item
                        listener.onItemClick(v, getAdapterPosition());
                    }
                    break;

            }
        }
    }
}

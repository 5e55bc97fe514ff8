/*
 * RecyclerView adapter that shows, for each Birthdayclass entry, the drawable its getImage
 * returns, in an item inflated from stickerimage_adapter. The constructor stores the caller's list
 * itself, so changes the caller makes later are seen by getItemCount and shown after a notify
 * call.
 */
package com.welmetia.cartoonzphotoeditor.Sticker_Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmetia.cartoonzphotoeditor.AdapterCalss.Birthdayclass;
import com.welmetia.cartoonzphotoeditor.R;

import java.util.List;

public class BirthdayAdapter extends RecyclerView.Adapter<BirthdayAdapter.MyViewHolder> {
    private boolean[] favorites;
    private Context mContext;
    int lastPosition = -1;
    private List<Birthdayclass> cardList;


    public BirthdayAdapter(Context mContext, List<Birthdayclass> cardList) {
        this.mContext = mContext;
        this.cardList = cardList;
    }

    /**
     * Looks up the image and card views once per item view, so binding does not repeat the search.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_sticker;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            image_sticker = (ImageView) view.findViewById(R.id.stickeImage);
            cardView = (CardView) view.findViewById(R.id.card_viewSticker);

        }
    }
    @Override
    public BirthdayAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView attaches each item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stickerimage_adapter, parent, false);
        return new BirthdayAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(BirthdayAdapter.MyViewHolder holder, final int position) {

        // A null list skips binding; any other error, such as a position beyond the list, is
        // rethrown unchecked with the original as its cause.
        try {
            if (cardList != null) {
                holder.image_sticker.setImageDrawable(cardList.get(position).getImage());

            }

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public int getItemCount() {
        // Uses the list's size as is, so the list given to the constructor has to be non-null.
        return cardList.size();
    }

}

/*
 * Shows a list of quotes in a RecyclerView, one row per item. Each row is inflated from
 * quote_list_all and its text view is filled with the item's quote text in the regular typeface
 * from FontFactory. The constructor stores the list reference without copying it, so the row count
 * always follows the list's current size.
 */
package com.welmetia.cartoonzphotoeditor.AdapterCalss;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmetia.cartoonzphotoeditor.Class.Read_Json_File_Quotes;
import com.welmetia.cartoonzphotoeditor.FontFactory;
import com.welmetia.cartoonzphotoeditor.R;

import java.util.List;

public class Quotesadapter extends RecyclerView.Adapter<Quotesadapter.MyViewHolder> {
    List<Read_Json_File_Quotes> lists;
    Context mContext;
    public Quotesadapter(Context mContext, List<Read_Json_File_Quotes> lists) {
        this.mContext = mContext;
        this.lists = lists;
    }

    @Override
    public Quotesadapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself when it lays it
        // out.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quote_list_all, parent, false);
        return new Quotesadapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Quotesadapter.MyViewHolder holder, int position) {
        Read_Json_File_Quotes quote = lists.get(position);
        holder.textsetlist.setText(quote.getQuotes());
        // The typeface comes from the constructor's context rather than the parent's, and it is
        // applied again on every bind because holders are reused for other positions.
        holder.textsetlist.setTypeface(FontFactory.getFontRegular(mContext));
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView textsetlist;

        public MyViewHolder(View view){
            super(view);
            textsetlist = (TextView)view.findViewById(R.id.textsetlist);
        }
    }
}

/*
 * Shows a list of apps in a RecyclerView. Each row shows the app name in FontFactory's regular
 * typeface and an icon that Glide loads from the item's icon value. Its card background alternates
 * between two colour resources by row parity. Any exception during binding is caught and printed,
 * so one bad item does not stop the list. getRandomColor builds a fully opaque colour from random
 * red, green and blue channels.
 */
package com.welmetia.cartoonzphotoeditor.AdapterList;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmetia.cartoonzphotoeditor.Class.MoreApp;
import com.welmetia.cartoonzphotoeditor.FontFactory;
import com.welmetia.cartoonzphotoeditor.R;

import java.util.List;
import java.util.Random;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MyViewHolder> {
    int lastPosition = -1;
    private Context mContext;
    private List<MoreApp> appList;
    private boolean[] favorites;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView AppName;
        CardView appCardview;
        public ImageView appIcon ;

        public MyViewHolder(View view) {
            super(view);
            appIcon = (ImageView) view.findViewById(R.id.appIcon);
            AppName = (TextView) view.findViewById(R.id.AppName);
            appCardview =(CardView)view.findViewById(R.id.appCardview);
        }
    }


    public MoreAppsAdapter(Context mContext, List<MoreApp> appList) {
        this.mContext = mContext;
        this.appList = appList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.applistadapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        try {
            MoreApp app = appList.get(position);
            holder.AppName.setText(app.getAppname());
            holder.AppName.setTypeface(FontFactory.getFontRegular(mContext));
            // Glide loads the icon asynchronously and replaces any earlier request on the same
            // ImageView, so a recycled holder gets the icon for its new position.
            Glide.with(mContext).load(app.getIconapp()).into(holder.appIcon);
            // Odd positions (1, 3, 5…) use manualcardcolor and even ones (0, 2, 4…) use
            // autocardcolor; every bind sets one of the two, so a recycled card never keeps a
            // colour from another row.
            if (position % 2 == 1) {
                holder.appCardview.setCardBackgroundColor(mContext.getResources().getColor(R.color.manualcardcolor));
            } else {
                holder.appCardview.setCardBackgroundColor(mContext.getResources().getColor(R.color.autocardcolor));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getRandomColor() {

        // A new Random is made on every call, and nextInt(256) yields 0 to 255, the full range of
        // each channel.
        Random rnd = new Random();
        // An alpha of 255 makes the result fully opaque, whatever the random red, green and blue
        // values are.
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
                rnd.nextInt(256));
    }

    @Override
    public int getItemCount() {
        // Row count comes directly from appList; a null list would throw here rather than count as
        // empty.
        return appList.size();
    }

}

/*
 * Shows each element of a list in one grid cell: the imagegridadapter layout is inflated per cell
 * and the element is passed to Glide's load, which puts it into the cell's ImageView. The list is
 * typed List<?>, so any element type Glide's load accepts can be shown, and the grid has as many
 * cells as the list has elements.
 */
package com.welmetia.cartoonzphotoeditor.AdapterList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welmetia.cartoonzphotoeditor.R;

import java.util.List;

/**
 * Grid of images for FrameList (drawable ids) and MyCreation (saved files); Glide loads either.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Held by reference and not copied, so later changes to the list reach the grid only once the
     * adapter is notified of them.
     */
    private List<?> imageList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView gridImage;

        public MyViewHolder(View view) {
            super(view);
            // Looked up once per holder, so binding a recycled cell does not search the view tree
            // again.
            gridImage = (ImageView) view.findViewById(R.id.gridImage);
        }
    }

    public ImageGridAdapter(Context mContext, List<?> imageList) {
        this.mContext = mContext;
        this.imageList = imageList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagegridadapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Glide ties the request to mContext's lifecycle and replaces any earlier load into the
        // same recycled ImageView, so a reused cell does not end up showing its previous image.
        Glide.with(mContext).load(imageList.get(position)).into(holder.gridImage);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }
}

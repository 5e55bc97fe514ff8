/*
 * Shows frame thumbnails in a RecyclerView and tracks one selected position. Binding draws the
 * check mark and border only on the row at selected_pos. A tap in a row's holder redraws the old
 * and new rows and then passes the new position to the CustomItemClickListener given to the
 * constructor.
 */
package com.welmetia.cartoonzphotoeditor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.welmetia.cartoonzphotoeditor.Class.FramesClass;
import com.welmetia.cartoonzphotoeditor.Filter_Adapter.CustomItemClickListener;

import java.util.List;

/**
 * The editor's frame strip. The frame in use is highlighted; a tap moves the highlight and
 * reports the position to the listener.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.MyViewHolder> {

    private Context mContext;
    private List<FramesClass> frameList;
    /**
     * Adapter position of the highlighted row, written by the holder's tap handler and read by
     * onBindViewHolder.
     */
    private int selected_pos;
    private CustomItemClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_frames;
        public RelativeLayout SelectedBackId;
        private final ImageView imageCheckStatus;

        public MyViewHolder(View view) {
            super(view);
            image_frames = (ImageView) view.findViewById(R.id.backgroundThumb);
            SelectedBackId = (RelativeLayout) view.findViewById(R.id.SelectedBackId);
            imageCheckStatus = (ImageView) view.findViewById(R.id.imageCheckStatus);
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row being removed or laid out anew has no position, so its tap is ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The old row is redrawn first, while selected_pos still points at it, so
                        // it loses its mark; the second call then marks the new row.
                        notifyItemChanged(selected_pos);
                        selected_pos = getAdapterPosition();
                        notifyItemChanged(selected_pos);
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            };
            // The thumbnail and its container share one handler, so a tap on either selects the
            // frame.
            SelectedBackId.setOnClickListener(click);
            image_frames.setOnClickListener(click);
        }
    }

    /**
     * selectedPosition is the adapter position of the frame in use (frame id - 1).
     */
    public FrameAdapter(int selectedPosition, Context mContext, List<FramesClass> frameList, CustomItemClickListener listener) {
        // For example, frame id 3 gives position 2, so the third thumbnail starts highlighted.
        this.selected_pos = selectedPosition;
        this.mContext = mContext;
        this.frameList = frameList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.backgroundframeadapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            FramesClass frame = frameList.get(position);
            // Glide loads the thumbnail into the ImageView asynchronously, so the image may appear
            // after binding returns.
            Glide.with(mContext).load(frame.getThumbnail()).into(holder.image_frames);
            // Both branches set the mark and border, because a recycled row keeps its old state.
            if (selected_pos == position) {
                holder.imageCheckStatus.setVisibility(View.VISIBLE);
                holder.SelectedBackId.setBackground(mContext.getResources().getDrawable(R.drawable.listborder));
            } else {
                holder.imageCheckStatus.setVisibility(View.GONE);
                holder.SelectedBackId.setBackground(null);
            }
        } catch (Exception e) {
            // A failure while binding is only logged; the row keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return frameList.size();
    }
}

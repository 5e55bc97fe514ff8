/*
 * Shows frame thumbnails in a RecyclerView, loading each one with Glide, and tracks one selected
 * row. The selected row gets the listborder drawable as its background and, if the layout has one,
 * a visible check image. A click on any of three views in a row moves the selection: the old row
 * and the new row are each redrawn through notifyItemChanged, then the listener gets the clicked
 * view and position. selected_pos is static, so every instance of this adapter shares it; it
 * starts at 0, so the first row shows as selected before any click.
 */
package com.welmetia.cartoonzphotoeditor.AdapterList;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.welmetia.cartoonzphotoeditor.Class.FramesClass;
import com.welmetia.cartoonzphotoeditor.Filter_Adapter.CustomItemClickListener;
import com.welmetia.cartoonzphotoeditor.R;

import java.util.List;

public class BackgroundFrameAdapter extends RecyclerView.Adapter<BackgroundFrameAdapter.MyViewHolder> {


    private Context mContext;
    private List<FramesClass> frameList;
    /**
     * Adapter position of the highlighted row; onBindViewHolder compares each position with it to
     * choose the border and check state.
     */
    public static int selected_pos = 0;

    private CustomItemClickListener listener;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_frames;
        public RelativeLayout SelectedBackId;
        private final ImageView imageCheckStatus;

        public MyViewHolder(View view) {
            super(view);
            image_frames = (ImageView) view.findViewById(R.id.backgroundThumb);
            SelectedBackId = (RelativeLayout)view.findViewById(R.id.SelectedBackId);
            imageCheckStatus=(ImageView)view.findViewById(R.id.imageCheckStatus);
            // The check image may be absent from the layout, so its click handler is attached only
            // when findViewById found it.
            if(imageCheckStatus!=null){
                imageCheckStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns NO_POSITION while the item is being removed
                        // or before layout, so the click is ignored in that state.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // The old row is redrawn first so its border and check are cleared,
                            // and the second call redraws the new row with them; for example,
                            // tapping row 3 while row 1 is selected rebinds 1 as plain and 3 as
                            // highlighted.
                            notifyItemChanged(selected_pos);
                            selected_pos = getAdapterPosition();
                            notifyItemChanged(selected_pos);
                            listener.onItemClick(v, getAdapterPosition());
                        }
                    }
                });
            }

            // Same selection steps as the check image, so tapping the container also selects the
            // row.
            SelectedBackId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        notifyItemChanged(selected_pos);
                        selected_pos = getAdapterPosition();
                        notifyItemChanged(selected_pos);
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });

            // Tapping the thumbnail itself selects the row in the same way.
            image_frames.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        notifyItemChanged(selected_pos);
                        selected_pos = getAdapterPosition();
                        notifyItemChanged(selected_pos);
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
    public BackgroundFrameAdapter(Context mContext, List<FramesClass> frameList  , CustomItemClickListener listener) {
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
            Glide.with(mContext).load(frame.getThumbnail()).into(holder.image_frames);
            // Both branches set the check visibility and the background because holders are
            // recycled; otherwise a reused row could keep another row's border.
            if (selected_pos == position) {
                if(holder.imageCheckStatus!=null && holder.imageCheckStatus.getVisibility() == View.GONE) {
                    holder.imageCheckStatus.setVisibility(View.VISIBLE);
                }
                // setBackground is available from API 16 (Jelly Bean); older devices fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.SelectedBackId.setBackground(mContext.getResources().getDrawable(R.drawable.listborder));
                } else {
                    holder.SelectedBackId.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.listborder));
                }

            } else {
                if(holder.imageCheckStatus!=null && holder.imageCheckStatus.getVisibility() == View.VISIBLE) {
                    holder.imageCheckStatus.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.SelectedBackId.setBackground(null);
                } else {
                    holder.SelectedBackId.setBackgroundDrawable(null);
                }
            }

        }catch (Exception e){
            // Any exception while binding, including a position outside frameList, is printed and
            // the rest of that row's binding is skipped.
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return frameList.size();
    }

}

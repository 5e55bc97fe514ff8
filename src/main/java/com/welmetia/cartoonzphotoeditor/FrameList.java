/*
 * Puts the twenty frame covers in a three-column grid through ImageGridAdapter and opens
 * Photo_Edit_Activity on a tap. The tapped position becomes a 1-based frame number passed as the
 * "index" extra.
 */
package com.welmetia.cartoonzphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmetia.cartoonzphotoeditor.AdapterList.ImageGridAdapter;
import com.welmetia.cartoonzphotoeditor.RecyclerItemClick.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the 20 frames; a tap opens the editor on that frame.
 */
public class FrameList extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelist_activity);
        // The order of this array sets the frame numbers: thumbnail1 at position 0 is frame 1,
        // thumbnail20 at position 19 is frame 20.
        int[] covers = {
                R.drawable.thumbnail1,
                R.drawable.thumbnail2,
                R.drawable.thumbnail3,
                R.drawable.thumbnail4,
                R.drawable.thumbnail5,
                R.drawable.thumbnail6,
                R.drawable.thumbnail7,
                R.drawable.thumbnail8,
                R.drawable.thumbnail9,
                R.drawable.thumbnail10,
                R.drawable.thumbnail11,
                R.drawable.thumbnail12,
                R.drawable.thumbnail13,
                R.drawable.thumbnail14,
                R.drawable.thumbnail15,
                R.drawable.thumbnail16,
                R.drawable.thumbnail17,
                R.drawable.thumbnail18,
                R.drawable.thumbnail19,
                R.drawable.thumbnail20
        };
        // The ids are boxed into a List because that is what ImageGridAdapter is given.
        List<Integer> frames = new ArrayList<Integer>();
        for (int aCover : covers) {
            frames.add(aCover);
        }
        RecyclerView FrameRecycleview = (RecyclerView) findViewById(R.id.FrameRecycleview);
        // With 3 columns the 20 covers fill six full rows and leave two in the seventh.
        FrameRecycleview.setLayoutManager(new GridLayoutManager(this, 3));
        FrameRecycleview.setAdapter(new ImageGridAdapter(this, frames));
        // Taps are detected on the whole grid by RecyclerItemClickListener, so the adapter rows
        // need no listeners of their own.
        FrameRecycleview.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // frame ids start at 1, adapter positions at 0
                Intent intent = new Intent(FrameList.this, Photo_Edit_Activity.class);
                // The number travels as a String, so the third cover (position 2) sends "3" and
                // the receiver has to parse it.
                intent.putExtra("index", String.valueOf(position + 1));
                startActivity(intent);
            }
        }));
    }
}

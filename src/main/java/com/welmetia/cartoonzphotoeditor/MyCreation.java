/*
 * Lists the .png files in the public save folder once, in onCreate, sorts them by modification
 * time from newest to oldest, and shows them in a two-column grid. An empty-state message is shown
 * instead when nothing was found.
 */
package com.welmetia.cartoonzphotoeditor;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmetia.cartoonzphotoeditor.AdapterList.ImageGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The images the editor saved, newest first; a message when there are none.
 */
public class MyCreation extends BaseActivity {
    /**
     * Filled only in onCreate; the grid adapter is given this same list.
     */
    List<File> CreationList = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycreation_activity);
        // Same folder as Photo_Edit_Activity.bitmapConvertToFile writes to.
        File folder = Environment.getExternalStoragePublicDirectory(getResources().getString(R.string.Save_Path));
        // listFiles gives null when the folder does not exist or cannot be read, which the next
        // check turns into an empty list.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // The match is case-sensitive, so a file ending in ".PNG" is left out.
                if (file.getName().endsWith(".png")) {
                    CreationList.add(file);
                }
            }
        }
        Collections.sort(CreationList, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b to a gives descending order: a file modified at 200 comes before one
                // modified at 100. Long.compare also avoids the overflow a subtraction could hit.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        RecyclerView CreationRecycleview = (RecyclerView) findViewById(R.id.CreationRecycleview);
        CreationRecycleview.setLayoutManager(new GridLayoutManager(this, 2));
        CreationRecycleview.setAdapter(new ImageGridAdapter(this, CreationList));
        // The grid stays in place either way; only the message is toggled.
        findViewById(R.id.NoCreationTV).setVisibility(CreationList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

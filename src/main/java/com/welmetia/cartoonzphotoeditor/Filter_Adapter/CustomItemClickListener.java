/*
 * Callback that RecyclerViewAdapter calls with the tapped view and that row's adapter position.
 */
package com.welmetia.cartoonzphotoeditor.Filter_Adapter;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}

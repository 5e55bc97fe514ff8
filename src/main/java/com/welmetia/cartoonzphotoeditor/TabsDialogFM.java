/*
 * Builds a dialog from a shared layout: a title from getTitleId, a Close button that dismisses it,
 * and a ViewPager whose pages and tab labels come from the subclass. The TabLayout takes its tabs
 * from the pager's titles, so the title array decides how many pages there are and what each tab
 * says.
 */
package com.welmetia.cartoonzphotoeditor;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A picker dialog of tabbed pages (layout tabsdialogfm) with a Close button, shared by the sticker
 * and quote pickers.
 */
public abstract class TabsDialogFM extends DialogFragment {

    /** The dialog's title, a string resource. */
    protected abstract int getTitleId();

    /** One title a tab. */
    protected abstract String[] getTabTitles();

    /** The page under the tab at that position. */
    protected abstract Fragment getPage(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Fview = inflater.inflate(R.layout.tabsdialogfm, container, false);
        ((TextView) Fview.findViewById(R.id.TabsDialogTitle)).setText(getTitleId());
        Fview.findViewById(R.id.TabsDialogClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ViewPager viewPager = (ViewPager) Fview.findViewById(R.id.TabsDialogPager);
        // The child fragment manager ties the pages to this dialog. getCount and getPageTitle each
        // call getTabTitles again, so the page count and labels follow whatever array it returns
        // at that moment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getPage(position);
            }

            @Override
            public int getCount() {
                return getTabTitles().length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getTabTitles()[position];
            }
        });
        ((TabLayout) Fview.findViewById(R.id.TabsDialogTabs)).setupWithViewPager(viewPager);
        // The dialog's content view is inflated without attaching it to the container.
        return Fview;
    }
}

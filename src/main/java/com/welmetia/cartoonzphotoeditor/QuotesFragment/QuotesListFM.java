package com.welmetia.cartoonzphotoeditor.QuotesFragment;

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

import com.welmetia.cartoonzphotoeditor.R;

/**
 * The quote picker, shown under the fmQuotes tag: one tab a quote page. A page closes it after
 * placing a quote; Close closes it without one.
 */
public class QuotesListFM extends DialogFragment {

    private static final String[] TITLES = {"Love", "Birthday", "Anniversary", "Christmas", "Diwali", "Valentine"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Fview = inflater.inflate(R.layout.tabsdialogfm, container, false);
        ((TextView) Fview.findViewById(R.id.TabsDialogTitle)).setText(R.string.quotes_title);
        Fview.findViewById(R.id.TabsDialogClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ViewPager viewPager = (ViewPager) Fview.findViewById(R.id.TabsDialogPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new Love_Quotes();
                    case 1:
                        return new Birthday_Quotes();
                    case 2:
                        return new Anniversary_Quotes();
                    case 3:
                        return new Christmas_Quotes();
                    case 4:
                        return new Diwali_Quotes();
                    default:
                        return new Valentine_Quotes();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) Fview.findViewById(R.id.TabsDialogTabs)).setupWithViewPager(viewPager);
        return Fview;
    }
}

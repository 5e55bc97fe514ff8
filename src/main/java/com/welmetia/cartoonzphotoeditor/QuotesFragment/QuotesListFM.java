package com.welmetia.cartoonzphotoeditor.QuotesFragment;

import android.support.v4.app.Fragment;

import com.welmetia.cartoonzphotoeditor.R;
import com.welmetia.cartoonzphotoeditor.TabsDialogFM;

/**
 * The quote picker, shown under the fmQuotes tag: one tab a quote page. A page closes it after
 * placing a quote; Close closes it without one.
 */
public class QuotesListFM extends TabsDialogFM {

    private static final String[] TITLES = {"Love", "Birthday", "Anniversary", "Christmas", "Diwali", "Valentine"};

    @Override
    protected int getTitleId() {
        return R.string.quotes_title;
    }

    @Override
    protected String[] getTabTitles() {
        return TITLES;
    }

    @Override
    protected Fragment getPage(int position) {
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
}

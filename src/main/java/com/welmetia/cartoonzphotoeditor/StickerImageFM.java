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

import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.AnniversaryFM;
import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.BabyShowerFM;
import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.BirthdayFM;
import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.CollegeFM;
import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.EngagementFM;
import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.HouseWarmingFM;
import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.NatureFM;
import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.NewStickerFm;
import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.ObjectsFM;
import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.PartyFM;
import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.PeopleFM;
import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.PlacesFM;
import com.welmetia.cartoonzphotoeditor.StickerFragmrnt.SymbolsFM;

/**
 * The sticker picker, shown under the fmSticker tag: one tab a sticker page. A page closes it after
 * placing a sticker; Close closes it without one.
 */
public class StickerImageFM extends DialogFragment {

    private static final String[] TITLES = {"New", "Anniversary", "Baby Shower", "Birthday", "College", "Engagement",
            "House Warming", "Nature", "Objects", "Party", "People", "Places", "Symbols"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View Fview = inflater.inflate(R.layout.tabsdialogfm, container, false);
        ((TextView) Fview.findViewById(R.id.TabsDialogTitle)).setText(R.string.sticker_title);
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
                        return new NewStickerFm();
                    case 1:
                        return new AnniversaryFM();
                    case 2:
                        return new BabyShowerFM();
                    case 3:
                        return new BirthdayFM();
                    case 4:
                        return new CollegeFM();
                    case 5:
                        return new EngagementFM();
                    case 6:
                        return new HouseWarmingFM();
                    case 7:
                        return new NatureFM();
                    case 8:
                        return new ObjectsFM();
                    case 9:
                        return new PartyFM();
                    case 10:
                        return new PeopleFM();
                    case 11:
                        return new PlacesFM();
                    default:
                        return new SymbolsFM();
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

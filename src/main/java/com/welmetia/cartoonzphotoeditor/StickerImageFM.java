/*
 * Fills in the three hooks TabsDialogFM asks for: the dialog title's string resource, the tab
 * titles and the fragment for each tab position. Each tab maps to one sticker page fragment from
 * StickerFragmrnt. getPage is a fixed switch, so the order of TITLES and the order of the cases
 * have to stay in step.
 */
package com.welmetia.cartoonzphotoeditor;

import android.support.v4.app.Fragment;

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
public class StickerImageFM extends TabsDialogFM {

    /**
     * Index i here is the title for page i of getPage: 13 titles for cases 0 to 11 plus the
     * default. Adding a tab means adding a title and a case at the same index.
     */
    private static final String[] TITLES = {"New", "Anniversary", "Baby Shower", "Birthday", "College", "Engagement",
            "House Warming", "Nature", "Objects", "Party", "People", "Places", "Symbols"};

    @Override
    protected int getTitleId() {
        // A string resource id, not the text itself.
        return R.string.sticker_title;
    }

    @Override
    protected String[] getTabTitles() {
        // The same array is returned on each call.
        return TITLES;
    }

    @Override
    protected Fragment getPage(int position) {
        // Each call builds a new fragment. For example, position 3 is "Birthday" in TITLES and
        // returns BirthdayFM.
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
            // Position 12 ("Symbols") lands here, and so does any position outside 0 to 11.
            default:
                return new SymbolsFM();
        }
    }
}

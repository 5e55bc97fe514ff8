package com.welmetia.cartoonzphotoeditor.AdapterCalss;

import android.graphics.drawable.Drawable;

/**
 * One sticker drawable of the birthday page.
 */
public class Birthdayclass {
    private Drawable image;

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}

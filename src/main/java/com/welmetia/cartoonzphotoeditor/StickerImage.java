/*
 * Holds one Drawable, set through the constructor or setImage; the no-argument constructor leaves
 * it null until setImage is called.
 */
package com.welmetia.cartoonzphotoeditor;

import android.graphics.drawable.Drawable;

/**
 * One sticker drawable of a sticker page.
 */
public class StickerImage {
    private Drawable image;

    public StickerImage() {
    }

    public StickerImage(Drawable image) {
        this.image = image;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}

package com.welmetia.cartoonzphotoeditor.Class;

/**
 * One thumbnail of the frames or backgrounds strip, as a drawable resource id.
 */
public class FramesClass {
    private int thumbnail;

    public FramesClass(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}

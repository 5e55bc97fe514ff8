/*
 * Pairs a font name string with an Android Typeface; there is no constructor, so both stay null
 * until their setters are called.
 */
package com.welmetia.cartoonzphotoeditor.Class;

import android.graphics.Typeface;

public class Font_Styles {

    String Font_Name;
    Typeface Font_Style;

    public String getFont_Name() {
        return Font_Name;
    }

    public void setFont_Name(String font_Name) {
        Font_Name = font_Name;
    }

    public Typeface getFont_Style() {
        return Font_Style;
    }

    public void setFont_Style(Typeface font_Style) {
        Font_Style = font_Style;
    }
}

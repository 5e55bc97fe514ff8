/*
 * Holds one boxed Integer colour code that can be replaced after construction; because it is an
 * Integer, it may be null.
 */
package com.welmetia.cartoonzphotoeditor.Class;

public class ColorCode {
    private Integer ColorCode;
    public ColorCode(Integer ColorCode) {
        this.ColorCode = ColorCode;
    }
    public Integer getColorCode() {
        return ColorCode;
    }
    public void setColorCode(Integer ColorCode) {
        this.ColorCode = ColorCode;
    }
}

package com.welmetia.cartoonzphotoeditor.Class;

/**
 * One photo slot of Json_File/frame<n>.json. Gson fills the fields by the JSON keys x_position and
 * y_position, which hold numbers as strings.
 */
public class Read_Json_File {
    private String x_position;
    private String y_position;

    public String getX_position() {
        return x_position;
    }

    public String getY_position() {
        return y_position;
    }
}

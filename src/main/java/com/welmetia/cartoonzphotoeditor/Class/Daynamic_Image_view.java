/*
 * Mutable holder for four ints: an x and y position and a width and height. The constructor sets
 * all four together, and each can then be changed through its setter. Nothing checks the values,
 * so negative or zero sizes are stored as given. The fields are package-private, so classes in
 * this package can also read them directly.
 */
package com.welmetia.cartoonzphotoeditor.Class;

public class Daynamic_Image_view {
    int X_position_1;
    int Y_position_1;
    int Image_width_1;
    int Image_height_1;

    public Daynamic_Image_view(int x_position_1, int y_position_1, int image_width_1, int image_height_1) {
        X_position_1 = x_position_1;
        Y_position_1 = y_position_1;
        Image_width_1 = image_width_1;
        Image_height_1 = image_height_1;
    }

    public int getX_position_1() {
        return X_position_1;
    }

    public void setX_position_1(int x_position_1) {
        X_position_1 = x_position_1;
    }

    public int getY_position_1() {
        return Y_position_1;
    }

    public void setY_position_1(int y_position_1) {
        Y_position_1 = y_position_1;
    }

    public int getImage_width_1() {
        return Image_width_1;
    }

    public void setImage_width_1(int image_width_1) {
        Image_width_1 = image_width_1;
    }

    public int getImage_height_1() {
        return Image_height_1;
    }

    public void setImage_height_1(int image_height_1) {
        Image_height_1 = image_height_1;
    }
}

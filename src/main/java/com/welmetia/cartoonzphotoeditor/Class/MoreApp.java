/*
 * Plain holder for an app entry made of a link string, a name string and an int icon value. With
 * no constructor, both strings start null and the icon starts at 0.
 */
package com.welmetia.cartoonzphotoeditor.Class;

public class MoreApp {
    String Applink;
    String Appname;
    int iconapp;

    public int getIconapp() {
        return iconapp;
    }

    public void setIconapp(int iconapp) {
        this.iconapp = iconapp;
    }

    public String getAppname() {
        return Appname;
    }

    public void setAppname(String appname) {
        Appname = appname;
    }

    public String getApplink() {
        return Applink;
    }

    public void setApplink(String applink) {
        Applink = applink;
    }
}

package com.welmetia.cartoonzphotoeditor.Class;

/**
 * One quote of a Quotes/<category> JSON file. Gson fills it by the JSON key quotes.
 */
public class Read_Json_File_Quotes {
    private String quotes;

    public String getQuotes() {
        return quotes;
    }
}

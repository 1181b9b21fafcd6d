/*
 * Plain data for one app: Gson fills the text fields, preferences the usage fields.
 */
package com.evrirel.usefulapps.models;

import android.graphics.Bitmap;

public class App {

    public String name;
    public String appLink;
    public String packageName;
    public String logoLink;
    public String lastSeen;
    public int count;
    public Bitmap logoBitmap;



}

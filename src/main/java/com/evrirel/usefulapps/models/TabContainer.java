/*
 * One tab's title, description and apps, as read from JSON.
 */
package com.evrirel.usefulapps.models;

import java.util.List;

public class TabContainer {

    public String tabTitle;
    public String description;
    public List<App> apps;

}

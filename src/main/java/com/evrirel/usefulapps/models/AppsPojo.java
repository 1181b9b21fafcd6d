/*
 * Wraps a list of apps under a single field named apps.
 */
package com.evrirel.usefulapps.models;

import java.util.List;

public class AppsPojo {

    public List<App> apps;
}

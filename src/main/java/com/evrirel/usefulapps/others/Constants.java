/*
 * Holds the privacy policy address as a shared, non-final static string.
 */
package com.evrirel.usefulapps.others;

public class Constants {


    public static String privacyPolicyUrl = "https://links.example/policypage";

}

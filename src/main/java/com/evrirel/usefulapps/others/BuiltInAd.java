/*
 * Builds and shows a two-button alert dialog promoting a link, configured through chained setters
 * that each return the same instance. show() displays it whenever the activity is not finishing,
 * while smartShow() first hashes the five texts and skips the dialog if that hash matches the one
 * saved in default shared preferences. Pressing the positive button opens the link and saves the
 * current hash, so smartShow stays silent until any of the texts changes.
 */
package com.evrirel.usefulapps.others;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

public class BuiltInAd {
    private String title, body, link, positiveButton, negativeButton;
    private Activity activity;
    /**
     * Starts at the same value smartShow uses as the preference default, and is the value the
     * positive button saves.
     */
    private int hashCode = "".hashCode();

    public BuiltInAd(Activity activity) {
        this.activity = activity;
    }

    public BuiltInAd setTitle(String title) {
        this.title = title;
        return this;
    }

    public BuiltInAd setBody(String body) {
        this.body = body;
        return this;
    }

    public BuiltInAd setLink(String link) {
        this.link = link;
        return this;
    }

    public BuiltInAd setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
        return this;
    }

    public BuiltInAd setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
        return this;
    }

    public void show(){
        showAlertDialog();
    }

    public void smartShow(){
        // Null fields join as the text "null", so an unset field still gives a stable hash.
        String string = title + body + link + positiveButton + negativeButton;
        hashCode = string.hashCode();
        Log.i("hashCode:", string+"\nhash:"+hashCode);
        if (PreferenceManager.getDefaultSharedPreferences(activity).getInt("LastAcceptedBuiltInAd", "".hashCode()) == hashCode)
            return;
        showAlertDialog();
    }

    private void showAlertDialog() {
        // A finishing activity can no longer host a new dialog, so nothing is shown then.
        if(activity.isFinishing())
            return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(activity, link);
                        // If only show() ran on this instance, the value saved is the field's
                        // starting one rather than a hash of the texts.
                        PreferenceManager.getDefaultSharedPreferences(activity)
                                .edit()
                                .putInt("LastAcceptedBuiltInAd", hashCode)
                                .apply();
                    }
                })
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    // Declining saves nothing, so smartShow shows the same ad again next time.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    private void openUrl(Activity activity, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        activity.startActivity(intent);
    }
}

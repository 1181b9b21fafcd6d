package com.evrirel.usefulapps.others;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.evrirel.usefulapps.models.App;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * This class handles the displaying of the image to the {@link ImageView}
 */

public class LoadImageAsyncTask extends AsyncTask<Void, String, Bitmap> {

    private ImageView imageView;
    private App app;
    /**
     * The row this task was started for. It is compared with the ImageView tag, because a recycled
     * view may now show another row.
     */
    private int pos;

    /**
     * All the required parameters are provided and initialized for
     * manipulations
     */
    public LoadImageAsyncTask(ImageView imageView, int pos, App app) {
        this.imageView = imageView;
        this.app = app;
        this.pos = pos;
    }

    /**
     * The actual downloading of the image from the remote URI is done
     * in the background here
     */
    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap logoBitmap = null;
        try (InputStream logoStream = (InputStream) new URL(app.logoLink).getContent()) {
            // Runs off the main thread. The result is null if the data can't be decoded or the
            // download throws IOException.
            logoBitmap = BitmapFactory.decodeStream(logoStream);
        } catch (IOException e) {
            Log.e("Image Download", e.toString());
        }

        return logoBitmap;
    }

    /**
     * The downloaded image is loaded into the {@link ImageView} here
     */
    @Override
    protected void onPostExecute(Bitmap logoBitmap) {
        if (logoBitmap != null) {
            // Cached on the model even if the view has moved on, so later binds can reuse it.
            app.logoBitmap = logoBitmap;
            // The tag must be an Integer, or the unboxing fails.
            if (pos == (int) imageView.getTag())
                imageView.setImageBitmap(logoBitmap);
        }
    }
}

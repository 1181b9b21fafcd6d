/*
 * Serves a 4x3 red PNG from a local HTTP server and runs LoadImageAsyncTask against it. The test
 * checks that the bitmap is kept on the App, and set on the ImageView only while the view's tag
 * still equals the row the task was given. load() starts the task and polls until it finishes,
 * idling the main looper so the result can be delivered there.
 */
package com.evrirel.usefulapps.others;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.evrirel.usefulapps.models.App;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadImageAsyncTaskTest {

    private static App load(String logoLink, int rowTag) throws Exception {
        App app = new App();
        app.logoLink = logoLink;
        ImageView logo = new ImageView(RuntimeEnvironment.getApplication());
        logo.setTag(rowTag);
        // The task is given row 0, so a tag of 1 means the view now shows another row and must not
        // get the logo.
        LoadImageAsyncTask task = new LoadImageAsyncTask(logo, 0, app);
        task.execute();
        // Up to 500 waits of 10 ms, about 5 s. The download runs on another thread, while idle()
        // delivers its result on the main looper.
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        Bitmap shown = logo.getDrawable() == null ? null : ((BitmapDrawable) logo.getDrawable()).getBitmap();
        assertSame("shown only while the row still shows the app", rowTag == 0 ? app.logoBitmap : null, shown);
        return app;
    }

    @Test
    public void downloadsTheLogoKeepsItOnTheAppAndShowsItOnItsRowOnly() throws Exception {
        Bitmap logo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo", exchange -> {
            // Served as bytes: on this JVM an image/* type would be decoded by java.desktop, not streamed as on Android.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                png.writeTo(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The bottom-right pixel (3, 2) of the decoded 4x3 bitmap must be red.
            assertEquals(Color.RED, load(base + "/logo", 0).logoBitmap.getPixel(3, 2));
            // With tag 1 nothing is shown, yet the bitmap is still kept with its width of 4.
            assertEquals(4, load(base + "/logo", 1).logoBitmap.getWidth());
            // /missing has no context, so the server answers 404 and no bitmap is kept.
            assertNull("nothing kept for a missing logo", load(base + "/missing", 0).logoBitmap);
        } finally {
            server.stop(0);
        }
    }
}

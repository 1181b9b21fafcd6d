/*
 * Walks the app's chain of screens under Robolectric, starting from its launcher activity. Each
 * activity is built through its full lifecycle from the intent that started it and drawn to a PNG
 * file. The main looper is then drained so that delayed starts fire before the next started intent
 * is read. The loop stops at the first intent that names no component, or that names another
 * package.
 */
package com.evrirel.usefulapps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would: `mvn test -Dtest=LaunchApp`. Prints each screen's activity and
 * the PNG of it saved under target/screens, until the app waits for the user or asks for something
 * outside itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String appPackage = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(appPackage);
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The resolved launcher class is set as the component so the loop condition can read its
        // package. If the manifest declares no launcher activity, launcher is null and this line
        // throws.
        intent.setClassName(appPackage, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        while (intent != null && intent.getComponent() != null
                && appPackage.equals(intent.getComponent().getPackageName())) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println(activity.getClass().getSimpleName());
            System.out.println(save(activity));
            // Runs posted and delayed tasks to the end, so an activity that starts the next screen
            // after a timer has already done so when getNextStartedActivity is read.
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println(intent == null ? "Waiting for the user." : "Asks outside the app: " + intent);
    }

    private static String save(Activity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // setup() has laid out the decor view, so its size is the window's. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Files are named by class, so an activity reached twice overwrites its earlier picture.
        File file = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}

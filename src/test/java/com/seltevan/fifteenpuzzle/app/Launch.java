/*
 * Renders a freshly launched MainActivity to an image file, so the screen can be viewed outside
 * the test run. It idles the main looper once so that layout completes, draws the window's decor
 * view into a bitmap of the same size, and writes that bitmap to target/screen.png.
 */
package com.seltevan.fifteenpuzzle.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part. Starts MainActivity as the launcher would, lets it lay out and
 * writes what the window shows to target/screen.png. Run it with mvn -B test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws IOException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // idle() runs only the tasks that are already due and does not advance the clock. That is
        // enough for the posted layout passes.
        shadowOf(activity.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view. If the size were zero, createBitmap would
        // throw instead of producing an empty image.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target directory must already exist, or the FileOutputStream constructor throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

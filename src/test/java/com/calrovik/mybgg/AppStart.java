package com.calrovik.mybgg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calrovik.mybgg.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: the stand-in web services, then the app under Robolectric, its host; what the screen shows after
 * start-up is saved to target/screen.png. Run it with `mvn -B -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.startServices();
        final MainActivity activity = AppHost.startApp().get();
        final View screen = activity.getWindow().getDecorView();
        // Answers of the web services and images arrive on other threads: let them in for a few seconds.
        final long end = System.currentTimeMillis() + 3000;
        AppHost.idleUntil(() -> System.currentTimeMillis() > end);
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost.stopServices();
    }
}

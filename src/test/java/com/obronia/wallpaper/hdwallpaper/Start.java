/*
 * Starts the app the way a launcher does and saves a PNG of its window. It resolves the launcher
 * activity from the package's launch intent and builds it through create, start and resume. It
 * then runs the main looper until the preview image has a drawable and draws the decor view into a
 * bitmap.
 */
package com.obronia.wallpaper.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start: launches the app's launcher activity on Robolectric as the launcher would and writes
 * a PNG of its window to target/dune.png. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the intent's component, so whichever activity the
        // manifest marks as launcher gets started.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ImageView preview = activity.findViewById(R.id.pathogens);
        // Up to 200 rounds of 10 ms, about 2 s, each idling the main looper so that posted
        // callbacks run; if no drawable arrives, the shot is taken anyway.
        for (int i = 0; i < 200 && preview.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View window = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The relative path resolves against the working directory, so the target folder must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/dune.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/dune.png");
    }
}

/*
 * Runs the app under Robolectric to check that the manifest declares the expected application and
 * launcher classes. The launcher class is resolved by reflection from the package's launch intent,
 * and setup() drives that activity through its lifecycle. The laid-out window is then drawn into a
 * bitmap, and native graphics mode is what makes that drawing produce real pixels.
 */
package com.fennoro.lock.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The host's part: starts the app from its manifest, MyApplication first, then the launcher, and
 * saves a picture of the launcher's screen as target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startsTheLauncherFromTheManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // Ties the resource string to the Java constant so the two values cannot drift apart
        // unnoticed.
        assertEquals(app.getString(R.string.intrestitial), MyApplication.INTRESTITIAL);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher is not an Activity, and a package
        // with no launcher entry yields a null intent here.
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        assertTrue(home instanceof HomeActivity);

        View screen = home.getWindow().getDecorView();
        // Width and height come from the layout done by setup(); a zero size would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is resolved against the working directory, so the target folder must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

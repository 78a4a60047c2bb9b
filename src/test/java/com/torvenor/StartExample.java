package com.torvenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the phone would: the user grants what it asks for, the launcher opens the
 * activity that the manifest names, and the services the app starts run. Prints the screen's texts
 * and saves it as target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppTestSupport.grantAll();
        Intent launch = AppTestSupport.app().getPackageManager().getLaunchIntentForPackage(AppTestSupport.app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent started;
        while ((started = shadowOf(AppTestSupport.app()).getNextStartedService()) != null) {
            Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(service, started).create().startCommand(0, 1);
        }
        AppTestSupport.settle();
        View decor = activity.getWindow().getDecorView();
        for (String text : AppTestSupport.texts(decor)) {
            System.out.println(text);
        }
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "home.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + new File(dir, "home.png").getAbsolutePath());
    }
}

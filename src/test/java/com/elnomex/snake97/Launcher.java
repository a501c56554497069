package com.elnomex.snake97;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on a phone-sized screen, Robolectric standing in for the phone, and does the
 * device's part: it creates the game's surface so that GameThread runs for a moment, saves what the
 * game view draws to target/snake97.png, then destroys the surface and the activity. Run it by name:
 * mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        ActivityController<Snake97Activity> controller = Robolectric.buildActivity(Snake97Activity.class).setup();
        GameEngine engine = controller.get().gameEngine;
        engine.surfaceCreated(engine.getHolder());
        Thread.sleep(1000);

        Bitmap picture = Bitmap.createBitmap(engine.getWidth(), engine.getHeight(), Bitmap.Config.ARGB_8888);
        synchronized (engine) {
            engine.onDraw(new Canvas(picture));
        }
        try (FileOutputStream out = new FileOutputStream("target/snake97.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        controller.pause();
        engine.surfaceDestroyed(engine.getHolder());
        controller.stop().destroy();
    }
}

/*
 * Runs the app outside the test suite and shows what its first screen looks like. main starts the
 * server, passes its address to the app through the sai.server system property, runs Run under
 * JUnit and exits with status 0 or 1 by the result. Run.start follows the launcher intent from
 * activity to activity, then prints the visible view tree and draws the last screen into a PNG
 * file.
 */
package com.renrano.saiapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.renrano.saiapplication.stub.TrustServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way a user opens it, with Robolectric as its host: launches the manifest's launcher
 * activity, prints the screen's view tree with its texts and saves a picture of it (target/screen.png).
 * The stand-in server (stubs/server) is started first and the app pointed at it.
 * Run with: mvn -q test-compile exec:java
 */
public class AppStart {

    public static void main(String[] args) {
        TrustServer server = TrustServer.start();
        // Set before the run starts, so the app started inside JUnitCore can read this address.
        System.setProperty("sai.server", server.baseUrl());
        System.out.println("Stand-in server at " + server.baseUrl());
        Result result = JUnitCore.runClasses(Run.class);
        // Each failure's stack trace is printed to standard error before the exit status is set.
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The server is stopped whether or not the run passed.
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes draw produce real pixels, and the qualifiers fix a 360 by 640 dp
     * screen at xhdpi, so the picture always has one size.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {
        @Test
        public void start() throws Exception {
            android.content.Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Each started intent is launched in turn. The loop ends when an activity starts
            // nothing, or starts an intent without a component, which launch could not turn into a
            // class.
            Activity shown = launch(launch);
            // the screens the start hands on to (a splash to the home screen) open in turn
            for (Intent next; (next = shadowOf(shown).getNextStartedActivity()) != null && next.getComponent() != null; ) {
                shown = launch(next);
            }
            View root = shown.getWindow().getDecorView();
            print(root, 0);
            // Math.max(1, ...) keeps the bitmap valid when the decor view has zero width or
            // height.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality argument of 100 does not change the picture.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png");
        }

        /**
         * Builds the activity class the intent names and runs it through setup. The main looper is
         * then advanced 500 ms twenty times, ten seconds of looper time in all. Each step pauses
         * 50 ms of real time so work on other threads can post back.
         */
        private static Activity launch(Intent intent) throws Exception {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(50);
            }
            return activity;
        }

        private static void print(View v, int depth) {
            // A hidden or gone view is skipped together with its whole subtree.
            if (v.getVisibility() != View.VISIBLE) return;
            StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
                // getResourceEntryName throws for an id that is not in the resources, such as one
                // set in code; such a line simply has no id.
                try {
                    line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (Exception ignored) {
                }
            }
            // Empty texts are left off, so only text views that show something get a quoted text.
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                line.append(" \"").append(((TextView) v).getText()).append('"');
            }
            System.out.println(line);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), depth + 1);
            }
        }
    }
}

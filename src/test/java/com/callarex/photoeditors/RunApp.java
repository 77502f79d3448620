/*
 * Runs the app from start to finish without a device. A launcher intent opens Splash, the run
 * polls for the activity Splash starts, builds StartActivity from that same intent, waits for the
 * feed, and renders each screen's decor view to a PNG. The promo server and its system property
 * are set up before the first activity and cleared in a finally block, so a failure still shuts
 * the server down. The fixed qualifiers give every screenshot the same size and density.
 */
package com.callarex.photoeditors;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The start (mvn -B test -Dtest=RunApp): does the host's part only. It launches Splash as a
 * launcher would, follows it to the home screen, serves the promo feed from stubs/promo/apps.json,
 * and writes a PNG of each screen it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        MockWebServer server = startPromoServer();
        try {
            // Built the way a launcher builds its intent, so Splash sees the same action and
            // category as on a real start.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), Splash.class.getName());
            Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
            shoot(splash.getWindow().getDecorView(), "splash");

            // Up to 100 polls of 50 ms, about five seconds, idling the main looper each time so
            // that Splash's posted work can run; the loop stops as soon as an intent is queued.
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            // Building home from the captured intent keeps any extras Splash passed along; the
            // loop below then waits the same way for iconAdsAdapter, which a loaded feed creates.
            StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
            for (int i = 0; i < 100 && home.iconAdsAdapter == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shoot(home.getWindow().getDecorView(), "home");
        } finally {
            server.shutdown();
            System.clearProperty("promo.server");
        }
    }

    /** Serves the promo feed for every request and points ApiClient at it. */
    static MockWebServer startPromoServer() throws Exception {
        // The path resolves against the working directory, so stubs/promo/apps.json must be
        // reachable from where the tests run.
        final String feed = new String(Files.readAllBytes(Paths.get("stubs/promo/apps.json")), "UTF-8");
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(feed);
            }
        });
        server.start();
        // Because of url("/"), the property holds the server's base URL ending in a slash.
        System.setProperty("promo.server", server.url("/").toString());
        return server;
    }

    /**
     * The view must already be laid out, since a zero width or height makes createBitmap throw.
     * The mkdirs call does nothing when the folder exists, and an earlier PNG with the same name
     * is overwritten.
     */
    static void shoot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
    }
}

/*
 * Sets up a running app for the other tests. start creates the download service first and
 * registers its binder, so the activity's bindService call during setup connects to that same
 * service object. idle alternates between draining the main looper and delivering queued
 * startService intents until neither has work left. waitFor repeats idle with real sleeps, because
 * transfers run on real pool threads and post back to the main looper. Tests either create one
 * instance per test or call start again to simulate a relaunch.
 */
package galrotix.kr.co.hsvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import galrotix.kr.co.hsvideodownloader.service.SuperDownloadService;

/**
 * The app's start under Robolectric, which plays Android here. It does only Android's part: mounts
 * external storage, starts the manifest's launcher activity, serves SuperDownloadService to the
 * activity's bindService and startService calls, and runs the main looper. Run alone (README) it
 * saves a PNG of the screen to target/app-start.png and prints the panel and the URL shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppLauncher {
    public MainActivity activity;
    public SuperDownloadService service;
    private ServiceController<SuperDownloadService> serviceController;
    private Application app;
    private int startId;

    public MainActivity start() {
        // Storage is mounted before the activity exists, so anything it reads during setup sees
        // mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        serviceController = Robolectric.buildService(SuperDownloadService.class);
        // Only create runs here; onStartCommand comes later from idle, once the activity has asked
        // for the service to start.
        service = serviceController.create().get();
        // Registered before the activity is built; otherwise the activity's bind during setup
        // would not get this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SuperDownloadService.class),
                service.onBind(new Intent(app, SuperDownloadService.class)));
        // The launch intent carries the launcher action and category, so the activity receives the
        // same intent a real start would give it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, postCreate and resume, and makes the window visible; the idle
        // that follows runs whatever those steps posted.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper's pending work and hands each started-service intent to the service. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Robolectric queues startService intents rather than delivering them. This loop hands
        // them to the service one at a time and idles after each, because handling one may post
        // more work or start the service again.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // startId grows by one with each delivered intent, starting at 1, as real start ids
            // do.
            serviceController.withIntent(started).startCommand(0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds; fails after the given seconds. */
    public void waitFor(BooleanSupplier condition, int seconds) {
        // Deadline in wall-clock milliseconds; 20 seconds gives now plus 20000.
        long end = System.currentTimeMillis() + seconds * 1000L;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + seconds + " s");
            }
            try {
                // A real sleep, not a looper time jump: pool threads do the actual network and
                // file work and need real time before they post back.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    public String shownPanel() {
        // Panels are checked in this order, so if several are visible the first one wins; when
        // none of the four is visible, the password screen is assumed.
        if (activity.panelBrowser.getVisibility() == View.VISIBLE) return "Browser";
        if (activity.panelCaptured.getVisibility() == View.VISIBLE) return "Captured";
        if (activity.panelDownloads.getVisibility() == View.VISIBLE) return "Downloads";
        if (activity.panelVideos.getVisibility() == View.VISIBLE) return "Videos";
        return "Password";
    }

    @Test
    public void launch() throws Exception {
        start();
        View root = activity.getWindow().getDecorView();
        // Native graphics mode is what lets draw put real pixels into the bitmap; its size comes
        // from the screen qualifier set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the working directory the tests run from.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("panel shown: " + shownPanel());
        System.out.println("browser loaded: " + shadowOf(activity.browser).getLastLoadedUrl());
        System.out.println("screen saved: " + png.getAbsolutePath());
    }
}

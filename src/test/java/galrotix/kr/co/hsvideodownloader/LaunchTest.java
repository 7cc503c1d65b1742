/*
 * Starts the app once under Robolectric and checks the first screen it leaves: the Browser panel
 * with its four-choice radio group shown, the bundled asset page loaded into the web view, the
 * .nomedia marker files created in the temp and captured folders under rootFolder, and the service
 * already bound.
 */
package galrotix.kr.co.hsvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsBrowserWithTutorialAndMakesFolders() {
        AppLauncher app = new AppLauncher();
        MainActivity activity = app.start();
        assertEquals("Browser", app.shownPanel());
        assertEquals(View.VISIBLE, activity.viewRadioGroup.getVisibility());
        assertEquals(4, activity.viewRadioGroup.getChildCount());
        assertEquals("file:///android_asset/hsvideo.html", shadowOf(activity.browser).getLastLoadedUrl());
        // A .nomedia file tells Android's media scanner to skip that folder, so these checks prove
        // both folders were created at launch.
        assertTrue(new File(activity.rootFolder + "/temp/.nomedia").exists());
        assertTrue(new File(activity.rootFolder + "/captured/.nomedia").exists());
        assertTrue(activity.serviceBound);
    }
}

/*
 * Checks automatic capture. While capture is on, a video resource loaded by a page is fetched from
 * a local TestServer into the captured folder under a 13-digit name, shown in the Captured grid,
 * and can be handed to the normal download path. The on/off choice survives a relaunch, and every
 * launch empties the captured folder except for .nomedia.
 */
package galrotix.kr.co.hsvideodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import galrotix.kr.co.hsvideodownloader.adapter.CapturedItem;
import galrotix.kr.co.hsvideodownloader.download.DownloadItem;

@RunWith(RobolectricTestRunner.class)
public class CapturedTest {
    /**
     * 1024 × 2048 = 2,097,152 bytes. The server body is twice that plus 1234, which is 4,195,538
     * bytes, longer than two LIMITs, so a capture that stops after more than one and at most two
     * LIMITs is always a strict prefix of the body.
     */
    private static final int LIMIT = 1024 * 2048;
    private final AppLauncher app = new AppLauncher();
    private MainActivity activity;
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer(LIMIT * 2 + 1234);
        activity = app.start();
    }

    @After
    public void tearDown() {
        // Stopping the server releases its port and threads before the next test starts its own.
        server.stop();
    }

    private void pageLoads(String url) {
        shadowOf(activity.browser).getWebViewClient().onLoadResource(activity.browser, url);
    }

    private String[] capturedFiles() {
        return new File(activity.rootFolder, "captured").list();
    }

    @Test
    public void seenVideoIsCapturedShownAndTappedToDownload() throws Exception {
        pageLoads(server.url("clip.mp4"));
        app.waitFor(() -> !activity.capturedItems.isEmpty(), 20);
        CapturedItem item = (CapturedItem) activity.capturedItems.get(0);
        File saved = new File(item.getPath());
        assertEquals(new File(activity.rootFolder, "captured"), saved.getParentFile());
        // Exactly 13 digits, the width of a current millisecond clock reading, followed by the
        // source extension.
        assertTrue(saved.getName(), saved.getName().matches("\\d{13}\\.mp4"));
        byte[] bytes = Files.readAllBytes(saved.toPath());
        assertTrue(bytes.length > LIMIT && bytes.length <= 2 * LIMIT);
        // The saved bytes must equal the start of the server body, byte for byte.
        assertArrayEquals(Arrays.copyOf(server.body, bytes.length), bytes);

        activity.radioCaptured.performClick();
        GridView grid = activity.capturedGridView;
        assertEquals(1, grid.getAdapter().getCount());
        // Tapping an item opens the download dialog. Its Download button creates a record with the
        // captured item's URL, and the test then waits up to 30 s for that record to finish and be
        // removed.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlid_download).performClick();
        assertEquals(server.url("clip.mp4"), ((DownloadItem) activity.downloadStore.getDownloads().get(0)).getUrl());
        app.waitFor(() -> activity.downloadStore.getDownloads().isEmpty(), 30);
    }

    @Test
    public void toggleIsRememberedAndOffCapturesNothing() {
        // Capture is On by default. Clicking the text flips it to Off, a relaunch keeps Off, and
        // clicking the image flips it back, so both views toggle the same setting.
        assertEquals("On", activity.onOffText.getText().toString());
        activity.onOffText.performClick();
        assertEquals("Off", activity.onOffText.getText().toString());
        activity = new AppLauncher().start();
        assertEquals("Off", activity.onOffText.getText().toString());
        pageLoads(server.url("clip.mp4"));
        app.idle();
        assertTrue(activity.capturedItems.isEmpty());
        // With capture off, nothing except .nomedia is written to the folder.
        assertEquals(Arrays.asList(".nomedia"), Arrays.asList(capturedFiles()));
        activity.onOffImage.performClick();
        assertEquals("On", activity.onOffText.getText().toString());
    }

    @Test
    public void restartEmptiesCapturedButKeepsNomedia() throws Exception {
        // A file left in captured is gone after a relaunch, while .nomedia is kept.
        Files.write(new File(activity.rootFolder, "captured/123.mp4").toPath(), new byte[]{1});
        activity = new AppLauncher().start();
        assertEquals(Arrays.asList(".nomedia"), Arrays.asList(capturedFiles()));
    }
}

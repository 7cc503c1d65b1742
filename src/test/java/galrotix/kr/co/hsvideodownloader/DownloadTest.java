/*
 * Runs downloads end to end against a local TestServer. The info dialog creates a DOWNLOAD record,
 * and the bound SuperDownloadService fetches it in ten ranged parts into temp. The parts are named
 * by record id and part number, then joined in the save folder. Finally the record is removed and
 * the video is listed with its duration. Other tests cover pause and resume, failed size lookups,
 * cancel, name clashes and cuts, ts streams, a chosen folder, a folder removed before the merge,
 * and resume after connectivity returns. Transfers run on real threads, so every wait goes through
 * AppLauncher.waitFor.
 */
package galrotix.kr.co.hsvideodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DataSetObserver;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import galrotix.kr.co.hsvideodownloader.download.DownloadItem;
import galrotix.kr.co.hsvideodownloader.download.DownloadSettingDialog;
import galrotix.kr.co.hsvideodownloader.service.SuperDownloadService;
import galrotix.kr.co.hsvideodownloader.ui.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final AppLauncher app = new AppLauncher();
    private MainActivity activity;
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // 3 MiB + 7 = 3,145,735 bytes, which does not divide by ten: a tenth is 314,573 bytes with
        // a remainder of 5.
        server = new TestServer(3 * 1024 * 1024 + 7);
        activity = app.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The download dialog as the browser opens it, with the name typed, then its Download button. */
    private void download(String url, String mime, String name) {
        // Calls the same method the browser uses, then types the name into the latest dialog's
        // window before clicking Download.
        activity.showDownloadInfoDialog(url, mime);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dlid_file_name)).setText(name);
        dialog.findViewById(R.id.dlid_download).performClick();
    }

    private List<DownloadItem> records() {
        return new ArrayList<DownloadItem>(activity.downloadStore.getDownloads());
    }

    private void clickRowButton(int id) {
        ListView list = activity.downloadListView;
        // Builds row 0's view fresh from the adapter so its buttons carry live listeners; every
        // click acts on the first record.
        activity.downloadAdapter.getView(0, null, list).findViewById(id).performClick();
    }

    private int partsOnDisk(int id) {
        int parts = 0;
        for (int i = 1; i <= 10; i++) {
            // Only non-empty files count, so a part that is missing or still empty is not counted.
            if (new File(activity.rootFolder + "/temp/" + id + "_" + i).length() > 0) parts++;
        }
        return parts;
    }

    private void expectDuration(String folder, String name) {
        // The shadow returns 125000 ms only for this exact folder/name path, so the path must
        // match the one the service reads; the list shows it as 02:05.
        ShadowMediaMetadataRetriever.addMetadata(folder + "/" + name, MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
    }

    /** The service's own flag: a re-download starts only once the pause has gone through. */
    private boolean serviceRunning() {
        // Reads the private field by reflection, so renaming it makes this helper fail with an
        // AssertionError.
        try {
            Field running = SuperDownloadService.class.getDeclaredField("running");
            running.setAccessible(true);
            return running.getBoolean(activity.downloadService);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private VideoItem listedVideo(String name) {
        for (Object item : activity.videoItems) {
            if (((VideoItem) item).getName().equals(name)) return (VideoItem) item;
        }
        return null;
    }

    @Test
    public void downloadGoesThroughTheServiceIntoTheVideosList() throws Exception {
        final List<String> statuses = new ArrayList<>();
        activity.downloadAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                for (Object item : activity.downloadItems) {
                    String status = ((DownloadItem) item).getStatus();
                    // Repeats are collapsed, so the list holds each change of status once; with
                    // one record this yields Checking, Waiting, then Downloading.
                    if (statuses.isEmpty() || !statuses.get(statuses.size() - 1).equals(status)) statuses.add(status);
                }
            }
        });
        expectDuration(activity.rootFolder, "clip.mp4");
        download(server.url("clip.mp4"), "video/mp4", "clip");
        // A download is finished once its record is gone and the video appears in the list.
        app.waitFor(() -> records().isEmpty() && listedVideo("clip.mp4") != null, 30);

        assertEquals("Checking", statuses.get(0));
        assertEquals("Waiting", statuses.get(1));
        assertTrue(statuses.toString(), statuses.contains("Downloading"));
        assertArrayEquals(server.body, Files.readAllBytes(new File(activity.rootFolder, "clip.mp4").toPath()));
        assertEquals("02:05", listedVideo("clip.mp4").getDuration());
        // A full download makes exactly ten range requests; afterwards temp holds only dot-files.
        assertEquals(10, server.ranges.size());
        assertEquals(0, new File(activity.rootFolder, "temp").list((dir, name) -> !name.startsWith(".")).length);
    }

    @Test
    public void pauseKeepsThePartsAndReDownloadResumesFromThem() throws Exception {
        // While the server is held, each part receives some bytes but none completes, which the
        // later size checks depend on.
        server.hold();
        expectDuration(activity.rootFolder, "clip.mp4");
        download(server.url("clip.mp4"), "video/mp4", "clip");
        int id = records().get(0).getId();
        app.waitFor(() -> "Downloading".equals(records().get(0).getStatus()) && partsOnDisk(id) == 10, 20);

        clickRowButton(R.id.btn_pause);
        // Pause is clicked first, then the held responses are released; the check of Paused waits
        // until the service's running flag is false.
        server.release();
        app.waitFor(() -> !serviceRunning(), 20);
        assertEquals("Paused", records().get(0).getStatus());
        long segment = server.body.length / 10;
        List<String> resumed = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            long onDisk = new File(activity.rootFolder + "/temp/" + id + "_" + i).length();
            assertTrue(onDisk > 0 && onDisk < segment);
            // Part i starts at (i-1) × segment, so the resume offset adds what is already on disk.
            // For example, part 3 with 1000 bytes resumes at 2 × 314,573 + 1000 = 630,146.
            resumed.add("bytes=" + ((i - 1) * segment + onDisk) + "-");
        }

        server.ranges.clear();
        clickRowButton(R.id.btn_download);
        app.waitFor(() -> records().isEmpty() && listedVideo("clip.mp4") != null, 30);
        // Each resumed request starts exactly where its part stopped, and the byte-for-byte match
        // shows the parts were joined in order.
        assertTrue(server.ranges.containsAll(resumed));
        assertArrayEquals(server.body, Files.readAllBytes(new File(activity.rootFolder, "clip.mp4").toPath()));
    }

    @Test
    public void sizeLookupReadsLongLengthsFailsWithoutOneAndCancelRemovesRecordAndParts() throws Exception {
        // 3,000,000,000 is above the int maximum of 2,147,483,647, so this size can only come back
        // correctly if the length is read as a long.
        assertEquals(3_000_000_000L, new FileInfoTask(activity, server.url("big.mp4?big"), "1").fetchFileInfo().size);

        download(server.url("clip.mp4?nolength"), "video/mp4", "clip");
        // A response without a length sets the record to Fail. Fake part files are then written so
        // the test can check that cancel removes them.
        app.waitFor(() -> "Fail".equals(records().get(0).getStatus()), 20);
        int id = records().get(0).getId();
        File part1 = new File(activity.rootFolder + "/temp/" + id + "_1");
        File part2 = new File(activity.rootFolder + "/temp/" + id + "_2");
        Files.write(part1.toPath(), new byte[10]);
        Files.write(part2.toPath(), new byte[10]);

        clickRowButton(R.id.btn_cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.cdd_cancel).performClick();
        assertTrue(records().isEmpty());
        assertTrue(activity.downloadItems.isEmpty());
        // Cancel plus the confirm removes the database record, the list entry and the part files.
        assertFalse(part1.exists() || part2.exists());

        download("file:///sdcard/clip.mp4", "video/mp4", "local");
        // A file URL also ends in Fail rather than being downloaded.
        app.waitFor(() -> "Fail".equals(records().get(0).getStatus()), 20);
    }

    @Test
    public void clashingNamesGetTheTimeAndLongNamesAreCut() throws Exception {
        // A file already on disk forces the first download to get the 13-digit suffix. The first
        // "other" keeps its name, and the repeated "other" gets the suffix too.
        Files.write(new File(activity.rootFolder, "clip.mp4").toPath(), new byte[1]);
        download(server.url("clip.mp4?nolength"), "video/mp4", "clip");
        download(server.url("other.mp4?nolength"), "video/mp4", "other");
        download(server.url("other.mp4?nolength"), "video/mp4", "other");
        download(server.url("long.mp4?nolength"), "video/mp4", "abcdefghijklmnopqrstuvwxyz0123");
        List<DownloadItem> records = records();
        assertTrue(records.get(0).getFileName(), records.get(0).getFileName().matches("clip\\d{13}\\.mp4"));
        assertEquals("other.mp4", records.get(1).getFileName());
        assertTrue(records.get(2).getFileName(), records.get(2).getFileName().matches("other\\d{13}\\.mp4"));
        // The 30-character name is cut to its first 24 characters before the extension.
        assertEquals("abcdefghijklmnopqrstuvwx.mp4", records.get(3).getFileName());
        // Waiting for the last download to fail lets its background work end before the server
        // stops.
        app.waitFor(() -> "Fail".equals(records().get(3).getStatus()), 20);
    }

    @Test
    public void tsDownloadGoesAsOneSegment() throws Exception {
        expectDuration(activity.rootFolder, "live.ts");
        // With the "ts" type the download is a single request starting at byte 0, not ten parts.
        download(server.url("live.ts"), "ts", "live");
        app.waitFor(() -> records().isEmpty() && listedVideo("live.ts") != null, 30);
        assertEquals(1, server.ranges.size());
        assertEquals("bytes=0-", server.ranges.get(0));
        assertArrayEquals(server.body, Files.readAllBytes(new File(activity.rootFolder, "live.ts").toPath()));
    }

    @Test
    public void chosenDownloadFolderReceivesTheNextDownload() throws Exception {
        String folder = activity.rootFolder + "/Clips";
        assertEquals("success", FileUtils.createFolder("N", "Clips", activity.rootFolder));
        activity.downloadStore.insertVideoList(activity.rootFolder, "Clips", "1", "N", 0L, "0");
        activity.findViewById(R.id.downloading_menu).performClick();
        ListView folders = ShadowDialog.getLatestDialog().findViewById(R.id.sfld_list);
        // The folder list's first entry is the top folder; choosing row 1 stores that folder's
        // path under default_save_folder.
        assertEquals("Top Folder", ((VideoItem) folders.getAdapter().getItem(0)).getName());
        folders.performItemClick(null, 1, 1);
        assertEquals(folder, activity.prefs.getString("default_save_folder", ""));

        expectDuration(folder, "clip.mp4");
        download(server.url("clip.mp4"), "video/mp4", "clip");
        app.waitFor(() -> records().isEmpty(), 30);
        assertArrayEquals(server.body, Files.readAllBytes(new File(folder, "clip.mp4").toPath()));

        // From the settings dialog, the download-folder row closes that dialog and opens the
        // folder list.
        activity.downloadSettingDialog = new DownloadSettingDialog(activity, new MenuClickListener(activity));
        activity.downloadSettingDialog.show();
        activity.downloadSettingDialog.findViewById(R.id.dsd_tr_download_dir).performClick();
        assertFalse(activity.downloadSettingDialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sfld_list) != null);
    }

    @Test
    public void mergeIntoAVanishedFolderFailsAndReDownloadFinishes() throws Exception {
        String folder = activity.rootFolder + "/Clips";
        activity.setDefaultSaveFolder(folder);
        server.hold();
        download(server.url("clip.mp4"), "video/mp4", "clip");
        int id = records().get(0).getId();
        app.waitFor(() -> partsOnDisk(id) == 10, 20);
        // The delete must succeed, so by this point the save folder exists and is empty, while all
        // ten parts wait in temp.
        assertTrue(new File(folder).delete());
        server.release();
        app.waitFor(() -> "Fail".equals(records().get(0).getStatus()) && !serviceRunning(), 30);
        // The failed merge leaves all ten parts in place, so after the folder is recreated a
        // re-download can finish from them.
        assertEquals(10, partsOnDisk(id));

        assertTrue(new File(folder).mkdir());
        clickRowButton(R.id.btn_download);
        app.waitFor(() -> records().isEmpty(), 30);
        assertArrayEquals(server.body, Files.readAllBytes(new File(folder, "clip.mp4").toPath()));
    }

    @Test
    public void networkComingBackResumesAnInterruptedDownload() throws Exception {
        expectDuration(activity.rootFolder, "clip.mp4");
        // The record is already marked Downloading at progress 40 without the service being asked
        // to start; the connectivity broadcast alone must lead to it being fetched and finished.
        activity.downloadStore.insertDownload("clip.mp4", "clip.mp4", server.url("clip.mp4"), activity.rootFolder,
                server.body.length, "Downloading", 40, "video/mp4");
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.waitFor(() -> records().isEmpty() && new File(activity.rootFolder, "clip.mp4").exists(), 30);
        assertArrayEquals(server.body, Files.readAllBytes(new File(activity.rootFolder, "clip.mp4").toPath()));
    }
}

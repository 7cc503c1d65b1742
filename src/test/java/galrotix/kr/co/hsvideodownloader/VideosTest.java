/*
 * Drives the Videos panel of MainActivity through its own menus, dialogs, grid taps and password
 * keypad under Robolectric, then checks both the names in videoItems and the files under
 * rootFolder. setUp starts the app and switches to the Videos panel. The helpers click rows in the
 * latest dialog, press keypad keys by view tag and tap grid items by their shown name, so each
 * test depends on the order MainActivity lists items in. A video is made by writing a file and
 * inserting its row into downloadStore.
 */
package galrotix.kr.co.hsvideodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import galrotix.kr.co.hsvideodownloader.ui.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    private final AppLauncher app = new AppLauncher();
    private MainActivity activity;
    private String root;

    @Before
    public void setUp() {
        activity = app.start();
        root = activity.rootFolder;
        // Every test starts on the Videos panel at the root folder.
        activity.radioVideos.performClick();
    }

    /** A downloaded video: its file and its row, as MergeTask leaves them. */
    private File video(String folder, String name) throws Exception {
        File file = new File(folder, name);
        // The content is the name itself, so different videos have different bytes and lengths.
        Files.write(file.toPath(), name.getBytes());
        activity.downloadStore.insertVideoList(folder, name, "2", "", file.length(), "00:10");
        // Refreshing makes the new row appear in videoItems before the test reads names().
        activity.refreshVideos();
        return file;
    }

    private void makeFolder(String name, boolean secret) {
        videoMenu(R.id.vsd_tr_makefolder);
        // The latest dialog is the make-folder dialog that the menu row just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mfd_folder_name)).setText(name);
        // Without this click the folder is plain; the newFolder test shows a plain folder gets no
        // .nomedia.
        if (secret) dialog.findViewById(R.id.mfd_radio_secret_yes).performClick();
        dialog.findViewById(R.id.mfd_create).performClick();
    }

    private void videoMenu(int row) {
        activity.findViewById(R.id.video_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    private void key(String tag) {
        activity.panelPassword.findViewWithTag(tag).performClick();
    }

    private void keys(String digits) {
        // split("") yields one string per character, so "1234" presses keys "1", "2", "3" and "4".
        for (String digit : digits.split("")) key(digit);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object item : activity.videoItems) names.add(((VideoItem) item).getName());
        return names;
    }

    private void tap(String name) {
        int position = names().indexOf(name);
        // The position is passed as both position and id, and the view as null.
        activity.videoGridView.performItemClick(null, position, position);
        // Runs pending main-looper work so the effects of the tap are visible to the next
        // assertion.
        app.idle();
    }

    private void chooseFolder(String name) {
        ListView folders = ShadowDialog.getLatestDialog().findViewById(R.id.sfld_list);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            // There is no break, but folder names are unique, so at most one row is clicked.
            if (((VideoItem) folders.getAdapter().getItem(i)).getName().equals(name)) folders.performItemClick(null, i, i);
        }
    }

    private void toast(int message) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videosPanelPlaysVideosOpensFoldersAndDropsMissingFiles() throws Exception {
        makeFolder("Clips", false);
        video(root, "a.mp4");
        File gone = video(root, "gone.mp4");
        video(root + "/Clips", "c.mp4");
        // Folders come first, then videos with the last inserted first: gone.mp4 was added after
        // a.mp4 and is listed before it.
        assertEquals(List.of("Clips", "gone.mp4", "a.mp4"), names());

        tap("a.mp4");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals(Uri.fromFile(new File(root, "a.mp4")), view.getData());

        assertTrue(gone.delete());
        // The deleted file's row is rendered before the refresh, and the refresh after it is
        // expected to drop that row.
        activity.videoAdapter.getView(names().indexOf("gone.mp4"), null, activity.videoGridView);
        activity.refreshVideos();
        assertEquals(List.of("Clips", "a.mp4"), names());

        tap("Clips");
        assertEquals(List.of("c.mp4"), names());
        assertEquals(View.VISIBLE, activity.topFolderLayout.getVisibility());
        // The top-folder bar leads back to the root listing and hides itself there.
        activity.topFolderLayout.performClick();
        assertEquals(View.GONE, activity.topFolderLayout.getVisibility());
        assertEquals(List.of("Clips", "a.mp4"), names());
    }

    @Test
    public void newFolderPlainOrSecretAndItsErrors() {
        makeFolder("Plain", false);
        makeFolder("Hidden", true);
        assertEquals(List.of("Hidden", "Plain"), names());
        assertTrue(new File(root, "Plain").isDirectory());
        assertFalse(new File(root, "Plain/.nomedia").exists());
        assertTrue(new File(root, "Hidden/.nomedia").exists());

        makeFolder("", false);
        toast(R.string.nothing_inputed);
        makeFolder("Plain", false);
        // This error is checked as literal text, not as a string resource.
        assertEquals("Folder Already exists!", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Hidden", "Plain"), names());
    }

    @Test
    public void passwordIsSetChangedAndGuardsSecretFolders() throws Exception {
        videoMenu(R.id.vsd_tr_make_password);
        assertEquals("Password", app.shownPanel());
        keys("12");
        key("back");
        // "12" then back deletes the last digit, leaving "1"; "234" then completes the first entry
        // "1234".
        assertEquals("1", activity.passwordInput);
        keys("234");
        keys("1235");
        // The confirmation "1235" fails, and the first entry is kept: typing "1234" once more is
        // enough to create the password.
        toast(R.string.confirm_error);
        keys("1234");
        toast(R.string.create_password);
        assertEquals("1234", activity.prefs.getString("password", ""));

        videoMenu(R.id.vsd_tr_make_password);
        key("cancel");
        assertEquals("Videos", app.shownPanel());
        videoMenu(R.id.vsd_tr_make_password);
        // With a password set, the panel first asks for the current one: 9999 is refused, 1234 is
        // accepted, then 5678 is entered twice.
        keys("9999");
        toast(R.string.cert_error);
        keys("1234");
        keys("5678");
        keys("5678");
        toast(R.string.change_password);
        assertEquals("5678", activity.prefs.getString("password", ""));

        makeFolder("Hidden", true);
        video(root + "/Hidden", "h.mp4");
        // Tapping a secret folder opens the password panel; the old password is refused and the
        // new one opens the folder.
        tap("Hidden");
        assertEquals("Password", app.shownPanel());
        keys("1234");
        toast(R.string.cert_error);
        keys("5678");
        assertEquals("Videos", app.shownPanel());
        assertEquals(List.of("h.mp4"), names());
    }

    private List<String> checked() {
        List<String> names = new ArrayList<>();
        for (Object item : activity.videoItems) {
            if (((VideoItem) item).getChecked().equals("Y")) names.add(((VideoItem) item).getName());
        }
        return names;
    }

    private void editToggle() {
        activity.findViewById(R.id.video_edit_on).performClick();
    }

    private void copyOrMoveTo(int row, String folder) {
        videoMenu(row);
        chooseFolder(folder);
        // The copy or move ends edit mode once it has finished, so the helper waits for that
        // before asserting.
        app.waitFor(() -> !activity.editMode, 10);
    }

    @Test
    public void editModeChecksAndCopiesOrMovesVideos() throws Exception {
        makeFolder("Box", false);
        File a = video(root, "a.mp4");
        video(root, "b.mp4");
        // A file with no store row already named b.mp4 in Box forces a name clash for the copied
        // b.mp4.
        Files.write(new File(root, "Box/b.mp4").toPath(), new byte[]{1});
        editToggle();
        assertEquals("Done", activity.editToggle.getText().toString());
        tap("a.mp4");
        tap("b.mp4");
        // A second tap unchecks, so only a.mp4 stays checked.
        tap("b.mp4");
        assertEquals(List.of("a.mp4"), checked());
        videoMenu(R.id.vsd_tr_checkall);
        // Check-all also marks the folder: Box, a.mp4 and b.mp4.
        assertEquals(3, checked().size());
        videoMenu(R.id.vsd_tr_uncheckall);
        assertEquals(0, checked().size());

        tap("a.mp4");
        tap("b.mp4");
        tap("Box");
        copyOrMoveTo(R.id.vsd_tr_copy, "Box");
        // With a folder among the checked items, the copy shows this toast but still copies the
        // two videos, as the checks in Box below show.
        toast(R.string.cannot_move_folder);
        assertEquals("Edit", activity.editToggle.getText().toString());
        assertEquals(List.of("Box", "b.mp4", "a.mp4"), names());
        tap("Box");
        List<String> inBox = names();
        // The raw Box/b.mp4 has no row and is not listed, so Box shows only the two copies; the
        // clashing copy is named b followed by 13 digits.
        assertEquals(2, inBox.size());
        assertTrue(inBox.contains("a.mp4"));
        assertTrue(inBox.toString(), inBox.stream().anyMatch(name -> name.matches("b\\d{13}\\.mp4")));
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(root, "Box/a.mp4").toPath()));

        activity.topFolderLayout.performClick();
        editToggle();
        tap("a.mp4");
        copyOrMoveTo(R.id.vsd_tr_move, "Box");
        assertFalse(a.exists());
        assertEquals(List.of("Box", "b.mp4"), names());
        tap("Box");
        // Box already held a copy of a.mp4, and the listing grows to three, so the move does not
        // overwrite that copy.
        assertEquals(names().toString(), 3, names().size());
    }

    @Test
    public void renameTakesExactlyOneCheckedItemAndAFreeName() throws Exception {
        makeFolder("Box", false);
        video(root + "/Box", "in.mp4");
        video(root, "a.mp4");
        video(root, "b.mp4");
        editToggle();
        tap("a.mp4");
        tap("b.mp4");
        videoMenu(R.id.vsd_tr_rename);
        // Rename needs exactly one checked item; here there are two.
        toast(R.string.only_one_file_select);

        tap("b.mp4");
        videoMenu(R.id.vsd_tr_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rd_file_name)).setText("b");
        rename.findViewById(R.id.rd_name_change).performClick();
        // "b" clashes with b.mp4 because the extension is kept, as the new name "first" becoming
        // first.mp4 shows.
        toast(R.string.already_exist);
        ((EditText) rename.findViewById(R.id.rd_file_name)).setText("first");
        rename.findViewById(R.id.rd_name_change).performClick();
        assertTrue(new File(root, "first.mp4").exists());
        assertEquals(List.of("Box", "b.mp4", "first.mp4"), names());

        // The rename ended edit mode, so this turns it back on, and the next tap checks Box
        // instead of opening it.
        editToggle();
        tap("Box");
        videoMenu(R.id.vsd_tr_rename);
        rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rd_file_name)).setText("Crate");
        rename.findViewById(R.id.rd_name_change).performClick();
        assertTrue(new File(root, "Crate/in.mp4").exists());
        tap("Crate");
        assertEquals(List.of("in.mp4"), names());
    }

    @Test
    public void deleteAfterConfirmAndSecretFolderNeedsThePassword() throws Exception {
        // The password is stored directly in prefs so the keypad only has to verify it.
        activity.prefs.edit().putString("password", "1234").commit();
        makeFolder("Hidden", true);
        File a = video(root, "a.mp4");
        File b = video(root, "b.mp4");
        editToggle();
        tap("a.mp4");
        videoMenu(R.id.vsd_tr_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dvd_delete).performClick();
        assertFalse(a.exists());
        assertEquals(List.of("Hidden", "b.mp4"), names());

        // The delete left edit mode, so it is entered again before checking the secret folder and
        // b.mp4.
        editToggle();
        tap("Hidden");
        tap("b.mp4");
        videoMenu(R.id.vsd_tr_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dvd_delete).performClick();
        // A checked secret folder makes the delete ask for the password first; the wrong one
        // deletes nothing and the right one deletes both.
        assertEquals("Password", app.shownPanel());
        keys("0000");
        toast(R.string.cert_error);
        assertTrue(b.exists() && new File(root, "Hidden").exists());
        keys("1234");
        assertFalse(b.exists() || new File(root, "Hidden").exists());
        assertEquals(List.of(), names());
    }
}

/*
 * Drives the browser panel of the real activity under Robolectric. The WebView's clients are
 * reached through ShadowWebView, so page events and JavaScript dialogs can be faked without a
 * network. The tests cover URL bar parsing, the order of back-key handling, bookmark and home
 * features in the menu, video resources opening the download dialog, the storage permission
 * fallback and the once-a-day interstitial. setUp gives each test a freshly launched activity.
 * Preferences persist when AppLauncher starts the app again within a test, and the interstitial
 * check relies on that.
 */
package galrotix.kr.co.hsvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import galrotix.kr.co.hsvideodownloader.database.BookmarkItem;
import galrotix.kr.co.hsvideodownloader.download.DownloadInfoDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Used as a plain helper object, not as a test class; its start runs the whole launch.
     */
    private final AppLauncher app = new AppLauncher();
    private MainActivity activity;
    private ShadowWebView web;

    @Before
    public void setUp() {
        activity = app.start();
        web = shadowOf(activity.browser);
    }

    private void enter(String text) {
        // Loading is triggered only by the Enter key-down event sent to the URL field, not by
        // setting its text.
        MainActivity.urlEdit.setText(text);
        MainActivity.urlEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private View menuRow(int id) {
        // Every call opens a new menu dialog, so the row is looked up in the latest dialog rather
        // than in one kept from earlier.
        activity.findViewById(R.id.browser_menu).performClick();
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Back pressed and released, as the window hands both to the activity. */
    private boolean backKey() {
        // Only the down event's return value shows whether the activity handled back; the up event
        // is sent so the pair is complete, as a real press would be.
        boolean taken = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return taken;
    }

    @Test
    public void urlBarLoadsUrlsAddressesAndSearches() {
        enter("https://example.org/page");
        assertEquals("https://example.org/page", web.getLastLoadedUrl());
        // Bare host text gets an http scheme prefixed; text containing a space becomes a search,
        // with the space encoded as %20; a mobile video watch link is replaced by a bundled asset
        // page.
        enter("example.org");
        assertEquals("http://example.org", web.getLastLoadedUrl());
        enter("funny cats");
        assertEquals("http://www.google.com/search?q=funny%20cats", web.getLastLoadedUrl());
        enter("https://m.youtube.com/watch?v=1");
        assertEquals("file:///android_asset/youtube.html", web.getLastLoadedUrl());

        // The clear button empties the URL bar, and onPageStarted writes the new page's URL back
        // into it.
        activity.findViewById(R.id.imageView_delurl).performClick();
        assertEquals("", MainActivity.urlEdit.getText().toString());
        web.getWebViewClient().onPageStarted(activity.browser, "https://example.org/next", null);
        assertEquals("https://example.org/next", MainActivity.urlEdit.getText().toString());
        // A store link returns true, so the WebView does not load it; instead an activity is
        // started with the link as its data.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.browser, "market://details?id=x"));
        assertEquals("market://details?id=x", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void backKeyLeavesFullscreenThenGoesBackThenAsksForARating() {
        // A one-element array lets the anonymous callback record that it ran.
        final boolean[] hidden = {false};
        View video = new FrameLayout(activity);
        web.getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertEquals(View.VISIBLE, activity.fullscreenContainer.getVisibility());
        // Back is handled in a fixed order: fullscreen video is closed first (the callback fires
        // and the container goes GONE), then the WebView history is used (goBack runs once), and
        // only with no history does a rating dialog appear instead of the activity finishing.
        assertTrue(backKey());
        assertTrue(hidden[0]);
        assertEquals(View.GONE, activity.fullscreenContainer.getVisibility());

        web.setCanGoBack(true);
        assertTrue(backKey());
        assertEquals(1, web.getGoBackInvocations());

        web.setCanGoBack(false);
        backKey();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(activity.isFinishing());
        // Yes stores "Y" under rate_google and opens the store page for the app's own package.
        rate.findViewById(R.id.rd_yes).performClick();
        assertEquals("Y", activity.prefs.getString("rate_google", "N"));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=galrotix.kr.co.hsvideodownloader", store.getDataString());

        // rate_google is reset to "N" so the dialog shows again; this time Later closes the app.
        activity.prefs.edit().putString("rate_google", "N").commit();
        backKey();
        ShadowDialog.getLatestDialog().findViewById(R.id.rd_later).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browserMenuBookmarksHomeAndTutorial() {
        activity.loadPage("https://example.org/a");
        // The add-bookmark dialog is prefilled with the URL of the page currently loaded.
        menuRow(R.id.bs_tr_bookmarks_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals("https://example.org/a", ((EditText) add.findViewById(R.id.abmd_book_url)).getText().toString());
        ((EditText) add.findViewById(R.id.abmd_book_title)).setText("Bob's page");
        add.findViewById(R.id.abmd_add).performClick();
        activity.loadPage("https://example.org/b");
        menuRow(R.id.bs_tr_bookmarks_add).performClick();
        add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.abmd_book_title)).setText("B");
        ((EditText) add.findViewById(R.id.abmd_book_url)).setText("");
        // An empty URL is rejected with the enter_url toast, and the dialog stays open, so the
        // same dialog is fixed and submitted again.
        add.findViewById(R.id.abmd_add).performClick();
        assertEquals(activity.getString(R.string.enter_url), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.abmd_book_url)).setText("https://example.org/b");
        add.findViewById(R.id.abmd_add).performClick();

        menuRow(R.id.bs_tr_bookmarks).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = list.findViewById(R.id.bmd_list);
        // The list shows the newest bookmark first: index 0 is the second one added.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("https://example.org/b", ((BookmarkItem) rows.getAdapter().getItem(0)).getUrl());
        assertEquals("Bob's page", ((BookmarkItem) rows.getAdapter().getItem(1)).getTitle());
        // Clicking row 1 loads the older bookmark.
        rows.performItemClick(null, 1, 1);
        assertEquals("https://example.org/a", web.getLastLoadedUrl());

        menuRow(R.id.bs_tr_bookmarks).performClick();
        list = ShadowDialog.getLatestDialog();
        rows = list.findViewById(R.id.bmd_list);
        // In edit mode, clicking a row checks it instead of loading it; deleting removes the
        // newest bookmark and keeps the first one added.
        list.findViewById(R.id.bmd_edit).performClick();
        rows.performItemClick(null, 0, 0);
        list.findViewById(R.id.bmd_del).performClick();
        List<?> left = activity.downloadStore.getBookmarks();
        assertEquals(1, left.size());
        assertEquals("Bob's page", ((BookmarkItem) left.get(0)).getTitle());

        menuRow(R.id.bs_tr_home_setting).performClick();
        Dialog home = ShadowDialog.getLatestDialog();
        ((EditText) home.findViewById(R.id.chd_home_url)).setText("https://example.org/home");
        home.findViewById(R.id.chd_change).performClick();
        // The home address is stored under home_url and is what the Home row loads; the tutorial
        // row loads a bundled asset page.
        assertEquals("https://example.org/home", activity.prefs.getString("home_url", ""));
        menuRow(R.id.bs_tr_home).performClick();
        assertEquals("https://example.org/home", web.getLastLoadedUrl());
        menuRow(R.id.bs_tr_tutorial).performClick();
        assertEquals("file:///android_asset/hsvideo.html", web.getLastLoadedUrl());
    }

    @Test
    public void marketLinkStaysOutOfTheWebViewEvenWithNoAppForIt() {
        // checkActivities(true) makes startActivity throw when nothing can handle the intent; the
        // override must still return true so the WebView never tries to load the link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.browser, "market://details?id=x"));
    }

    @Test
    public void videoResourceOpensTheDownloadDialogAndJsDialogsAnswer() {
        // Capture starts on, as CapturedTest shows, so toggling switches it off. A video resource
        // then opens the download dialog instead of being captured, while a page resource opens
        // nothing.
        activity.toggleCapture();
        web.getWebViewClient().onLoadResource(activity.browser, "http://127.0.0.1:9/page.html");
        assertNull(ShadowDialog.getLatestDialog());
        web.getWebViewClient().onLoadResource(activity.browser, "http://127.0.0.1:9/media/clip.mp4");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadInfoDialog);
        // The name and extension come from the last path segment of the resource: clip and .mp4.
        assertEquals("clip", ((EditText) dialog.findViewById(R.id.dlid_file_name)).getText().toString());
        assertEquals(".mp4", ((TextView) dialog.findViewById(R.id.dlid_ext)).getText().toString());

        final Boolean[] answer = {null};
        // The JsResult's listener records getResult. After the click, idle lets any work the click
        // posted finish before the answer is read.
        JsResult alert = new JsResult(result -> answer[0] = result.getResult());
        web.getWebChromeClient().onJsAlert(activity.browser, "", "hello", alert);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        assertEquals(Boolean.TRUE, answer[0]);
        JsResult confirm = new JsResult(result -> answer[0] = result.getResult());
        web.getWebChromeClient().onJsConfirm(activity.browser, "", "sure?", confirm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.idle();
        // The negative button cancels the confirm, which shows only through the shadow's
        // wasCancelled.
        assertTrue(((ShadowJsResult) Shadow.extract(confirm)).wasCancelled());
    }

    @Test
    public void storagePermissionDeniedForGoodOffersTheSettingsPage() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // A permission request was already made during launch. Answering request code 1 with both
        // permissions denied opens a dialog whose Yes opens the app-details settings for this
        // package.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        activity.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_permission_yes).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:galrotix.kr.co.hsvideodownloader", settings.getDataString());
    }

    /**
     * Five switches in a row: Captured, Downloads, Videos, Browser, Captured. The fifth is the one
     * that may show the interstitial.
     */
    private void switchTabsFiveTimes() {
        activity.radioCaptured.performClick();
        activity.radioDownloads.performClick();
        activity.radioVideos.performClick();
        activity.radioBrowser.performClick();
        activity.radioCaptured.performClick();
    }

    @Test
    public void interstitialShowsOnTheFifthSwitchAtMostOnceADay() {
        switchTabsFiveTimes();
        // Showing the ad stores the activity's startTime as the ad_show_day stamp.
        assertEquals(activity.startTime, activity.prefs.getLong("ad_show_day", 0));

        // With a stamp from an hour ago stored, a fresh launch's five switches must leave it
        // unchanged, so no second ad is shown.
        long hourAgo = System.currentTimeMillis() - 3600 * 1000L;
        activity.prefs.edit().putLong("ad_show_day", hourAgo).commit();
        activity = new AppLauncher().start();
        switchTabsFiveTimes();
        assertEquals(hourAgo, activity.prefs.getLong("ad_show_day", 0));
    }
}

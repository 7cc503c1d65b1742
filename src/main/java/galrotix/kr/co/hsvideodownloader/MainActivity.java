/*
 * Runs the app's one screen, which swaps between a web browser panel, a grid of captured video
 * thumbnails, a download list, a video library and a four-digit password pad by toggling the
 * visibility of each panel. A new download is stored in DatabaseManager with status "Checking".
 * Its size then comes either from a FileInfoTask on an executor or from a fixed value.
 * updateFileLength marks the row "Waiting" or "Fail" and passes it to SuperDownloadService through
 * startService. The video library loads rows for one folder into videoItems. Edit mode rebuilds
 * that list with checked flags, and delete, rename and copy/move act only on checked rows.
 * SharedPreferences hold the folders, the capture switch, the password and the last ad time, while
 * viewMode and editMode gate much of the behaviour.
 */
package galrotix.kr.co.hsvideodownloader;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import galrotix.kr.co.hsvideodownloader.adapter.TaskRunnerFactory;
import galrotix.kr.co.hsvideodownloader.browser.AddBookmarkDialog;
import galrotix.kr.co.hsvideodownloader.browser.BookmarkDialog;
import galrotix.kr.co.hsvideodownloader.browser.BrowserMenuDialog;
import galrotix.kr.co.hsvideodownloader.browser.ChangeHomeUrlDialog;
import galrotix.kr.co.hsvideodownloader.browser.SuperBrowser;
import galrotix.kr.co.hsvideodownloader.adapter.ThumbnailAdapter;
import galrotix.kr.co.hsvideodownloader.database.DatabaseManager;
import galrotix.kr.co.hsvideodownloader.download.CancelDownloadDialog;
import galrotix.kr.co.hsvideodownloader.download.DownloadInfoDialog;
import galrotix.kr.co.hsvideodownloader.download.DownloadItem;
import galrotix.kr.co.hsvideodownloader.download.DownloadListAdapter;
import galrotix.kr.co.hsvideodownloader.download.DownloadSettingDialog;
import galrotix.kr.co.hsvideodownloader.service.SuperDownloadService;
import galrotix.kr.co.hsvideodownloader.service.TaskCallback;
import galrotix.kr.co.hsvideodownloader.ui.DeleteVideoDialog;
import galrotix.kr.co.hsvideodownloader.ui.FolderListAdapter2;
import galrotix.kr.co.hsvideodownloader.ui.FolderListDialog;
import galrotix.kr.co.hsvideodownloader.ui.LoadingDialog;
import galrotix.kr.co.hsvideodownloader.ui.MakeFolderDialog;
import galrotix.kr.co.hsvideodownloader.ui.RateAppDialog;
import galrotix.kr.co.hsvideodownloader.ui.RenameDialog;
import galrotix.kr.co.hsvideodownloader.ui.VideoItem;
import galrotix.kr.co.hsvideodownloader.ui.VideoSettingDialog;

/**
 * Registered as the click listener for the menu, URL-clear, capture-switch, edit-toggle and
 * top-folder views in onCreate; dialogs get the separate clickListener instead.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	//..광고 관련..
	public AdView adView;
	//..동영상 가져오기 및 자동으로 다운로드 관련..
	private ExecutorService capturedTask;
	/**
	 * The three executors are built in onCreate by TaskRunnerFactory; copy/move jobs, file-size
	 * lookups and capture downloads each run on their own one, off the UI thread.
	 */
	private ExecutorService copyMoveTask;
    private ExecutorService fileLengthTask;
	/**
	 * Holds "Y" or "N", mirrored from the "captured_onoff" preference (default "Y"); captureVideo
	 * queues work only while it is "Y".
	 */
	String capturedOnOff;
	//..브라우저 관련..
	public FrameLayout fullscreenContainer;
	static ProgressBar progressBar;
	static ImageView faviconView;
	SuperBrowser browser;
	static EditText urlEdit;
	ImageView deleteUrlButton;
	ImageView browserMenuButton;
	//..다운로드 관련..
	ImageView downloadMenuButton;
	ListView downloadListView;
	DownloadListAdapter downloadAdapter;
	//..캡처 무비 관련...
	ImageView onOffImage;
	TextView onOffText;
	ThumbnailAdapter capturedAdapter;
	GridView capturedGridView;
	//..동영상 관련..
	ImageView videoMenuButton;
	TextView editToggle;
	FolderListAdapter2 videoAdapter;
	GridView videoGridView;
	/**
	 * Appended to the external storage directory to form rootFolder, under which temp and captured
	 * are created.
	 */
	String rootFolderSuffix = "/HSVideoDownload";
	/**
	 * Folder new downloads are saved to; falls back to rootFolder whenever the stored path is
	 * empty or no longer exists.
	 */
	String defaultSaveFolder = "";
	/**
	 * Folder whose videos the video panel lists; refreshVideos treats an empty value as
	 * rootFolder.
	 */
	String videoFolder = "";
	/**
	 * Only becomes videoFolder after the correct password is entered in the CERT_STEP_1 state.
	 */
	String topFolderCandidate = "";
	RadioGroup viewRadioGroup;
	RadioButton radioBrowser;
	RadioButton radioCaptured;
	RadioButton radioDownloads;
	RadioButton radioVideos;
    //..편집모드 관련..
    public String viewMode = "";
    /**
     * While true, refreshVideos skips reloading so checked marks survive, and delete, rename,
     * copy/move and the delete dialog act; every show*View except showVideosView clears it.
     */
    public boolean editMode = false;
	/**
	 * Raised by each show*View call; showInterstitialAd only considers an ad when this is a
	 * multiple of 5.
	 */
	int pageChangeCount = 0;
	//..폰 정보 관련..
    int screenWidth;
    int screenHeight;
	//..판넬 관련..
	View panelBrowser;
	View panelCaptured;
	View panelDownloads;
	View panelVideos;
	View panelPassword;
	//..다이얼로그 관련..
	private RateAppDialog rateDialog = null;
	LoadingDialog waitDialog = null;
	private DeleteVideoDialog deleteVideoDialog = null;
	BrowserMenuDialog browserMenuDialog = null;
	private CancelDownloadDialog cancelDownloadDialog = null;
	private AddBookmarkDialog addBookmarkDialog = null;
	private BookmarkDialog bookmarkDialog = null;
	private DownloadInfoDialog downloadInfoDialog = null;
	private ChangeHomeUrlDialog homeUrlDialog = null;
    DownloadSettingDialog downloadSettingDialog =null;
    VideoSettingDialog videoEditDialog = null;
	private MakeFolderDialog makeFolderDialog = null;
	private FolderListDialog folderListDialog = null;
	private RenameDialog renameDialog = null;
	//..다운로드 관련..
    DatabaseManager downloadStore;
	SuperDownloadService downloadService;
    BroadcastReceiver networkReceiver;
	boolean serviceBound = false;
	/**
	 * Backs downloadAdapter, so it is cleared and refilled in place rather than replaced, keeping
	 * the adapter's reference valid.
	 */
	ArrayList downloadItems = new ArrayList();
	/**
	 * Scratch reference that refreshDownloads points at the fresh database result before copying
	 * it into downloadItems.
	 */
	ArrayList downloadItemsTemp = new ArrayList();
	//..캡쳐 관련...
	ArrayList capturedItems = new ArrayList();
	/**
	 * The list ThumbnailAdapter shows; refreshCaptured copies capturedItems into it before
	 * notifying the adapter.
	 */
	ArrayList capturedDisplayItems = new ArrayList();
	//..동영상 관련
	ArrayList videoItems = new ArrayList();
	/**
	 * Scratch list used to rebuild videoItems with new checked or edit flags before copying back,
	 * so the adapter's list object never changes.
	 */
	ArrayList videoItemsTemp = new ArrayList();
	LinearLayout topFolderLayout;
	//..ETC...
	InputMethodManager inputMethodManager;
	public InterstitialAd interstitialAd;
    DisplayMetrics displayMetrics;
	String initialState = "FIRST";
    String rootFolder;
    /**
     * Compared against Build.VERSION_CODES.M to decide whether runtime permission checks are
     * needed.
     */
    final int sdkVersion = Build.VERSION.SDK_INT;
	private PermissionDialog permissionDialog = null;
    /**
     * One editor is reused across the class, and every put on it is followed by commit(), so each
     * change is written before the method goes on.
     */
    private SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
	/**
	 * Set once in onCreate; showInterstitialAd measures elapsed time from the stored "ad_show_day"
	 * to this value, not to the current clock.
	 */
	long startTime;
    long adShowDay;
    // Enter Key Control
    View.OnKeyListener keyListener = new EnterKeyListener(this);
    // Checked Change Control
    RadioGroup.OnCheckedChangeListener checkedListener = new ViewModeChangeListener(this);
    // Dialog Click Control
    private View.OnClickListener clickListener = new MenuClickListener(this);
    // Click Event Control
    @Override
	public void onClick(View v) {
        // Dispatches on view id; the capture label and the capture image both lead to
        // toggleCapture so either can be tapped.
        switch (v.getId()) {
            // 브라우저 기본 버튼
            case R.id.imageView_delurl:
                urlEdit.setText(null);
                break;
            case R.id.browser_menu:
                showBrowserMenuDialog();
                break;
            // 비디오 캡쳐 설정 버튼
            case R.id.fc_onoff_txt:
                toggleCapture();
                break;
            case R.id.fc_onoff_img:
                toggleCapture();
                break;
            // 다운로드 메뉴 버튼
            case R.id.downloading_menu:
                // The mode string tells FolderListDialog which purpose the folder choice is for.
                showFolderListDialog("dsd_tr_download_dir");
                break;
            // 동영상 메뉴 버튼
            case R.id.video_menu:
                showVideoSettingDialog();
                break;
            // Edit 버튼
            case R.id.video_edit_on:
                // The flag and label flip before applyEditMode, which reads editMode to either
                // mark every item as editable or reload from the database.
                if(editMode) { editToggle.setText("Edit"); editMode = false; }  else {  editToggle.setText("Done");  editMode = true; }
                applyEditMode();
                break;
            // 루트 비디오 폴더 버튼
            case R.id.video_top_folder:
                // editMode must be false before the reload, because refreshVideos does nothing in
                // edit mode; hiding the bar removes the way back until a protected folder is
                // opened again.
                videoFolder = rootFolder;
                editMode = false;
                topFolderLayout.setVisibility(View.GONE);
                showVideosView();
                refreshVideos();
                break;
            default:
                break;
        }
    }
    // Password Click Control
    public void onClickPassword(View v) {
	    // The tag is "cancel", "back" or a digit; anything else is appended like a digit.
	    String input = v.getTag().toString();
	    switch(input) {
            case "cancel":
                showVideosView();
                break;
            case "back":
                // Guarded so that backspace on an empty entry leaves it empty instead of throwing.
                if (passwordInput.length() > 0) { passwordInput = passwordInput.substring(0, passwordInput.length() - 1); }
                updatePasswordDots(passwordInput.length());
                break;
            // 숫자 클릭시 이벤트
            default:
                passwordInput = passwordInput + v.getTag().toString();
                // Digits accumulate until the fourth, which triggers checkPassword; for example,
                // taps 1,2,3,4 give "1234" and a check. Every failure path calls
                // updatePasswordScreen, which clears the entry for the next try.
                if (passwordInput.length() == 4) { updatePasswordDots(passwordInput.length()); checkPassword(passwordInput); } else { updatePasswordDots(passwordInput.length()); }
                break;
        }
    }
    // Download Click Control
    public void onClickCancel(View v) {
        // The view's tag is read as the position in downloadItems, so the list must not have
        // changed order since it was drawn.
        int idx = (Integer)v.getTag();
        DownloadItem item = (DownloadItem)downloadItems.get(idx);
        showCancelDownloadDialog(item.getFileName(),item.getId(),rootFolder);
    }
    public void onClickPaused(View v) {
        int idx = (Integer)v.getTag();
        DownloadItem item = (DownloadItem)downloadItems.get(idx);
        // The service takes the database id as a String, so the int id is converted here.
        String downloadId = Integer.toString(item.getId());
        downloadService.pauseDownload(downloadId);
    }
    public void onClickReDownload(View v) {
        int idx = (Integer)v.getTag();
        DownloadItem item = (DownloadItem)downloadItems.get(idx);
        long length = item.getFileSize();
        String url = item.getUrl();
        int downloadId = item.getId();
        // The row keeps its stored size but is relabelled "ReDownloading". With a known size the
        // service starts at once; with zero it repeats the size lookup used for new downloads.
        DownloadItem downloadInfo = downloadStore.updateDownloadAndGet(item.getId(), length, "ReDownloading");
        refreshDownloads();
        if(length > 0) {
            startDownloadService(downloadInfo);
        }else{
            fileLengthTask.execute(new FileInfoTask(this, url, Integer.toString(downloadId)));
        }
    }
// 패스워드 입력 ========================================================================================
    TextView passwordInfoTitle;
    TextView passwordInfoDesc;
    ImageView passwordImage1;
    ImageView passwordImage2;
    ImageView passwordImage3;
    ImageView passwordImage4;
    // 패스워드 입력 상태
    String passwordState = "";
    // 패스워드 입력 문자열
    String passwordInput = "";
    // 생성 패스워드 첫 패스
    String firstPassword = "";
    // 생성 패스워드 확인 패스
    String confirmPassword = "";
    // 패스워드 화면으로 이동
    final void showPasswordScreen(String state) {
        // Hides every other panel and the tab bar so only the pad is usable. The entry state must
        // be set before updatePasswordScreen, which turns "SETTING", "CERT" or "CERT_DELETE" into
        // its first step state.
        panelBrowser.setVisibility(View.GONE);
        panelCaptured.setVisibility(View.GONE);
        panelVideos.setVisibility(View.GONE);
        panelDownloads.setVisibility(View.GONE);
        viewRadioGroup.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(urlEdit.getWindowToken(), 0);
        passwordState = state;
        updatePasswordScreen();
        panelPassword.setVisibility(View.VISIBLE);
    }
    // 패스워드 값 확인
    public void checkPassword(String passwordEnterd) {
	    // State machine driven by each full four-digit entry. A new password takes
	    // SETTING_NEW_STEP_1 then STEP_2 and is saved only if both entries match. A change takes
	    // CHANGE_STEP_1 (current password), STEP_2 (new) and STEP_3 (confirm). With no stored
	    // password, "" never equals a four-character entry, so CERT checks always fail.
	    String passwordCurrent = prefs.getString("password", "");
	    switch (passwordState) {
            // 최초 패스워드 설정 상태
            case "SETTING_NEW_STEP_1":
                firstPassword = passwordEnterd;
                passwordState = "SETTING_NEW_STEP_2";
                updatePasswordScreen();
                break;
            case "SETTING_NEW_STEP_2":
                confirmPassword = passwordEnterd;
                // On mismatch the state stays at STEP_2 and firstPassword is kept, so only the
                // confirmation is re-entered; for example "1234" then "1243" asks again for the
                // confirm entry against "1234".
                if (firstPassword.equals(confirmPassword)) {
                    Toast.makeText(this, R.string.create_password, Toast.LENGTH_SHORT).show();
                    // 입력되고 확인된 암호값 설정
                    prefsEditor.putString("password", firstPassword);
                    prefsEditor.commit();
                    // 패스워드 설정 완료하고 동영상 화면으로 이동하기
                    showVideosView();
                } else {
                    Toast.makeText(this, R.string.confirm_error, Toast.LENGTH_SHORT).show();
                    updatePasswordScreen();
                }
                break;
            // 패스워드 변경 상태
            case "SETTING_CHANGE_STEP_1":
                // The stored password must be entered before a new one is accepted; failure keeps
                // the state at STEP_1.
                if (passwordCurrent.equals(passwordEnterd)) {
                    passwordState = "SETTING_CHANGE_STEP_2";
                    updatePasswordScreen();
                } else {
                    Toast.makeText(this, R.string.cert_error, Toast.LENGTH_SHORT).show();
                    updatePasswordScreen();
                }
                break;
            case "SETTING_CHANGE_STEP_2":
                firstPassword = passwordEnterd;
                passwordState = "SETTING_CHANGE_STEP_3";
                updatePasswordScreen();
                break;
            case "SETTING_CHANGE_STEP_3":
                confirmPassword = passwordEnterd;
                // Same confirm rule as the new-password flow: a mismatch stays at STEP_3 with
                // firstPassword kept.
                if (firstPassword.equals(confirmPassword)) {
                    Toast.makeText(this, R.string.change_password, Toast.LENGTH_SHORT).show();
                    // 신규 암호값 설정
                    prefsEditor.putString("password", firstPassword);
                    prefsEditor.commit();
                    // 패스워드 설정 완료하고 동영상 화면으로 이동하기
                    showVideosView();
                } else {
                    Toast.makeText(this, R.string.confirm_error, Toast.LENGTH_SHORT).show();
                    updatePasswordScreen();
                }
                break;
            // 비밀 폴더 확인 상태
            case "CERT_STEP_1":
                // On success the candidate folder is opened and the top-folder bar is shown so the
                // user can get back to rootFolder.
                if (passwordCurrent.equals(passwordEnterd)) {
                    videoFolder = topFolderCandidate;
                    topFolderLayout.setVisibility(View.VISIBLE);
                    showVideosView();
                    refreshVideos();
                } else {
                    Toast.makeText(this, R.string.cert_error, Toast.LENGTH_SHORT).show();
                    updatePasswordScreen();
                }
                break;
            // 비밀 폴더 삭제 확인 상태
            case "CERT_DELETE_STEP_1":
                // deleteVideos still checks editMode, so a correct password removes files only if
                // edit mode was not left meanwhile.
                if (passwordCurrent.equals(passwordEnterd)) {
                    deleteVideos();
                } else {
                    Toast.makeText(this, R.string.cert_error, Toast.LENGTH_SHORT).show();
                    updatePasswordScreen();
                }
                break;
        }
    }
    // 패스워드 입력 제어하기
    public void updatePasswordScreen() {
        // Resets the entry and all four dots for the current state and picks title and description
        // strings. For the entry states it also rewrites passwordState to the matching step state,
        // which checkPassword then acts on.
        String passwordCurrent = prefs.getString("password", "");
        int descMessage = R.string.enter_password_desc;
        int titleMessage = 0;
        switch (passwordState) {
            // 패스워드 입력 및 설정
            case "SETTING":
                // A non-empty stored password sends "SETTING" into the change flow, which first
                // asks for the current password; otherwise it starts the new-password flow.
                if (passwordCurrent.length() > 0) {
                    passwordState ="SETTING_CHANGE_STEP_1";
                    passwordInput = "";
                    firstPassword = "";
                    confirmPassword = "";
                    passwordImage1.setImageResource(R.drawable.circle_grey);
                    passwordImage2.setImageResource(R.drawable.circle_grey);
                    passwordImage3.setImageResource(R.drawable.circle_grey);
                    passwordImage4.setImageResource(R.drawable.circle_grey);
                    titleMessage = R.string.enter_password;
                    descMessage = R.string.enter_change_password_desc;
                }else {
                    passwordState = "SETTING_NEW_STEP_1";
                    passwordInput = "";
                    firstPassword = "";
                    confirmPassword = "";
                    passwordImage1.setImageResource(R.drawable.circle_grey);
                    passwordImage2.setImageResource(R.drawable.circle_grey);
                    passwordImage3.setImageResource(R.drawable.circle_grey);
                    passwordImage4.setImageResource(R.drawable.circle_grey);
                    titleMessage = R.string.enter_password;
                }
                break;
            case  "SETTING_NEW_STEP_2":
                // firstPassword is deliberately not cleared here, since the confirmation is
                // compared against it.
                passwordInput = "";
                confirmPassword = "";
                passwordImage1.setImageResource(R.drawable.circle_grey);
                passwordImage2.setImageResource(R.drawable.circle_grey);
                passwordImage3.setImageResource(R.drawable.circle_grey);
                passwordImage4.setImageResource(R.drawable.circle_grey);
                titleMessage = R.string.confirm_password;
                break;
            case "SETTING_CHANGE_STEP_1":
                passwordInput = "";
                firstPassword = "";
                confirmPassword = "";
                passwordImage1.setImageResource(R.drawable.circle_grey);
                passwordImage2.setImageResource(R.drawable.circle_grey);
                passwordImage3.setImageResource(R.drawable.circle_grey);
                passwordImage4.setImageResource(R.drawable.circle_grey);
                titleMessage = R.string.enter_password;
                descMessage = R.string.enter_change_password_desc ;
                break;
            case "SETTING_CHANGE_STEP_2":
                passwordInput = "";
                // firstPassword is cleared because the next entry becomes the new password.
                firstPassword = "";
                confirmPassword = "";
                passwordImage1.setImageResource(R.drawable.circle_grey);
                passwordImage2.setImageResource(R.drawable.circle_grey);
                passwordImage3.setImageResource(R.drawable.circle_grey);
                passwordImage4.setImageResource(R.drawable.circle_grey);
                titleMessage = R.string.enter_new_password;
                descMessage = R.string.enter_new_password_desc;
                break;
            case  "SETTING_CHANGE_STEP_3":
                // Keeps firstPassword for the STEP_3 comparison, the same as SETTING_NEW_STEP_2.
                passwordInput = "";
                confirmPassword = "";
                passwordImage1.setImageResource(R.drawable.circle_grey);
                passwordImage2.setImageResource(R.drawable.circle_grey);
                passwordImage3.setImageResource(R.drawable.circle_grey);
                passwordImage4.setImageResource(R.drawable.circle_grey);
                titleMessage = R.string.confirm_password;
                break;
            // 비밀 전용 폴더 진입시 패스워드 확인
            case "CERT":
                // Entering the protected-folder check moves straight to CERT_STEP_1, the state
                // checkPassword handles.
                passwordState ="CERT_STEP_1";
                passwordInput = "";
                passwordImage1.setImageResource(R.drawable.circle_grey);
                passwordImage2.setImageResource(R.drawable.circle_grey);
                passwordImage3.setImageResource(R.drawable.circle_grey);
                passwordImage4.setImageResource(R.drawable.circle_grey);
                titleMessage = R.string.enter_password;
                break;
            case "CERT_STEP_1":
                passwordInput = "";
                passwordImage1.setImageResource(R.drawable.circle_grey);
                passwordImage2.setImageResource(R.drawable.circle_grey);
                passwordImage3.setImageResource(R.drawable.circle_grey);
                passwordImage4.setImageResource(R.drawable.circle_grey);
                titleMessage = R.string.enter_password;
                break;
            // 비밀 전용 폴더에 추가된 동영상 삭제하기 진입시 패스워드 설정
            case "CERT_DELETE":
                // Same pattern for deletion: the entry state becomes CERT_DELETE_STEP_1 before any
                // digits arrive.
                passwordState ="CERT_DELETE_STEP_1";
                passwordInput = "";
                passwordImage1.setImageResource(R.drawable.circle_grey);
                passwordImage2.setImageResource(R.drawable.circle_grey);
                passwordImage3.setImageResource(R.drawable.circle_grey);
                passwordImage4.setImageResource(R.drawable.circle_grey);
                titleMessage = R.string.enter_password;
                break;
            case "CERT_DELETE_STEP_1":
                passwordInput = "";
                passwordImage1.setImageResource(R.drawable.circle_grey);
                passwordImage2.setImageResource(R.drawable.circle_grey);
                passwordImage3.setImageResource(R.drawable.circle_grey);
                passwordImage4.setImageResource(R.drawable.circle_grey);
                titleMessage = R.string.enter_password;
                break;
            default:
                // Unknown states leave both resource ids at 0.
                descMessage = 0;
                break;
        }
        passwordInfoTitle.setText(titleMessage);
        passwordInfoDesc.setText(descMessage);
    }
// ===========================================================================================================
    // 선택된 동영상 복사 또는 이동
    public void copyOrMoveVideos(String folder, String action) {
        // Acts only in edit mode. The loading dialog is shown first; then a FileTransferTask is
        // queued on copyMoveTask with the videoItems list as it stands, the target folder and the
        // action.
        if (editMode) {
            // 로딩 다이얼로그 표시
            showLoadingDialog(action);
            // Copy and Move file list task start
            copyMoveTask.execute(new FileTransferTask(this, videoItems, folder, action));
        }
    }
    // 로딩 다이얼로그
    public void showLoadingDialog(String mode) {
        // The background is made transparent so only the dialog's own layout is drawn. Touching
        // outside cannot dismiss it while the task runs, unlike the other dialogs, which close on
        // an outside touch.
        waitDialog = new LoadingDialog(this, mode, screenWidth, screenHeight);
        waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }
	// 저장 폴더 설정 및 생성
	public void initFolders() {
        // Needs prefs and prefsEditor to be set first, which onCreate does before calling it. If
        // external storage is not mounted, nothing is created and rootFolder keeps its previous
        // value.
        defaultSaveFolder = prefs.getString("default_save_folder", "");
		// SD 카드 상태 확인
		String state = Environment.getExternalStorageState();
		// 루트 디렉토리 설정 및 해당 파일 만들기
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// For example, an external directory "/storage/emulated/0" gives
			// "/storage/emulated/0/HSVideoDownload".
			rootFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + rootFolderSuffix;
			// Root 폴더 설정
            prefsEditor.putString("root_folder", rootFolder);
			prefsEditor.commit();
            // An empty preference means no save folder was ever chosen, so the root folder becomes
            // the default and is written back.
            if(defaultSaveFolder.equals("")) {
                // 초기 기본 다운로드 폴더 존재하지 않으면 루트 폴더 지정
                defaultSaveFolder = rootFolder;
            }
            prefsEditor.putString("default_save_folder", defaultSaveFolder);
            prefsEditor.commit();
			// Root 폴더 만들기
			File dir = new File(rootFolder);
			if (!dir.exists()) {
				// mkdir creates only the last path element, so these calls rely on the parent
				// directory already existing.
				dir.mkdir();
			}
            // 기본 다운로드 폴더 만들기
            File tempDir = new File(defaultSaveFolder);
            if(!tempDir.exists()) {
                tempDir.mkdir();
            }
			// Temp 폴더 만들기
			File tempFolder = new File(rootFolder + "/temp");
			// The temp folder and its .nomedia marker are created together only when the folder is
			// missing.
			if (!tempFolder.exists()) {
				tempFolder.mkdir();
				// Temp 폴더 미디어 스캔에서 제외시키기 위해.
				try {
					// A .nomedia file makes the Android media scanner skip the folder, keeping
					// temp files out of gallery apps.
					File nomedia = new File(rootFolder + "/temp/.nomedia");
					nomedia.createNewFile();
				} catch (Exception e) {
				}
			}
			// Captured 폴더 만들기
			File capturedDir = new File(rootFolder + "/captured");
			if (!capturedDir.exists()) {
				capturedDir.mkdir();
			}
			// Captured 폴더 미디어 스캔에서 제외시키기 위해.
			try {
				// Attempted on every call; createNewFile simply returns false when the marker
				// already exists.
				File nomedia = new File(rootFolder + "/captured/.nomedia");
				nomedia.createNewFile();
			} catch (Exception e) {
                Log.i("test", "captured_file:" + e.toString());
			}
		}
	}
	// 프로그래스바 업데이트
	public void updateProgress(int progress) {
		progressBar.setProgress(progress);
	}
	// 웹사이트 favicon 표시하기
	public void setFavicon(Bitmap favicon) {
		faviconView.setImageBitmap(favicon);
	}
	// 다운로드 저장 디렉토리 선택후 동작
	public void setDefaultSaveFolder(String path) {
        // Writes the chosen path first, because initFolders reads "default_save_folder" back into
        // defaultSaveFolder and creates that directory if it is missing.
        prefsEditor.putString("default_save_folder", path);
        prefsEditor.commit();
        // 지정된 경로에 해당 파일 및 디렉토리들이 없으면 생성하기
        initFolders();
	}
	// 다운로드 취소 다이얼로그
	public void showCancelDownloadDialog(String fileName, int downloadId, String rootDir) {
		// The root folder is passed along with the file name and database id.
		cancelDownloadDialog= new CancelDownloadDialog(this, clickListener,
                fileName, downloadId, rootDir,
                screenWidth, screenHeight);
		cancelDownloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		cancelDownloadDialog.setCanceledOnTouchOutside(true);
		cancelDownloadDialog.show();
	}
	// 다운로드 상태 수신 - 리스너
	TaskCallback downloadServiceCallback = new DownloadStatusListener(this);
	// 다운로드 진입전 파일 크기 업데이트하기
	public void updateFileLength(String downloadId, long length) {
        // A positive length marks the row "Waiting", and zero or less marks it "Fail". In both
        // cases the updated row from the database is passed to startDownloadService. The id string
        // must parse as an int.
        DownloadItem fileInfo;
	    if(length > 0) {
            fileInfo = downloadStore.updateDownloadAndGet(Integer.parseInt(downloadId),length,"Waiting");
        }else{
            fileInfo = downloadStore.updateDownloadAndGet(Integer.parseInt(downloadId),length,"Fail");
        }
        refreshDownloads();
        startDownloadService(fileInfo);
	}
    // 비디오 플레이하기
    public void playVideo(String dirPath, String fileName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(dirPath + "/" +fileName);
        intent.setDataAndType(Uri.fromFile(file), "video/*");
        startActivity(intent);
    }
	// 원하는 이름으로 다운로드 하기
	public void startDownload(String url, String fileName, long fileLength, String mime) {
		// 각 종 변수 선언하기
		String originalName = "";
		String extension = "";
		String saveName = "";
		String dirPath = "";
		File file;
        originalName = FileUtils.getFileName(url);
		// 확장자명 가져오기
		extension = FileUtils.getExtension(originalName);
		// 입력한 비디오 이름 길이 제한하기
		if (fileName.length() > 25) {
			fileName = fileName.substring(0, 24);
		}
		// 최종 파일명 생성하기
		saveName = fileName + extension;
		// 다운로드 폴더 지정
        if(new File(defaultSaveFolder).exists()) {
            dirPath = defaultSaveFolder;
        }else{
            dirPath = rootFolder;
            prefsEditor.putString("default_save_folder", rootFolder);
            prefsEditor.commit();
            defaultSaveFolder = rootFolder;
        }
        // 실제 생성될 파일 지정하기 - 같은 파일 이름이 있으면 뒤에 현재 시각 붙이기
        file = new File(dirPath, saveName);
        // 이미 다운로드 디비 등록된 파일 개수 확인하기
        int cnt = downloadStore.countDownloadsByName(saveName);
        // A clash on disk or in the database appends the current millisecond count before the
        // extension; the new name is not checked again.
        if (file.exists() || cnt > 0) {
            saveName = fileName + System.currentTimeMillis() + extension;
        }
        // DB 저장하기
        int downloadId = downloadStore.insertDownload(saveName, originalName, url, dirPath, fileLength, "Checking", 0, mime);
        refreshDownloads();
        // ts 형식이 아니면 파일 크기 가져오는 작업 실행하기
        if(mime.contains("ts")) {
            updateFileLength(Integer.toString(downloadId), 9);
        }else{
            fileLengthTask.execute(new FileInfoTask(this, url, Integer.toString(downloadId)));
        }
	}
	// 파일 크기 없이 다운로드 하기
	public void startDownloadWithDefaults(String url, String fileName, String mime) {
		// Passes length 0, so the stored size is 0 until the lookup or updateFileLength replaces
		// it.
		startDownload(url, fileName, 0L, mime);
	}
	// 다운로드 시작하기
	public void startDownloadService(DownloadItem fileInfo) {
        // The whole DownloadItem travels as the "download_file_info" extra; startService delivers
        // it whether or not the service is already running.
        Intent intent = new Intent(MainActivity.this, SuperDownloadService.class);
        intent.putExtra("download_file_info", fileInfo);
        startService(intent);
    }
    // 편집 모드에서 동영상 선택 토글
    public void toggleVideoChecked(VideoItem video) {
        // Rebuilds the list with new VideoItem copies, flipping only the item whose id matches.
        // For example, id 7 marked "N" becomes "Y" and vice versa. With no match the copies keep
        // their flags. Outside edit mode nothing happens.
        if(editMode) {
            videoItemsTemp.clear();
            String checked = "N";
            for (int i=0; i<videoItems.size(); i++) {
                if(((VideoItem)videoItems.get(i)).getId()==video.getId()) {
                    checked = "Y";
                    if(((VideoItem)videoItems.get(i)).getChecked().equals("Y")) { checked = "N"; }
                    videoItemsTemp.add(new VideoItem( ((VideoItem)videoItems.get(i)).getId(),  ((VideoItem)videoItems.get(i)).getFolder(),
                            ((VideoItem)videoItems.get(i)).getName(), ((VideoItem)videoItems.get(i)).getType(), ((VideoItem)videoItems.get(i)).getSecret(),
                            ((VideoItem)videoItems.get(i)).getFileSize(), ((VideoItem)videoItems.get(i)).getDuration(), checked, ((VideoItem)videoItems.get(i)).getEditMode()));
                }else{
                    videoItemsTemp.add(new VideoItem( ((VideoItem)videoItems.get(i)).getId(),  ((VideoItem)videoItems.get(i)).getFolder(),
                            ((VideoItem)videoItems.get(i)).getName(), ((VideoItem)videoItems.get(i)).getType(), ((VideoItem)videoItems.get(i)).getSecret(),
                            ((VideoItem)videoItems.get(i)).getFileSize(), ((VideoItem)videoItems.get(i)).getDuration(), ((VideoItem)videoItems.get(i)).getChecked(), ((VideoItem)videoItems.get(i)).getEditMode()));
                }
            }
            videoItems.clear();
            videoItems.addAll(videoItemsTemp);
            videoAdapter.notifyDataSetChanged();
        }
    }
	// 다운로드 정보를 디비로부터 가져오기
    public synchronized void refreshDownloads() {
        // Synchronized with the other refresh methods; the fresh rows are copied into
        // downloadItems so downloadAdapter keeps its list object.
        downloadItems.clear();
        downloadItemsTemp.clear();
        downloadItemsTemp = downloadStore.getDownloads();
        downloadItems.addAll(downloadItemsTemp);
        downloadAdapter.notifyDataSetChanged();
    }
	// 패스워드 이미지 변경하기
    public void updatePasswordDots(int charNum) {
        // Colours the first charNum dots blue and the rest grey; values outside 0 to 4 leave the
        // dots unchanged.
        switch (charNum) {
            case 0:
                passwordImage1.setImageResource(R.drawable.circle_grey);
                passwordImage2.setImageResource(R.drawable.circle_grey);
                passwordImage3.setImageResource(R.drawable.circle_grey);
                passwordImage4.setImageResource(R.drawable.circle_grey);
                break;
            case 1:
                passwordImage1.setImageResource(R.drawable.circle_blue);
                passwordImage2.setImageResource(R.drawable.circle_grey);
                passwordImage3.setImageResource(R.drawable.circle_grey);
                passwordImage4.setImageResource(R.drawable.circle_grey);
                break;
            case 2:
                passwordImage1.setImageResource(R.drawable.circle_blue);
                passwordImage2.setImageResource(R.drawable.circle_blue);
                passwordImage3.setImageResource(R.drawable.circle_grey);
                passwordImage4.setImageResource(R.drawable.circle_grey);
                break;
            case 3:
                passwordImage1.setImageResource(R.drawable.circle_blue);
                passwordImage2.setImageResource(R.drawable.circle_blue);
                passwordImage3.setImageResource(R.drawable.circle_blue);
                passwordImage4.setImageResource(R.drawable.circle_grey);
                break;
            case 4:
                passwordImage1.setImageResource(R.drawable.circle_blue);
                passwordImage2.setImageResource(R.drawable.circle_blue);
                passwordImage3.setImageResource(R.drawable.circle_blue);
                passwordImage4.setImageResource(R.drawable.circle_blue);
                break;
            default:
                break;
        }
    }
	// 웹사이트 로딩 하기
	public void loadPage(String url) {
	    if(url.equals("")) {
            browser.loadUrl("file:///android_asset/hsvideo.html");
        }else if(url.contains("youtube.com")) {
            browser.loadUrl("file:///android_asset/youtube.html");
        }else{
	        if (URLUtil.isValidUrl(url)) {
                browser.loadUrl(url);
            } else {
                if (url.contains(".")) {
                    browser.loadUrl("http://" + url);
                } else {
                    browser.loadUrl("http://www.google.com/search?q=" + Uri.encode(url));
                }
            }
        }
	}
	// 다운로드 정보 다이얼로그
	public void showDownloadInfoDialog(String url, String mimeType) {
		downloadInfoDialog = new DownloadInfoDialog(this,
                clickListener, url,
                mimeType, screenWidth, screenHeight);
		downloadInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		downloadInfoDialog.setCanceledOnTouchOutside(true);
		downloadInfoDialog.show();
	}
	// URL 입력창 갱신하기
	public void updateUrlBar(String str) {
        // YouTube addresses are redirected to the bundled page instead of being shown in the bar,
        // matching loadPage.
        if(str.contains("youtube.com")) {
            browser.loadUrl("file:///android_asset/youtube.html");
        }else{
            urlEdit.setText(str);
        }
    }
    // 캡쳐러 데이터 가져오기
    public synchronized boolean refreshCaptured() {
        // Copies capturedItems into the adapter's list; the return value is always true.
        capturedDisplayItems.clear();
        capturedDisplayItems.addAll(capturedItems);
        capturedAdapter.notifyDataSetChanged();
        return true;
    }
	// 비디오 데이터 가져오기
    public synchronized void refreshVideos() {
        // Skipped in edit mode so a reload does not wipe the checked marks. Otherwise rows for
        // videoFolder (rootFolder when empty) replace the list contents in place.
        if(!editMode) {
            if(videoFolder.length()==0) { videoFolder = rootFolder; }
            videoItems.clear();
            videoItemsTemp.clear();
            videoItemsTemp = downloadStore.getVideoListsByFolder(videoFolder);
            videoItems.addAll(videoItemsTemp);
            videoAdapter.notifyDataSetChanged();
        }
    }
	// 동영상 편집 활성화
	public void applyEditMode() {
        // Turning edit mode on copies every item with checked "N" and edit "Y", so editing starts
        // with nothing selected. Turning it off reloads from the database, which restores the
        // normal items.
        if(editMode){
            videoItemsTemp.clear();
            for (int i=0; i<videoItems.size(); i++) {
                videoItemsTemp.add(new VideoItem( ((VideoItem)videoItems.get(i)).getId(),  ((VideoItem)videoItems.get(i)).getFolder(),
                        ((VideoItem)videoItems.get(i)).getName(), ((VideoItem)videoItems.get(i)).getType(), ((VideoItem)videoItems.get(i)).getSecret(),
                        ((VideoItem)videoItems.get(i)).getFileSize(), ((VideoItem)videoItems.get(i)).getDuration(), "N", "Y"));
            }
            videoItems.clear();
            videoItems.addAll(videoItemsTemp);
            videoAdapter.notifyDataSetChanged();
        }else{
            refreshVideos();
        }
    }
    // 동영상 - 편집 모드 중 - 다중 선택 및 다중 해제
    public void setAllChecked(String msg) {
        // Only "vsd_tr_checkall" selects everything; any other message clears every checked flag.
        if(editMode){
            videoItemsTemp.clear();
            String checked = "N";
            if (msg.equals("vsd_tr_checkall")){
                checked = "Y";
            }
            for (int i=0; i<videoItems.size(); i++) {
                videoItemsTemp.add(new VideoItem( ((VideoItem)videoItems.get(i)).getId(),  ((VideoItem)videoItems.get(i)).getFolder(),
                        ((VideoItem)videoItems.get(i)).getName(), ((VideoItem)videoItems.get(i)).getType(), ((VideoItem)videoItems.get(i)).getSecret(),
                        ((VideoItem)videoItems.get(i)).getFileSize(), ((VideoItem)videoItems.get(i)).getDuration(), checked, "Y"));
            }
            videoItems.clear();
            videoItems.addAll(videoItemsTemp);
            videoAdapter.notifyDataSetChanged();
        }
    }
	// 앱 평가 다이얼로그
    public void showRateDialog( ){
        rateDialog = new RateAppDialog(this, clickListener, screenWidth, screenHeight);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.setCanceledOnTouchOutside(true);
        rateDialog.show();
    }
	// 동영상 화면으로 이동
	public void showVideosView() {
        // Unlike the other views this keeps editMode, and the label is set to match it. The
        // counter is raised before the ad check so every fifth switch qualifies.
        pageChangeCount = pageChangeCount + 1;
        showInterstitialAd();
        viewMode = "VIDEO";
        if(!editMode) {
            editToggle.setText("Edit");
        }else{
            editToggle.setText("Done");
        }
        refreshVideos();
        panelBrowser.setVisibility(View.GONE);
        panelCaptured.setVisibility(View.GONE);
        panelDownloads.setVisibility(View.GONE);
        panelPassword.setVisibility(View.GONE);
        panelVideos.setVisibility(View.VISIBLE);
        viewRadioGroup.setVisibility(View.VISIBLE);
        inputMethodManager.hideSoftInputFromWindow(urlEdit.getWindowToken(), 0);
    }
	// 브라우저 화면으로 이동
	final void showBrowserView() {
        // Leaves edit mode and, unlike the other views, keeps the soft keyboard because the URL
        // bar is on this panel.
        pageChangeCount = pageChangeCount + 1;
        showInterstitialAd();
        editMode = false;
        viewMode = "BROWSER";
        panelDownloads.setVisibility(View.GONE);
        panelCaptured.setVisibility(View.GONE);
        panelVideos.setVisibility(View.GONE);
        panelPassword.setVisibility(View.GONE);
        panelBrowser.setVisibility(View.VISIBLE);
        viewRadioGroup.setVisibility(View.VISIBLE);
    }
	// 캡쳐 화면으로 이동
	final void showCapturedView() {
        // Refreshes the thumbnail list before the panel becomes visible.
        pageChangeCount = pageChangeCount + 1;
        showInterstitialAd();
        editMode = false;
        viewMode = "CAPTURED";
        refreshCaptured();
        panelDownloads.setVisibility(View.GONE);
        panelCaptured.setVisibility(View.VISIBLE);
        panelVideos.setVisibility(View.GONE);
        panelPassword.setVisibility(View.GONE);
        panelBrowser.setVisibility(View.GONE);
        viewRadioGroup.setVisibility(View.VISIBLE);
    }
	// 다운로드 화면으로 이동
	final void showDownloadsView() {
        pageChangeCount = pageChangeCount + 1;
        showInterstitialAd();
        editMode = false;
        viewMode = "DOWNLOAD";
        panelBrowser.setVisibility(View.GONE);
        panelCaptured.setVisibility(View.GONE);
        panelVideos.setVisibility(View.GONE);
        panelPassword.setVisibility(View.GONE);
        panelDownloads.setVisibility(View.VISIBLE);
        viewRadioGroup.setVisibility(View.VISIBLE);
        inputMethodManager.hideSoftInputFromWindow(urlEdit.getWindowToken(), 0);
    }
	// 폴더 목록 다이얼로그
	public void showFolderListDialog(String mode) {
		folderListDialog = new FolderListDialog(this, clickListener, mode, screenWidth, screenHeight);
		folderListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		folderListDialog.setCanceledOnTouchOutside(true);
		folderListDialog.show();
	}
	// 캡쳐 설정이 켜져 있으면 캡쳐 작업 실행하기
	public void captureVideo(String url) {
		// Each captured URL becomes a CaptureDownloadTask on capturedTask, but only while capture
		// is switched on.
		if (capturedOnOff.equals("Y")) {
			capturedTask.execute(new CaptureDownloadTask(this, url));
		}
	}
    // 캡쳐 상태 온및 오프 시키기
    public void toggleCapture() {
        // Reads the preference again rather than the field, then stores and shows the opposite
        // value.
        capturedOnOff = prefs.getString("captured_onoff", "Y");
        if(capturedOnOff.equals("Y")) {
            // Captured_onoff를 N으로 변경
            capturedOnOff = "N";
            prefsEditor.putString("captured_onoff", "N");
            prefsEditor.commit();
            onOffText.setText("Off");
            onOffImage.setImageResource(R.drawable.btn_check_off_pressed_holo_dark);
        }else{
            // Captured_onoff를 Y로 변경
            capturedOnOff = "Y";
            prefsEditor.putString("captured_onoff", "Y");
            prefsEditor.commit();
            onOffText.setText("On");
            onOffImage.setImageResource(R.drawable.btn_check_on_pressed_holo_dark);
        }
    }
	// 동영상 편집 모드 메뉴
	public void showVideoSettingDialog() {
        // Receives the current editMode so the dialog can reflect it.
        videoEditDialog = new VideoSettingDialog(this, clickListener, editMode);
        videoEditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        videoEditDialog.setCanceledOnTouchOutside(true);
        videoEditDialog.show();
    }
	// 브라우저 설정창 열기
	public void showBrowserMenuDialog() {
        browserMenuDialog = new BrowserMenuDialog(this, clickListener);
        browserMenuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        browserMenuDialog.setCanceledOnTouchOutside(true);
        browserMenuDialog.show();
    }
	// 브라우저 북마크 추가하기
	public void showAddBookmarkDialog() {
        // The bookmark is prefilled from the page the browser is showing now.
        String url = browser.getUrl();
        String title = browser.getTitle();
        addBookmarkDialog = new AddBookmarkDialog(this, clickListener,
                url, title, screenWidth, screenHeight);
        addBookmarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addBookmarkDialog.setCanceledOnTouchOutside(true);
        addBookmarkDialog.show();
    }
	// 북마크 리스트 열기
	public void showBookmarkDialog() {
        bookmarkDialog = new BookmarkDialog(this,
                clickListener, screenWidth, screenHeight);
        bookmarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bookmarkDialog.setCanceledOnTouchOutside(true);
        bookmarkDialog.show();
    }
	// 홈 페이지 설정하기
	public void showChangeHomeUrlDialog() {
        homeUrlDialog = new ChangeHomeUrlDialog(this,
                clickListener, screenWidth, screenHeight);
        homeUrlDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        homeUrlDialog.setCanceledOnTouchOutside(true);
        homeUrlDialog.show();
    }
	// 폴더 생성을 눌렀을 때 다이얼로그로 폴더 생성하기
	public void showMakeFolderDialog() {
		makeFolderDialog = new MakeFolderDialog(this, clickListener, screenWidth, screenHeight);
		makeFolderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		makeFolderDialog.setCanceledOnTouchOutside(true);
		makeFolderDialog.show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: prefs and prefsEditor must exist before initFolders. initFolders must set
		// rootFolder before the thumbnail adapter and the captured-folder cleanup use it. Adapters
		// must exist before the refresh calls at the end.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 광고 노출
		adView = (AdView)this.findViewById(R.id.ADMobAD);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// 광고 노출
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequestInterstitial = new AdRequest.Builder().build();
		// The interstitial is requested once here; showInterstitialAd only shows it once isLoaded
		// reports true.
		interstitialAd.loadAd(adRequestInterstitial);
        // 네트워크 변경 감지 리시버 등록
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver= new NetworkChangeReceiver(this);
        // Network changes go to NetworkChangeReceiver until onDestroy unregisters it; the storage
        // permission request follows.
        registerReceiver(networkReceiver, intentFilter);
        // SDK 23 이상 동적 퍼미션 부여 작업
        requestStoragePermissions();
        // prefs 기본 설정값 가져오기
        prefs = getSharedPreferences("superVideoDn", Context.MODE_PRIVATE);
        // The editor is taken once and reused by every method that writes preferences.
        prefsEditor = prefs.edit();
        // SD 카드 상태에 따라 루트 디렉토리에 각 종 폴더나 파일 생성하기
        initFolders();
		// 디비 라이브러리 읽어오기
		downloadStore = new DatabaseManager(this);
        // 기타 등등
		startTime= System.currentTimeMillis();
		// Defaults to 1000 when never stored. For example, the first check computes (startTime -
		// 1000) / 1000 seconds, far above 86400, so the first eligible ad can show.
		adShowDay = prefs.getLong("ad_show_day", 1000L);
        copyMoveTask = TaskRunnerFactory.getInstance().setName("copy_move").build(1);
        fileLengthTask = TaskRunnerFactory.getInstance().setName("file_length").build(2);
        capturedTask = TaskRunnerFactory.getInstance().setName("captured").build(5);
		// 프로그레스 바
		progressBar = (ProgressBar) findViewById(R.id.fb_progressbar);
        // 패스워드 화면 뷰
        passwordInfoTitle = (TextView) findViewById(R.id.fp_info_title);
        passwordInfoDesc = (TextView) findViewById(R.id.fp_info_desc);
        passwordImage1 = (ImageView) findViewById(R.id.fp_password_img_1);
        passwordImage2 = (ImageView) findViewById(R.id.fp_password_img_2);
        passwordImage3 = (ImageView) findViewById(R.id.fp_password_img_3);
        passwordImage4 = (ImageView) findViewById(R.id.fp_password_img_4);
		// 판넬 가져오기
		panelBrowser = findViewById(R.id.frl_browser);
		panelCaptured = findViewById(R.id.frl_captured);
		panelDownloads = findViewById(R.id.frl_downloads);
		panelVideos = findViewById(R.id.frl_videos);
        panelPassword = findViewById(R.id.frl_password);
		// 브라우저 설정창 열기
		browserMenuButton = (ImageView) findViewById(R.id.browser_menu);
		browserMenuButton.setOnClickListener(this);
        // 다운로드 메뉴 버튼
        downloadMenuButton = (ImageView) findViewById(R.id.downloading_menu);
        downloadMenuButton.setOnClickListener(this);
        // 동영상 메뉴 버튼
        videoMenuButton = (ImageView) findViewById(R.id.video_menu);
        videoMenuButton.setOnClickListener(this);
		// 브라우저 삭제하기 버튼
		deleteUrlButton = (ImageView) findViewById(R.id.imageView_delurl);
        deleteUrlButton.setOnClickListener(this);
        // 동영상 Edit Mode Setting Button
        editToggle = (TextView) findViewById(R.id.video_edit_on);
        editToggle.setOnClickListener(this);
		// 동영상 자동 캡쳐 ON OFF 설정값 가져오기
        capturedOnOff = prefs.getString("captured_onoff", "Y");
        onOffText = (TextView) findViewById(R.id.fc_onoff_txt);
        onOffText.setOnClickListener(this);
        onOffImage = (ImageView) findViewById(R.id.fc_onoff_img);
        onOffImage.setOnClickListener(this);
        if(capturedOnOff.equals("Y")) {
            onOffText.setText("On");
            onOffImage.setImageResource(R.drawable.btn_check_on_pressed_holo_dark);
        }else{
            onOffText.setText("Off");
            onOffImage.setImageResource(R.drawable.btn_check_off_pressed_holo_dark);
        }
        // 동영상 하단부 최상단
        topFolderLayout = (LinearLayout) findViewById(R.id.video_top_folder);
        // Hidden until a protected folder is opened successfully in checkPassword.
        topFolderLayout.setVisibility(View.GONE);
        topFolderLayout.setOnClickListener(this);
		// 기타 등등 변수 설정...
		inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 폰의 스크린 폭과 높이 (다이얼로그용)
        displayMetrics = getResources().getDisplayMetrics();
        // The pixel size of the screen is passed to most dialogs and to the thumbnail and video
        // adapters.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
		// 동영상 및 다운로드 보기방식 설정...
		viewRadioGroup = (RadioGroup)findViewById(R.id.radio_group);
		radioBrowser = (RadioButton)findViewById(R.id.btn_view_browser);
		radioCaptured = (RadioButton)findViewById(R.id.btn_view_captured);
		radioDownloads = (RadioButton)findViewById(R.id.btn_view_downloads);
		radioVideos = (RadioButton)findViewById(R.id.btn_view_videos);
		// Tab switching is handled by checkedListener.
		viewRadioGroup.setOnCheckedChangeListener(checkedListener);
		// 브라우저 관련 리스너, 인터페이스 설정...
        browser = (SuperBrowser) findViewById(R.id.super_webview);
        fullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
        // 웹뷰 찾아온 favicon 설정
        faviconView = (ImageView) findViewById(R.id.imageView_favicon);
        // 웹뷰 검색어 설정
        urlEdit = (EditText) findViewById(R.id.edittext_url);
        // Suggestions are turned off for the address field; Enter is handled by keyListener.
        urlEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // 검색어 입력시 엔터키 설정
        urlEdit.setOnKeyListener(keyListener);
        // 홈 페이지 설정
        loadPage(prefs.getString("home_url", ""));
		// 뷰 모드 설정
		viewMode = "BROWSER";
        // Captured Grid View
        capturedItems.clear();
        // The captured lists start empty on each launch, matching the folder cleanup below.
        capturedDisplayItems.clear();
        capturedAdapter = new ThumbnailAdapter(this, R.layout.captured_list, capturedDisplayItems, rootFolder, screenWidth);
        capturedGridView = (GridView) findViewById(R.id.captured_list);
        capturedGridView.setAdapter(capturedAdapter);
        // 캡쳐러 리스트 클릭시
        capturedGridView.setOnItemClickListener(new UrlItemClickListener(this));
        // Downloads View
        downloadAdapter = new DownloadListAdapter(this, R.layout.download_list, downloadItems);
        downloadListView = (ListView) findViewById(R.id.downloading_list);
        downloadListView.setAdapter(downloadAdapter);
        // Downloads List View
        downloadListView.setOnItemClickListener(new EmptyItemClickListener(this));
        //..동영상...
        videoAdapter = new FolderListAdapter2(this, R.layout.video_list, videoItems, screenWidth);
        videoGridView = (GridView)  findViewById(R.id.fv_videolist);
        videoGridView.setAdapter(videoAdapter);
        videoGridView.setOnItemClickListener(new DownloadItemClickListener(this));
        // 시작시 캡쳐러 리스트 Delete 해주기
        File capturedDir = new File(rootFolder+"/captured");
        // Files in the captured folder are deleted at every start, so captured thumbnails do not
        // carry over between launches.
        if (capturedDir.exists()) {
			FileUtils.deleteFilesInFolder(capturedDir);
        }
		// Runs after the adapters exist, because both refresh methods notify them.
		refreshDownloads();
		refreshVideos();
	}
    // 리시버 등록 해제
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(networkReceiver);
	}
	// 뒤로가기 키 처리
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen, then steps back in browser history. Only when neither
        // applies and "rate_google" is still "N" does the rate dialog appear, taking the key, so
        // its "Later" is what closes the app.
        String rateGoogle = prefs.getString("rate_google", "N");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 브라우징 전체화면 모드시
            if(viewMode.equals("BROWSER") && browser.isFullscreen()) {
                browser.exitFullscreen(); return true;
            }
            // 브라우징 및 기타
            if (viewMode.equals("BROWSER") && browser.canGoBack()) {
                browser.goBack(); return true;
            }else if (rateGoogle.equals("N")){
                showRateDialog(); return true;
            }
        }
		// Any other key, and Back when none of the cases apply, gets the default Activity
		// handling.
		return super.onKeyDown(keyCode, event);
	}
    // SDK 23이상에서 퍼미션 처리
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 1 matches requestStoragePermissions. For each permission denied with "don't
        // ask again" set (no rationale to show), the permission dialog opens, so two such denials
        // open it twice.
        switch (requestCode) {
            case 1: {
                int i = 0;
                for (String perm : permissions){
                    if(grantResults[i] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(perm)) {
                        showPermissionDialog();
                    }
                    i++;
                }
            }
        }
    }
	// 백그라운드 다운로드 서비스 호출
    private ServiceConnection serviceConnection = new DownloadServiceConnection(this);
	@Override
	public void onStart() {
		super.onStart();
		// Binding gives the activity a connection to the service, and the extra startService keeps
		// it running after onStop unbinds.
		Intent intent = new Intent(MainActivity.this, SuperDownloadService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		// 서비스 시작하기
		startService(intent);
	}
	// 서비스 바인딩 해제
	@Override
	public void onStop() {
		// Loading stops and the service is unbound, but only if serviceBound is set; it is cleared
		// here so a second stop does not unbind twice.
		super.onStop();
		// 브라우저 로딩 중지
        browser.stopLoading();
		if(serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}
    // 비디오 편집창 오픈
    public void showDeleteVideoDialog() {
        // Offered only in edit mode.
        if(editMode) {
            deleteVideoDialog = new DeleteVideoDialog(this, clickListener, screenWidth, screenHeight);
            deleteVideoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            deleteVideoDialog.setCanceledOnTouchOutside(true);
            deleteVideoDialog.show();
        }
    }
    // 비디오 삭제 전 비밀 동영상 포함 여부 판단
    public void requestDeleteVideos() {
        // A checked item of type "1" with secret "Y" requires the password first. For example,
        // selecting one such item and one ordinary item still routes through the CERT_DELETE
        // password screen.
        if(editMode) {
            boolean hasPrivateVideo = false;
            for(int i=0 ;i<videoItems.size();i++) {
                if(((VideoItem)videoItems.get(i)).getChecked().equals("Y")
                        && ((VideoItem)videoItems.get(i)).getType().equals("1")
                        && ((VideoItem)videoItems.get(i)).getSecret().equals("Y")
                        ) {
                    hasPrivateVideo = true;
                }
            }
            if(hasPrivateVideo) {
                // 패스워드 창 띄우고 패스워드 맞다면 삭제 실행
                showPasswordScreen("CERT_DELETE");
            }else {
                // 삭제 실행
                deleteVideos();
            }
        }
    }
    // 비디오 삭제 처리
    public void deleteVideos() {
        // Each checked file is deleted, and its database row is removed only when the file
        // deletion reports success. Edit mode then ends so that showVideosView reloads the list.
        if(editMode) {
            for(int i=0 ;i<videoItems.size();i++) {
                if(((VideoItem)videoItems.get(i)).getChecked().equals("Y") ) {
                    String videoPath = ((VideoItem)videoItems.get(i)).getFolder() +"/" + ((VideoItem)videoItems.get(i)).getName();
                    String videoKind = ((VideoItem)videoItems.get(i)).getType();
                    boolean isDelete = FileUtils.deleteFile(videoPath, videoKind);
                    if(isDelete) {
                        downloadStore.deleteVideoList(((VideoItem)videoItems.get(i)).getId(),videoPath, videoKind);
                    }
                }
            }
            editMode = false;
            showVideosView();
        }
    }
    // 선택한 파일 이름 변경하기
    public void showRenameDialog() {
        // Counts checked items while remembering the last one. Only exactly one selection opens
        // the rename dialog; zero or several show a toast.
        if(editMode) {
            String selectedFileName = "";
            String selectedPath = "";
            String selectedKind = "";
            int selectedContentId = 0;
            int cnt = 0;
            for(int i=0 ;i<videoItems.size();i++) {
                if(((VideoItem)videoItems.get(i)).getChecked().equals("Y")) {
                    selectedContentId = (((VideoItem)videoItems.get(i)).getId());
                    selectedFileName = ((VideoItem)videoItems.get(i)).getName();
                    selectedPath = ((VideoItem)videoItems.get(i)).getFolder();
                    selectedKind = ((VideoItem)videoItems.get(i)).getType();
                    cnt = cnt + 1;
                }
            }
            if(cnt == 1) {
                renameDialog = new RenameDialog(this, clickListener,
                        selectedContentId, selectedPath,
                        selectedFileName, selectedKind,
                        rootFolder,
                        screenWidth, screenHeight);
                renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                renameDialog.setCanceledOnTouchOutside(true);
                renameDialog.show();
            }else{
                Toast.makeText(this, R.string.only_one_file_select, Toast.LENGTH_SHORT).show();
            }
        }
    }
    // 퍼미션 다이얼로그
    private void showPermissionDialog() {
        // Opened from onRequestPermissionsResult when a denial cannot be asked again.
        permissionDialog = new PermissionDialog(this, screenWidth, screenHeight);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionDialog.setCanceledOnTouchOutside(true);
        permissionDialog.show();
    }
    // 다운로드 서비스 바인딩 및 시작
    public void ensureDownloadService() {
        // Binds only while no service reference is held, but always calls startService so the
        // service is running.
        Intent intent = new Intent(this, SuperDownloadService.class);
        if(downloadService==null) {
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        startService(intent);
    }
    // OS 버전 23이상에서 퍼미션 획득하기
    @TargetApi(Build.VERSION_CODES.M)
    final boolean requestStoragePermissions() {
        // Below API 23 it returns true without checking. On 23 and above it returns false when
        // both storage permissions are held; otherwise it requests them with code 1 and returns
        // true.
        boolean permissionRequestNeed = false;
        if (sdkVersion >= Build.VERSION_CODES.M) {
            int writePermission = checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                return permissionRequestNeed;
            } else {
                requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
            }
        }
        return true;
    }
    // 뷰 체인지 간에 전화면 광고 노출하기
    public void showInterstitialAd() {
        // 광고 노출
        if (interstitialAd.isLoaded() && pageChangeCount % 5 ==0) {
            // Shown only on every fifth view switch once loaded, and only if more than 86400
            // seconds separate the stored time from this session's start. For example, a stored
            // time 90000 seconds before startTime passes. Showing stores startTime as the new
            // "ad_show_day".
            long adShowTime = (startTime - adShowDay)/1000L;
            if(adShowTime > 86400) {
                prefsEditor.putLong("ad_show_day", startTime);
                prefsEditor.commit();
                interstitialAd.show();
            }
        }
    }
}

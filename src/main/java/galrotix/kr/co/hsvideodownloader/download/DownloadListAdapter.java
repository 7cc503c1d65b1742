package galrotix.kr.co.hsvideodownloader.download;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import galrotix.kr.co.hsvideodownloader.FileUtils;
import galrotix.kr.co.hsvideodownloader.R;

/**
 * 다운로드 내역 어답터
 * Download history adapter class
 *
 */
public class DownloadListAdapter extends BaseAdapter{

	/**
	 * Raw list: every element is cast to DownloadItem, so any other element type fails the cast.
	 */
	ArrayList items = new ArrayList();
	Context context;
	LayoutInflater inflater;
	private int layoutRes;
	
	String status;
	int progress;
	
	/**
	 * These views are fields, not locals, so they always refer to the row built by the most recent
	 * getView call.
	 */
	TextView nameView;
	TextView urlView;
	TextView lengthView;
	TextView statusView;
	Button pauseButton;
	Button cancelButton;
	Button downloadButton;
	ProgressBar progressBar;

	public DownloadListAdapter(Context context, int layoutRes, ArrayList items){
		this.context=context;
		this.inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutRes=layoutRes;
		this.items=items;
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return (DownloadItem)this.items.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is never reused.
		final View itemView = inflater.inflate(layoutRes, parent, false);

		/**
		 * 다운로드 아이템을 위한 변수들을 정의한다.
		 * Define variables for showing download items
		 */
		lengthView=(TextView)itemView.findViewById(R.id.txt_video_length);
		nameView=(TextView)itemView.findViewById(R.id.txt_video_name);
		urlView=(TextView)itemView.findViewById(R.id.txt_video_url);
		statusView=(TextView)itemView.findViewById(R.id.txt_status);
		pauseButton = (Button)itemView.findViewById(R.id.btn_pause);
		cancelButton = (Button)itemView.findViewById(R.id.btn_cancel);
		downloadButton = (Button)itemView.findViewById(R.id.btn_download);
		progressBar = (ProgressBar)itemView.findViewById(R.id.prg_download);
		
		// Any exception below, such as a null status or a failed cast, is swallowed. The row is
		// then returned with whatever its layout shows by default.
		try	{
			
			status=((DownloadItem)items.get(position)).getStatus();
			progress=((DownloadItem)items.get(position)).getProgress();

			/**
			 * 다운로드 이름, URL, 등을 설정한다.
			 * Set download name, url, etc
			 */
			nameView.setText(Html.fromHtml(((DownloadItem)items.get(position)).getFileName()));
			urlView.setText(Html.fromHtml(((DownloadItem)items.get(position)).getUrl()));
			lengthView.setTextColor(Color.parseColor("#00a779"));
			String downloadSizeString=FileUtils.formatSize(((DownloadItem)items.get(position)).getFileSize());
			lengthView.setText(downloadSizeString);
			
			/**
			 * 다운로드 버튼에 position "TAG"를 설정한다. 이는  다운로드를 취소하는데 사용된다.
			 * Set the position "TAG" to download button. It will be used to cancel download.
			 */
			pauseButton.setTag(position); 
			// Each button carries the row position as its tag, so a shared click handler can tell
			// which item was pressed.
			cancelButton.setTag(position); 
			downloadButton.setTag(position); 
			
			/**
			 * 다운로드 상태가 대기년이거나 재 다운로드 상태이면 상태를 보여준다.
			 * If download status is waiting or re-downloading, show status.
			 */
			Log.i("video", ":down_status:"+status);
			// Matching is exact and case-sensitive. Waiting, ReDownloading and Checking all
			// display as "Waiting..." and offer only cancel. A status outside the three groups
			// below leaves the views as inflated.
			if (status.equals("Waiting") || 
					status.equals("ReDownloading") ||
					status.equals("Checking")) {
				lengthView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				statusView.setTextColor(Color.YELLOW);
				statusView.setText("Waiting...");
				cancelButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				downloadButton.setVisibility(View.GONE);

			} else
			/**
			 * 다운로드 상태가 다운로드 준비중이거나 다운로드 중이면 진행상태를 보여준다.
			 * If download status is Connecting or Downloading, show progress.
			 */
			if (status.equals("Downloading") || 
					status.equals("Connecting")) {
				lengthView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
				// The value goes straight to the ProgressBar, which clamps it to the range 0 to
				// its max.
				progressBar.setProgress(progress);
				pauseButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				downloadButton.setVisibility(View.GONE);

			} else
			/**
			 * 다운로드 상태가 정지상태이거나 실패한 경우 재 다운로드 링크를 보여준다.
			 * If download status if pause or fail, show re-download link.
			 */
			if ( status.equals("Paused") || status.equals("Fail") ) {
				lengthView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				statusView.setTextColor(Color.GREEN);
				// Paused and Fail show the raw status text and offer both cancel and re-download.
				statusView.setText(status);
				cancelButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				downloadButton.setVisibility(View.VISIBLE);

			}
			
		}catch (Exception e) {
		}

		return itemView;
	}

}

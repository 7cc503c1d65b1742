package galrotix.kr.co.hsvideodownloader;

import android.view.View;
import android.widget.AdapterView;

import galrotix.kr.co.hsvideodownloader.adapter.CapturedItem;

class UrlItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    UrlItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int pos, long id) {
        // The adapter behind this list must hold CapturedItem entries; the url is passed on with
        // an empty second argument.
        CapturedItem item = (CapturedItem)parent.getAdapter().getItem(pos);
        activity.showDownloadInfoDialog(item.getUrl(), "");
    }
}

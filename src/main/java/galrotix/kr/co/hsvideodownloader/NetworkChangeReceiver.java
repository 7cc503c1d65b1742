/*
 * Reacts to connectivity broadcasts: when getNetworkName reports WIFI or MOBILE, the activity is
 * asked to make sure the download service is running.
 */
package galrotix.kr.co.hsvideodownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NetworkChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String networkName = NetworkUtil.getNetworkName(context);
        // getNetworkName never returns null, so this comparison cannot fail on a null value.
        if (!networkName.equals("NOT_CONNECTED")) {
            activity.ensureDownloadService();
        }
    }
}

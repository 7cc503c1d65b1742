/*
 * Connects the activity to the bound download service: it stores the service, registers the
 * activity's progress callback on it and tracks the bound state.
 */
package galrotix.kr.co.hsvideodownloader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import galrotix.kr.co.hsvideodownloader.service.ServiceBinder;

class DownloadServiceConnection implements ServiceConnection {
    final MainActivity activity;

    DownloadServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // The cast works only for a binder of type ServiceBinder.
        ServiceBinder binder = (ServiceBinder)service;
        activity.downloadService = binder.getService();
        activity.downloadService.setProgressListener(activity.downloadServiceCallback);
        activity.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // Only the flag is cleared; downloadService keeps its last reference.
        activity.serviceBound = false;
    }

}

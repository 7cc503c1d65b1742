/*
 * Binder given to bound clients so they can reach the running SuperDownloadService through
 * getService.
 */
package galrotix.kr.co.hsvideodownloader.service;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final SuperDownloadService mService;

    public ServiceBinder(SuperDownloadService service) {
        mService = service;
    }

    public SuperDownloadService getService() {
        return mService;
    }

}

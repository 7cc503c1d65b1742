/*
 * Hands results from a worker thread to the main thread by posting to a Handler on the main
 * looper. Progress values and the final result go into the same main queue in the order they were
 * posted, so every update published during doInBackground reaches onProgressUpdate before
 * onPostExecute sees the result.
 */
package galrotix.kr.co.hsvideodownloader.adapter;

import android.os.Handler;
import android.os.Looper;

/**
 * Work for a TaskRunnerFactory runner: doInBackground runs on the runner's thread, while
 * onProgressUpdate (for each publishProgress) and then onPostExecute run on the main thread.
 */
public abstract class BackgroundTask implements Runnable {
    protected abstract Object doInBackground();

    protected void onProgressUpdate(Object values) {}

    protected void onPostExecute(Object result) {}

    protected final void publishProgress(final Object values) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    @Override
    public final void run() {
        // If doInBackground throws, the exception leaves run, and no onPostExecute is ever posted.
        final Object result = doInBackground();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }
}

/*
 * Runs a queue of download records, one item at a time, as a foreground service. startNext reloads
 * the records from DatabaseManager and chooses the next item and its progress step. startThreads
 * then queues one or ten SegmentDownloadTask objects on the shared executor. Those tasks call back
 * into reportChunk, onTaskFinished, onPartProgress and the completion callbacks, which queue a
 * MergeTask or call startNext again. The counters and the threadProgress and tasks arrays are
 * shared with the tasks and are reset or replaced for each new item, and the service stops itself
 * once no startable record is left.
 */
package galrotix.kr.co.hsvideodownloader.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import galrotix.kr.co.hsvideodownloader.MainActivity;
import galrotix.kr.co.hsvideodownloader.R;
import galrotix.kr.co.hsvideodownloader.adapter.TaskRunnerFactory;
import galrotix.kr.co.hsvideodownloader.database.DatabaseManager;
import galrotix.kr.co.hsvideodownloader.download.DownloadItem;

/**
 * Background download service. Downloads the queued items one at a time;
 * larger files are split into 10 segments that are fetched on parallel threads.
 */

public class SuperDownloadService extends Service {
    /**
     * Created in onCreate; every status and progress write and every queue reload goes through it.
     */
    DatabaseManager database;
    /**
     * Segment task count of the current download, 1 or 10, set by startThreads and read by
     * computeRange, onTaskFinished and pauseDownload.
     */
    private int threadCount;
    /**
     * One byte counter per segment task, summed by reportChunk and onPartProgress for overall
     * progress; startThreads replaces it for each download.
     */
    long[] threadProgress;
    /**
     * Segment tasks that have reached onTaskFinished for the current download; startNext resets it
     * to 0.
     */
    int finishedCount;
    /**
     * Calls to onPartProgress for the current download, compared with pauseTarget; startNext
     * resets it to 0.
     */
    private int pauseCount;
    private ExecutorService executor;
    private final IBinder binder = new ServiceBinder(this);
    private TaskCallback listener;
    /**
     * Id of the record being downloaded, or 0 when none; pauseDownload matches against it, and
     * startNext resumes a Downloading or Connecting record only while it is 0.
     */
    private int currentId = 0;
    /**
     * Set by startNext and cleared when the queue empties or a pause completes; it keeps
     * onStartCommand from starting a second run and makes pauseDownload do nothing while idle.
     */
    private boolean running = false;
    private SharedPreferences prefs;
    /**
     * Next write threshold, counted in chunkSize units, that reportChunk waits for; it starts at 1
     * for each download.
     */
    private int progressStep = 1;
    /**
     * Bytes of overall progress between two database writes, chosen from the file size in
     * startNext.
     */
    private long chunkSize = 0;
    /**
     * DownloadItem records as last loaded by startNext; startThreads reads its chosen row from
     * here.
     */
    ArrayList items = new ArrayList();
    SegmentDownloadTask[] tasks;
    /**
     * Number of onPartProgress calls after which the pause is treated as finished; startNext sets
     * it to 0.
     */
    int pauseTarget;
    String downloadDir = "/HSVideoDownload";
    String rootFolder;

    /**
     * Builds a notification that reopens MainActivity as a launcher start and puts the service in
     * the foreground under id 1.
     */
    private void showForegroundNotification(){
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(getApplicationContext())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.not_message))
                .setSmallIcon(R.drawable.ic_menu_download)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .build();
        startForeground(1, notification);
    }
    private void startThreads(int rowNumber, String task){
        // Copies the chosen record into one new DownloadItem that every segment task of this
        // download shares.
        DownloadItem item = new DownloadItem(((DownloadItem)items.get(rowNumber)).getId(),
                ((DownloadItem)items.get(rowNumber)).getFileName(),((DownloadItem)items.get(rowNumber)).getOriginalName(),
                ((DownloadItem)items.get(rowNumber)).getUrl(),((DownloadItem)items.get(rowNumber)).getSaveFolder(),
                ((DownloadItem)items.get(rowNumber)).getFileSize(),((DownloadItem)items.get(rowNumber)).getStatus(),
                ((DownloadItem)items.get(rowNumber)).getProgress(),((DownloadItem)items.get(rowNumber)).getMimeType());

        long size = ((DownloadItem)items.get(rowNumber)).getFileSize();
        String startPercent="0";
        // A resumed download ("APPEND") reports its stored percentage first, while a new one
        // reports 0.
        if(task.equals("APPEND")) startPercent = Integer.toString(((DownloadItem)items.get(rowNumber)).getProgress());
        updateProgress(Integer.toString(item.getId()), startPercent, "Connecting");
        // Files under 10 bytes get a single task for the whole file, because computeRange cuts the
        // other files into tenths.
        if (size < 10) {
            this.threadCount = 1;
            threadProgress = new long[this.threadCount];
            threadProgress[0] = 0;
            tasks = new SegmentDownloadTask[this.threadCount];
            tasks[0] = new SegmentDownloadTask(this, item, 1, task);
            executor.execute(tasks[0]);
        }
        else {
            this.threadCount = 10;
            threadProgress = new long[this.threadCount];
            tasks = new SegmentDownloadTask[this.threadCount];
            // Segment ids run from 1 to 10, matching the ranges computeRange hands out, and all
            // ten are queued at once.
            for (int i = 0; i < this.threadCount; i++) {
                threadProgress[i] = 0;
                tasks[i] = new SegmentDownloadTask(this, item, i+1, task);
                executor.execute(tasks[i]);
            }
        }
    }

    /**
     * id and progress must be decimal integer strings because both are parsed before the write;
     * the listener receives empty folder and file names.
     */
    private void updateProgress(String id, String progress, String status){
        database.updateDownloadStatus(Integer.parseInt(id), Integer.parseInt(progress), status);
        notifyListener(id, status, "","");
    }
    private void notifyListener(String id, String status, String downDir, String fileName) {
        // Until setProgressListener supplies a listener, updates reach only the database.
        if (listener == null) return;
        listener.onStatusChanged(id,status,downDir,fileName);
    }
    /**
     * Counts calls from the segment tasks. The first call stores "Paused" with the current
     * percentage; for example, 50 MB done of 200 MB gives 25. When the count reaches pauseTarget,
     * the percentage is stored again, currentId and running are cleared, and startNext moves the
     * queue on.
     */
    void onPartProgress(DownloadItem item){
        long totalProgress = 0;
        pauseCount++;
        if(pauseCount==1) {
            for (int i = 0; i < threadProgress.length; i++) {
                totalProgress += threadProgress[i];
            }
            String progress = Integer.toString((int) ((totalProgress * 100) / item.getFileSize()));
            updateProgress(Integer.toString(item.getId()),progress,"Paused");
        }
        if(pauseCount==pauseTarget) {
            for (int i = 0; i < threadProgress.length; i++) {
                totalProgress += threadProgress[i];
            }
            String progress = Integer.toString((int) ((totalProgress * 100) / item.getFileSize()));
            updateProgress(Integer.toString(item.getId()),progress,"Paused");
            currentId = 0;
            running = false;
            startNext();
        }
    }

    /**
     * report holds [0] id, [2] status, [4] file size and [5] action.
     */
    void reportChunk(String[] report) {
        String action = report[5];
        // Overall bytes so far, summed over every segment counter.
        long currentTotalProgress = 0;
        for (int i = 0; i < threadProgress.length; i++) {
            currentTotalProgress += threadProgress[i];
        }
        // On the first report of a resumed download, progress is written at once and progressStep
        // jumps past the bytes already done. For example, with chunkSize at 10 MB and 35 MB done,
        // progressStep becomes 4, so the next write waits for 40 MB.
        if(action.equals("APPEND") && progressStep==1) {
            String progress = Integer.toString((int) (currentTotalProgress * 100 / Long.parseLong(report[4])));
            updateProgress(report[0], progress, report[2]);
            progressStep = (int)(currentTotalProgress / chunkSize) + 1;
        }
        else if (currentTotalProgress >= progressStep * chunkSize) {
            String progress = Integer.toString((int) (currentTotalProgress * 100 / Long.parseLong(report[4])));
            updateProgress(report[0], progress, report[2]);
            progressStep++;
        }
    }

    /**
     * Returns {start byte, length}. A single task covers the whole file. With ten tasks, each gets
     * size / 10 bytes and segment 10 also takes the remainder; for size 1005, segment 3 starts at
     * 200 with length 100 and segment 10 starts at 900 with length 105.
     */
    long[] computeRange(long size, int threadId, String task){
        long startByte = 0;
        long length = 0;
        long range[]=new long[2];
        try {
            if(threadCount==1){
                startByte=0;
                length=size;
            }
            else{
                long segmentSize = size / 10;
                startByte = (threadId - 1) * segmentSize;
                if (threadId == 10) length = size - segmentSize * 9;
                else length = segmentSize;
            }
        }catch(Exception e){length = 0;}
        range[0]=startByte;range[1]=length;
        return range;
    }

    /**
     * Counters of the previous item are reset before anything else. The records are then scanned
     * in list order, and the first row that is Waiting ("START"), ReDownloading ("APPEND"), or
     * Downloading or Connecting while currentId is 0 ("APPEND") is started.
     */
    private void startNext(){
        pauseTarget=0;running = true;
        int nextDownRow=0;
        String downTask="";
        boolean nextExist=false;
        items = database.getDownloads();
        finishedCount=0;pauseCount=0;
        progressStep=1;chunkSize=0;
        if (items.size()>0){
            for(int i=0 ; i<items.size();i++){
                String downStatus = ((DownloadItem) items.get(i)).getStatus();
                if(downStatus.equals("Waiting")) {
                    downTask="START";nextDownRow=i;nextExist=true;break;
                }
                if(downStatus.equals("ReDownloading")) {
                    downTask="APPEND";nextDownRow=i;nextExist=true;break;
                }
                if((downStatus.equals("Downloading")||downStatus.equals("Connecting"))&&currentId==0){
                    downTask="APPEND";nextDownRow=i;nextExist=true;break;
                }
            }
            //Start next download
            if(nextExist) {
                long size = ((DownloadItem)items.get(nextDownRow)).getFileSize();
                // The step sizes give about 100 progress writes above 200 MiB, 40 above 80 MiB, 30
                // above 60 MiB, 20 above 40 MiB, 10 above 20 MiB, and 8 otherwise; for example, a
                // 100 MiB file gets 2.5 MiB chunks.
                if(size>200*1024*1024) chunkSize = size/100;
                else if(size>80*1024*1024) chunkSize = size/40;
                else if(size>60*1024*1024) chunkSize = size/30;
                else if(size>40*1024*1024) chunkSize = size/20;
                else if (size > 20*1024*1024) chunkSize = size / 10;
                else chunkSize = size/8;
                // currentId is set before any task starts, so pauseDownload can match it right
                // away.
                currentId=((DownloadItem)items.get(nextDownRow)).getId();
                startThreads(nextDownRow, downTask);
            }
            else{
                // With no candidate row, the service clears its state and stops itself.
                currentId=0;running = false;
                stopSelf();
            }
        }
        else{
            running = false;currentId=0;
            stopSelf();
        }
    }

    private void deleteRecord(String id) {database.deleteDownload(id);}

    /**
     * synchronized because segment tasks finish on different executor threads; the merge is queued
     * when the count reaches threadCount.
     */
    synchronized void onTaskFinished(DownloadItem item) {
        finishedCount++;
        if (finishedCount == threadCount) {
            executor.execute(new MergeTask(this, item));
        }
    }

    /**
     * The record is deleted rather than updated, the listener gets the save folder and file name,
     * and the queue continues.
     */
    final void onDownloadCompleted(DownloadItem item) {
        deleteRecord(Integer.toString(item.getId()));
        notifyListener(Integer.toString(item.getId()), "Completed", item.getSaveFolder(), item.getFileName());
        startNext();
    }

    /**
     * Every segment was fetched, so the record stays at 100, marked "Fail" with the segments left
     * on disk, and the queue moves on.
     */
    void onMergeFailed(DownloadItem item) {
        updateProgress(Integer.toString(item.getId()), "100", "Fail");
        startNext();
    }

    /**
     * Acts only on the current download while running, by setting the abort flag of each of its
     * segment tasks; any other id is ignored.
     */
    public void pauseDownload(String id) {
        if(running){
            if(id.equals(Integer.toString(currentId))) {
                for (int i = 0; i < threadCount; i++) tasks[i].mAborted = true;
            }
        }
    }
    public void setProgressListener(TaskCallback listener) {this.listener = listener;}
    @Override
    public IBinder onBind(Intent intent) {return binder;}

    @Override
    public void onCreate() {
        super.onCreate();
        // One executor runs both the segment tasks and the merge tasks.
        executor = TaskRunnerFactory.getInstance().setName("download").build(20);
        database = new DatabaseManager(this);
        prefs = getSharedPreferences("superVideoDn",Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        // shutdown lets already queued tasks run but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The root folder is read again on every start command.
        rootFolder = prefs.getString("root_folder","");
        showForegroundNotification();
        // A null intent, as sent after a sticky restart, does not start the queue. Otherwise the
        // queue starts only when no run is active, so repeated starts just refresh the
        // notification.
        if(intent != null) {
            if(!running)
                startNext();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }



}

/*
 * Schedules a delayed shutdown of the provider process. Callers use callKiller, which starts this
 * service with the closed flag and a wait time. onStartCommand rejects any start without that
 * flag. Otherwise an AsyncTask sleeps for the wait time on a worker thread, stops the backend
 * service held by FotaProviderApplication if there is one, and stops this service. Back on the
 * main thread it finds this app's process among the running processes and kills the package's
 * background processes only when that process has background importance or lower.
 */
package com.sec.android.fotaprovider;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.samsung.accessory.fotaprovider.backend.FotaSAAgentService;
import com.sec.android.fotaprovider.common.Debug;

import java.util.List;

/**
 *
 * Stops the backend service after a delay and then kills the Fota Provider process if it is in the background.
 *
 */
public class FotaCloseService extends Service {
    /**
     * Extra key that must be true for a start to be accepted; callKiller always sets it.
     */
    public static final String PROCESS_CLOSED = "closed";
    /**
     * Extra key carrying the delay in milliseconds.
     */
    public static final String WAIT_TIME = "waitingTime";

    /**
     * Kill process after this time if invoked delayed stop.
     * It can be adjusted by different request of each module.
     */
    public static final long DEFAULT_WAIT_TIME = 5 * 1000;

    /**
     * Read by the worker thread when its sleep begins, so it holds the delay of the most recently
     * accepted start.
     */
    private long mSleepTime;


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start with no intent, or without the closed flag, stops at once and schedules nothing.
        if (intent == null) {
            Debug.W("Intent is null");
            stopSelf();

        } else if (intent.getBooleanExtra(PROCESS_CLOSED, false) == false) {
            Debug.W("Wrong Extra value");
            stopSelf();

        } else {
            // Get Extra time.
            mSleepTime = intent.getLongExtra(WAIT_TIME, DEFAULT_WAIT_TIME);

            // Execute Thread
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {

                    try {
                        Thread.sleep(mSleepTime);

                    } catch (InterruptedException e) {
                        // An interrupted sleep is only logged, and the shutdown goes ahead early.
                        e.printStackTrace();
                    }

                    // Null when the application never connected to the backend or was
                    // disconnected, in which case only this service is stopped.
                    FotaSAAgentService service = FotaProviderApplication.getBackendService();
                    if (service != null) {
                        Debug.I("Stop FotaSAAgentService first!!");
                        service.stopSelf();
                    }

                    FotaCloseService.this.stopSelf();

                    return null;
                }

                // Runs on the main thread after doInBackground returns, once both services have
                // been asked to stop.
                @Override
                protected void onPostExecute(Void result) {
                    // It's finished so make service request that kill process forcibly.
                    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    if (am == null) {
                        Debug.W("ActivityManager is null!!");

                    } else {
                        String currentProcessName = getApplicationInfo().processName;

                        if (TextUtils.isEmpty(currentProcessName)) {
                            Debug.W("Current Process Name is null!!");

                        } else {
                            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

                            // Only the entry whose name matches this app's own process is acted
                            // on.
                            for (ActivityManager.RunningAppProcessInfo i : list) {
                                if (currentProcessName.equals(i.processName)) {
                                    Debug.D("Process Importance state: " + i.importance);

                                    // Larger importance values mean less important, so a process
                                    // still at foreground or visible importance has a smaller
                                    // value and is left running.
                                    if (i.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                                        Debug.I("Remove FotaProvider Process");
                                        am.killBackgroundProcesses(FotaCloseService.this.getPackageName());
                                    }
                                }
                            }
                        }
                    }
                }
            }.execute();
        }

        // The service is not recreated if its process dies, so a pending shutdown is not retried.
        return START_NOT_STICKY;
    }

    /**
     * Request to Kill Fota Provider process.
     *
     * @param context      : context
     * @param callerClass  : caller name
     * @param waitTime     : sleep time
     */
    public static void callKiller(Context context, String callerClass, long waitTime) {
        // With no context nothing is scheduled; the call only logs.
        if (context == null) {
            Debug.W("Content is null!!");

        } else {
            Debug.W("Process will be closed by " + callerClass + " after " + waitTime);

            Intent i = new Intent(context, FotaCloseService.class);
            i.putExtra(PROCESS_CLOSED, true);
            i.putExtra(WAIT_TIME, waitTime);
            i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            context.startService(i);
        }
    }
}

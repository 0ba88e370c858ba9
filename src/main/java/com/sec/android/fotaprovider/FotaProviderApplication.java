/*
 * Sets up process-wide state for the provider when the process starts. It opens the SQLite helper,
 * runs the XDB and agent task initialisation once, and binds to the backend FotaSAAgentService.
 * The bound service and the binding flag live in static fields that other classes read through
 * getBackendService and getIsBind. The static database accessors use the same helper. onTerminate
 * closes the backend connection and unbinds.
 */
package com.sec.android.fotaprovider;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.welveza.agent.XDMTask;
import com.welveza.db.file.XDB;
import com.welveza.db.sql.XDMDbHelper;
import com.samsung.accessory.fotaprovider.backend.FotaSAAgentService;
import com.sec.android.fotaprovider.common.Debug;

public class FotaProviderApplication extends Application {

    private static Context mContext = null;
    public static XDMDbHelper mDatabaseHelper = null;
    /**
     * Set from the result of xdmAgentTaskDBInit; XDB.xdbInit runs only while this is false.
     */
    private static boolean mDBInit = false;
    private static FotaSAAgentService mBackendService = null;
    private static boolean mIsBound = false;

    @Override
    public void onCreate() {
        mContext = this;

        // To Open DB and check whether it's valid or not.
        mDatabaseHelper = new XDMDbHelper(this);
        mDatabaseHelper.getReadableDatabase();

        if(!mDBInit) {
            XDB.xdbInit();
            mDBInit = XDMTask.xdmAgentTaskDBInit();
        }

        // Binding completes asynchronously, so getBackendService returns null until
        // onServiceConnected runs.
        doBindService();

        super.onCreate();
    }

    @Override
    public void onTerminate() {
        doUnbindService();

        super.onTerminate();
    }

    public static Context getContext() {
        return mContext;
    }

    public static FotaSAAgentService getBackendService() {
        return mBackendService;
    }

    public static boolean getIsBind() {
        return mIsBound;
    }

    private void doBindService() {
        Debug.D("doBindService");
        try {
            // First holds whether the bind request was accepted; onServiceConnected later sets it
            // true again, and if bindService throws it keeps its previous value.
            mIsBound = mContext.bindService(new Intent(mContext, FotaSAAgentService.class), mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doUnbindService() {
        Debug.D("doUnbindService");
        try {
            // The backend connection is closed before unbinding, and only when a bind was
            // recorded.
            if (mIsBound) {
                mBackendService.closeConnection();
                mContext.unbindService(mServiceConnection);
                mIsBound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder iservice) {
            Debug.D("Service connected to " + className.getClassName());
            // The cast relies on the backend's onBind returning its LocalBinder within this
            // process.
            FotaSAAgentService.LocalBinder binder = (FotaSAAgentService.LocalBinder) iservice;
            mBackendService = binder.getService();
            mIsBound = true;
        }

        public void onServiceDisconnected(ComponentName className) {
            Debug.D("Service disconnected..");
            // Clearing the reference makes FotaCloseService skip stopping the backend after a
            // disconnect.
            mBackendService = null;
            mIsBound = false;
        }
    };

    /**
     * Both accessors go through the helper built in onCreate, so they must not be called before
     * the application has been created.
     */
    public static SQLiteDatabase xdmDbGetReadableDatabase() {
        return mDatabaseHelper.getReadableDatabase();
    }

    public static SQLiteDatabase xdmDbGetWritableDatabase() {
        return mDatabaseHelper.getWritableDatabase();
    }

}

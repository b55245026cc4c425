// Stand-in for the Appnext SDK (not served here): the service alarms start; it does no work and stops itself.
package com.appnext.base.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OperationService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

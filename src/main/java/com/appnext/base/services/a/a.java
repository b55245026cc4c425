package com.appnext.base.services.a;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.appnext.base.services.OperationService;
import com.appnext.core.f;

import java.util.List;

/**
 * Schedules OperationService runs through AlarmManager. Each task's pending intent is identified
 * by the hash code of a task string, so equal strings share one alarm.
 */
public final class a extends c {

    /**
     * The alarm started by this scheduler will use this context
     */
    private Context mContext;

    /**
     * The direct android alarm handler.
     */
    private AlarmManager alarmManager;

    /**
     * Keeps the application context so alarms do not hold on to a caller's activity. If anything
     * throws, the error is passed to f.c and both fields stay null.
     */
    public a(Context context) {
        try {
            mContext = context.getApplicationContext();
            // get the alarm handler from the system
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        } catch (Throwable t) {
            f.c(t);
        }
    }

    /**
     * Cancels the alarm and pending intent whose request code is the hash of the task's ap(), then stops
     * OperationService as a whole, not just this task's run.
     */
    @Override
    public void b(com.appnext.base.a.b.c task) {
        try {
            // build new service intent
            Intent intent = new Intent(mContext, OperationService.class);
            // build pending intent
            PendingIntent operation = PendingIntent.getService(mContext, task.ap().hashCode(), intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // cancel it
            alarmManager.cancel(operation);
            operation.cancel();
            // stop any running service
            Intent stopServiceIntentRef = new Intent(mContext, OperationService.class);
            mContext.stopService(stopServiceIntentRef);
        } catch (Throwable t) {
            f.c(t);
        }
    }

    /**
     * b catches its own errors, so one failing task never stops the rest of the loop.
     */
    @Override
    public void g(List<com.appnext.base.a.b.c> tasks) {
        // ignore nulls
        if (tasks == null) {
            return;
        }
        try {
            for (com.appnext.base.a.b.c task : tasks) {
                b(task);
            }
        } catch (Throwable t) {
            f.c(t);
        }
    }

    /**
     * FLAG_NO_CREATE makes this a pure lookup: it returns true only if a matching pending intent
     * already exists, and it never creates one.
     */
    @Override
    protected boolean c(int key) {
        // build new alarm intent
        Intent intent_ref = new Intent(mContext, OperationService.class);
        // look up an existing pending intent without creating a new one
        PendingIntent pendingIntent = PendingIntent.getService(mContext, key, intent_ref,
                PendingIntent.FLAG_NO_CREATE);
        return pendingIntent != null;
    }

    @Override
    protected void a(com.appnext.base.a.b.c t, long startAt, long delay) {
        a(t.ap(), t.getKey(), startAt, delay, null);
    }

    @Override
    protected void b(com.appnext.base.a.b.c t, long startAt, long delay) {
        // always repeats once a day, whatever delay is passed
        a(t.ap(), t.getKey(), startAt, DateUtils.DAY_IN_MILLIS, null);
    }

    /**
     * A delay of 0 makes the alarm fire once.
     */
    @Override
    protected void a(com.appnext.base.a.b.c t, long startAt, Bundle bundle) {
        a(t.ap(),t.getKey(),startAt, 0, bundle);
    }

    /**
     * Set an alarm to start {@link OperationService} with the given config object.
     *
     * @param pkg       value whose hash code identifies the pending intent.
     * @param key          the config object passed to the service.
     * @param startAt      when to start the service.
     * @param delay    repeat interval; if zero or less the alarm fires once.
     * @param more      more extra data for config obj.
     */
    private void a(String pkg, String key, long startAt, long delay,
            Bundle more) {
        try {
            // build new service intent
            Intent intent = new Intent(mContext, OperationService.class);
            // associate the config object to this intent
            intent.putExtra("config_data_obj", key);

            if (null != more) {
                intent.putExtra("more_data", more);
            }

            // Tasks with the same pkg share a request code. With FLAG_UPDATE_CURRENT the later
            // call replaces the earlier extras and alarm.
            int requestCode = pkg.hashCode();
            // create an operation from this intent
            PendingIntent operation = PendingIntent.getService(mContext, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // set alarm
            if (delay <= 0) {
                // RTC does not wake the device; the alarm fires once the device is next awake.
                alarmManager.set(AlarmManager.RTC, startAt, operation);
                return;
            }
            // Inexact, so the system may shift or batch each repeat.
            alarmManager.setInexactRepeating(AlarmManager.RTC, startAt, delay, operation);
        } catch (Throwable t) {
            f.c(t);
        }
    }
}

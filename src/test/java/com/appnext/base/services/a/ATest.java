/*
 * Robolectric tests drive the scheduler and read back the shadow AlarmManager: trigger time,
 * repeat interval, and the target service and extras of the saved PendingIntent. Tasks come from
 * task(key, ap); the tests expect the key as the "config_data_obj" extra and the hashCode of the
 * ap string as what c checks for. Field initialisers build a new scheduler on the test application
 * for each test method.
 */
package com.appnext.base.services.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;

import org.robolectric.RuntimeEnvironment;

import com.appnext.base.services.OperationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.List;

/** The alarm scheduler that starts OperationService. */
@RunWith(RobolectricTestRunner.class)
public class ATest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final a scheduler = new a(app);

    private static com.appnext.base.a.b.c task(String key, String ap) {
        return new com.appnext.base.a.b.c(key, ap);
    }

    /**
     * Fails the test unless exactly one alarm is scheduled, then returns it.
     */
    private ScheduledAlarm only() {
        List<ScheduledAlarm> all = alarms.getScheduledAlarms();
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void schedulesDailyFindsAndCancelsTask() {
        com.appnext.base.a.b.c t = task("cfg", "tasks");
        // The expected repeat is a full day, not the 5 passed here.
        scheduler.b(t, 1000L, 5L);
        ScheduledAlarm alarm = only();
        System.out.println("alarm: type " + alarm.type + " at " + alarm.triggerAtTime
                + " every " + alarm.interval + " starts " + shadowOf(alarm.operation).getSavedIntent());
        assertEquals(1000L, alarm.triggerAtTime);
        assertEquals(DateUtils.DAY_IN_MILLIS, alarm.interval);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isService());
        assertEquals(OperationService.class.getName(), intent.getComponent().getClassName());
        assertEquals("cfg", intent.getStringExtra("config_data_obj"));
        // c takes the hashCode of the ap string, here "tasks".
        assertTrue(scheduler.c("tasks".hashCode()));

        // The one-argument b is expected to remove the alarm, so c turns false.
        scheduler.b(t);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(scheduler.c("tasks".hashCode()));
    }

    @Test
    public void delayPicksOnceOrRepeatAndSameStringReplaces() {
        com.appnext.base.a.b.c t = task("cfg", "tasks");
        // Pairs of delay and expected interval: 0 and -5 give a one-shot alarm (interval 0), 3000
        // gives a repeat every 3000 ms.
        long[][] delayAndInterval = {{0, 0}, {-5, 0}, {3000, 3000}};
        for (long[] d : delayAndInterval) {
            scheduler.a(t, 2000L, d[0]);
            // Asking only() for one alarm after each call shows that the same ap string replaces
            // the alarm instead of adding one.
            assertEquals(d[1], only().interval);
        }
        Bundle more = new Bundle();
        more.putString("x", "y");
        // A different key with the same "tasks" ap still replaces it, and the Bundle is expected
        // under "more_data".
        scheduler.a(task("other", "tasks"), 4000L, more);
        ScheduledAlarm alarm = only();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(0, alarm.interval);
        assertEquals(4000L, alarm.triggerAtTime);
        assertEquals("other", intent.getStringExtra("config_data_obj"));
        assertEquals("y", intent.getBundleExtra("more_data").getString("x"));
    }

    @Test
    public void cancelsListSkippingNullsAndKeepsOthers() {
        scheduler.a(task("k1", "one"), 1000L, 0L);
        scheduler.b(task("k2", "two"), 1000L, 0L);
        scheduler.b(task("k3", "three"), 1000L, 0L);
        // Distinct ap strings give separate alarms, three here.
        assertEquals(3, alarms.getScheduledAlarms().size());
        assertFalse(scheduler.c("none".hashCode()));

        // A null list is expected to be ignored without throwing.
        scheduler.g(null);
        // The null entry is skipped; k1 and k3 are cancelled, so only k2 (ap "two") remains.
        scheduler.g(Arrays.asList(task("k1", "one"), null, task("k3", "three")));
        assertEquals("k2", shadowOf(only().operation).getSavedIntent().getStringExtra("config_data_obj"));
        assertTrue(scheduler.c("two".hashCode()));
        assertFalse(scheduler.c("one".hashCode()));
        assertFalse(scheduler.c("three".hashCode()));
    }
}

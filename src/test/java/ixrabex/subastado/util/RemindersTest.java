/*
 * Checks the reminder chain under Robolectric. The startup receiver schedules alarms only for the
 * boot action: twenty of them, five to ten days apart. The notification service turns one intent
 * into a single notification whose text comes from the reminder string array and whose tap opens
 * the launcher activity.
 */
package ixrabex.subastado.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ixrabex.subastado.R;
import ixrabex.subastado.actividades.InicioActivity;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bootSchedulesTwentyRemindersFiveToTenDaysApart() {
        // A non-boot action goes first, so the empty alarm list shows that other broadcasts
        // schedule nothing.
        new SubastadoStartupReceiver().onReceive(context, new Intent("android.intent.action.SCREEN_ON"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        new SubastadoStartupReceiver().onReceive(context, new Intent("android.intent.action.BOOT_COMPLETED"));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(20, scheduled.size());
        // Trigger times are sorted, since the scheduled list's order is not relied on, and gaps
        // are then measured between neighbours.
        long[] times = scheduled.stream().mapToLong(a -> a.getTriggerAtMs()).sorted().toArray();
        for (int i = 1; i < times.length; i++) {
            // Each gap is rounded to whole days of 86,400,000 ms, so 5.4 days counts as 5 and 10.4
            // as 10; any gap from 4.5 up to just under 10.5 days passes.
            long days = Math.round((times[i] - times[i - 1]) / 86400000.0);
            assertTrue("gap of " + days + " days", days >= 5 && days <= 10);
        }
    }

    @Test
    public void theReminderPostsOneNotificationThatOpensTheLauncher() {
        // The id extra, 3, is the id the notification is looked up by below.
        Intent intent = new Intent(context, PlanNotificacionService.class).putExtra("ixrabex.subastado.notificationId", 3);
        // onHandleIntent is called directly, so the notification is posted on the test thread
        // before the assertions run.
        Robolectric.buildIntentService(PlanNotificacionService.class, intent).create().get().onHandleIntent(intent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(3);
        // String.valueOf turns a missing text into "null", which fails the contains check instead
        // of throwing.
        String text = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(Arrays.asList(context.getResources().getStringArray(R.array.notif_recordatorio_array)).contains(text));
        PendingIntent open = notification.contentIntent;
        // The shadow exposes the Intent wrapped in the PendingIntent, whose component names the
        // activity a tap opens.
        assertEquals(InicioActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
    }
}

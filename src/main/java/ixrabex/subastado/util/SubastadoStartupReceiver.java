/*
 * Schedules twenty reminders when the device finishes booting. Each reminder is a wake-up alarm
 * that starts the notification service with its own id. Alarms are spaced by a cumulative random 5
 * to 10 days and set at hour 14.
 */
package ixrabex.subastado.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Random;

public class SubastadoStartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The action is checked for null before it is compared.
        if (intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

                Random aleatorio = new Random();
                int diasAdicionales = 0;

                // Offsets add up over the loop: draws of 5, 7 and 10 place the first three alarms
                // 5, 12 and 22 days ahead, so the twenty alarms span 100 to 200 days.
                for (int j = 0; j < 20; j++) {
                    // Se lanzarán 20 notificaciones sobre el tiempo del dispositivo, entre 5 y 10 días de intervalo aleatorio
                    diasAdicionales += (aleatorio.nextInt(6) + 5);

                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                    Intent servicioIntent = new Intent(context, PlanNotificacionService.class);
                    servicioIntent.putExtra("ixrabex.subastado.notificationId", j);    // id de notificación como extra del servicio

                    // Using j as the request code keeps the twenty PendingIntents distinct. With
                    // one shared code, each call would return the same PendingIntent and each set
                    // would replace the previous alarm.
                    PendingIntent pendingIntent = PendingIntent.getService(context, j, servicioIntent, 0);

                    Calendar fechahora = Calendar.getInstance();
                    fechahora.setTimeInMillis(System.currentTimeMillis());
                    fechahora.add(Calendar.DAY_OF_YEAR, diasAdicionales);
                    // Only the hour changes and the minutes keep their boot-time value, so a boot
                    // at 09:37 gives alarms at 14:37.
                    fechahora.set(Calendar.HOUR_OF_DAY, 14);  // avisar en la hora 14 (los minutos no se modifican)

                    if (alarmManager != null) {
                        // Android clears alarms on reboot, and this broadcast sets them again
                        // after each boot.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, fechahora.getTimeInMillis(), pendingIntent);
                    }
                }
            }
        }
    }
}

/*
 * Posts one reminder notification each time the service receives an intent. It first clears any
 * notifications the app already shows, and on API 26 and later it registers the channel. It then
 * picks a random reminder text from a string array and attaches a tap action that opens the start
 * activity. The notification id comes from an intent extra and defaults to 0.
 */
package ixrabex.subastado.util;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import ixrabex.subastado.R;
import ixrabex.subastado.actividades.InicioActivity;

import java.util.Random;

public class PlanNotificacionService extends IntentService {

    public PlanNotificacionService() {
        super("Servicio de notificaciones planificadas del Tute Subastado");
    }

    @Override
    public void onHandleIntent(Intent workIntent) {
        // The startup receiver sets this extra to its loop index, 0 to 19; posting again with an
        // id already in use replaces that notification instead of adding one.
        int idNotificacion = workIntent.getIntExtra("ixrabex.subastado.notificationId", 0);

        // Eliminamos todas las notificaciones previas, para evitar el acumulo de notificaciones

        NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app posted, so once this method ends only the
        // new reminder is visible.
        if (notificationManager != null) notificationManager.cancelAll();

        String NOMBRE_CANAL = "CanalNotificacionesTuteSubastado";

        // Channels exist only from API 26; on older versions the builder ignores the channel id.
        // Creating a channel with an existing id does not duplicate it, so this step runs on every
        // intent.
        if (Build.VERSION.SDK_INT >= 26) {
            // Create the NotificationChannel
            NotificationChannel canalNotificaciones = new NotificationChannel(NOMBRE_CANAL,
                    "Notificaciones de Tute Subastado", NotificationManager.IMPORTANCE_DEFAULT);
            canalNotificaciones.setDescription("Canal de notificaciones de Tute Subastado");

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(canalNotificaciones);
            }
        }

        // Debemos seleccionar un mensaje aleatorio
        String[] mensajesNotificaciones = getResources().getStringArray(R.array.notif_recordatorio_array);
        // nextInt(length) returns 0 to length-1, so with 4 messages the index is 0 to 3; an empty
        // array makes nextInt throw.
        String textoNotificacion = mensajesNotificaciones[new Random().nextInt(mensajesNotificaciones.length)];
        Bitmap iconoLogotipo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, NOMBRE_CANAL)
                        .setSmallIcon(R.drawable.icono_notificacion)
                        .setLargeIcon(iconoLogotipo)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(textoNotificacion)
                        .setTicker(textoNotificacion)
                        .setAutoCancel(true);

        // Creamos un intent que se emitirá al activar la notificación
        Intent intentInicioActividad = new Intent(this, InicioActivity.class);

        // El intent lo añadimos a una pila para notificaciones para navegación
        PendingIntent resultPendingIntent;

        // Building through a task stack gives the opened activity a proper back stack when it is
        // launched from the notification.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(intentInicioActividad);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every reminder share one PendingIntent,
        // whose extras are refreshed on each call.
        resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);
        // Nothing is posted when the manager is unavailable.
        if (notificationManager != null) notificationManager.notify(idNotificacion, mBuilder.build());
    }
}

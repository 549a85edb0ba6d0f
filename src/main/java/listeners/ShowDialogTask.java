/*
 * Shows a prepared dialog on the thread that runs this task and, with sound on, plays a success
 * sound or else a failure sound.
 */
package listeners;

import android.app.AlertDialog;

import ixrabex.subastado.actividades.SubastadoActivity;

public final class ShowDialogTask implements Runnable {
    public final boolean failure;
    public final SubastadoActivity activity;
    public final AlertDialog dialog;
    public final boolean success;

    public ShowDialogTask(SubastadoActivity activity, AlertDialog dialog, boolean success, boolean failure) {
        this.activity = activity;
        this.dialog = dialog;
        this.success = success;
        this.failure = failure;
    }

    @Override
    public final void run() {
        SubastadoActivity sa = this.activity;
        this.dialog.show();
        if (sa.soundEnabled) {
            // success takes priority when both flags are set; when neither is set, the dialog is
            // shown without a sound.
            if (this.success) {
                sa.playSound(7);
            } else if (this.failure) {
                sa.playSound(8);
            }
        }
    }
}

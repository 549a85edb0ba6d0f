/*
 * Reacts to a dialog being cancelled by setting flags on the activity: no dialog is open, and the
 * dialog was cancelled. Both branches of the mode switch do the same two writes, so mode does not
 * change the result.
 */
package listeners;

import android.content.DialogInterface;

import ixrabex.subastado.actividades.SubastadoActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final SubastadoActivity activity;
    public final int mode;

    public CancelListener(SubastadoActivity subastadoActivity, int mode) {
        this.mode = mode;
        this.activity = subastadoActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        SubastadoActivity subastadoActivity = this.activity;
        switch (this.mode) {
            case 0:
                subastadoActivity.dialogOpen = false;
                // Setting dialogCancelled to true marks a cancel, as opposed to the settings save
                // path, which sets it to false.
                subastadoActivity.dialogCancelled = true;
                return;
            default:
                subastadoActivity.dialogOpen = false;
                subastadoActivity.dialogCancelled = true;
                return;
        }
    }
}

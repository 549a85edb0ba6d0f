/*
 * Saves the settings dialog. It reads the speed slider and the sound checkbox into the activity,
 * writes both to preferences, and marks the dialog as closed and not cancelled.
 */
package listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.SeekBar;

import ixrabex.subastado.R;
import ixrabex.subastado.actividades.SubastadoActivity;

public final class SettingsSaveListener implements DialogInterface.OnClickListener {
    public final SubastadoActivity activity;
    public final SeekBar seekBar;
    public final CheckBox checkBox;
    public final SharedPreferences preferences;

    public SettingsSaveListener(SubastadoActivity subastadoActivity, SeekBar seekBar, CheckBox checkBox, SharedPreferences sharedPreferences) {
        this.activity = subastadoActivity;
        this.seekBar = seekBar;
        this.checkBox = checkBox;
        this.preferences = sharedPreferences;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SubastadoActivity subastadoActivity = this.activity;
        if (seekBar != null) {
            // The slider is inverted: speedDelay is max_rapidez minus progress, so moving the
            // slider up lowers the delay. For example, a maximum of 20 and a progress of 15 give a
            // delay of 5.
            subastadoActivity.speedDelay = subastadoActivity.getResources().getInteger(R.integer.max_rapidez) - seekBar.getProgress();
        }
        if (checkBox != null) {
            subastadoActivity.soundEnabled = checkBox.isChecked();
        }
        SharedPreferences.Editor edit = this.preferences.edit();
        // The values are written even when a view is null, so a missing slider or checkbox stores
        // the activity's existing setting.
        edit.putInt("rapidez", subastadoActivity.speedDelay);
        edit.putBoolean("sonido", subastadoActivity.soundEnabled);
        edit.apply();
        subastadoActivity.dialogOpen = false;
        // Clearing dialogCancelled marks a save, as opposed to a cancel, which sets it to true.
        subastadoActivity.dialogCancelled = false;
    }
}

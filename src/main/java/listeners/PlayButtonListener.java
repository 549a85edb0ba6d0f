/*
 * Saves the configuration screen's choices into the shared preferences on a click. It then starts
 * the game screen with the no-ads and connection flags and closes the configuration screen.
 */
package listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import ixrabex.subastado.R;
import ixrabex.subastado.actividades.ConfigActivity;
import ixrabex.subastado.actividades.SubastadoActivity;

/**
 * Stores every setting under the keys GameSettings reads and starts a new game. The speed is
 * stored inverted against the maximum, as the game screen reads it.
 */
public final class PlayButtonListener implements View.OnClickListener {
    public final ConfigActivity activity;
    public final SharedPreferences settings;

    public PlayButtonListener(ConfigActivity configActivity, SharedPreferences sharedPreferences) {
        this.activity = configActivity;
        this.settings = sharedPreferences;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ConfigActivity configActivity = this.activity;
        SharedPreferences.Editor edit = this.settings.edit();
        // Writes one name per seat under jugador_0 to jugador_2, so playerNames must hold at least
        // three entries.
        for (int i = 0; i < 3; i++) {
            edit.putString("jugador_" + i, configActivity.playerNames[i]);
        }
        edit.putInt("puntos", configActivity.points);
        edit.putInt("subasta_min", configActivity.minimumBid);
        edit.putBoolean("ver_puntos", configActivity.showPointsCheck.isChecked());
        edit.putBoolean("sale_subastador", configActivity.saleByAuctioneerCheck.isChecked());
        // With max_rapidez at 10 and the bar at 7, 3 is stored, so a bar further right gives a
        // lower stored value.
        edit.putInt("rapidez", configActivity.getResources().getInteger(R.integer.max_rapidez) - configActivity.speedBar.getProgress());
        edit.putBoolean("sonido", configActivity.soundCheck.isChecked());
        // The rewards box may be absent, and then no key is written and any value stored before
        // stays.
        if (configActivity.rewardsCheck != null) {
            edit.putBoolean("recompensas", configActivity.rewardsCheck.isChecked());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the game screen started next already reads the new values.
        edit.apply();
        Intent intent = new Intent(configActivity, SubastadoActivity.class);
        intent.putExtra("ixrabex.subastado.sin_anuncios", configActivity.noAds);
        intent.putExtra("ixrabex.subastado.conectado", configActivity.connected);
        configActivity.startActivity(intent);
        configActivity.finish();
    }
}

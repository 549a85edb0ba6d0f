/*
 * Acts on the buttons of the confirmation dialogs: abandoning the current game, dismissing the
 * dialog, leaving the activity or starting a new game. The leave and new-game paths either act at
 * once, by finishing the activity or starting a new game, or first show the interstitial ad when
 * one is loaded and due. In that case the next step is left to the ad's own handling.
 */
package listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import ixrabex.subastado.actividades.SubastadoActivity;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final SubastadoActivity activity;
    // 0 abandons the game, 1 cancels, 2 exits, any other value starts a new game
    public final int action;

    public ConfirmDialogListener(SubastadoActivity subastadoActivity, int action) {
        this.action = action;
        this.activity = subastadoActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SubastadoActivity subastadoActivity = this.activity;
        switch (this.action) {
            case 0:
                // Abandoning marks the game over and clears the saved-game flag so the game cannot
                // be resumed. It counts and saves the abandonment in stats, logs it, and drops
                // every pending handler callback so no queued game step runs after the activity
                // finishes.
                subastadoActivity.gameOver = true;
                SharedPreferences.Editor edit = subastadoActivity.getSharedPreferences("SubastadoSaveGameFILE", Context.MODE_PRIVATE).edit();
                edit.putBoolean("partida_grabada", false);
                edit.apply();
                subastadoActivity.stats.abandonedGames++;
                subastadoActivity.saveStats();
                subastadoActivity.analytics.logEvent("abandonar_partida", null);
                subastadoActivity.handler.removeCallbacksAndMessages(null);
                // On this path skipInterstitial and whether an ad is loaded decide; the exit and
                // new-game paths ask shouldShowInterstitial(false) instead.
                if (subastadoActivity.skipInterstitial || subastadoActivity.interstitialAd == null) {
                    subastadoActivity.finish();
                    return;
                } else {
                    subastadoActivity.showInterstitial();
                    return;
                }
            case 1:
                subastadoActivity.dialogOpen = false;
                subastadoActivity.dialogCancelled = true;
                return;
            case 2:
                if (subastadoActivity.shouldShowInterstitial(false) && subastadoActivity.interstitialAd != null) {
                    subastadoActivity.showInterstitial();
                    return;
                } else {
                    subastadoActivity.finish();
                    return;
                }
            default:
                // The flag is set before the ad check, so the new-game request stays recorded on
                // the activity even when the interstitial is shown instead of calling
                // startNewGame.
                subastadoActivity.newGameRequested = true;
                if (subastadoActivity.shouldShowInterstitial(false) && subastadoActivity.interstitialAd != null) {
                    subastadoActivity.showInterstitial();
                    return;
                } else {
                    subastadoActivity.startNewGame();
                    return;
                }
        }
    }
}

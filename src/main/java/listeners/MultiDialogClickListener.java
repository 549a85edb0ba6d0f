/*
 * Handles clicks for three dialogs, where action decides how the untyped data object is cast and
 * used. Action 0 expects the activity as context and a GameScores. It copies the three seats'
 * scores and avatars into the score views, then shows an interstitial or resumes play. Action 1
 * expects a Proposal, stores it, clears rewardEarned and shows the rewarded ad, with
 * RewardListener setting the flag once the reward is earned. Any other value opens the app's store
 * page and, when an editor is given, records that this prompt should not be shown again.
 */
package listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import ixrabex.subastado.actividades.SubastadoActivity;
import model.GameScores;
import model.Proposal;

public final class MultiDialogClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    /**
     * Cast differently per action: GameScores for 0, Proposal for 1, otherwise a
     * SharedPreferences.Editor that may be null; a mismatched type throws ClassCastException.
     */
    public final Object data;
    // 0 shows final scores, 1 shows a rewarded ad, any other value opens the store page
    public final int action;

    public MultiDialogClickListener(Context context, Object obj, int action) {
        this.action = action;
        this.context = context;
        this.data = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Context context = this.context;
        Object obj = this.data;
        switch (this.action) {
            case 0:
                SubastadoActivity subastadoActivity = (SubastadoActivity) context;
                GameScores gameScores = (GameScores) obj;
                int[] scores = gameScores.scores;
                // The seat count is fixed at three, so scores, scoreTexts, scoreAvatars and
                // avatars each need at least three entries.
                for (int seat = 0; seat < 3; seat++) {
                    subastadoActivity.scoreTexts[seat].setText(String.valueOf(scores[seat]));
                }
                for (int seat = 0; seat < 3; seat++) {
                    subastadoActivity.scoreAvatars[seat].setImageResource(subastadoActivity.avatars[seat]);
                }
                // The interstitial is shown only when the game is not over,
                // shouldShowInterstitial(true) agrees and an ad is loaded; otherwise play resumes
                // at once.
                if (!subastadoActivity.gameOver && subastadoActivity.shouldShowInterstitial(true) && subastadoActivity.interstitialAd != null) {
                    subastadoActivity.showInterstitial();
                    return;
                } else {
                    subastadoActivity.resumeGame();
                    return;
                }
            case 1:
                SubastadoActivity screen = (SubastadoActivity) context;
                Proposal proposal = (Proposal) obj;
                screen.pendingProposal = proposal;
                // The flag is cleared before the ad is shown, so a reward from an earlier ad
                // cannot count for this proposal; the content callback gets the same proposal with
                // mode 2.
                screen.rewardEarned = false;
                screen.rewardedAd.setFullScreenContentCallback(new FullScreenAdListener(screen, proposal, 2));
                screen.rewardedAd.show(screen, new RewardListener(screen));
                return;
            default:
                SharedPreferences.Editor editor = (SharedPreferences.Editor) obj;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    // The market URI is tried first. If no activity can handle it, the web store
                    // URL is used instead; that second startActivity is not caught, so a failure
                    // there propagates.
                    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    context.startActivity(intent);
                }
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    // commit writes synchronously, unlike the apply calls used by the other
                    // listeners.
                    editor.commit();
                    return;
                }
                return;
        }
    }
}

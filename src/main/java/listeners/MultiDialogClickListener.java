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

/**
 * One dialog-button listener for three actions. The type of data depends on action: GameScores for
 * 0, Proposal for 1, and a SharedPreferences.Editor or null otherwise.
 */
public final class MultiDialogClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final Object data;
    // 0 shows final scores, 1 shows a rewarded ad, any other value opens the store page
    public final int action;

    public MultiDialogClickListener(Context context, Object obj, int i) {
        this.action = i;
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
                for (int i5 = 0; i5 < 3; i5++) {
                    subastadoActivity.scoreTexts[i5].setText(String.valueOf(scores[i5]));
                }
                for (int i6 = 0; i6 < 3; i6++) {
                    subastadoActivity.scoreAvatars[i6].setImageResource(subastadoActivity.avatars[i6]);
                }
                // After a finished game, or when no ad is due or loaded, play resumes directly
                // instead of showing the interstitial.
                if (!subastadoActivity.gameOver && subastadoActivity.shouldShowInterstitial(true) && subastadoActivity.interstitialAd != null) {
                    subastadoActivity.showInterstitial();
                    return;
                } else {
                    subastadoActivity.resumeGame();
                    return;
                }
            case 1:
                SubastadoActivity subastadoActivity2 = (SubastadoActivity) context;
                Proposal proposal = (Proposal) obj;
                // The proposal is stored and the reward flag cleared before showing the ad, so the
                // callback can tell whether the reward was earned.
                subastadoActivity2.pendingProposal = proposal;
                subastadoActivity2.rewardEarned = false;
                subastadoActivity2.rewardedAd.setFullScreenContentCallback(new FullScreenAdListener(subastadoActivity2, proposal, 2));
                subastadoActivity2.rewardedAd.show(subastadoActivity2, new RewardListener(subastadoActivity2));
                return;
            default:
                SharedPreferences.Editor editor = (SharedPreferences.Editor) obj;
                Intent intent2 = new Intent("android.intent.action.VIEW");
                try {
                    // Tries the store app's scheme first and falls back to the web page when no
                    // activity handles it.
                    intent2.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    context.startActivity(intent2);
                } catch (ActivityNotFoundException unused) {
                    intent2.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    context.startActivity(intent2);
                }
                // Sets the flag so the rating prompt is not shown again. commit writes
                // synchronously.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                    return;
                }
                return;
        }
    }
}

/*
 * Serves two callbacks for the activity. When a task completes, stats are saved if the task
 * succeeded and stats are not marked as loaded. When a rewarded ad grants its reward, the activity
 * records that the reward was earned and when, and resets the elapsed counter to zero.
 */
package listeners;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import ixrabex.subastado.actividades.SubastadoActivity;
import tasks.CompletionCallback;
import tasks.TaskResult;

import java.util.Date;

public final class RewardListener implements CompletionCallback, OnUserEarnedRewardListener {
    public final SubastadoActivity activity;

    public RewardListener(SubastadoActivity subastadoActivity) {
        this.activity = subastadoActivity;
    }

    @Override // tasks.CompletionCallback
    public final void onCompleted(TaskResult taskResult) {
        SubastadoActivity subastadoActivity = this.activity;
        if (taskResult.succeeded() && !subastadoActivity.stats.loaded) {
            subastadoActivity.saveStats();
        }
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public final void onUserEarnedReward(RewardItem rewardItem) {
        SubastadoActivity subastadoActivity = this.activity;
        // Because the flag is cleared before the rewarded ad is shown, it is true only if this
        // callback ran for the current ad.
        subastadoActivity.rewardEarned = true;
        subastadoActivity.rewardDate = new Date();
        subastadoActivity.rewardElapsed = 0L;
    }
}

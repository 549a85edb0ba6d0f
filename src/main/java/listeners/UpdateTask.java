package listeners;

import ixrabex.subastado.actividades.SubastadoActivity;
import model.TrickResult;

/**
 * Runs one of two trick updates on the activity, chosen by mode.
 */
public final class UpdateTask implements Runnable {
    public final SubastadoActivity activity;
    public final TrickResult result;
    // 0 animates the player views, any other value updates the table points
    public final int mode;

    public UpdateTask(SubastadoActivity subastadoActivity, TrickResult trickResult, int i) {
        this.mode = i;
        this.activity = subastadoActivity;
        this.result = trickResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TrickResult trickResult = this.result;
        SubastadoActivity subastadoActivity = this.activity;
        switch (this.mode) {
            case 0:
                if (subastadoActivity.soundEnabled) {
                    subastadoActivity.playSound(4);
                }
                int[] frames = new int[2];
                int[] firstFrames = subastadoActivity.firstFrames;
                // The winner index selects one entry from each frame table, so it must be a valid
                // index into both.
                int i = trickResult.winner;
                frames[0] = firstFrames[i];
                frames[1] = subastadoActivity.secondFrames[i];
                // All three player views get the same two frames, with a duration that scales with
                // speedDelay; for example, 5 gives 90.
                for (int i2 = 0; i2 < 3; i2++) {
                    SubastadoActivity.animateView(subastadoActivity.playerViews[i2], frames, 0, subastadoActivity.speedDelay * 18);
                }
                return;
            default:
                subastadoActivity.tableView.setPoints(trickResult.points);
                return;
        }
    }
}

/*
 * Applies a trick result to the screen in one of two ways, chosen by mode: a sound plus an
 * animation of all three player views using the trick winner's pair of frames, or an update of the
 * table's point counters.
 */
package listeners;

import ixrabex.subastado.actividades.SubastadoActivity;
import model.TrickResult;

public final class UpdateTask implements Runnable {
    public final SubastadoActivity activity;
    public final TrickResult result;
    // 0 animates the player views, any other value updates the table points
    public final int mode;

    public UpdateTask(SubastadoActivity subastadoActivity, TrickResult trickResult, int mode) {
        this.mode = mode;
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
                // Both frames come from arrays indexed by the trick winner's seat, so
                // trickResult.winner must be 0, 1 or 2.
                frames[0] = subastadoActivity.firstFrames[trickResult.winner];
                frames[1] = subastadoActivity.secondFrames[trickResult.winner];
                for (int seat = 0; seat < 3; seat++) {
                    // Each view animates for speedDelay * 18, the same factor used for the delay
                    // after a rejection, so a smaller speedDelay shortens the animation.
                    SubastadoActivity.animateView(subastadoActivity.playerViews[seat], frames, 0, subastadoActivity.speedDelay * 18);
                }
                return;
            default:
                // The points array is handed to the table as it is.
                subastadoActivity.tableView.setPoints(trickResult.points);
                return;
        }
    }
}

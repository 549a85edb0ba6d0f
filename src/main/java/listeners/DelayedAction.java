package listeners;

import ixrabex.subastado.actividades.SubastadoActivity;

/**
 * A delayed step of the game: it goes on with the next message. The mode tells who posted it: 9
 * after the auction result, 10 after a rejected proposal, 0 after any other message.
 */
public final class DelayedAction implements Runnable {
    public final SubastadoActivity activity;
    public final int mode;

    public DelayedAction(SubastadoActivity subastadoActivity, int mode) {
        this.activity = subastadoActivity;
        this.mode = mode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The mode is never read here: every delayed step just resumes the game.
        this.activity.resumeGame();
    }
}

/*
 * Runs after a bid is won: it chooses one of the three seats as speaker and shows a random
 * end-of-bidding phrase in that seat's speech bubble.
 */
package listeners;

import ixrabex.subastado.R;
import ixrabex.subastado.actividades.SubastadoActivity;

public final class PhraseTask implements Runnable {
    public final SubastadoActivity activity;
    public final int winner;
    public final int nextIndex;

    public PhraseTask(SubastadoActivity subastadoActivity, int winner, int nextIndex) {
        this.activity = subastadoActivity;
        this.winner = winner;
        this.nextIndex = nextIndex;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SubastadoActivity subastadoActivity = this.activity;
        // pick a speaker that is neither the winner nor nextIndex
        int speaker = (subastadoActivity.random.nextInt(2) + (winner + 1)) % 3;
        if (speaker == nextIndex) {
            speaker = (nextIndex + 1) % 3;
            if (speaker == winner) {
                speaker = (nextIndex + 2) % 3;
            }
        }
        String[] stringArray = subastadoActivity.getResources().getStringArray(R.array.frases_fin_subasta);
        // The phrase is drawn uniformly from frases_fin_subasta; an empty array would make
        // nextInt(0) throw.
        subastadoActivity.showSpeech(speaker, stringArray[subastadoActivity.random.nextInt(stringArray.length)], false);
    }
}

package listeners;

import ixrabex.subastado.R;
import ixrabex.subastado.actividades.SubastadoActivity;

public final class PhraseTask implements Runnable {
    public final SubastadoActivity activity;
    public final int winner;
    public final int nextIndex;

    public PhraseTask(SubastadoActivity subastadoActivity, int i, int i2) {
        this.activity = subastadoActivity;
        this.winner = i;
        this.nextIndex = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.winner;
        SubastadoActivity subastadoActivity = this.activity;
        // pick a speaker that is neither the winner nor nextIndex
        int nextInt = (subastadoActivity.random.nextInt(2) + (i + 1)) % 3;
        int i2 = this.nextIndex;
        if (nextInt == i2) {
            nextInt = (i2 + 1) % 3;
            if (nextInt == i) {
                nextInt = (i2 + 2) % 3;
            }
        }
        String[] stringArray = subastadoActivity.getResources().getStringArray(R.array.frases_fin_subasta);
        // The phrase is picked at random; an empty array would make nextInt throw.
        subastadoActivity.showSpeech(nextInt, stringArray[subastadoActivity.random.nextInt(stringArray.length)], false);
    }
}

/*
 * Handles the tutorial's close, back and forward buttons by closing the screen or moving the page
 * counter by one and redrawing.
 */
package listeners;

import android.view.View;

import ixrabex.subastado.actividades.TutorialActivity;

/**
 * The tutorial's buttons: 0 closes it, 1 goes back a page, 2 goes on a page.
 */
public final class TutorialNavListener implements View.OnClickListener {
    public final TutorialActivity activity;
    public final int action;

    public TutorialNavListener(TutorialActivity tutorialActivity, int action) {
        this.activity = tutorialActivity;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TutorialActivity tutorialActivity = this.activity;
        switch (this.action) {
            case 0:
                // Close returns at once, so showPage never runs on a finished screen.
                tutorialActivity.finish();
                return;
            case 1:
                // Back and forward only shift page by one, and showPage then draws whatever page
                // it now holds.
                tutorialActivity.page--;
                break;
            default:
                tutorialActivity.page++;
                break;
        }
        tutorialActivity.showPage();
    }
}

/*
 * Changes the points goal or the minimum bid by its step size on a click, then calls the screen's
 * update method, which shows the value and bounds it.
 */
package listeners;

import android.view.View;

import ixrabex.subastado.actividades.ConfigActivity;

/**
 * Steps a setting: 0 and 1 take the points down and up, 2 and 3 the minimum bid. The update
 * clamps the value to its range.
 */
public final class StepButtonListener implements View.OnClickListener {
    public final ConfigActivity activity;
    public final int action;

    public StepButtonListener(ConfigActivity configActivity, int action) {
        this.activity = configActivity;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ConfigActivity configActivity = this.activity;
        // Any action other than 0, 1 or 2 falls to the default and raises the minimum bid.
        switch (this.action) {
            case 0:
                // The value may leave its range here for a moment, so the update call has to
                // follow every change to bring it back.
                configActivity.points -= configActivity.pointsStep;
                configActivity.updatePoints();
                return;
            case 1:
                configActivity.points += configActivity.pointsStep;
                configActivity.updatePoints();
                return;
            case 2:
                configActivity.minimumBid -= configActivity.minimumBidStep;
                configActivity.updateMinimumBid();
                return;
            default:
                configActivity.minimumBid += configActivity.minimumBidStep;
                configActivity.updateMinimumBid();
                return;
        }
    }
}

/*
 * Cycles a player slot through the option list on each click, skipping names another slot already
 * holds, then refreshes that slot's difficulty, avatar and the stars.
 */
package listeners;

import android.view.View;

import java.util.Arrays;

import ixrabex.subastado.actividades.ConfigActivity;

/**
 * Moves a slot to the next name of the list that no other slot has, with its level, avatar and
 * stars.
 */
public final class AvatarClickListener implements View.OnClickListener {
    public final ConfigActivity activity;
    public final int slot;

    public AvatarClickListener(ConfigActivity configActivity, int slot) {
        this.activity = configActivity;
        this.slot = slot;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ConfigActivity configActivity = this.activity;
        String[] options = configActivity.playerOptions;
        String[] names = configActivity.playerNames;
        // With the slot at index 2 of 5 options, k runs 1 to 4 and tries indices 3, 4, 0, 1,
        // wrapping round and never coming back to 2.
        int current = Arrays.asList(options).indexOf(names[this.slot]);
        for (int k = 1; k < options.length; k++) {
            String candidate = options[(current + k) % options.length];
            if (!Arrays.asList(names).contains(candidate)) {
                names[this.slot] = candidate;
                break;
            }
        }
        // These refreshes run even when no free name was found, and the slot then keeps its name.
        configActivity.loadDifficulty(this.slot);
        configActivity.updateAvatar(this.slot);
        configActivity.updateStars();
    }
}

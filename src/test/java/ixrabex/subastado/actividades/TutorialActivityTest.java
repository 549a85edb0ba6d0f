/*
 * Drives the tutorial screen under Robolectric through its arrow buttons. It checks that the
 * arrows switch off at the first and last pages, that reaching the last page logs completion only
 * once even when reached twice, and that the home button finishes the activity.
 */
package ixrabex.subastado.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ixrabex.subastado.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * Counts log lines under the analytics tag whose message starts with the event name; the
     * analytics class writes each event as its name, a space and its parameters.
     */
    static long completions() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(l -> l.msg.startsWith("tutorial_complete")).count();
    }

    @Test
    public void arrowsWalkEightPagesAndTheLastLogsCompletionOnce() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertFalse(activity.leftButton.isEnabled());
        // Seven clicks from page 0 land on page 7, the eighth and last page.
        for (int i = 0; i < 7; i++) {
            activity.rightButton.performClick();
        }
        assertEquals(7, activity.page);
        assertFalse(activity.rightButton.isEnabled());
        assertEquals(activity.getString(R.string.titulo_tutorial_7), activity.titleText.getText().toString());
        assertEquals(1, completions());
        activity.leftButton.performClick();
        assertEquals(6, activity.page);
        assertTrue(activity.rightButton.isEnabled());
        // Stepping back and then onto the last page again must leave the completion count at 1.
        activity.rightButton.performClick();
        assertEquals(1, completions());
        activity.findViewById(R.id.boton_casa).performClick();
        assertTrue(activity.isFinishing());
    }
}

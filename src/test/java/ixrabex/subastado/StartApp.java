package ixrabex.subastado;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixrabex.subastado.actividades.InicioActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher activity in Robolectric and prints what its screen shows. Not part of
 * the test run: `mvn -B test -Dtest=StartApp` (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // setup() takes the activity through create, start and resume, so the view tree is built.
        InicioActivity activity = Robolectric.buildActivity(InicioActivity.class).setup().get();
        System.out.println("== " + activity.getTitle() + " ==");
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // A view that is GONE or INVISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views are printed; a group is just walked through.
        if (view instanceof TextView) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

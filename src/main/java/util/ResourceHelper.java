/*
 * Reads a color resource, resolved against the given context's current theme.
 */
package util;

import android.content.Context;

public final class ResourceHelper {
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id, context.getTheme());
    }
}

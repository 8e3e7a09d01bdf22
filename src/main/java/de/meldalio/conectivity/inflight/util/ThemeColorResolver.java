/*
 * Resolves a theme color attribute to a color int, falling back to the app's transparent color
 * when the current theme does not define the attribute.
 */
package de.meldalio.conectivity.inflight.util;

import android.content.Context;
import android.content.res.TypedArray;

import de.meldalio.conectivity.inflight.R;

public class ThemeColorResolver {

    private final Context context;

    public ThemeColorResolver(Context context) {
        this.context = context;
    }

    public int resolveThemeColor(int attr) {
        int[] attrs = new int[]{attr};
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs);
        int color = array.getColor(0, context.getResources().getColor(R.color.transparent));
        array.recycle();
        return color;
    }
}

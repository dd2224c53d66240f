/*
 * Reads one colour from the app resources, passing a null theme to getColor.
 */
package app.display;

import android.content.res.Resources;

import com.sytenia.stock3a.R;

public final class ResourceColors {

    public static int getEditModeBackgroundColor(Resources resources) {
        int value = resources.getColor(R.color.exo_edit_mode_background_color, null);
        return value;
    }
}

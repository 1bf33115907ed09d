/*
 * Static helpers: a new WordModels on every call, a substring test for "/playlist/" links, and a
 * check of the UI mode type for a television.
 */
package data;

import android.content.Context;
import android.content.res.Configuration;

import obnefen.iboxt.models.WordModels;

public final class ModelProvider {
    /** There is no language data in this code, so every page gets the English labels. */
    public static WordModels getWords(Context context) {
        return new WordModels();
    }

    /** A ".../playlist/USER/PASS..." link, whose path holds the Xtream login. */
    public static boolean isPlaylistPathUrl(String url) {
        return url.contains("/playlist/");
    }

    public static boolean isTvDevice(Context context) {
        // The mask keeps only the type bits of uiMode and drops the night-mode bits, so a TV in
        // night mode still matches.
        int type = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}

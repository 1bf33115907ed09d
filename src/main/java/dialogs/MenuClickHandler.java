/*
 * Picks a settings action by comparing the clicked MenuItem's label with the WordModels labels, in
 * order. The actions are: open the add-playlist form, open the playlist page, show a hide-category
 * or clear-history dialog, toggle the clock, or open an update link. A label that matches no
 * branch does nothing.
 */
package dialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.playlist.AddPlaylistFragment;
import obnefen.iboxt.models.WordModels;
import obnefen.iboxt.pages.playlist.PlaylistActivity;
import settings.SettingsFragment;
import ui.MenuItem;

/** Runs the action of the settings menu item at a position. Items whose pages are not in this code do nothing. */
public final class MenuClickHandler {
    private final SettingsFragment fragment;

    public MenuClickHandler(int action, SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onMenuClick(int position) {
        // Set before any branch runs, including for labels that match none.
        fragment.focusPosition = position;
        // Menu items are tied to the exact WordModels strings, so a label that changes text no
        // longer reaches its branch.
        String label = ((MenuItem) fragment.items.get(position)).label;
        WordModels words = fragment.words;
        SharedPreferences preferences = fragment.sessionStore.preferences;
        if (label.equals(words.getAdd_playlist())) {
            fragment.addPlaylistFragment = new AddPlaylistFragment();
            fragment.addPlaylistFragment.context = fragment.getContext();
            fragment.addPlaylistFragment.show(fragment.getParentFragmentManager(), "fragment_add_playlist");
        } else if (label.equals(words.getChange_playlist())) {
            fragment.startActivity(new Intent(fragment.getContext(), PlaylistActivity.class));
        } else if (label.equals(words.getHide_live_category())) {
            fragment.showHideCategoryDialog(0);
        } else if (label.equals(words.getHide_vod_category())) {
            fragment.showHideCategoryDialog(1);
        } else if (label.equals(words.getHide_series_category())) {
            fragment.showHideCategoryDialog(2);
        } else if (label.equals(words.getClear_history_channels())) {
            fragment.showClearHistoryDialog(0);
        } else if (label.equals(words.getClear_history_movies())) {
            fragment.showClearHistoryDialog(1);
        } else if (label.equals(words.getClear_history_series())) {
            fragment.showClearHistoryDialog(2);
        } else if (label.equals(words.getHide_clock()) || label.equals(words.getShow_clock())) {
            // The default is true, so the first toggle stores false. Both the Hide and Show labels
            // flip this same key, and refreshTexts is called afterwards.
            preferences.edit().putBoolean("show_clock", !preferences.getBoolean("show_clock", true)).apply();
            fragment.refreshTexts();
        } else if (label.equals(words.getUpdate_now())) {
            // The same update link as the playlist page's button.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/go/"));
                // NEW_TASK with CLEAR_TASK starts the viewer in a fresh task, and
                // EXCLUDE_FROM_RECENTS keeps that task out of recents. Any exception, such as no
                // activity that can handle the link, is swallowed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }
}

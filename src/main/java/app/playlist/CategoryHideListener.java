/*
 * Runnable given to a category dialog as its step after saving. Its run asks the SettingsFragment
 * to restore focus on its menu.
 */
package app.playlist;

import settings.SettingsFragment;

/** Returns focus to the settings menu once hidden categories are saved. */
public final class CategoryHideListener implements Runnable {
    private final SettingsFragment fragment;

    public CategoryHideListener(int categoryType, int action, SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.restoreFocus();
    }
}

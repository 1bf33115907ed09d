/*
 * Robolectric tests of SettingsFragment inside MainActivity: menu contents and header, D-pad
 * handling at the list's edges, and what each menu action does to SharedPreferences, dialogs or
 * started activities. Setup stores the MAC and device key in the preferences that the tests later
 * seed and read. click() finds items by label and calls the adapter's click handler as a tap
 * would, then idles. With no stored app_info the menu has 19 items, and a version_code of 2 adds
 * an update item.
 */
package obnefen.iboxt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import app.playlist.AddPlaylistFragment;
import data.SessionStore;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.playlist.PlaylistActivity;
import settings.SettingsFragment;
import ui.MenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The store's preferences: tests seed values before start() and read the effects afterwards.
     */
    private SharedPreferences preferences;

    @Before
    public void storeDevice() {
        SessionStore store = new SessionStore(RuntimeEnvironment.getApplication(), 0);
        store.setMacAddress("AA:BB:CC:DD:EE:FF");
        preferences = store.preferences;
        // apply updates the in-memory map at once, so the fragment built next sees the key.
        preferences.edit().putString("device_key", "KEY123").apply();
    }

    /**
     * Each call builds a new MainActivity, so the menu is rebuilt from the current preferences;
     * the idle lets the list lay out.
     */
    private SettingsFragment start() {
        SettingsFragment fragment = Robolectric.buildActivity(MainActivity.class).setup().get().settingsFragment;
        shadowOf(getMainLooper()).idle();
        return fragment;
    }

    /**
     * Every item with that label is clicked, at its own index; a label that matches nothing does
     * nothing, and the test then fails later on its own checks.
     */
    private void click(SettingsFragment fragment, String label) {
        for (int i = 0; i < fragment.items.size(); i++) {
            if (((MenuItem) fragment.items.get(i)).label.equals(label)) {
                fragment.adapter.clickHandler.onMenuClick(i);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void menuShowsItemsWithMacAndKeyAndACellClickOpensTheForm() {
        SettingsFragment fragment = start();
        // 19 items when app_info is not set.
        assertEquals(19, fragment.items.size());
        assertEquals("Settings", fragment.binding.titleText.getText().toString());
        assertEquals("10.00 (01)", fragment.binding.versionText.getText().toString());
        String info = fragment.binding.deviceInfoText.getText().toString();
        assertTrue(info, info.contains("AA:BB:CC:DD:EE:FF") && info.contains("KEY123"));

        // A holder for row 3 exists only because the idle above laid out the rows; a row off
        // screen would give null.
        TextView cell = (TextView) fragment.binding.menuList.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Add playlist", cell.getText().toString());
        cell.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(fragment.getParentFragmentManager().findFragmentByTag("fragment_add_playlist") instanceof AddPlaylistFragment);
        // The clicked row is remembered as the focus position, 3 here.
        assertEquals(3, fragment.focusPosition);
    }

    @Test
    public void dpadDownIsConsumedOnTheLastRowOnly() {
        SettingsFragment fragment = start();
        // Up is consumed at start, before focus is placed on the menu list.
        assertTrue(fragment.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        // With focus on the list, down keys are judged by focusPosition.
        shadowOf(fragment.getActivity()).setCurrentFocus(fragment.binding.menuList);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        fragment.focusPosition = 0;
        // On row 0 down is not consumed, so focus can move.
        assertFalse(fragment.handleKeyEvent(down));
        fragment.focusPosition = fragment.items.size() - 1;
        // On the last row down is consumed even when sent through the activity, so focus does not
        // leave the list.
        assertTrue(fragment.getActivity().dispatchKeyEvent(down));
    }

    @Test
    public void clockItemFlipsItsLabelAndThePreference() {
        SettingsFragment fragment = start();
        // show_clock defaults to true; the click writes false and relabels item 12.
        click(fragment, "Hide clock");
        assertFalse(preferences.getBoolean("show_clock", true));
        assertEquals("Show clock", ((MenuItem) fragment.adapter.items.get(12)).label);
    }

    @Test
    public void hideCategorySavesTheCheckedCategory() {
        // The dialog lists the stored categories; the assertion expects the second listed item to
        // be Sports.
        preferences.edit().putStringSet("categories_1", new HashSet<>(Arrays.asList("News", "Sports"))).apply();
        SettingsFragment fragment = start();
        click(fragment, "Hide VOD category");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The checked names are saved under hidden_categories_1, the same suffix as the source
        // set.
        assertEquals(Collections.singleton("Sports"), preferences.getStringSet("hidden_categories_1", null));
    }

    @Test
    public void clearHistoryRemovesThatTypeOnly() {
        // Only the key for the chosen type is removed after the positive button; history_2 stays.
        preferences.edit().putString("history_1", "movie").putString("history_2", "series").apply();
        SettingsFragment fragment = start();
        click(fragment, "Clear history movies");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(preferences.contains("history_1"));
        assertTrue(preferences.contains("history_2"));
    }

    @Test
    public void updateItemOnlyWithAHigherVersionCode() {
        // version_code 1 leaves the menu at 19 items.
        preferences.edit().putString("app_info", "{\"version_code\":1}").apply();
        assertEquals(19, start().items.size());
        preferences.edit().putString("app_info", "{\"version_code\":2}").apply();
        SettingsFragment fragment = start();
        // version_code 2 puts Update now at index 13, making 20 items.
        assertEquals("Update now", ((MenuItem) fragment.items.get(13)).label);
        assertEquals(20, fragment.items.size());
        click(fragment, "Update now");
        // Update now starts an activity whose data string is the website link.
        assertEquals("https://apps.example/go/", shadowOf(fragment.getActivity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void changePlaylistOpensThePlaylistPage() {
        SettingsFragment fragment = start();
        click(fragment, "Change playlist");
        // Change playlist starts PlaylistActivity.
        assertEquals(PlaylistActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}

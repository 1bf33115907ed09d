/*
 * Hosts a single SettingsFragment in R.id.container, tagged "settings", and gives it first claim
 * on every key event. Keys it does not consume fall through to normal dispatch.
 */
package obnefen.iboxt.pages;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import obnefen.iboxt.R;
import settings.SettingsFragment;

/** Shows the settings page and hands it each key event first. */
public class MainActivity extends FragmentActivity {
    public SettingsFragment settingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settingsFragment = new SettingsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("tag", "settings");
        settingsFragment.setArguments(arguments);
        // commitNow adds the fragment synchronously, so it is attached before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, settingsFragment, "settings").commitNow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Short-circuit: super runs only when handleKeyEvent returns false.
        return settingsFragment.handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }
}

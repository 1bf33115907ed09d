/*
 * Inflates a settings layout and looks up its title, version and device-info texts, two buttons
 * and the menu RecyclerView once, keeping them in final fields. inflate passes layout, parent and
 * attachToParent straight to LayoutInflater, so the caller chooses the layout id. Any of these ids
 * missing from that layout leaves its field null.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import obnefen.iboxt.R;

/** The views of the settings layout. */
public final class SettingsFragmentBinding {
    public final View root;
    public final TextView titleText, versionText, deviceInfoText;
    public final Button payButton, extraButton;
    public final RecyclerView menuList;

    private SettingsFragmentBinding(View root) {
        this.root = root;
        titleText = root.findViewById(R.id.titleText);
        versionText = root.findViewById(R.id.versionText);
        deviceInfoText = root.findViewById(R.id.deviceInfoText);
        payButton = root.findViewById(R.id.payButton);
        extraButton = root.findViewById(R.id.extraButton);
        menuList = root.findViewById(R.id.menuList);
    }

    public static SettingsFragmentBinding inflate(LayoutInflater inflater, int layout, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, LayoutInflater returns parent rather than the inflated
        // view, so root and every lookup then start from parent.
        return new SettingsFragmentBinding(inflater.inflate(layout, parent, attachToParent));
    }
}

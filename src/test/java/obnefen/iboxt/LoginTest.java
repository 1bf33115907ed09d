/*
 * Robolectric tests of the login screen and PumaVipMacId, each run after the PanelServer fixture
 * is started and reset. The first test checks the visible rows, the stored values and Continue
 * under panel mode mac. The others cover the remaining modes, the id formatting and the fallback
 * id.
 */
package obnefen.iboxt;

import static obnefen.iboxt.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.zalnevio.login.LoginActivity;
import com.zalnevio.login.PumaVipMacId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.SessionStore;
import obnefen.iboxt.pages.MainActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void panel() throws Exception {
        // Runs before every test, so configure() with no settings clears what an earlier test set.
        PanelServer.startForTests();
        PanelServer.configure();
    }

    @Test
    public void panelModeMacShowsOnlyTheMacRowAndContinueOpensSettings() throws Exception {
        PanelServer.configure("login.mode=mac");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View keyRow = activity.findViewById(R.id.keyText);
        // Waits for the key row to become GONE instead of asserting at once, since the mode is
        // applied after setup returns.
        await(() -> keyRow.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.macText).getVisibility());
        SessionStore store = new SessionStore(activity, 0);
        assertEquals(PumaVipMacId.getMac(activity), store.getMacAddress());
        // The stored key must equal a fresh encoding, so getEncoded must give the same result on
        // every call for the same device.
        assertEquals(PumaVipMacId.getEncoded(activity), store.preferences.getString("device_key", null));

        activity.findViewById(R.id.continueButton).performClick();
        // getNextStartedActivity returns the intent that Continue sent, without launching it.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherModesShowTheirRows() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Called directly, without the panel, to reach the "key" branch and the branch that shows
        // both rows.
        activity.pumaApplyLoginMode("key");
        assertEquals(View.GONE, activity.findViewById(R.id.macText).getVisibility());
        activity.pumaApplyLoginMode("both");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.macText).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.keyText).getVisibility());
    }

    @Test
    public void deviceIdKeepsTheSetGroups() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A 16-digit hex android_id. With 6 groups the MAC is its first twelve digits, uppercased
        // and paired with colons: "01:23:45:67:89:AB".
        Settings.Secure.putString(context.getContentResolver(), "android_id", "0123456789abcdef");
        PumaVipMacId.setGroups(context, 6);
        assertEquals("01:23:45:67:89:AB", PumaVipMacId.getMac(context));
        PumaVipMacId.setGroups(context, 5);
        // After setGroups with 5, getGroups must report 8. getHex must give the whole id
        // uppercased, and getEncoded the exact string asserted.
        assertEquals(8, PumaVipMacId.getGroups(context));
        assertEquals("0123456789ABCDEF", PumaVipMacId.getHex(context));
        assertEquals("MDEyMzQ1Njc4OUFCQ0RFRg==", PumaVipMacId.getEncoded(context));
    }

    @Test
    public void shortAndroidIdFallsBackToAStoredRandomId() {
        Context context = RuntimeEnvironment.getApplication();
        // An android_id that is short and not hex must make getHex return a 16-character id stored
        // under "fallback_hex_id" in "puma_vip_settings". A second call must return that same
        // stored value.
        Settings.Secure.putString(context.getContentResolver(), "android_id", "12-34-zz");
        String hex = PumaVipMacId.getHex(context);
        assertEquals(16, hex.length());
        assertEquals(hex, context.getSharedPreferences("puma_vip_settings", 0).getString("fallback_hex_id", null));
        assertEquals(hex, PumaVipMacId.getHex(context));
    }
}

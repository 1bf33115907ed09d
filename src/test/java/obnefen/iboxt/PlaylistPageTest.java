/*
 * Robolectric tests of PlaylistActivity as shaped by panel answers: a blocked device, footer text
 * and locked mode, the website QR or button depending on a TV qualifier, and the copy, open and
 * back buttons. Each test writes its panel lines through start() before the activity is built, and
 * PanelServer reads that file again on every request. Setup stores the MAC, and PanelServer keys
 * each device's entries by it without colons.
 */
package obnefen.iboxt;

import static android.os.Looper.getMainLooper;
import static obnefen.iboxt.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.playlist.AddPlaylistFragment;
import data.SessionStore;
import obnefen.iboxt.pages.playlist.PlaylistActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class PlaylistPageTest {
    @Before
    public void storeMac() throws Exception {
        // The port is not needed here; the page's panel requests go over https, which
        // startForTests points at this server.
        PanelServer.startForTests();
        new SessionStore(RuntimeEnvironment.getApplication(), 0).setMacAddress("AA:BB:CC:DD:EE:01");
    }

    /**
     * With no arguments the config is emptied, so every answer takes its default: not blocked,
     * website off, no footer, no mode.
     */
    private PlaylistActivity start(String... panelConfig) throws Exception {
        // Written before the activity is built, so its first panel requests already see these
        // lines.
        PanelServer.configure(panelConfig);
        return Robolectric.buildActivity(PlaylistActivity.class).setup().get();
    }

    @Test
    public void blockedDeviceShowsTheDialogAndExitFinishes() throws Exception {
        // The key is the MAC without colons, matching how PanelServer strips them before its
        // lookup, so the block check answers true.
        PlaylistActivity activity = start("mac.AABBCCDDEE01.blocked=true");
        // Waits until the latest dialog is an AlertDialog and is showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button exits; the idle runs it before finishing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void footerArrivesAndLockedModeLocksTheForm() throws Exception {
        // Both entries come back in the per-device answer, as footer text and as playlist_controls
        // mode.
        PlaylistActivity activity = start("mac.AABBCCDDEE01.footer=Call us", "mac.AABBCCDDEE01.mode=locked");
        await(() -> activity.footerView.getText().toString().equals("Call us"));
        activity.findViewById(R.id.addButton).performClick();
        shadowOf(getMainLooper()).idle();
        AddPlaylistFragment form = (AddPlaylistFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_add_playlist");
        // Locked mode hides the add button and disables the URL input.
        assertEquals(View.GONE, form.addButton.getVisibility());
        assertTrue(!form.urlInput.isEnabled());
        // setText still works on a disabled field, so submitPlaylist is called directly;
        // playlistUrl staying "" shows the locked form took no link.
        form.urlInput.setText("http://127.0.0.1:1/list.m3u");
        form.submitPlaylist("");
        assertEquals("", form.playlistUrl);
    }

    @Test
    @Config(qualifiers = "television")
    public void websiteShowsTheQrOnTv() throws Exception {
        // The answer also carries qr_image, which PanelServer serves at /qr.png as a 64 by 64 PNG.
        PlaylistActivity activity = start("website.enabled=true");
        await(() -> activity.qrImageView.getVisibility() == View.VISIBLE);
        // On a TV configuration the QR is shown and the open button stays hidden.
        assertEquals(View.GONE, activity.openWebsiteButton.getVisibility());
    }

    @Test
    public void websiteShowsTheButtonElsewhere() throws Exception {
        PlaylistActivity activity = start("website.enabled=true");
        // Without the television qualifier it is the other way round: the button shows and the QR
        // stays gone.
        await(() -> activity.openWebsiteButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.qrImageView.getVisibility());
    }

    @Test
    public void buttonsCopyOpenTheLinkAndGoBack() throws Exception {
        // The device key is stored before the page is built.
        new SessionStore(RuntimeEnvironment.getApplication(), 0).preferences.edit().putString("device_key", "KEY9").apply();
        PlaylistActivity activity = start();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each click replaces the clipboard, first with the MAC, then with the key.
        activity.macText.performClick();
        assertEquals("AA:BB:CC:DD:EE:01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.keyText.performClick();
        assertEquals("KEY9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The website is off by default here, but performClick fires whether or not the button is
        // visible; the started intent's data string is checked.
        activity.openWebsiteButton.performClick();
        assertEquals("https://apps.example/go/", shadowOf(activity).getNextStartedActivity().getDataString());
        // The back button finishes the activity.
        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }
}

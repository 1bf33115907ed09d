/*
 * Robolectric tests of the add and edit playlist form inside PlaylistActivity, run against the
 * local PanelServer. Each test opens the form through open(), fills its fields directly and
 * clicks. It then uses await to run the main looper until the background result arrives, and
 * checks what SessionStore saved and which dialog, toast or fragment followed. Setup writes a
 * panel config holding one Xtream account and stores a MAC before any page is built. saved() reads
 * the stored playlist list back.
 */
package obnefen.iboxt;

import static android.os.Looper.getMainLooper;
import static obnefen.iboxt.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.playlist.AddPlaylistFragment;
import app.playlist.NoConnectionDialog;
import data.SessionStore;
import dialogs.MessageDialog;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.pages.playlist.PlaylistActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class PlaylistFormTest {
    /**
     * Plain http base of the local server; every playlist URL in these tests is built from it, so
     * requests reach PanelServer directly.
     */
    private String server;
    private SessionStore store;
    private PlaylistActivity activity;

    @Before
    public void startPage() throws Exception {
        // startForTests starts the shared server only once per JVM and returns the same port on
        // later calls.
        server = "http://127.0.0.1:" + PanelServer.startForTests();
        // configure replaces every line of the config file, so settings written by other test
        // classes are dropped; the only entry makes /player_api.php answer auth 1 for user with
        // password secret and 0 otherwise.
        PanelServer.configure("account.user=secret");
        store = new SessionStore(RuntimeEnvironment.getApplication(), 0);
        store.setMacAddress("AA:BB:CC:DD:EE:02");
    }

    /**
     * A negative position opens the empty add form through the add button; zero or more clicks
     * that row of the playlist list to open the form for that entry. The idle lets the fragment
     * transaction commit, without which the lookup by tag finds nothing; the result is null if no
     * form opened.
     */
    private AddPlaylistFragment open(int position) {
        activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        if (position < 0) {
            activity.findViewById(R.id.addButton).performClick();
        } else {
            // The clicked view is passed as null, and the position doubles as the row id.
            activity.<ListView>findViewById(R.id.playlistList).performItemClick(null, position, position);
        }
        shadowOf(getMainLooper()).idle();
        return (AddPlaylistFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_add_playlist");
    }

    private List<AppInfoModel.UrlModel> saved() {
        return store.getAppInfo().getResult();
    }

    @Test
    public void m3uAddSavesListsAndShowsSuccess() throws Exception {
        // PanelServer answers any path ending in .m3u with 200 and "#EXTM3U", so this link counts
        // as reachable.
        AddPlaylistFragment form = open(-1);
        form.urlInput.setText(server + "/list.m3u");
        form.addButton.performClick();
        // The success MessageDialog appears only after the request's result is posted to the main
        // looper, so the saved list is read after this wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // The name input is left empty, and the assertion expects the default name Playlist1 for
        // the first entry.
        assertEquals("Playlist1", saved().get(0).getName());
        assertEquals(server + "/list.m3u", saved().get(0).getUrl());
        // The page's list is refreshed to one row while the form is still open.
        assertEquals(1, activity.<ListView>findViewById(R.id.playlistList).getAdapter().getCount());
        // OK on the message closes the form; the idle lets that removal commit before the check.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_add_playlist"));
    }

    @Test
    public void badLinksToastOrShowNoConnectionAndSaveNothing() throws Exception {
        AddPlaylistFragment form = open(-1);
        // An empty link only toasts, and playlistUrl stays "", showing no link was taken.
        form.addButton.performClick();
        assertEquals("Please enter the playlist link", ShadowToast.getTextOfLatestToast());
        assertEquals("", form.playlistUrl);
        // A link without a scheme gives a second toast, so the count becomes 2.
        form.urlInput.setText("example.com/list.m3u");
        form.addButton.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        // The path ends in .m3u, so PanelServer would answer 200 here, yet the form is expected to
        // show no_connection and save nothing.
        form.urlInput.setText(server + "/username/list.m3u");
        form.addButton.performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("no_connection") != null);
        assertTrue(saved().isEmpty());
        // Cancel on the form closes it while the no_connection dialog is still open.
        form.getDialog().findViewById(R.id.btnCancel).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_add_playlist"));
    }

    /**
     * Add and then Cancel are clicked before any result is posted; executePendingTransactions
     * removes the form at once, so the result later reaches a closed form.
     */
    private void closeWhileSending(String url) {
        AddPlaylistFragment form = open(-1);
        form.urlInput.setText(url);
        form.addButton.performClick();
        form.getDialog().findViewById(R.id.btnCancel).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void closingTheFormBeforeTheAnswerToastsInsteadOfDialogs() throws Exception {
        // The answer after closing still saves the entry and reports with a single toast instead
        // of a dialog.
        closeWhileSending(server + "/list.m3u");
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(1, saved().size());
        // /gone.txt matches no PanelServer branch, so the body is null and the reply is 404 with
        // no content; the failure becomes the second toast.
        closeWhileSending(server + "/gone.txt");
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Could not reach the playlist. Check the connection and the details.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongXtreamPasswordShowsNoConnectionAndRetryAfterFixingSaves() throws Exception {
        AddPlaylistFragment form = open(-1);
        // Xtream mode uses the server base as the URL plus the username and password fields.
        form.xtreamButton.performClick();
        form.urlInput.setText(server);
        form.usernameInput.setText("user");
        // wrong does not match account.user=secret, so the check answers auth 0.
        form.passwordInput.setText("wrong");
        form.addButton.performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("no_connection") != null);
        // Kept so its retry button can be pressed after the password is fixed.
        NoConnectionDialog noConnection = (NoConnectionDialog) activity.getSupportFragmentManager().findFragmentByTag("no_connection");
        // A second result, null and 0, is handed straight to the form while the dialog is open;
        // the count check below expects still one NoConnectionDialog.
        form.onPlaylistResult(null, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NoConnectionDialog).count());
        // The retry reads the form's fields again, so the fixed password must be set before
        // pressing it.
        form.passwordInput.setText("secret");
        ((AlertDialog) noConnection.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // The saved link is the get.php m3u_plus URL built from base, username and password, not
        // the URL of the check.
        assertEquals(server + "/get.php?username=user&password=secret&output=ts&type=m3u_plus", saved().get(0).getUrl());
    }

    @Test
    public void editFillsTheXtreamFieldsAndReplacesTheEntry() throws Exception {
        // Seeds app_info with one entry whose id is 7; apply updates the in-memory preferences at
        // once, so the page built next lists it.
        store.preferences.edit().putString("app_info", "{\"result\":[{\"id\":\"7\",\"name\":\"Home\",\"url\":\""
                + server + "/get.php?username=user&password=secret&output=ts&type=m3u_plus\"}]}").apply();
        AddPlaylistFragment form = open(0);
        // In edit mode the Xtream fields are filled back from the stored get.php URL: the base as
        // URL, username and password from its query.
        assertEquals("Edit playlist", form.titleView.getText().toString());
        assertEquals(server, form.urlInput.getText().toString());
        assertEquals("user", form.usernameInput.getText().toString());
        assertEquals("secret", form.passwordInput.getText().toString());
        form.nameInput.setText("Living room");
        form.addButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // Editing replaces the entry: still one, with id 7 kept and the new name.
        assertEquals(1, saved().size());
        assertEquals("7", saved().get(0).getId());
        assertEquals("Living room", saved().get(0).getName());
        // The back key on the form's dialog closes the form, checked after the idle.
        form.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_add_playlist"));
    }
}

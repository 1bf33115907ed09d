/*
 * Lists the saved playlists from the "session" app info by name and shows the stored MAC and
 * device key. It puts PlaylistClickListener actions 0 to 3 on the back button, website button, MAC
 * view and key view. Add opens the playlist form with editIndex -1, and tapping a row opens it
 * with that row's position. After the wiring, three PumaVip start calls receive the activity; the
 * public fields let other classes reach these views.
 */
package obnefen.iboxt.pages.playlist;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.playlist.AddPlaylistFragment;
import data.SessionStore;
import obnefen.iboxt.R;
import obnefen.iboxt.models.AppInfoModel;
import playlistui.PlaylistClickListener;

/** The playlist page: the saved playlists, the device's MAC and key, and what the panel sends. */
public class PlaylistActivity extends FragmentActivity {
    public SessionStore sessionStore;
    public TextView macText, keyText, footerView, captionView;
    public ImageView qrImageView;
    public Button openWebsiteButton;
    private ListView playlistList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        sessionStore = new SessionStore(this, 0);
        macText = findViewById(R.id.macText);
        keyText = findViewById(R.id.keyText);
        footerView = findViewById(R.id.footerView);
        captionView = findViewById(R.id.captionView);
        qrImageView = findViewById(R.id.qrImageView);
        openWebsiteButton = findViewById(R.id.openWebsiteButton);
        playlistList = findViewById(R.id.playlistList);
        // Null before LoginActivity has run, which leaves the text empty.
        macText.setText(sessionStore.getMacAddress());
        keyText.setText(sessionStore.preferences.getString("device_key", ""));
        findViewById(R.id.backButton).setOnClickListener(new PlaylistClickListener(this, 0));
        openWebsiteButton.setOnClickListener(new PlaylistClickListener(this, 1));
        macText.setOnClickListener(new PlaylistClickListener(this, 2));
        keyText.setOnClickListener(new PlaylistClickListener(this, 3));
        findViewById(R.id.addButton).setOnClickListener(view -> showPlaylistForm(-1));
        // The list position equals the index in getResult because showPlaylists adds names in that
        // order, so the position picks the playlist to edit.
        playlistList.setOnItemClickListener((parent, view, position, id) -> showPlaylistForm(position));
        // Drawn here once from storage; VersionChecker.update draws it again with new app info.
        showPlaylists(sessionStore.getAppInfo());
        PumaVipDeviceAccess.start(this);
        PumaVipPlaylistConfig.start(this);
        PumaVipWebsiteUi.start(this);
    }

    public void showPlaylists(AppInfoModel appInfo) {
        ArrayList<String> names = new ArrayList<>();
        for (AppInfoModel.UrlModel playlist : appInfo.getResult()) {
            names.add(playlist.getName());
        }
        // A new adapter on each call replaces the whole list rather than updating it.
        playlistList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /** Opens the playlist form: -1 for a new playlist, else the position of the one to edit. */
    private void showPlaylistForm(int editIndex) {
        AddPlaylistFragment form = new AddPlaylistFragment();
        form.context = this;
        form.editIndex = editIndex;
        form.show(getSupportFragmentManager(), "fragment_add_playlist");
    }

    public void goBack() {
        finish();
    }
}

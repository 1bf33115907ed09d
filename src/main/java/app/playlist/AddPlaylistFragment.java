/*
 * Adds a new entry to the stored playlist list, or edits one, using either a plain M3U link or a
 * server address with a username and password. onCreateView loads the saved app info and its list
 * and fills the form when editIndex points at an entry. If SharedPreferences mark the playlist as
 * masked or locked, it then hides and disables the inputs. The add button calls submitPlaylist,
 * which builds the request URL, reads the credentials back out of it and enqueues a request; the
 * result reaches onPlaylistResult. That method replaces or appends the entry, saves the whole list
 * and shows a success dialog, or offers a retry dialog when no data came back.
 */
package app.playlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dialogs.DialogButtonListener;
import dialogs.MessageDialog;
import helpers.ExitListener;
import obnefen.iboxt.R;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.DataRequestBody;
import obnefen.iboxt.models.WordModels;
import data.ModelProvider;
import data.SessionStore;
import callbacks.PlaylistCallback;
import callbacks.PlaylistCallbackImpl;
import api.ApiClient;
import sync.VersionChecker;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on its own three form buttons, and is the PlaylistCallback target for the
 * response handler that submitPlaylist creates.
 */
public class AddPlaylistFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener, PlaylistCallback {
    public Button addButton, xtreamButton, m3uButton;
    public Context context;
    public EditText nameInput, urlInput, usernameInput, passwordInput;
    public TextView macAddressValue, macAddressLabel, urlLabel, playlistNameLabel, usernameLabel, passwordLabel, titleView;

    public SessionStore sessionStore;
    public AppInfoModel appInfo;
    public WordModels words = new WordModels();
    /**
     * onCreateView replaces this with the stored app info's list when that info exists; otherwise
     * it stays empty and a later save holds only the new entry.
     */
    public List<AppInfoModel.UrlModel> playlists = new ArrayList<>();
    /**
     * -1 means a new entry is being added. Any other value is an index into playlists: that entry
     * is shown for editing and replaced on success.
     */
    public int editIndex = -1;

    public String playlistName = "";
    public String playlistType = "general";
    public String loginUser = "";
    public String loginPassword = "";
    public String playlistUrl = "";
    public String playlistId = "";
    /**
     * True selects credential mode: the credential rows are shown, and submitPlaylist builds a
     * get.php URL from server, username and password.
     */
    public boolean isXtream = false;

    /**
     * Checks the form, builds the playlist URL and sends one of two requests, both reporting to a
     * handler that carries id. Missing input or a malformed URL stops it early with a toast and
     * sends nothing.
     */
    public final void submitPlaylist(String id) {
        // dacă playlist-ul e protected → block
        if (pvIsProtected()) {
            return;
        }
        // Resets type and credentials so values from an earlier submit cannot carry into this one.
        this.playlistType = "general";
        this.loginUser = "";
        this.loginPassword = "";
        if (this.nameInput.getText().toString().isEmpty()) {
            // The default name counts from the list size: with 2 saved playlists, an empty name
            // becomes "Playlist3" and is also written back into the field.
            this.playlistName = "Playlist" + (this.playlists.size() + 1);
            this.nameInput.setText(this.playlistName);
        }
        this.playlistName = this.nameInput.getText().toString();
        if (this.urlInput.getText().toString().isEmpty()) {
            Toast.makeText(this.context, this.words.getPut_m3u_link(), Toast.LENGTH_SHORT).show();
            return;
        }
        this.playlistUrl = this.urlInput.getText().toString().trim();
        if (this.isXtream) {
            this.playlistType = "general";
            if (this.usernameInput.getText().toString().isEmpty()) {
                Toast.makeText(this.context, this.words.getPut_username(), Toast.LENGTH_SHORT).show();
                return;
            } else if (this.passwordInput.getText().toString().isEmpty()) {
                Toast.makeText(this.context, this.words.getPut_password(), Toast.LENGTH_SHORT).show();
                return;
            } else {
                this.loginUser = this.usernameInput.getText().toString().trim();
                this.loginPassword = this.passwordInput.getText().toString().trim();

                this.playlistUrl = (this.playlistUrl + "/get.php?username=" + Uri.encode(this.loginUser) + "&password=" + Uri.encode(this.loginPassword) + "&output=ts&type=m3u_plus").trim();
            }
        }
        // One handler is built before branching, so both request kinds report to this fragment
        // with the same id.
        PlaylistResponseHandler handler = new PlaylistResponseHandler(this, 0, id);
        String url = this.playlistUrl;
        // userPassword starts as ""; baseUrl and userName are assigned on every branch that
        // reaches the login request below.
        String baseUrl, userName, userPassword = "";
        // Any URL containing "username", including the one just built, takes the login path, and
        // the server root and credentials are parsed back out of it.
        if (url.contains("username")) {
            // user/parola din query-ul URL-ului
            try {
                URL parsedUrl = new URL(url.trim());
                baseUrl = parsedUrl.getProtocol() + "://" + parsedUrl.getAuthority();
                String[] query = parsedUrl.getQuery() == null ? new String[0] : parsedUrl.getQuery().split("&");
                // Parameters are read by position, not by name: the first value is the username
                // and the second the password, matching the order built above.
                String userParam = query.length > 0 ? query[0] : null;
                if (userParam != null) {
                    // Uri.decode undoes the encoding, so "a%20b" becomes "a b" again.
                    userName = Uri.decode(userParam.split("=")[1]);
                } else {
                    userName = "";
                }
                userPassword = query.length > 1 ? Uri.decode(query[1].split("=")[1]) : "";
            } catch (MalformedURLException e) {
                Toast.makeText(this.context, this.words.getPut_m3u_link(), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (ModelProvider.isPlaylistPathUrl(url)) {
            // user/parola din calea de dupa "playlist/"
            try {
                URL parsedUrl = new URL(url.trim());
                baseUrl = parsedUrl.getProtocol() + "://" + parsedUrl.getAuthority();
                // Example: ".../playlist/user/pass/m3u" gives user "user" and password "pass". If
                // no "/" follows "playlist/", both stay empty.
                userName = url.split("playlist/")[1].contains("/") ? url.split("playlist/")[1].split("/")[0] : "";
                if (url.split("playlist/")[1].contains("/")) {
                    userPassword = url.split("playlist/")[1].split("/")[1];
                } else {
                    userPassword = "";
                }
            } catch (MalformedURLException e) {
                Toast.makeText(this.context, this.words.getPut_m3u_link(), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            try {
                URL parsedUrl = new URL(url.trim());
                baseUrl = parsedUrl.getProtocol() + "://" + parsedUrl.getAuthority();


                // A plain M3U link is requested as typed. Callback mode 0 marks this path; the
                // login path below uses mode 1.
                ApiClient.create(baseUrl).requestByUrl(url.trim()).enqueue(new PlaylistCallbackImpl(handler, 0));
                return;
            } catch (MalformedURLException e) {
                Toast.makeText(this.context, this.words.getPut_m3u_link(), Toast.LENGTH_SHORT).show();
                return;
            }
        }


        // Only the two credential branches reach this point. The server root gets the parsed
        // credentials, with callback mode 1.
        ApiClient.create(baseUrl).requestByLogin(userName, userPassword).enqueue(new PlaylistCallbackImpl(handler, 1));
    }

    /**
     * Shows or hides the credential rows for the current mode and moves focus to the button of the
     * active mode.
     */
    public final void updateInputMode() {
        if (this.isXtream) {
            // The URL field is relabelled for the server address; its typed text is kept as it is.
            this.urlLabel.setText(this.words.getPort());
            this.usernameLabel.setText(this.words.getUsername());
            this.passwordLabel.setText(this.words.getPassword());
            this.usernameLabel.setVisibility(View.VISIBLE);
            this.passwordLabel.setVisibility(View.VISIBLE);
            this.usernameInput.setVisibility(View.VISIBLE);
            this.passwordInput.setVisibility(View.VISIBLE);
            this.xtreamButton.requestFocus();
            return;
        }
        // GONE removes the credential rows from layout; their text stays but submitPlaylist
        // ignores it while isXtream is false.
        this.urlLabel.setText(this.words.getEnter_m3u());
        this.usernameLabel.setVisibility(View.GONE);
        this.passwordLabel.setVisibility(View.GONE);
        this.usernameInput.setVisibility(View.GONE);
        this.passwordInput.setVisibility(View.GONE);
        this.m3uButton.requestFocus();
    }

    /**
     * Builds a two-button message dialog. Both buttons go through one ExitListener, with
     * DialogButtonListener position 0 for OK and 1 for cancel.
     */
    public final void showSuccessDialog() {
        Context context = getContext();
        String message = this.words.getStr_playlist_uploaded_successfully();
        String ok = this.words.getOk();
        String cancel = this.words.getCancel();
        ExitListener listener = new ExitListener(4, this);
        MessageDialog dialog = new MessageDialog(context);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(2131623990);
        // A transparent window background lets the layout draw its own background in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button okButton = (Button) dialog.findViewById(2131427485);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
        okButton.setText(ok);
        cancelButton.setText(cancel);
        ((TextView) dialog.findViewById(2131428325)).setText(message);
        okButton.setOnClickListener(new DialogButtonListener(dialog, listener, 0));
        cancelButton.setOnClickListener(new DialogButtonListener(dialog, listener, 1));
        okButton.requestFocus();
        dialog.show();
    }

    @Override
    public final void onPlaylistResult(DataRequestBody dataRequestBody, int requestCode) {
        if (dataRequestBody != null) {
            try {
                AppInfoModel.UrlModel urlModel = new AppInfoModel.UrlModel();
                urlModel.setId(dataRequestBody.getId());
                urlModel.setName(dataRequestBody.getName().trim());
                urlModel.setUrl(dataRequestBody.getUrl().trim());
                int index = this.editIndex;
                // Replacing in place keeps an edited entry at its position in the list; new
                // entries go to the end.
                if (index != -1) {
                    this.playlists.set(index, urlModel);
                } else {
                    this.playlists.add(urlModel);
                }
                // Persists the whole list, then shows the dialog. If any step throws, as the dialog
                // does once the form is closed, the error is shown as a toast.
                this.appInfo.setResult(this.playlists);
                this.sessionStore.saveAppInfo(this.appInfo);
                VersionChecker.update(this.appInfo, getContext());
                showSuccessDialog();
                return;
            } catch (Exception e) {
                Toast.makeText(this.context, e.toString(), Toast.LENGTH_SHORT).show();
            }
        } else if (!isAdded()) {
            // The form was closed before the answer came: no manager is left for the dialog.
            Toast.makeText(this.context, this.words.getCheck_internet(), Toast.LENGTH_SHORT).show();
        } else {
            // Keeps at most one retry dialog under the tag "no_connection": an existing one is
            // shown again instead of a second being added.
            androidx.fragment.app.FragmentManager manager = getParentFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            androidx.fragment.app.Fragment existing = manager.findFragmentByTag("no_connection");
            if (existing != null) {
                transaction.show(existing).commit();
                return;
            }
            Context context = getContext();
            String checkInternet = this.words.getCheck_internet();
            NoConnectionDialog dialog = new NoConnectionDialog();
            dialog.context = context;
            dialog.message = checkInternet;
            // The retry dialog gets a listener tied back to this fragment.
            dialog.listener = new ConnectionRetryListener(0, this);
            dialog.show(manager, "no_connection");
        }
    }

    @Override
    public final void onClick(View view) {
        // dacă playlist-ul e protected → block
        if (pvIsProtected()) {
            return;
        }
        if (view.getId() == R.id.btnXtreme) {
            this.isXtream = true;
            updateInputMode();
        } else if (view.getId() == R.id.btnM3U) {
            this.isXtream = false;
            updateInputMode();
        } else if (view.getId() == R.id.btnAddUrl) {
            submitPlaylist(this.playlistId);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // STYLE_NO_TITLE removes the dialog's title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_url, viewGroup, false);
        this.sessionStore = new SessionStore(getContext(), 0);
        this.words = ModelProvider.getWords(getContext());
        this.appInfo = this.sessionStore.getAppInfo();
        AppInfoModel model = this.appInfo;
        if (model != null) {
            // With no stored app info, playlists keeps its empty initial list.
            this.playlists = model.getResult();
        }
        this.titleView = (TextView) root.findViewById(R.id.title);
        this.xtreamButton = (Button) root.findViewById(R.id.btnXtreme);
        this.m3uButton = (Button) root.findViewById(R.id.btnM3U);
        this.macAddressValue = (TextView) root.findViewById(R.id.tvMac);
        this.macAddressLabel = (TextView) root.findViewById(R.id.tvMacAddress);
        this.playlistNameLabel = (TextView) root.findViewById(R.id.tvName);
        this.urlLabel = (TextView) root.findViewById(R.id.tvM3uLink);
        this.usernameLabel = (TextView) root.findViewById(R.id.tvUsername);
        this.passwordLabel = (TextView) root.findViewById(R.id.tvpassword);
        this.nameInput = (EditText) root.findViewById(R.id.etName);
        this.urlInput = (EditText) root.findViewById(R.id.etUrl);
        this.usernameInput = (EditText) root.findViewById(R.id.etUsername);
        this.passwordInput = (EditText) root.findViewById(R.id.etpassword);
        this.addButton = (Button) root.findViewById(R.id.btnAddUrl);
        this.xtreamButton.setOnClickListener(this);
        this.m3uButton.setOnClickListener(this);
        this.addButton.setOnClickListener(this);
        Button cancelButton = (Button) root.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new CancelClickListener(0, this));
        this.titleView.setText(this.words.getAdd_playlist());
        this.xtreamButton.setText(this.words.getXtreme_codes());
        this.m3uButton.setText(this.words.getAdd_m3u());
        this.addButton.setText(this.words.getAdd_playlist());
        cancelButton.setText(this.words.getCancel());
        this.macAddressValue.setText(this.sessionStore.getMacAddress());
        this.macAddressLabel.setText(this.words.getMac_address());
        this.playlistNameLabel.setText(this.words.getPlaylist_name());
        if (this.editIndex != -1) {
            // An entry whose URL contains both "username" and "password" opens in credential mode
            // and is split back into server, user and password fields. Any other entry is shown as
            // a plain link.
            if (this.playlists.get(this.editIndex).getUrl().contains("username") && this.playlists.get(this.editIndex).getUrl().contains("password")) {
                this.isXtream = true;
                TextView textView = this.urlInput;
                String url = this.playlists.get(this.editIndex).getUrl();
                String empty = "";
                String serverUrl = url.replaceAll(" ", empty);
                try {
                    URL parsedUrl = new URL(serverUrl.trim());
                    serverUrl = parsedUrl.getProtocol() + "://" + parsedUrl.getAuthority();
                } catch (Exception e) {
                    // A parse failure leaves this field empty instead of stopping the form from
                    // opening.
                    serverUrl = empty;
                }
                textView.setText(serverUrl);
                TextView textView2 = this.usernameInput;
                String username = this.playlists.get(this.editIndex).getUrl().replaceAll(" ", empty);
                try {
                    URL parsedUrl = new URL(username.trim());
                    // The username is the decoded value of the first query parameter; no query or
                    // a missing "=" ends in the catch and gives an empty field.
                    username = Uri.decode((parsedUrl.getQuery() == null ? new String[0] : parsedUrl.getQuery().split("&"))[0].split("=")[1]);
                } catch (Exception e) {
                    username = empty;
                }
                textView2.setText(username);
                TextView textView3 = this.passwordInput;
                String password = this.playlists.get(this.editIndex).getUrl().replaceAll(" ", empty);
                try {
                    URL parsedUrl = new URL(password.trim());
                    // The password is the decoded value of the second query parameter; a missing
                    // second parameter falls into the catch as an empty field.
                    password = Uri.decode((parsedUrl.getQuery() == null ? new String[0] : parsedUrl.getQuery().split("&"))[1].split("=")[1]);
                } catch (Exception e) {
                    password = empty;
                }
                textView3.setText(password);
            } else {
                this.isXtream = false;
                this.urlInput.setText(this.playlists.get(this.editIndex).getUrl());
            }
            this.nameInput.setText(this.playlists.get(this.editIndex).getName());
            // Keeping the id means a later submit passes the edited entry's id to the response
            // handler.
            this.playlistId = this.playlists.get(this.editIndex).getId();
            this.addButton.setText(this.words.getStr_update_playlist());
            this.titleView.setText(this.words.getStr_edit_playlist());
        }
        updateInputMode();

        // mask din SharedPrefs + lock URL-uri daca playlist e protected
        pvMaskAndLock(root);

        // Back-key presses on the dialog window go to BackKeyListener.
        getDialog().setOnKeyListener(new BackKeyListener(this, 0));
        return root;
    }

    // ===== masking & URL lock =====

    /** Citeste SharedPrefs si decide daca playlist-ul e protected (masked sau locked). */
    private boolean pvIsProtected() {
        // With no context, before attach or after detach, the playlist counts as not protected.
        Context ctx = getContext();
        if (ctx == null) return false;
        SharedPreferences sp = ctx.getSharedPreferences("puma_vip_playlist", Context.MODE_PRIVATE);
        // A missing "mode" key reads as "normal"; only "masked" or "locked" turn protection on.
        String mode = sp.getString("mode", "normal");
        return "masked".equals(mode) || "locked".equals(mode);
    }

    /**
     * Aplica:
     *  - mascarare URL / user / pass (PasswordTransformationMethod)
     *  - lock all URL editing (setEnabled(false))
     *  - focus initial pe Cancel
     */
    private void pvMaskAndLock(View root) {
        // Does nothing unless protected; it is called only after every view field has been bound
        // in onCreateView.
        if (!pvIsProtected()) return;

        PasswordTransformationMethod pwm = PasswordTransformationMethod.getInstance();

        if (urlInput != null) {
            // The transformation shows dots while the field's text stays unchanged; disabling the
            // field and turning off long-click removes editing and the long-press selection menu.
            urlInput.setTransformationMethod(pwm);
            urlInput.setEnabled(false);
            urlInput.setLongClickable(false);
        }
        if (usernameInput != null) {
            usernameInput.setTransformationMethod(pwm);
            usernameInput.setEnabled(false);
            usernameInput.setLongClickable(false);
        }
        if (passwordInput != null) {
            passwordInput.setTransformationMethod(pwm);
            passwordInput.setEnabled(false);
            passwordInput.setLongClickable(false);
        }
        if (nameInput != null) {
            // The name field is only disabled, not masked, so the name stays readable.
            nameInput.setEnabled(false);
        }
        if (addButton != null) {
            addButton.setEnabled(false);
            // The add button is hidden and disabled; onClick and submitPlaylist also check the
            // mode, so a submit is blocked even if reached another way.
            addButton.setVisibility(View.GONE);
        }
        if (m3uButton != null) m3uButton.setEnabled(false);
        if (xtreamButton != null) xtreamButton.setEnabled(false);

        // Focus moves to Cancel because the other controls are disabled; this replaces the focus
        // that updateInputMode requested.
        View cancel = root.findViewById(R.id.btnCancel);
        if (cancel != null) cancel.requestFocus();
    }
    // ===== END masking & URL lock =====
}

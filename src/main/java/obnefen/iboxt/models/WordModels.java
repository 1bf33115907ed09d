/*
 * Returns fixed English labels, each getter a constant string. These values matter beyond display:
 * MenuClickHandler picks an action by equals against them, and SettingsAdapter highlights the cell
 * whose label equals its updateNowText. ClearHistoryDialog and HideCategoryDialog index their
 * titles from them by type. If two getters returned the same text, MenuClickHandler would take the
 * first matching branch for both.
 */
package obnefen.iboxt.models;

/** The labels the pages show, in plain English (this code holds no language data). */
public class WordModels {
    public String getAdd_m3u() {
        return "M3U";
    }

    public String getAdd_playlist() {
        return "Add playlist";
    }

    public String getAllow_protocol() {
        return "Allow protocol";
    }

    public String getAutomatic() {
        return "Automatic";
    }

    public String getCancel() {
        return "Cancel";
    }

    public String getChange_language() {
        return "Change language";
    }

    public String getChange_playlist() {
        return "Change playlist";
    }

    public String getCheck_internet() {
        return "Could not reach the playlist. Check the connection and the details.";
    }

    /**
     * Serves as a menu label matched in MenuClickHandler and, with "?" added, as the clear-history
     * dialog's message for type 0.
     */
    public String getClear_history_channels() {
        return "Clear history channels";
    }

    public String getClear_history_movies() {
        return "Clear history movies";
    }

    public String getClear_history_series() {
        return "Clear history series";
    }

    public String getDevice_key() {
        return "Device key";
    }

    public String getEnter_m3u() {
        return "M3U link";
    }

    public String getExternal_player() {
        return "External player";
    }

    /**
     * Hide clock and Show clock both flip the same "show_clock" preference in MenuClickHandler.
     */
    public String getHide_clock() {
        return "Hide clock";
    }

    /**
     * The live, VOD and series hide labels are both menu labels and dialog titles, at indexes 0, 1
     * and 2.
     */
    public String getHide_live_category() {
        return "Hide live category";
    }

    public String getHide_series_category() {
        return "Hide series category";
    }

    public String getHide_vod_category() {
        return "Hide VOD category";
    }

    public String getLive_sort() {
        return "Live sort";
    }

    public String getLive_stream_format() {
        return "Live stream format";
    }

    public String getMac_address() {
        return "MAC address";
    }

    public String getOk() {
        return "OK";
    }

    public String getParent_control() {
        return "Parental control";
    }

    public String getPassword() {
        return "Password";
    }

    public String getPay_with_google_pay() {
        return "Pay";
    }

    public String getPlaylist_name() {
        return "Playlist name";
    }

    public String getPort() {
        return "Server URL (with port)";
    }

    public String getPut_m3u_link() {
        return "Please enter the playlist link";
    }

    public String getPut_password() {
        return "Please enter the password";
    }

    public String getPut_username() {
        return "Please enter the username";
    }

    public String getSelect_device_type() {
        return "Select device type";
    }

    public String getSettings() {
        return "Settings";
    }

    public String getShow_clock() {
        return "Show clock";
    }

    public String getStr_edit_playlist() {
        return "Edit playlist";
    }

    public String getStr_playlist_uploaded_successfully() {
        return "Playlist saved successfully";
    }

    public String getStr_update_playlist() {
        return "Update playlist";
    }

    public String getSubtitle_settings() {
        return "Subtitle settings";
    }

    public String getTime_format() {
        return "Time format";
    }

    /**
     * MenuClickHandler matches this label to open the update link.
     */
    public String getUpdate_now() {
        return "Update now";
    }

    public String getUsername() {
        return "Username";
    }

    public String getXtreme_codes() {
        return "Xtream codes";
    }
}

/*
 * Retrofit callback that reduces a server reply to a single boolean for PlaylistResponseHandler.
 * Network errors arrive in onFailure and count as false.
 */
package callbacks;

import org.json.JSONObject;

import app.playlist.PlaylistResponseHandler;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Judges a playlist server's answer. Mode 0 (an M3U link) succeeds on any HTTP 2xx; mode 1 (an
 * Xtream login) also needs "user_info": {"auth": 1} in the JSON body.
 */
public final class PlaylistCallbackImpl implements Callback<ResponseBody> {
    private final PlaylistResponseHandler handler;
    private final int mode;

    public PlaylistCallbackImpl(PlaylistResponseHandler handler, int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        boolean success = response.isSuccessful();
        // Mode 0 stops here, so any 2xx succeeds whatever the body holds; a non-2xx reply fails in
        // both modes.
        if (success && mode == 1) {
            try {
                // A parse error, a missing user_info or a null body all land in the catch as
                // false. optInt gives 0 when auth is absent. Example: {"user_info":{"auth":0}}
                // fails and {"user_info":{"auth":1}} passes.
                success = new JSONObject(response.body().string()).getJSONObject("user_info").optInt("auth") == 1;
            } catch (Exception e) {
                success = false;
            }
        }
        handler.onResult(success);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        handler.onResult(false);
    }
}

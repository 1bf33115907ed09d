/*
 * Retrofit interface for a playlist server. requestByUrl fetches a full link as given, and
 * requestByLogin sends a username and password as query parameters to player_api.php under the
 * base URL.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** The playlist server: an M3U link as typed, or an Xtream login. */
public interface ApiClient {
    @GET
    Call<ResponseBody> requestByUrl(@Url String url);

    @GET("player_api.php")
    Call<ResponseBody> requestByLogin(@Query("username") String username, @Query("password") String password);

    /** Answers are handed on on the main thread, where the form's views live. */
    static ApiClient create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiClient.class);
    }
}

/*
 * Immutable id, name and url of a playlist whose server check passed; PlaylistResponseHandler
 * builds it for onPlaylistResult.
 */
package obnefen.iboxt.models;

/** A playlist that its server has answered for. */
public class DataRequestBody {
    private final String id;
    private final String name;
    private final String url;

    public DataRequestBody(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

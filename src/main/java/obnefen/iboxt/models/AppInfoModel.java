/*
 * Gson model for the stored app info. result lists the saved playlists as UrlModel id, name and
 * url; expired_date, is_trial, price and version_code are read-only here. Gson maps fields by
 * name, so renaming a field drops the stored value it held.
 */
package obnefen.iboxt.models;

import java.util.ArrayList;
import java.util.List;

/** The app info kept by data.SessionStore: the saved playlists, the licence terms and the latest version code. */
public class AppInfoModel {
    /**
     * Starts as an empty list, so getResult is not null when the JSON has no "result" key.
     */
    private List<UrlModel> result = new ArrayList<>();
    private String expired_date;
    private int is_trial;
    private double price;
    /**
     * Compared with VersionChecker.VERSION_CODE. It defaults to 0 when absent, which never counts
     * as an update.
     */
    private int version_code;

    public List<UrlModel> getResult() {
        return result;
    }

    public void setResult(List<UrlModel> result) {
        this.result = result;
    }

    /** In yyyy-MM-dd form. */
    public String getExpiredDate() {
        return expired_date;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public double getPrice() {
        return price;
    }

    public int getVersion_code() {
        return version_code;
    }

    /** One saved playlist. */
    public static class UrlModel {
        private String id;
        private String name;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

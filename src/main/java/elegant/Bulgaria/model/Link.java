/*
 * Holds one titled link, set through the constructor or filled by Gson.
 */
package elegant.Bulgaria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Link implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    /**
     * The url is a plain string with no format check, so an invalid address is kept as given.
     */
    @SerializedName("url")
    private String url;

    public Link(int id, String title, String url) {
        setId(id);
        setTitle(title);
        setUrl(url);
    }

    private void setId(int id) {
        this.id = id;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

}

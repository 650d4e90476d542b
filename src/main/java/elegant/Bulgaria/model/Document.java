/*
 * Holds one document record with id, title, extension, date and status, built by its constructor
 * or decoded by Gson.
 */
package elegant.Bulgaria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so whole instances can be written by Java serialization; a JSON key missing from
 * the reply leaves its field at 0 or null.
 */
public class Document implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("extension")
    private String extension;
    @SerializedName("date")
    private String date;
    @SerializedName("status")
    private String status;

    /**
     * Fills every field through the public setters, so values can still be changed after
     * construction; the date stays a raw string and is never parsed.
     */
    public Document(int id, String title, String extension, String date, String status) {
        setId(id);
        setTitle(title);
        setExtension(extension);
        setDate(date);
        setStatus(status);
    }

    public String getDate() {
        return date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

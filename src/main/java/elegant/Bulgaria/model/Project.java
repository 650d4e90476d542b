/*
 * Holds one project entry with name, url, years and description. Values come from the constructor
 * or Gson, and the private setters leave no way to change them from outside.
 */
package elegant.Bulgaria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Project implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    /**
     * Years are strings, neither parsed nor checked for order.
     */
    @SerializedName("startYear")
    private String startYear;
    @SerializedName("endYear")
    private String endYear;
    @SerializedName("description")
    private String description;

    /**
     * After id every argument is a String in the order name, url, startYear, endYear, description,
     * so swapped arguments compile and land in the wrong field.
     */
    public Project(int id, String name, String url, String startYear, String endYear, String description) {
        setId(id);
        setName(name);
        setUrl(url);
        setStartYear(startYear);
        setEndYear(endYear);
        setDescription(description);
    }

    private void setId(int id) {
        this.id = id;
    }

    private void setDescription(String description) {
        this.description = description;
    }

    private void setEndYear(String endYear) {
        this.endYear = endYear;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public String getEndYear() {
        return endYear;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartYear() {
        return startYear;
    }

    public String getUrl() {
        return url;
    }
}

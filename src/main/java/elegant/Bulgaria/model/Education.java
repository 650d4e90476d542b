/*
 * Holds one education entry, built through its constructor or filled by Gson from the keys named
 * in @SerializedName. The setters are private, so values are fixed once the constructor returns,
 * while Gson writes the fields directly by reflection.
 */
package elegant.Bulgaria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Education implements Serializable {

    /**
     * Stays 0 when the JSON omits the id key.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("level")
    private String level;
    @SerializedName("title")
    private String title;
    @SerializedName("subjects")
    private String subjects;
    @SerializedName("country")
    private String country;
    @SerializedName("city")
    private String city;
    @SerializedName("institution")
    private String institution;
    /**
     * Years are kept as strings with no numeric or range check, and nothing requires startYear to
     * come before endYear.
     */
    @SerializedName("startYear")
    private String startYear;
    @SerializedName("endYear")
    private String endYear;
    @SerializedName("description")
    private String description;

    /**
     * After id there are nine String arguments in a fixed order, so swapping two of them, such as
     * country and city, still compiles and stores each value in the other field.
     */
    public Education(int id, String level, String title, String subjects, String country, String city, String institution, String startYear, String endYear, String description) {
        setId(id);
        setLevel(level);
        setTitle(title);
        setSubjects(subjects);
        setCountry(country);
        setCity(city);
        setInstitution(institution);
        setStartYear(startYear);
        setEndYear(endYear);
        setDescription(description);
    }

    /**
     * Private setters are called only from the constructor.
     */
    private void setId(int id) {
        this.id = id;
    }

    private void setCity(String city) {
        this.city = city;
    }

    private void setCountry(String country) {
        this.country = country;
    }

    private void setDescription(String description) {
        this.description = description;
    }

    private void setEndYear(String endYear) {
        this.endYear = endYear;
    }

    private void setInstitution(String institution) {
        this.institution = institution;
    }

    private void setLevel(String level) {
        this.level = level;
    }

    private void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    private void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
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

    public String getInstitution() {
        return institution;
    }

    public String getLevel() {
        return level;
    }

    public String getStartYear() {
        return startYear;
    }

    public String getSubjects() {
        return subjects;
    }

    public String getTitle() {
        return title;
    }
}

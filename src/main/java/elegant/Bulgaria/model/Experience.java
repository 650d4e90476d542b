/*
 * Holds one work-experience entry with job title, place, company, years and description, set once
 * by its constructor or filled field by field by Gson. The setters are private, so outside code
 * can only read the values.
 */
package elegant.Bulgaria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Experience implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("country")
    private String country;
    @SerializedName("city")
    private String city;
    @SerializedName("company")
    private String company;
    /**
     * Start and end years are free-form strings; neither is parsed or compared.
     */
    @SerializedName("startYear")
    private String startYear;
    @SerializedName("endYear")
    private String endYear;
    @SerializedName("description")
    private String description;

    /**
     * After id every argument is a String, in the order title, country, city, company, startYear,
     * endYear, description, so a call that swaps two of them compiles and stores both in the wrong
     * fields.
     */
    public Experience(int id, String title, String country, String city, String company, String startYear, String endYear, String description) {
        setId(id);
        setTitle(title);
        setCountry(country);
        setCity(city);
        setCompany(company);
        setStartYear(startYear);
        setEndYear(endYear);
        setDescription(description);
    }

    private void setId(int id) {
        this.id = id;
    }

    private void setCity(String city) {
        this.city = city;
    }

    private void setCompany(String company) {
        this.company = company;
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

    private void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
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

    public String getStartYear() {
        return startYear;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Holds one job listing from a job search reply. It has no constructor or setters, so its values
 * come only from Gson, which fills fields by reflection and leaves any missing key null.
 */
package elegant.Bulgaria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Job implements Serializable {

    /**
     * The JSON key jobID differs in case from the field name, and this annotation is what lets
     * Gson match them.
     */
    @SerializedName("jobID")
    private String jobId;
    @SerializedName("jobTitle")
    private String jobTitle;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("jobCity")
    private String jobCity;
    /**
     * Salary bounds stay strings, so any numeric comparison has to parse them first.
     */
    @SerializedName("jobMinSal")
    private String jobMinSal;
    @SerializedName("jobMaxSal")
    private String jobMaxSal;
    @SerializedName("jobMinExp")
    private String jobMinExp;
    @SerializedName("jobType")
    private String jobType;
    @SerializedName("jobShift")
    private String jobShift;
    @SerializedName("jobMinEdu")
    private String jobMinEdu;
    @SerializedName("postedDate")
    private String postedDate;
    @SerializedName("applyBy")
    private String applyBy;

    public String getApplyBy() {
        return applyBy;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getJobCity() {
        return jobCity;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobMaxSal() {
        return jobMaxSal;
    }

    public String getJobMinEdu() {
        return jobMinEdu;
    }

    public String getJobMinExp() {
        return jobMinExp;
    }

    public String getJobMinSal() {
        return jobMinSal;
    }

    public String getJobShift() {
        return jobShift;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getJobType() {
        return jobType;
    }

    public String getPostedDate() {
        return postedDate;
    }

}

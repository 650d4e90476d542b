/*
 * Holds the detail view of one job: the same fields as a listing minus the salary range. It is
 * built by its constructor or by Gson, and with no setters outside code cannot change the fields
 * afterward.
 */
package elegant.Bulgaria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JobDetail implements Serializable {

    @SerializedName("jobID")
    private String jobId;
    @SerializedName("jobTitle")
    private String jobTitle;
    @SerializedName("jobCity")
    private String jobCity;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("jobMinExp")
    private String jobMinExp;
    @SerializedName("jobType")
    private String jobType;
    @SerializedName("jobShift")
    private String jobShift;
    @SerializedName("jobMinEdu")
    private String jobMinEdu;
    /**
     * postedDate and applyBy are raw strings with no date parsing.
     */
    @SerializedName("postedDate")
    private String postedDate;
    @SerializedName("applyBy")
    private String applyBy;

    // jobSkills is accepted but not stored
    public JobDetail(String jobId, String jobSkills, String jobTitle, String jobCity, String companyName, String jobMinExp, String jobType, String jobShift, String jobMinEdu, String postedDate, String applyBy) {
        // Arguments are assigned straight to fields, skipping the second one; since all eleven are
        // Strings, a call that leaves out the skills value and appends an extra argument at the
        // end still compiles, and jobTitle ends up holding the city.
        this.jobId = jobId;
        this.jobTitle = jobTitle;
        this.jobCity = jobCity;
        this.companyName = companyName;
        this.jobMinExp = jobMinExp;
        this.jobType = jobType;
        this.jobShift = jobShift;
        this.jobMinEdu = jobMinEdu;
        this.postedDate = postedDate;
        this.applyBy = applyBy;
    }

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

    public String getJobMinEdu() {
        return jobMinEdu;
    }

    public String getJobMinExp() {
        return jobMinExp;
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

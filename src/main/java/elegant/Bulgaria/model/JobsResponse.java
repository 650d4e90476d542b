/*
 * Wraps the replies from the API endpoints: a status string, a job count, a list of users and a
 * list of jobs.
 */
package elegant.Bulgaria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobsResponse implements Serializable {

    @SerializedName("success")
    private String success;
    @SerializedName("totalJobs")
    private int totalJobs;
    /**
     * Getters hand back these list references as held, so changes a caller makes show here too; a
     * key absent from the reply leaves the list null.
     */
    @SerializedName("login")
    private List<User> login;
    @SerializedName("jobsList")
    private ArrayList<Job> jobsList;

    public ArrayList<Job> getJobsList() {
        return jobsList;
    }

    public List<User> getLogin() {
        return login;
    }

    public String getSuccess() {
        return success;
    }

    public int getTotalJobs() {
        return totalJobs;
    }

}

/*
 * Holds the account fields that arrive in the login list of a JobsResponse, filled only by Gson
 * since it has no constructor or setters.
 */
package elegant.Bulgaria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * id is a String here rather than an int as in most other models, so compare it as text.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("email")
    private String email;
    @SerializedName("status")
    private String status;
    @SerializedName("state")
    private String state;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }
}

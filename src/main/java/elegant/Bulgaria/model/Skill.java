/*
 * Holds one skill with its stated experience, set by the constructor or by Gson.
 */
package elegant.Bulgaria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Skill implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("skill")
    private String skill;
    /**
     * Experience is a free-form string and is not parsed.
     */
    @SerializedName("experience")
    private String experience;

    /**
     * skill and experience are both Strings, so passing them in reverse order still compiles.
     */
    public Skill(int id, String skill, String experience) {
        setId(id);
        setSkill(skill);
        setExperience(experience);
    }

    private void setId(int id) {
        this.id = id;
    }

    private void setExperience(String experience) {
        this.experience = experience;
    }

    private void setSkill(String skill) {
        this.skill = skill;
    }

    public String getExperience() {
        return experience;
    }

    public int getId() {
        return id;
    }

    public String getSkill() {
        return skill;
    }
}

/*
 * Holds one language entry with a name and level, set only through the constructor or by Gson.
 */
package elegant.Bulgaria.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Language implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("level")
    private String level;

    /**
     * Both strings are stored as given, and the level is not checked against any fixed set.
     */
    public Language(int id, String name, String level) {
        setId(id);
        setName(name);
        setLevel(level);
    }

    private void setId(int id) {
        this.id = id;
    }

    private void setLevel(String level) {
        this.level = level;
    }

    private void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}

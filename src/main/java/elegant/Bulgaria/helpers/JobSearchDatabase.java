/*
 * Stores a job seeker's local data in one SQLite file: a single profile, lists of projects,
 * experience, education, skills, languages and websites, CV entries, and jobs the user saved or
 * applied to. The helper creates ten tables on first open. Most sections follow one pattern:
 * insert methods build a ContentValues map, get methods return a cursor ordered newest first, and
 * update or delete methods target one row by its ID. Callers own every returned cursor and must
 * close it. Some write methods close the database handle afterwards and others leave it open.
 */
package elegant.Bulgaria.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class JobSearchDatabase extends SQLiteOpenHelper {

    /**
     * The database file is "jobSearch.db" at schema version 1. Raising that number makes the
     * framework call onUpgrade on the next open, which discards every stored row.
     */
    public JobSearchDatabase(Context context) {
        super(context, "jobSearch.db", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Choice fields (gender, marital status, country, nationality) and both salaries are
        // INTEGER columns. isProfileEmpty relies on MARITALSTATUS being 0 for a profile that has
        // not been filled in.
        db.execSQL("CREATE TABLE profile (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "FULLNAME TEXT, " +
                "GENDER INTEGER, " +
                "MARITALSTATUS INTEGER, " +
                "COUNTRY INTEGER, " +
                "MOBILENO TEXT, " +
                "NATIONALITY INTEGER, " +
                "CURRENTSALARY INTEGER, " +
                "EXPECTEDSALARY INTEGER, " +
                "SUMMARY TEXT)");

        // Start and end years here and in experience and education are TEXT, stored exactly as
        // passed in. No column has a constraint beyond the primary key, so null or empty values
        // are accepted everywhere.
        db.execSQL("CREATE TABLE projects (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " NAME TEXT, URL TEXT, STARTYEAR TEXT, ENDYEAR TEXT, DESCRIPTION TEXT)");

        db.execSQL("CREATE TABLE experience (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " TITLE TEXT, COUNTRY TEXT, CITY TEXT, COMPANY TEXT, STARTYEAR TEXT, ENDYEAR TEXT, DESCRIPTION TEXT)");

        db.execSQL("CREATE TABLE education (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " LEVEL TEXT, TITLE TEXT, SUBJECTS TEXT, COUNTRY TEXT, CITY TEXT, INSTITUTION TEXT," +
                " STARTYEAR TEXT, ENDYEAR TEXT, DESCRIPTION TEXT)");

        db.execSQL("CREATE TABLE skills (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " SKILL TEXT, EXPERIENCE TEXT)");

        db.execSQL("CREATE TABLE language (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " LANGUAGE TEXT, LEVEL TEXT)");

        db.execSQL("CREATE TABLE website (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " TITLE TEXT, URL TEXT)");

        // STATUS holds text markers: "default" for the default CV, set by insertProfile and
        // revertCvStatus, and "revert" for the others.
        db.execSQL("CREATE TABLE cv (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " TITLE TEXT, EXTENSION TEXT, DATE TEXT, STATUS TEXT)");

        // applied and saved have identical layouts, so the same job fields can be written to
        // either. JOBID carries no UNIQUE constraint; repeats are held off only by the lookup in
        // insertSaved and insertApplied.
        db.execSQL("CREATE TABLE applied (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " JOBID TEXT, DATE TEXT, JOBTITLE TEXT, JOBCITY TEXT, COMPANYNAME TEXT," +
                " JOBMINEXP TEXT, JOBTYPE TEXT, JOBSHIFT TEXT, JOBMINEDU TEXT," +
                " POSTEDDATE TEXT, APPLYBY TEXT)");

        db.execSQL("CREATE TABLE saved (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " JOBID TEXT, DATE TEXT, JOBTITLE TEXT, JOBCITY TEXT, COMPANYNAME TEXT," +
                " JOBMINEXP TEXT, JOBTYPE TEXT, JOBSHIFT TEXT, JOBMINEDU TEXT," +
                " POSTEDDATE TEXT, APPLYBY TEXT)");
    }

    /**
     * Drops all ten tables and creates them again. The old and new version numbers are not
     * consulted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS profile");
        db.execSQL("DROP TABLE IF EXISTS projects");
        db.execSQL("DROP TABLE IF EXISTS experience");
        db.execSQL("DROP TABLE IF EXISTS education");
        db.execSQL("DROP TABLE IF EXISTS skills");
        db.execSQL("DROP TABLE IF EXISTS language");
        db.execSQL("DROP TABLE IF EXISTS website");
        db.execSQL("DROP TABLE IF EXISTS cv");
        db.execSQL("DROP TABLE IF EXISTS applied");
        db.execSQL("DROP TABLE IF EXISTS saved");
        onCreate(db);
    }

    /**
     * Returns true when no profile row has a MARITALSTATUS other than 0. An empty table and a
     * table whose only row has marital status 0 both count as empty. Comparing the INTEGER column
     * with the text '0' still matches the value 0, because SQLite applies the column's numeric
     * affinity to the literal.
     */
    public boolean isProfileEmpty() {
        int filledProfiles = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  ID FROM profile WHERE MARITALSTATUS!='0'";
        Cursor cursor = db.rawQuery(countQuery, null);
        // Only the number of matching rows is used, so the cursor is closed before the database
        // handle.
        filledProfiles = cursor.getCount();
        cursor.close();
        db.close();
        return filledProfiles == 0;
    }

    /**
     * Besides the profile row, this also adds a cv row titled "Profile CV" with status "default",
     * dated today. The cv row is inserted first, and neither insert result is checked.
     */
    public void insertProfile(String fullname, int gender, int marital, int country, String mobileNo,
                              int nationality, int currentSalary, int expectedSalary, String summary) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("FULLNAME", fullname);
        contentValues.put("GENDER", gender);
        contentValues.put("MARITALSTATUS", marital);
        contentValues.put("COUNTRY", country);
        contentValues.put("MOBILENO", mobileNo);
        contentValues.put("NATIONALITY", nationality);
        contentValues.put("CURRENTSALARY", currentSalary);
        contentValues.put("EXPECTEDSALARY", expectedSalary);
        contentValues.put("SUMMARY", summary);
        ContentValues cvValues = new ContentValues();
        cvValues.put("TITLE", "Profile CV");
        cvValues.put("EXTENSION", "pdf");
        // The date is formatted in the device locale's medium style, so the stored text depends on
        // the locale at insert time. It is plain display text, not a sortable timestamp.
        cvValues.put("DATE", DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new Date()));
        cvValues.put("STATUS", "default");
        db.insert("cv", null, cvValues);
        db.insert("profile", null, contentValues);
    }

    /**
     * Returns at most one row, the profile with the highest ID, even if several exist. The cursor
     * is empty when no profile was ever inserted. The database handle is left open for the cursor.
     */
    public Cursor getProfile() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM profile ORDER BY ID DESC LIMIT 1", null);
    }

    public void updateProfile(String fullname, int gender, int marital, int country, String mobileNo,
                              int nationality, int currentSalary, int expectedSalary, String summary) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("FULLNAME", fullname);
        contentValues.put("GENDER", gender);
        contentValues.put("MARITALSTATUS", marital);
        contentValues.put("COUNTRY", country);
        contentValues.put("MOBILENO", mobileNo);
        contentValues.put("NATIONALITY", nationality);
        contentValues.put("CURRENTSALARY", currentSalary);
        contentValues.put("EXPECTEDSALARY", expectedSalary);
        contentValues.put("SUMMARY", summary);

        // With a null where clause this overwrites every profile row, not just the one getProfile
        // returns. On an empty table it changes nothing and does not insert, so insertProfile must
        // have run first.
        db.update("profile", contentValues, null, null);
        db.close();
    }

    /**
     * Removes all profile rows but leaves the "Profile CV" row that insertProfile added to the cv
     * table; clearCvs covers that table separately.
     */
    public void clearProfile() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("profile", null, null);
        db.close();
    }

    /**
     * The title argument goes into the NAME column. Returns true for any row id SQLite hands back,
     * and false only for -1, which insert returns on failure.
     */
    public boolean insertProject(String title, String url, String startYear, String endYear, String description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("NAME", title);
        contentValues.put("URL", url);
        contentValues.put("STARTYEAR", startYear);
        contentValues.put("ENDYEAR", endYear);
        contentValues.put("DESCRIPTION", description);
        long result = db.insert("projects", null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Newest-first ordering relies on AUTOINCREMENT ids increasing with every insert, so ID DESC
     * lists the most recently added project first.
     */
    public Cursor getProjects() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM projects ORDER BY ID DESC", null);
    }

    /**
     * The int id is concatenated into the where clause, e.g. id 7 gives "ID = 7". An id with no
     * matching row deletes nothing and raises no error.
     */
    public void deleteProject(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("projects", "ID = " + id, null);
        db.close();

    }

    /**
     * Overwrites all five fields of the row with this ID. Unlike deleteProject, the database
     * handle is not closed afterwards, and no result is returned.
     */
    public void updateProject(int id, String title, String url, String startYear, String endYear, String description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("NAME", title);
        contentValues.put("URL", url);
        contentValues.put("STARTYEAR", startYear);
        contentValues.put("ENDYEAR", endYear);
        contentValues.put("DESCRIPTION", description);
        db.update("projects", contentValues, "ID = " + id, null);

    }

    /**
     * Returns every experience row, most recently inserted first; an empty table gives an empty
     * cursor rather than null.
     */
    public Cursor getExperience() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM experience ORDER BY ID DESC", null);
    }

    /**
     * Removes the experience row with this ID, or nothing if none matches, then closes the handle.
     */
    public void deleteExperience(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("experience", "ID = " + id, null);
        db.close();

    }

    /**
     * Arguments map one-to-one onto the experience columns in declaration order. Returns false
     * only when insert reports -1.
     */
    public boolean insertExperience(String title, String country, String city, String company,
                                    String startYear, String endYear, String description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TITLE", title);
        contentValues.put("COUNTRY", country);
        contentValues.put("CITY", city);
        contentValues.put("COMPANY", company);
        contentValues.put("STARTYEAR", startYear);
        contentValues.put("ENDYEAR", endYear);
        contentValues.put("DESCRIPTION", description);
        long result = db.insert("experience", null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Replaces every field of the matching experience row. An unknown id updates zero rows
     * silently.
     */
    public void updateExperience(int id, String title, String country, String city, String company,
                                 String startYear, String endYear, String description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TITLE", title);
        contentValues.put("COUNTRY", country);
        contentValues.put("CITY", city);
        contentValues.put("COMPANY", company);
        contentValues.put("STARTYEAR", startYear);
        contentValues.put("ENDYEAR", endYear);
        contentValues.put("DESCRIPTION", description);
        db.update("experience", contentValues, "ID = " + id, null);
    }

    /**
     * Same newest-first listing as the other sections, over the education table.
     */
    public Cursor getEducation() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM education ORDER BY ID DESC", null);
    }

    /**
     * Deletes by primary key, so at most one education row is removed.
     */
    public void deleteEducation(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("education", "ID = " + id, null);
        db.close();

    }

    /**
     * Nine text values in table column order, level through description. Success is decided by the
     * same -1 check as the other inserts.
     */
    public boolean insertEducation(String level, String title, String subjects, String country,
                                   String city, String institution, String startYear,
                                   String endYear, String description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("LEVEL", level);
        contentValues.put("TITLE", title);
        contentValues.put("SUBJECTS", subjects);
        contentValues.put("COUNTRY", country);
        contentValues.put("CITY", city);
        contentValues.put("INSTITUTION", institution);
        contentValues.put("STARTYEAR", startYear);
        contentValues.put("ENDYEAR", endYear);
        contentValues.put("DESCRIPTION", description);
        long result = db.insert("education", null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Rewrites all nine columns of the chosen education row, so a caller changing one field must
     * pass the others unchanged.
     */
    public void updateEducation(int id, String level, String title, String subjects, String country,
                                String city, String institution, String startYear,
                                String endYear, String description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("LEVEL", level);
        contentValues.put("TITLE", title);
        contentValues.put("SUBJECTS", subjects);
        contentValues.put("COUNTRY", country);
        contentValues.put("CITY", city);
        contentValues.put("INSTITUTION", institution);
        contentValues.put("STARTYEAR", startYear);
        contentValues.put("ENDYEAR", endYear);
        contentValues.put("DESCRIPTION", description);
        db.update("education", contentValues, "ID = " + id, null);

    }

    /**
     * Returns skills newest first; each row carries SKILL and EXPERIENCE text.
     */
    public Cursor getSkills() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM skills ORDER BY ID DESC", null);
    }

    /**
     * The title argument is stored in SKILL and experience in EXPERIENCE, both as free text. The
     * -1 check reports failure.
     */
    public boolean insertSkill(String title, String experience) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("SKILL", title);
        contentValues.put("EXPERIENCE", experience);
        long result = db.insert("skills", null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Removes one skill by ID and closes the handle.
     */
    public void deleteSkill(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("skills", "ID = " + id, null);
        db.close();

    }
    /**
     * Returns the language rows, newest first.
     */
    public Cursor getLanguages() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM language ORDER BY ID DESC", null);
    }

    /**
     * lang fills the LANGUAGE column and level the LEVEL column; the boolean reflects the insert
     * result.
     */
    public boolean insertLanguage(String lang, String level) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("LANGUAGE", lang);
        contentValues.put("LEVEL", level);
        long result = db.insert("language", null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Deleting a missing language ID is a no-op.
     */
    public void deleteLanguage(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("language", "ID = " + id, null);
        db.close();

    }
    /**
     * The link argument is stored in the URL column alongside its title.
     */
    public boolean insertWebsite(String title, String link) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TITLE", title);
        contentValues.put("URL", link);
        long result = db.insert("website", null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Returns websites with the latest addition first.
     */
    public Cursor getWebsites() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM website ORDER BY ID DESC", null);
    }

    /**
     * Removes one website row by ID, then closes the handle.
     */
    public void deleteWebsite(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("website", "ID = " + id, null);
        db.close();
    }
    /**
     * Adds a job to the saved list unless a row with the same JOBID is already there, in which
     * case it returns false. Otherwise it stamps DATE with today's date and returns true without
     * checking the insert result.
     */
    public boolean insertSaved(String jobID, String jobTitle, String jobCity, String companyName, String jobMinExp,
                               String jobType,String jobShift, String jobMinEdu,
                               String postedDate, String applyBy) {
        SQLiteDatabase db = this.getWritableDatabase();
        // jobID is bound through the ? placeholder, so it is passed as a value rather than spliced
        // into the SQL text.
        Cursor cursor = db.rawQuery("SELECT ID FROM saved WHERE JOBID = ?", new String[]{jobID});
        int found = cursor.getCount();
        cursor.close();
        // A single existing row with this JOBID ends the call with false before any values are
        // built.
        if(found==1)
            return false;

        // DATE records when the job was saved. POSTEDDATE and APPLYBY are stored exactly as passed
        // in.
        Date currentTime = new Date();
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        String dateString = df.format(currentTime);

        ContentValues contentValues = new ContentValues();
        contentValues.put("JOBID", jobID);
        contentValues.put("DATE", dateString);
        contentValues.put("JOBTITLE",jobTitle);
        contentValues.put("JOBCITY",jobCity);
        contentValues.put("COMPANYNAME",companyName);
        contentValues.put("JOBMINEXP",jobMinExp);
        contentValues.put("JOBTYPE",jobType);
        contentValues.put("JOBSHIFT",jobShift);
        contentValues.put("JOBMINEDU",jobMinEdu);
        contentValues.put("POSTEDDATE", postedDate);
        contentValues.put("APPLYBY", applyBy);
        db.insert("saved", null, contentValues);
        return true;
    }
    public Cursor getSavedJobs() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM saved ORDER BY ID DESC", null);
    }
    /**
     * Applies the same duplicate check and date stamp as insertSaved, but against the applied
     * table. Neither method reads the other table, so one job can sit in both lists.
     */
    public boolean insertApplied(String jobID, String jobTitle, String jobCity, String companyName, String jobMinExp,
                               String jobType,String jobShift, String jobMinEdu,
                               String postedDate, String applyBy) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT ID FROM applied WHERE JOBID = ?", new String[]{jobID});
        int found = cursor.getCount();
        cursor.close();
        if(found==1)
            return false;

        Date currentTime = new Date();
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        String dateString = df.format(currentTime);

        ContentValues contentValues = new ContentValues();
        contentValues.put("JOBID", jobID);
        contentValues.put("DATE", dateString);
        contentValues.put("JOBTITLE",jobTitle);
        contentValues.put("JOBCITY",jobCity);
        contentValues.put("COMPANYNAME",companyName);
        contentValues.put("JOBMINEXP",jobMinExp);
        contentValues.put("JOBTYPE",jobType);
        contentValues.put("JOBSHIFT",jobShift);
        contentValues.put("JOBMINEDU",jobMinEdu);
        contentValues.put("POSTEDDATE", postedDate);
        contentValues.put("APPLYBY", applyBy);
        db.insert("applied", null, contentValues);
        return true;
    }
    /**
     * Returns applied jobs newest first, read from the applied table with its own IDs.
     */
    public Cursor getAppliedJobs() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM applied ORDER BY ID DESC", null);
    }
    /**
     * Lists every CV entry, including the one insertProfile created, newest first.
     */
    public Cursor getCvs() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM cv ORDER BY ID DESC", null);
    }
    /**
     * Removes every cv row including the default one; afterwards hasSingleCv returns false because
     * the count is 0.
     */
    public void clearCvs() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("cv", null,null);
        db.close();
    }
    /**
     * Deleting the row marked "default" leaves no default until revertCvStatus is called with
     * another ID.
     */
    public void deleteCv(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("cv","ID = "+id,null);
        db.close();
    }
    /**
     * Unlike insertProfile, the caller supplies the date text and status. Other rows are left
     * untouched, so keeping a single "default" row falls to revertCvStatus.
     */
    public void insertCv(String title, String ext, String date, String status)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TITLE",title);
        contentValues.put("EXTENSION",ext);
        contentValues.put("DATE",date);
        contentValues.put("STATUS",status);
        db.insert("cv", null, contentValues);
    }
    /**
     * Makes the chosen cv the default one: every other cv row goes back to "revert".
     */
    public void revertCvStatus(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues defaultStatus = new ContentValues();
        defaultStatus.put("STATUS","default");
        ContentValues revertStatus = new ContentValues();
        revertStatus.put("STATUS","revert");
        // All rows are reset first and then the chosen row is marked; in the other order the bulk
        // update would wipe the new default. Example: rows 1 (default), 2, 3 and id 3 end as 1
        // revert, 2 revert, 3 default. An id with no row leaves every row as "revert".
        db.update("cv", revertStatus,null,null);
        db.update("cv", defaultStatus,"ID = "+id,null);
    }
    /**
     * Counts rows with a SELECT count(*) through queryNumEntries. Only exactly one row gives true;
     * zero or two or more give false.
     */
    public boolean hasSingleCv(){
        SQLiteDatabase db = this.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, "cv");
        db.close();
        if(count==1)
            return true;
        else
            return false;
    }
}

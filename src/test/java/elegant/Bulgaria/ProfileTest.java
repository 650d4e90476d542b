/*
 * Robolectric tests for the profile screens, their add, edit and delete forms, the searchable
 * spinner, photo and CV picking, and the JobSearchDatabase underneath them. Each test logs in and
 * writes rows straight into the database before opening a screen. A form that saves starts another
 * screen with an intent instead of returning, so tests pop that intent with started and open it
 * themselves to see the toast or list it leads to. The toast extra is a number, with 6, 7 and 8
 * for education added, updated and deleted, 9 to 11 for experience and 12 to 14 for projects.
 */
package elegant.Bulgaria;

import static elegant.Bulgaria.TestSupport.lastToast;
import static elegant.Bulgaria.TestSupport.logIn;
import static elegant.Bulgaria.TestSupport.nextStarted;
import static elegant.Bulgaria.TestSupport.row;
import static elegant.Bulgaria.TestSupport.setText;
import static elegant.Bulgaria.TestSupport.text;
import static elegant.Bulgaria.TestSupport.visible;
import static elegant.Bulgaria.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import droidninja.filepicker.FilePickerActivity;
import elegant.Bulgaria.activities.CVManager;
import elegant.Bulgaria.activities.CVUpload;
import elegant.Bulgaria.activities.EditProfile;
import elegant.Bulgaria.activities.Education;
import elegant.Bulgaria.activities.Experience;
import elegant.Bulgaria.activities.Language;
import elegant.Bulgaria.activities.Profile;
import elegant.Bulgaria.activities.Project;
import elegant.Bulgaria.activities.Skill;
import elegant.Bulgaria.activities.Website;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Morocco.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * A helper over the same application context the screens use, so the rows it writes are the
     * ones they read.
     */
    private JobSearchDatabase db;

    @Before
    public void setUp() {
        db = new JobSearchDatabase(RuntimeEnvironment.getApplication());
        // Every test in this class runs with a stored session.
        logIn("Bulgaria", null);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * An "id" of "0" opens a form in add mode; the id of a stored row, such as "1" for the first
     * row inserted, opens it in edit mode.
     */
    private static Intent form(String id) {
        return new Intent().putExtra("id", id);
    }

    private static void choose(Activity activity, int id, String entry) {
        ((SearchableSpinner) activity.findViewById(id)).setSelection(entry);
    }

    /** Clicks the button and returns the toast it shows. */
    private static String click(Activity activity, int id) {
        // If the click shows no toast, the earlier toast is returned, so only call this where a
        // message is expected.
        activity.findViewById(id).performClick();
        return lastToast();
    }

    private static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // screen started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads from the cursor's current position to its end, so pass a fresh cursor to get every
     * row.
     */
    private static List<String> column(Cursor cursor, int index) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) values.add(cursor.getString(index));
        return values;
    }

    private static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * A toast extra of 14 gives the project-deleted message; every section list shows the single
     * row inserted for it.
     */
    @Test
    public void profileShowsTheStoredProfileItsSectionsAndTheToastItIsSent() throws Exception {
        db.insertProfile("Ana Petrova", 2, 1, 1, "0888123456", 1, 2, 3, "Nurse with ten years on wards.");
        db.insertProject("Clinic app", "http://clinic.example", "2024", "Present", "");
        db.insertExperience("Nurse", "Bulgaria", "Sofia", "Sofia Health", "2016", "Present", "");
        db.insertEducation("Bachelor", "Nursing", "Care", "Bulgaria", "Sofia", "Medical University", "2010", "2014", "");
        db.insertSkill("Triage", "5 Years");
        db.insertLanguage("English", "Fluent");
        db.insertWebsite("Blog", "http://ana.example");
        Profile profile = open(Profile.class, new Intent().putExtra("toast", 14));
        // The screen fills in after loading, so the checks wait until its progress bar is hidden.
        waitFor(() -> !visible(profile, R.id.progressBar));
        assertEquals("Project deleted successfully.", lastToast());
        assertEquals("Ana Petrova", text(profile, R.id.fullName));
        assertEquals("Bulgaria", text(profile, R.id.location));
        assertTrue(visible(profile, R.id.summaryText));
        assertEquals("Nurse with ten years on wards.", text(profile, R.id.summaryText));
        assertNotNull(((ImageView) profile.findViewById(R.id.dp)).getDrawable());
        for (int list : new int[]{R.id.listProjects, R.id.listExperience, R.id.listEducation,
                R.id.skillsList, R.id.listLanguages, R.id.listWebsites}) {
            assertEquals(1, count(profile, list));
        }
    }

    /**
     * Each add button opens its form with id "0", and tapping the first row of education,
     * experience or projects opens that form with id "1".
     */
    @Test
    public void profileOpensEachFormInAddModeATappedEntryInEditModeAndSaysVideoIsComing() {
        db.insertProfile("Ana", 0, 0, 0, "", 0, 0, 0, "");
        db.insertEducation("Bachelor", "Nursing", "Care", "Bulgaria", "Sofia", "Medical University", "2010", "2014", "");
        db.insertExperience("Nurse", "Bulgaria", "Sofia", "Sofia Health", "2016", "Present", "");
        db.insertProject("Clinic app", "http://clinic.example", "2024", "Present", "");
        Profile profile = open(Profile.class, new Intent());
        int[] buttons = {R.id.addEducation, R.id.addExperience, R.id.addProject, R.id.addSkills, R.id.addLanguage, R.id.addWebsite};
        Class<?>[] forms = {Education.class, Experience.class, Project.class, Skill.class, Language.class, Website.class};
        for (int i = 0; i < buttons.length; i++) {
            profile.findViewById(buttons[i]).performClick();
            Intent intent = started(profile);
            assertEquals(forms[i].getName(), intent.getComponent().getClassName());
            assertEquals("0", intent.getStringExtra("id"));
        }
        // Each pair is the list and the view clicked in its row; the project row uses listProject,
        // which differs from its list's id listProjects.
        int[][] rows = {{R.id.listEducation, R.id.listEducation}, {R.id.listExperience, R.id.listExperience}, {R.id.listProjects, R.id.listProject}};
        // The loop reuses forms by index, so the first three forms must stay Education, Experience
        // and Project in that order.
        for (int i = 0; i < rows.length; i++) {
            row(profile, rows[i][0], 0).itemView.findViewById(rows[i][1]).performClick();
            Intent intent = started(profile);
            assertEquals(forms[i].getName(), intent.getComponent().getClassName());
            assertEquals("1", intent.getStringExtra("id"));
        }
        profile.findViewById(R.id.editProfile).performClick();
        assertEquals(EditProfile.class.getName(), nextStarted(profile));
        // The video button only shows a notice.
        assertEquals("This feature is under development", click(profile, R.id.uploadVideo));
    }

    /**
     * Save reports only the first missing or invalid field, in the order the calls below fix them;
     * the saved values then show on Profile and are preselected when the form is opened again.
     */
    @Test
    public void editProfileNamesTheFirstMissingFieldThenSavesWhatProfileShows() throws Exception {
        db.insertProfile("Ana", 0, 0, 0, "", 0, 0, 0, "");
        EditProfile edit = open(EditProfile.class, new Intent());
        assertEquals("Ana", text(edit, R.id.fullName));
        // A name of only a space counts as missing.
        setText(edit, R.id.fullName, " ");
        assertEquals("Please enter first name.", click(edit, R.id.save));
        setText(edit, R.id.fullName, "Ana Petrova");
        assertEquals("Please enter gender.", click(edit, R.id.save));
        choose(edit, R.id.gender, "Female");
        assertEquals("Please enter marital status.", click(edit, R.id.save));
        choose(edit, R.id.maritalStatus, "Married");
        assertEquals("Please enter country.", click(edit, R.id.save));
        choose(edit, R.id.country, "Greece");
        // A six-digit number is refused, while the ten-digit one is accepted.
        setText(edit, R.id.mobileNo, "088812");
        assertEquals("Please enter mobile no.", click(edit, R.id.save));
        setText(edit, R.id.mobileNo, "0888123456");
        assertEquals("Please enter nationality.", click(edit, R.id.save));
        choose(edit, R.id.nationality, "Bulgarian");
        assertEquals("Please enter current salary.", click(edit, R.id.save));
        choose(edit, R.id.currentSalary, "1000 - 2000 BGN");
        assertEquals("Please enter expected salary.", click(edit, R.id.save));
        choose(edit, R.id.expectedSalary, "2000 - 3000 BGN");
        // "Too short." is refused as a summary; the 30-character sentence is accepted.
        setText(edit, R.id.summary, "Too short.");
        assertEquals("Please enter summary.", click(edit, R.id.save));
        setText(edit, R.id.summary, "Nurse with ten years on wards.");
        edit.findViewById(R.id.save).performClick();

        // The intent the form started carries what Profile needs to show the updated toast, so
        // Profile is opened with it.
        Intent intent = started(edit);
        Profile profile = open(Profile.class, intent);
        waitFor(() -> "Profile has been updated.".equals(lastToast()));
        assertEquals("Ana Petrova", text(profile, R.id.fullName));
        assertEquals("Greece", text(profile, R.id.location));
        assertEquals("Nurse with ten years on wards.", text(profile, R.id.summaryText));
        EditProfile again = open(EditProfile.class, new Intent());
        assertEquals("Greece", ((SearchableSpinner) again.findViewById(R.id.country)).getSelectedItem());
        assertEquals("2000 - 3000 BGN", ((SearchableSpinner) again.findViewById(R.id.expectedSalary)).getSelectedItem());
    }

    /**
     * Add checks degree level, then institution, then end year; the ongoing switch stands in for
     * an end year; edit shows update instead of save; delete empties the table.
     */
    @Test
    public void educationIsAddedEditedAndDeleted() {
        Education add = open(Education.class, form("0"));
        assertEquals("Please enter degree level.", click(add, R.id.save));
        choose(add, R.id.degreeLevel, "Bachelor");
        setText(add, R.id.degreeTitle, "Nursing");
        choose(add, R.id.country, "Bulgaria");
        setText(add, R.id.city, "Sofia");
        assertEquals("Please enter institution.", click(add, R.id.save));
        setText(add, R.id.institution, "Medical University");
        choose(add, R.id.startYear, "2020");
        assertEquals("Please enter end year.", click(add, R.id.save));
        ((Switch) add.findViewById(R.id.isOngoing)).setChecked(true);
        add.findViewById(R.id.save).performClick();
        // Saving reports 6, the education-added code, through the toast extra of the next screen.
        assertEquals(6, started(add).getIntExtra("toast", 0));

        Profile profile = open(Profile.class, new Intent());
        row(profile, R.id.listEducation, 0).itemView.findViewById(R.id.listEducation).performClick();
        Education edit = open(Education.class, started(profile));
        assertEquals("Medical University", text(edit, R.id.institution));
        assertTrue(((Switch) edit.findViewById(R.id.isOngoing)).isChecked());
        assertFalse(visible(edit, R.id.save));
        setText(edit, R.id.degreeTitle, "Nursing Care");
        edit.findViewById(R.id.update).performClick();
        assertEquals(7, started(edit).getIntExtra("toast", 0));
        Cursor stored = db.getEducation();
        stored.moveToNext();
        // Column 2 holds the degree title and column 8 the end year, which an ongoing entry stores
        // as "Present".
        assertEquals("Nursing Care", stored.getString(2));
        assertEquals("Present", stored.getString(8));

        edit.findViewById(R.id.delete).performClick();
        assertEquals(8, started(edit).getIntExtra("toast", 0));
        assertEquals(0, db.getEducation().getCount());
    }

    /**
     * Turning ongoing on hides the end year and turning it off again keeps the year already
     * chosen; updating to ongoing stores "Present".
     */
    @Test
    public void experienceNeedsAnEndYearUnlessOngoingAndIsEditedAndDeleted() {
        Experience add = open(Experience.class, form("0"));
        assertEquals("Please enter job title.", click(add, R.id.save));
        setText(add, R.id.title, "Nurse");
        choose(add, R.id.country, "Bulgaria");
        setText(add, R.id.city, "Sofia");
        assertEquals("Please enter company.", click(add, R.id.save));
        setText(add, R.id.companyName, "Sofia Health");
        choose(add, R.id.startYear, "2016");
        assertEquals("Please enter end year.", click(add, R.id.save));
        choose(add, R.id.endYear, "2020");
        Switch ongoing = add.findViewById(R.id.isOngoing);
        ongoing.setChecked(true);
        assertFalse(visible(add, R.id.endYear));
        ongoing.setChecked(false);
        assertEquals("2020", ((SearchableSpinner) add.findViewById(R.id.endYear)).getSelectedItem());
        add.findViewById(R.id.save).performClick();
        assertEquals(9, started(add).getIntExtra("toast", 0));

        Profile profile = open(Profile.class, new Intent());
        row(profile, R.id.listExperience, 0).itemView.findViewById(R.id.listExperience).performClick();
        Experience edit = open(Experience.class, started(profile));
        assertEquals("Sofia Health", text(edit, R.id.companyName));
        assertFalse(((Switch) edit.findViewById(R.id.isOngoing)).isChecked());
        ((Switch) edit.findViewById(R.id.isOngoing)).setChecked(true);
        edit.findViewById(R.id.update).performClick();
        assertEquals(10, started(edit).getIntExtra("toast", 0));
        // Column 6 holds the end year here.
        assertEquals(List.of("Present"), column(db.getExperience(), 6));
        edit.findViewById(R.id.delete).performClick();
        assertEquals(11, started(edit).getIntExtra("toast", 0));
        assertEquals(0, db.getExperience().getCount());
    }

    /**
     * A project needs a name and a start year; 12, 13 and 14 are its added, updated and deleted
     * codes.
     */
    @Test
    public void projectIsAddedEditedAndDeleted() {
        Project add = open(Project.class, form("0"));
        assertEquals("Please enter project name.", click(add, R.id.save));
        setText(add, R.id.name, "Clinic app");
        assertEquals("Please enter start year.", click(add, R.id.save));
        choose(add, R.id.startYear, "2024");
        ((Switch) add.findViewById(R.id.isOngoing)).setChecked(true);
        add.findViewById(R.id.save).performClick();
        assertEquals(12, started(add).getIntExtra("toast", 0));

        Profile profile = open(Profile.class, new Intent());
        row(profile, R.id.listProjects, 0).itemView.findViewById(R.id.listProject).performClick();
        Project edit = open(Project.class, started(profile));
        assertEquals("Clinic app", text(edit, R.id.name));
        assertTrue(((Switch) edit.findViewById(R.id.isOngoing)).isChecked());
        setText(edit, R.id.name, "Clinic portal");
        edit.findViewById(R.id.update).performClick();
        assertEquals(13, started(edit).getIntExtra("toast", 0));
        assertEquals(List.of("Clinic portal"), column(db.getProjects(), 1));
        edit.findViewById(R.id.delete).performClick();
        assertEquals(14, started(edit).getIntExtra("toast", 0));
        assertEquals(0, db.getProjects().getCount());
    }

    /**
     * Skills and websites reopen their own screen after a save or delete, which then lists the
     * rows; languages are only checked for name, then level.
     */
    @Test
    public void skillsLanguagesAndWebsitesAreCheckedListedAndDeleted() {
        Skill skill = open(Skill.class, form("0"));
        assertEquals("Please enter skill.", click(skill, R.id.save));
        setText(skill, R.id.skill, "Triage");
        assertEquals("Please enter work experience.", click(skill, R.id.save));
        choose(skill, R.id.experience, "5 Years");
        skill.findViewById(R.id.save).performClick();
        Skill skills = open(Skill.class, started(skill));
        assertEquals("Skill has been added successfully.", lastToast());
        ListView list = skills.findViewById(R.id.skillsList);
        // Robolectric does not lay the list out, so its rows are built straight from the adapter.
        assertEquals("5 Years", text(list.getAdapter().getView(0, null, list), R.id.skillExperience));
        list.getAdapter().getView(0, null, list).findViewById(R.id.deleteSkill).performClick();
        open(Skill.class, started(skills));
        assertEquals("Skill has been deleted successfully.", lastToast());
        assertEquals(0, db.getSkills().getCount());

        Language language = open(Language.class, form("0"));
        assertEquals("Please enter language name.", click(language, R.id.save));
        choose(language, R.id.language, "English");
        assertEquals("Please enter level.", click(language, R.id.save));

        Website website = open(Website.class, form("0"));
        assertEquals("Please enter title.", click(website, R.id.save));
        setText(website, R.id.title, "Blog");
        assertEquals("Please enter url.", click(website, R.id.save));
        setText(website, R.id.url, "http://ana.example");
        website.findViewById(R.id.save).performClick();
        Website websites = open(Website.class, started(website));
        ListView links = websites.findViewById(R.id.listWebsites);
        assertEquals("http://ana.example", text(links.getAdapter().getView(0, null, links), R.id.websiteURL));
    }

    /**
     * A touch opens the search dialog, typing filters it, and tapping a row selects that entry and
     * closes the dialog.
     */
    @Test
    public void searchableSpinnerOpensItsDialogFiltersAndTakesTheChoice() throws Exception {
        Skill skill = open(Skill.class, form("0"));
        SearchableSpinner spinner = skill.findViewById(R.id.experience);
        // The spinner's selected state is set before any choice and cleared once one is made.
        assertTrue(spinner.isSelected());
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView choices = dialog.findViewById(R.id.listItems);
        assertEquals(6, choices.getAdapter().getCount());
        ((EditText) dialog.findViewById(R.id.search)).setText("year");
        // ArrayAdapter filters off the main thread, so the test polls until the five matches
        // appear.
        waitFor(() -> choices.getAdapter().getCount() == 5);
        // Positions are those of the filtered list: row 1 after filtering is "2 Years".
        choices.performItemClick(null, 1, 1);
        assertEquals("2 Years", spinner.getSelectedItem());
        assertFalse(spinner.isSelected());
        assertFalse(dialog.isShowing());

        // Selecting by text puts "10 Years" at position 6 of the spinner.
        spinner.setSelection("10 Years");
        assertEquals(6, spinner.getSelectedItemPosition());
    }

    /**
     * The camera button leaves the dialog open; the gallery button asks for storage with request
     * 233, then a picker lists only the image, and the chosen file's URI is stored in the session
     * and shown.
     */
    @Test
    public void profilePhotoAsksForStorageThenPicksAnImageThatIsKeptAndShown() throws Exception {
        db.insertProfile("Ana", 0, 0, 0, "", 0, 0, 0, "");
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        // The PDF sits next to the image to show that the picker lists images only: it offers one
        // file.
        Files.write(new File(pictures, "b-me.png").toPath(), new byte[]{1});
        Files.write(new File(pictures, "a-cv.pdf").toPath(), new byte[]{1});
        Profile profile = open(Profile.class, new Intent());
        profile.findViewById(R.id.uploadImg).performClick();
        Dialog upload = ShadowDialog.getLatestDialog();
        upload.findViewById(R.id.camera).performClick();
        assertTrue(upload.isShowing());

        upload.findViewById(R.id.gallery).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(profile).getLastRequestedPermission();
        assertEquals(233, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not send the permission result on its own, so the test calls the
        // callback itself.
        profile.onRequestPermissionsResult(233, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(233, pick.requestCode);

        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, files.getAdapter().getCount());
        files.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, result);

        String image = new SessionManager(profile).getUserDetails().get("IMAGE");
        // The image is kept as a file URI built from the absolute path, and the other session
        // values, such as the name, are left as they were.
        assertEquals("file://" + new File(pictures, "b-me.png").getAbsolutePath(), image);
        assertEquals("Ana", new SessionManager(profile).getUserDetails().get("NAME"));
        // The photo shown is the one read from the chosen file.
        assertTrue(shadowOf(((BitmapDrawable) ((ImageView) profile.findViewById(R.id.dp)).getDrawable()).getBitmap())
                .getDescription().contains("b-me.png"));
        assertFalse(upload.isShowing());
    }

    /**
     * Inserting a profile also adds a default CV, so the list holds the new CV first, with "Make
     * Default", and the default second; tapping the status swaps them, and the options button
     * deletes a row.
     */
    @Test
    public void cvManagerListsTheCvsMovesTheDefaultAndDeletes() {
        db.insertProfile("Ana", 0, 0, 0, "", 0, 0, 0, "");
        db.insertCv("Ana CV", "doc", "Dec 1, 2026", "revert");
        CVManager manager = open(CVManager.class, new Intent());
        RecyclerView.ViewHolder newest = row(manager, R.id.listCVs, 0);
        assertEquals("Ana CV", text(newest.itemView, R.id.cvName));
        assertEquals("Dec 1, 2026", text(newest.itemView, R.id.uploadDate));
        assertEquals("Make Default", text(newest.itemView, R.id.cvStatus));
        assertTrue(newest.itemView.findViewById(R.id.docIcon).getVisibility() == View.VISIBLE);
        assertEquals("Default CV", text(row(manager, R.id.listCVs, 1).itemView, R.id.cvStatus));

        // The status click restarts the manager instead of updating the list, so the started
        // intent is opened to see the result.
        newest.itemView.findViewById(R.id.cvStatus).performClick();
        CVManager moved = open(CVManager.class, started(manager));
        assertEquals("Default CV", text(row(moved, R.id.listCVs, 0).itemView, R.id.cvStatus));
        assertEquals("Make Default", text(row(moved, R.id.listCVs, 1).itemView, R.id.cvStatus));

        row(moved, R.id.listCVs, 1).itemView.findViewById(R.id.cvOptions).performClick();
        CVManager left = open(CVManager.class, started(moved));
        assertEquals(1, count(left, R.id.listCVs));
        left.findViewById(R.id.uploadCV).performClick();
        assertEquals(CVUpload.class.getName(), nextStarted(left));
    }

    /**
     * Storage permission is asked for with request 1010 before the picker opens with 234; a
     * document over 4 MB is refused, and save checks the keyword, then the file.
     */
    @Test
    public void cvUploadPicksADocumentRefusesABigOneAndStoresTheCv() throws Exception {
        File documents = new File(Environment.getExternalStorageDirectory(), "Documents");
        documents.mkdirs();
        Files.write(new File(documents, "resume.pdf").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(documents, "letter.docx").toPath(), new byte[]{1});
        Files.write(new File(documents, "photo.png").toPath(), new byte[]{1});
        try (RandomAccessFile big = new RandomAccessFile(new File(documents, "big.pdf"), "rw")) {
            // 4194305 bytes is 4 × 1048576 + 1, one byte over 4 MB, so this file is refused.
            big.setLength(4194305);
        }
        CVUpload upload = open(CVUpload.class, new Intent());
        // pickFile ignores its View argument here, so null is passed.
        upload.pickFile(null);
        assertEquals(1010, shadowOf(upload).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        upload.pickFile(null);
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(234, pick.requestCode);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("big.pdf", files.getAdapter().getItem(0));
        assertEquals("letter.docx", files.getAdapter().getItem(1));
        // Three documents are listed, so photo.png is left out.
        assertEquals(3, files.getAdapter().getCount());

        files.performItemClick(null, 0, 0);
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("File size is big. Maximum file size : 4MB", lastToast());
        assertFalse(visible(upload, R.id.fileSelected));
        assertEquals("CV Keyword is missing.", click(upload, R.id.save));
        setText(upload, R.id.cvKeyword, "Nursing");
        assertEquals("Please select a file to continue...", click(upload, R.id.save));

        // A result with SELECTED_DOCS is fed in by hand to stand for picking resume.pdf, without
        // going through the picker again.
        Intent chosen = new Intent().putStringArrayListExtra("SELECTED_DOCS",
                new ArrayList<>(List.of(new File(documents, "resume.pdf").getAbsolutePath())));
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        assertTrue(visible(upload, R.id.fileSelected));
        assertTrue(visible(upload, R.id.pdfIcon));
        assertEquals("resume.pdf", text(upload, R.id.cvTitle));
        upload.findViewById(R.id.save).performClick();
        assertEquals(CVManager.class.getName(), nextStarted(upload));
        CVManager manager = open(CVManager.class, new Intent());
        // A new CV is named by its keyword and listed first.
        assertEquals("Nursing", text(row(manager, R.id.listCVs, 0).itemView, R.id.cvName));
    }

    /**
     * isProfileEmpty stays true for a profile holding only a name, and hasSingleCv is true only
     * while the profile's own CV is the sole one.
     */
    @Test
    public void theStoreKeepsNewestFirstChangesOnlyTheGivenRowAnswersTheGatesAndSurvivesAnUpgrade() {
        assertTrue(db.isProfileEmpty());
        assertFalse(db.hasSingleCv());
        db.insertProfile("Ana", 0, 0, 0, "", 0, 0, 0, "");
        assertTrue(db.isProfileEmpty());
        assertTrue(db.hasSingleCv());
        db.updateProfile("Ana", 2, 1, 1, "0888123456", 1, 2, 3, "Nurse with ten years on wards.");
        assertFalse(db.isProfileEmpty());
        db.insertCv("Ana CV", "pdf", "Dec 1, 2026", "revert");
        assertFalse(db.hasSingleCv());

        db.insertProject("First", "", "2020", "2021", "");
        db.insertProject("Second", "", "2022", "2023", "");
        db.insertProject("Third", "", "2024", "Present", "");
        assertEquals(List.of("Third", "Second", "First"), column(db.getProjects(), 1));
        // Ids follow insertion order, so 2 is "Second" and 1 is "First", while getProjects returns
        // the newest first.
        db.updateProject(2, "Second, renamed", "", "2022", "2023", "");
        db.deleteProject(1);
        assertEquals(List.of("Third", "Second, renamed"), column(db.getProjects(), 1));

        db.revertCvStatus(1);
        // Column 4 holds the CV status; after revertCvStatus(1) the statuses read, newest first,
        // "revert" then "default".
        assertEquals(List.of("revert", "default"), column(db.getCvs(), 4));

        // An upgrade of the schema leaves empty tables that take new rows.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        // After the upgrade the projects table is empty, and insertSkill returns true for a
        // successful insert.
        assertEquals(0, db.getProjects().getCount());
        assertTrue(db.insertSkill("Triage", "5 Years"));
    }
}

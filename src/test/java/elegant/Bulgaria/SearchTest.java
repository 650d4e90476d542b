/*
 * Robolectric tests of the job search screens, run against a test server whose address is put in a
 * system property before each test and a local JobSearchDatabase that seeds the profile, CV,
 * applied and saved rows the screens read. Most tests build an activity, click its views, take the
 * intent it starts and hand that intent to search(), which opens SearchResult and waits until it
 * settles. titles() then reads the rendered job titles in row order, so the tests can compare both
 * the matches and their order. Login, toasts, row lookup and waiting come from TestSupport.
 */
package elegant.Bulgaria;

import static elegant.Bulgaria.TestSupport.lastToast;
import static elegant.Bulgaria.TestSupport.logIn;
import static elegant.Bulgaria.TestSupport.nextStarted;
import static elegant.Bulgaria.TestSupport.row;
import static elegant.Bulgaria.TestSupport.server;
import static elegant.Bulgaria.TestSupport.setText;
import static elegant.Bulgaria.TestSupport.text;
import static elegant.Bulgaria.TestSupport.visible;
import static elegant.Bulgaria.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import elegant.Bulgaria.activities.AdvancedSearch;
import elegant.Bulgaria.activities.CVUpload;
import elegant.Bulgaria.activities.EditProfile;
import elegant.Bulgaria.activities.Home;
import elegant.Bulgaria.activities.Login;
import elegant.Bulgaria.activities.MyJobs;
import elegant.Bulgaria.activities.NullActivity;
import elegant.Bulgaria.activities.SearchResult;
import elegant.Bulgaria.activities.SingleJob;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Morocco.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Opened on the application context in setUp. Tests use it to seed the rows that gate or fill
     * the screens, and to count applied and saved jobs afterwards.
     */
    private JobSearchDatabase db;

    @Before
    public void setUp() throws Exception {
        // Points the jobportal.baseUrl property at the test server's address in each test, before
        // any activity in that test is built.
        System.setProperty("jobportal.baseUrl", server().baseUrl());
        db = new JobSearchDatabase(RuntimeEnvironment.getApplication());
    }

    /** A logged-in user whose profile is filled and who has a CV of her own. */
    private void logInReady() {
        // Logs in with the state Bulgaria. Other tests show that the user's state decides which
        // cities and jobs appear.
        logIn("Bulgaria", null);
        // Every field here is non-empty. The gating test shows that a profile of zeros and blanks
        // hides the job list.
        db.insertProfile("Ana", 1, 1, 1, "0888123456", 1, 1, 2, "A careful and patient worker.");
        // The CV row is the second gate: once the profile is filled, its absence shows the upload
        // page instead of the list.
        db.insertCv("Ana CV", "pdf", "Dec 1, 2026", "revert");
    }

    /** Opens SearchResult with the intent and waits for the list or the page that replaces it. */
    private static SearchResult search(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the search starts before
        // the wait.
        SearchResult result = Robolectric.buildActivity(SearchResult.class, intent).setup().get();
        // The wait ends in three cases: the list view is gone because a gate or no-jobs page
        // replaced it, the adapter is set because results loaded, or the activity is finishing on
        // the error path. Without the last case the error tests could never stop waiting.
        waitFor(() -> result.findViewById(R.id.jobsList) == null
                || ((ListView) result.findViewById(R.id.jobsList)).getAdapter() != null || result.isFinishing());
        return result;
    }

    private static List<String> titles(SearchResult result) {
        ListView list = result.findViewById(R.id.jobsList);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // Each row is built fresh with a null convertView, so the titles come straight from the
        // adapter's data, in order.
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(text(adapter.getView(i, null, list), R.id.jobTitle));
        }
        return titles;
    }

    private static Intent started(Activity activity) {
        // Robolectric removes the intent it returns, so a second call gives the next intent
        // started, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent tapFirst(Home home, int list) {
        // Clicks the row at position 0 of the given RecyclerView. The tests use it for the first
        // city, area or company.
        row(home, list, 0).itemView.performClick();
        return started(home);
    }

    @Test
    public void homeKeywordSearchShowsTheMatchingJobsOfTheChosenCity() throws Exception {
        // No logIn here, so Home is built for a guest.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        setText(home, R.id.keyword, "developer");
        ((SearchableSpinner) home.findViewById(R.id.city)).setSelection("Sofia");
        home.findViewById(R.id.findJobs).performClick();
        Intent intent = started(home);
        assertEquals("Sofia", intent.getStringExtra("city"));
        assertEquals(List.of("Java Developer"), titles(search(intent)));
    }

    @Test
    public void homeRefusesABlankKeyword() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Whitespace-only input counts as blank: a toast is shown and no intent is started.
        setText(home, R.id.keyword, "   ");
        home.findViewById(R.id.findJobs).performClick();
        assertEquals("Write at least one letter before search..", lastToast());
        assertNull(started(home));
    }

    @Test
    public void homeListsOpenASearchForTheTappedCityAreaOrCompany() throws Exception {
        // Needed because results for a logged-in user only show once the profile and the CV exist.
        logInReady();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Each list's first row leads to its own search: the Sofia city, the Accounting area and
        // the Balkan Soft company.
        Intent city = tapFirst(home, R.id.cities);
        assertEquals("Sofia", city.getStringExtra("city"));
        assertEquals(List.of("Java Developer", "Accountant", "Nurse", "Marketing Specialist"), titles(search(city)));

        Intent area = tapFirst(home, R.id.functionalAreas);
        assertEquals("Accounting", area.getStringExtra("functionalArea"));
        assertEquals(List.of("Accountant"), titles(search(area)));

        Intent company = tapFirst(home, R.id.companies);
        assertEquals("Balkan Soft", company.getStringExtra("company"));
        assertEquals(List.of("Java Developer", "Android Developer", "IT Support Intern"), titles(search(company)));
    }

    @Test
    public void homeCitySpinnerAndListHoldTheCitiesOfTheUsersStateOrOfTheAppsCountry() {
        Home guest = Robolectric.buildActivity(Home.class).setup().get();
        SearchableSpinner city = guest.findViewById(R.id.city);
        // Index 0 holds the "Select City" placeholder, so 11 entries mean ten cities, with Sofia
        // first at index 1.
        assertEquals("Select City", city.getSelectedItem());
        assertEquals(11, city.getAdapter().getCount());
        assertEquals("Sofia", city.getAdapter().getItem(1));

        // A user logged in with Greece gets that state's cities: 6 entries, which is the
        // placeholder plus five cities, starting with Athens.
        logIn("Greece", null);
        Home greek = Robolectric.buildActivity(Home.class).setup().get();
        city = greek.findViewById(R.id.city);
        assertEquals(6, city.getAdapter().getCount());
        assertEquals("Athens", city.getAdapter().getItem(1));

        logIn("Serbia", null);
        Home serbian = Robolectric.buildActivity(Home.class).setup().get();
        // The RecyclerView has no placeholder, so 4 rows means four Serbian cities, with Belgrade
        // at position 0.
        assertEquals(4, ((RecyclerView) serbian.findViewById(R.id.cities)).getAdapter().getItemCount());
        assertEquals("Belgrade", text(row(serbian, R.id.cities, 0).itemView, R.id.text));
    }

    @Test
    public void homeShowsAGuestTheSignInLinksAndAsksBeforeLeaving() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertTrue(visible(home, R.id.helpBox));
        assertTrue(visible(home, R.id.register));
        home.findViewById(R.id.sign_in).performClick();
        assertEquals(Login.class.getName(), nextStarted(home));
        home.findViewById(R.id.advancedSearch).performClick();
        assertEquals(AdvancedSearch.class.getName(), nextStarted(home));

        // Back asks first: the activity keeps running until the positive button is pressed.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(home.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void advancedSearchSendsTheChosenFiltersWhichNarrowTheList() throws Exception {
        AdvancedSearch form = Robolectric.buildActivity(AdvancedSearch.class).setup().get();
        // A form with no option set is refused with a toast and starts nothing.
        form.findViewById(R.id.showResults).performClick();
        assertEquals("Please select at least one option", lastToast());
        assertNull(started(form));

        ((SearchableSpinner) form.findViewById(R.id.jobType)).setSelection("Full Time");
        ((SearchableSpinner) form.findViewById(R.id.functionalArea)).setSelection("Information Technology");
        ((SearchableSpinner) form.findViewById(R.id.experience)).setSelection("3 Years");
        form.findViewById(R.id.showResults).performClick();
        Intent intent = started(form);
        assertEquals("Full Time", intent.getStringExtra("jobType"));
        assertEquals("Information Technology", intent.getStringExtra("functionalArea"));
        // Spinners left unset add no extra, so city and salary read as null.
        assertNull(intent.getStringExtra("city"));
        assertNull(intent.getStringExtra("salary"));
        assertEquals(List.of("Java Developer"), titles(search(intent)));

        AdvancedSearch byGender = Robolectric.buildActivity(AdvancedSearch.class).setup().get();
        ((RadioGroup) byGender.findViewById(R.id.gender)).check(R.id.female);
        ((SearchableSpinner) byGender.findViewById(R.id.city)).setSelection("Sofia");
        byGender.findViewById(R.id.showResults).performClick();
        assertEquals(List.of("Nurse"), titles(search(started(byGender))));
    }

    @Test
    public void advancedSearchClearResetsEveryField() {
        AdvancedSearch form = Robolectric.buildActivity(AdvancedSearch.class).setup().get();
        setText(form, R.id.keyword, "nurse");
        int[] spinners = {R.id.city, R.id.salary, R.id.jobType, R.id.experience, R.id.careerLevel, R.id.functionalArea};
        // Moves each spinner to index 2, off its default, so that the clear has something to
        // reset.
        for (int id : spinners) ((SearchableSpinner) form.findViewById(id)).setSelection(2);
        ((RadioGroup) form.findViewById(R.id.gender)).check(R.id.male);
        form.findViewById(R.id.clear).performClick();
        assertEquals("", text(form, R.id.keyword));
        for (int id : spinners) assertTrue(((SearchableSpinner) form.findViewById(id)).isSelected());
        // -1 is RadioGroup's value when no button is checked.
        assertEquals(-1, ((RadioGroup) form.findViewById(R.id.gender)).getCheckedRadioButtonId());
    }

    @Test
    public void searchResultsGateALoggedInUserOnTheProfileAndTheCv() throws Exception {
        logIn("Bulgaria", null);
        // A profile of zeros and blanks, which is the first gate.
        db.insertProfile("Ana", 0, 0, 0, "", 0, 0, 0, "");
        Intent intent = new Intent().putExtra("keyword", "developer");
        SearchResult result = search(intent);
        // No list view means the complete-profile page was shown instead, and its button opens
        // EditProfile.
        assertNull(result.findViewById(R.id.jobsList));
        result.findViewById(R.id.completeProfile).performClick();
        assertEquals(EditProfile.class.getName(), nextStarted(result));

        // With the profile now filled but no CV yet, the page offers the CV upload instead.
        db.updateProfile("Ana", 1, 1, 1, "0888123456", 1, 1, 2, "A careful and patient worker.");
        result = search(intent);
        result.findViewById(R.id.uploadCV).performClick();
        assertEquals(CVUpload.class.getName(), nextStarted(result));

        db.insertCv("Ana CV", "pdf", "Dec 1, 2026", "revert");
        // Once both gates pass, the same search shows the two developer jobs.
        assertEquals(List.of("Java Developer", "Android Developer"), titles(search(intent)));
    }

    @Test
    public void noMatchShowsTheNoJobsPageOrToAGuestTheSignInPage() throws Exception {
        Intent intent = new Intent().putExtra("keyword", "astronaut");
        SearchResult guest = search(intent);
        // A guest whose search finds nothing gets the sign-up page. A logged-in user gets a
        // no-jobs page with neither the sign-up view nor the list.
        assertNotNull(guest.findViewById(R.id.sign_up));
        logInReady();
        SearchResult user = search(intent);
        assertNull(user.findViewById(R.id.sign_up));
        assertNull(user.findViewById(R.id.jobsList));
        // A job outside the user's state is not found either.
        assertNull(search(new Intent().putExtra("keyword", "teacher")).findViewById(R.id.jobsList));
    }

    @Test
    public void anUnreachableServerOrAnErrorStatusOpensNullActivity() throws Exception {
        // A connection failure and an error status take the same path: NullActivity is started and
        // SearchResult finishes.
        TestSupport.serverUnreachable();
        SearchResult result = search(new Intent().putExtra("keyword", "developer"));
        assertEquals(NullActivity.class.getName(), nextStarted(result));
        assertTrue(result.isFinishing());

        TestSupport.serverErrors();
        SearchResult refused = search(new Intent().putExtra("keyword", "developer"));
        assertEquals(NullActivity.class.getName(), nextStarted(refused));
        assertTrue(refused.isFinishing());
    }

    @Test
    public void aTappedJobOpensItsDetailsWhereApplyAndSaveAreStoredOnce() throws Exception {
        logInReady();
        SearchResult result = search(new Intent().putExtra("keyword", "nurse"));
        ListView list = result.findViewById(R.id.jobsList);
        // Clicking the built row view starts SingleJob with that job's extras.
        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = started(result);
        SingleJob job = Robolectric.buildActivity(SingleJob.class, detail).setup().get();
        assertEquals("Nurse", text(job, R.id.jobTitle));
        assertEquals("Sofia Health", text(job, R.id.companyName));
        assertEquals("2 Years (Minimum Experience)", text(job, R.id.jobMinExp));
        assertTrue(text(job, R.id.jobDesc).contains("the post of Nurse"));

        // apply and save are called directly with a null view. Only the first call of each is
        // waited for; the repeat is checked at once. The counts below confirm that two calls
        // stored one row each.
        job.apply(null);
        waitFor(() -> "Your application has been submitted :)".equals(lastToast()));
        job.apply(null);
        assertEquals("You already have applied for this job. :)", lastToast());
        job.save(null);
        waitFor(() -> "This job has been saved.. :)".equals(lastToast()));
        job.save(null);
        assertEquals("You already have saved this job. :)", lastToast());
        assertEquals(1, db.getAppliedJobs().getCount());
        assertEquals(1, db.getSavedJobs().getCount());
    }

    @Test
    public void aGuestSeesTheSignInPageInsteadOfTheJob() {
        // For a guest, the details view is absent and a sign-in page stands in its place.
        SingleJob job = Robolectric.buildActivity(SingleJob.class, new Intent().putExtra("jobTitle", "Nurse")).setup().get();
        assertNull(job.findViewById(R.id.jobDesc));
        job.findViewById(R.id.sign_in).performClick();
        assertEquals(Login.class.getName(), nextStarted(job));
    }

    @Test
    public void myJobsHasThreeTabsListingAppliedSavedAndNoSkippedJobs() throws Exception {
        logInReady();
        // Leaving before the lists load must not load them into the closed screen.
        Robolectric.buildActivity(MyJobs.class).setup().pause().stop().destroy();
        // Two seconds of idle time lets any delayed load fire after the destroy. The test fails if
        // it throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Applied and saved rows are seeded straight into the database, ahead of building the
        // screen that lists them.
        db.insertApplied("101", "Java Developer", "Sofia", "Balkan Soft", "3 Years", "Full Time", "Day", "Bachelor", "Dec 2, 2026", "Jan 11, 2027");
        db.insertSaved("109", "Nurse", "Sofia", "Sofia Health", "2 Years", "Full Time", "Night", "Bachelor", "Dec 10, 2026", "Jan 19, 2027");
        MyJobs myJobs = Robolectric.buildActivity(MyJobs.class).setup().get();
        TabLayout tabs = myJobs.findViewById(R.id.tabLayout);
        ViewPager pager = myJobs.findViewById(R.id.pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Saved", tabs.getTabAt(1).getText().toString());
        // Selecting the third tab moves the pager to index 2. Idling lets that page load, and it
        // shows noJob2 because nothing was seeded for it.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(visible(myJobs, R.id.noJob2));

        // jobsList is the list of the applied tab and jobsList1 that of the saved tab.
        ListView applied = myJobs.findViewById(R.id.jobsList);
        assertEquals(1, applied.getAdapter().getCount());
        applied.getAdapter().getView(0, null, applied).performClick();
        Intent appliedJob = started(myJobs);
        // A job opened from the applied list carries isApplied as true, and SingleJob then hides
        // its options.
        assertTrue(appliedJob.getBooleanExtra("isApplied", false));
        SingleJob job = Robolectric.buildActivity(SingleJob.class, appliedJob).setup().get();
        assertFalse(visible(job, R.id.options));

        ListView saved = myJobs.findViewById(R.id.jobsList1);
        saved.getAdapter().getView(0, null, saved).performClick();
        Intent savedJob = started(myJobs);
        assertEquals("Nurse", savedJob.getStringExtra("jobTitle"));
        // A saved job's intent has no isApplied flag set. noJob1 stays hidden because the saved
        // list has a row.
        assertFalse(savedJob.getBooleanExtra("isApplied", false));
        assertFalse(visible(myJobs, R.id.noJob1));
    }
}

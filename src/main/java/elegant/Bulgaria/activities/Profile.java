/*
 * Shows the signed-in user's profile: it fills the header from the stored profile row and the
 * session, gives each section list its own adapter, and sends button taps to the editor screens.
 * An interstitial ad loads on creation. When the ad closes, or loading gives up after retries, the
 * progress bar is hidden and a status toast is shown using the "toast" extra that editors such as
 * Project put on the intent that reopens this screen. A photo change goes through an upload
 * dialog, a storage-permission check and a photo picker. The picker's result rewrites the session
 * with the new image path and redraws the picture.
 */
package elegant.Bulgaria.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import droidninja.filepicker.FilePickerBuilder;
import elegant.Bulgaria.adapters.EducationListAdapter;
import elegant.Bulgaria.adapters.ExperienceListAdapter;
import elegant.Bulgaria.adapters.LanguageListAdapter;
import elegant.Bulgaria.adapters.ProjectListAdapter;
import elegant.Bulgaria.adapters.SkillAdapter;
import elegant.Bulgaria.adapters.WebsiteAdapter;
import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Morocco.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Profile extends AppCompatActivity {

    /**
     * Last bitmap decoded for the profile picture; it is replaced on creation and again after each
     * pick.
     */
    Bitmap photo;
    ImageView profileImage;
    private AlertDialog uploadDialog;
    private InterstitialAd interstitialAd;
    /**
     * Retries made so far after failed loads. It is only ever incremented, so the limit applies to
     * this activity instance as a whole.
     */
    int adRetryCount = 0;
    /**
     * Session details read in onCreate. They are kept so a new photo can be saved to the session
     * with the same name, email, state, id and status.
     */
    HashMap<String, String> userData;

    /**
     * True when write-external-storage is granted; openImagePicker checks this only on API 23 and
     * later, where runtime permissions apply.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the progress bar, starts loading and registers the callbacks. A loaded ad is shown at
     * once, and closing it or running out of retries ends the wait through finishAndHideProgress.
     */
    private void loadAd() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                finishAndHideProgress();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retry loading the ad up to two times before giving up
                if (adRetryCount >= 2) {
                    // Trace: the first failure moves the count from 0 to 1 and reloads, and the
                    // second from 1 to 2 and reloads. The third finds 2 and stops, so three loads
                    // are tried in all.
                    finishAndHideProgress();
                } else {
                    adRetryCount++;
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    /**
     * Ends the ad wait. The toast code comes from the launching intent and falls back to 0 when no
     * "toast" extra was passed.
     */
    private void finishAndHideProgress() {
        AppUtils.showStatusToast(this, getIntent().getIntExtra("toast", 0));
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    /**
     * If the user has declined before, it only explains with a long toast and does not ask again.
     * Otherwise it requests the permission with code 233, which onRequestPermissionsResult
     * matches.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 233);
        }
    }

    /**
     * Handles the photo picker's result. Only request code 233 with RESULT_OK and a non-null
     * intent is processed. The first path in SELECTED_PHOTOS is taken because the picker is
     * limited to one photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 233 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");

                String imagePath = photos.get(0);
                // The raw path becomes a file URI so MediaStore can decode it, and so the same
                // string can be stored and parsed back in onCreate.
                Uri selectedImage = Uri.parse("file://" + imagePath);


                try {
                    SessionManager session = new SessionManager(this);
                    // Rewrites the whole login session, copying the other fields from userData, so
                    // the new image path persists. This runs before decoding, so the path is saved
                    // even when decoding fails and the placeholder is shown.
                    session.createLoginSession(userData.get("NAME"), userData.get("EMAIL"), userData.get("STATE"), userData.get("ID"), userData.get("STATUS"), "file://" + imagePath);
                    photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                    profileImage.setImageBitmap(photo);
                } catch (IOException e) {
                    e.printStackTrace();
                    profileImage.setImageResource(R.drawable.place_holder_icon);
                }

                // Closes the upload dialog once the photo or the placeholder has been applied.
                uploadDialog.dismiss();

            }
        }
    }

    /**
     * Click handler shared by the layout's buttons: upload opens the dialog, back acts like the
     * system back, and every other id goes to startIntent.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.uploadImg) {
            showUploadDialog();
        } else if (view.getId() == R.id.back) {
            onBackPressed();

        } else {
            startIntent(view);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));

        JobSearchDatabase db = new JobSearchDatabase(this);

        // This must come after setContentView, because loadAd looks up the progress bar in the
        // layout.
        loadAd();

        SessionManager session = new SessionManager(this);
        userData = session.getUserDetails();

        TextView name = findViewById(R.id.fullName);
        TextView location = findViewById(R.id.location);
        TextView summary = findViewById(R.id.summaryText);
        View summaryDivider = findViewById(R.id.summaryDivider);
        profileImage = findViewById(R.id.dp);

        // Used only to turn a stored index into a country name from countries_array.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.countries_array)
        );

        // Each cursor row overwrites the fields, so with several rows the last one wins. Column 1
        // fills the name, column 4 is an index into countries_array and column 9 is the summary.
        Cursor resultSet = db.getProfile();

        while (resultSet.moveToNext()) {
            name.setText(resultSet.getString(1));

            // An index of 0 leaves the location text as laid out; a stored 3, for example, shows
            // the fourth entry of countries_array.
            if (resultSet.getInt(4) != 0) {
                location.setText(adapter.getItem(resultSet.getInt(4)));
            }

            // The summary and its divider become visible only when the summary is non-empty.
            if (resultSet.getString(9).length() != 0) {
                summary.setVisibility(View.VISIBLE);
                summaryDivider.setVisibility(View.VISIBLE);
                summary.setText(resultSet.getString(9));
            }
        }
        // Closed after the loop, once every value has been copied into the views.
        resultSet.close();


        // The stored image is a URI string, such as the file URI written by onActivityResult. With
        // no image, or when decoding throws IOException, the placeholder is shown.
        if (userData.get("IMAGE") != null) {
            try {
                photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(userData.get("IMAGE")));
                profileImage.setImageBitmap(photo);
            } catch (IOException e) {
                e.printStackTrace();
                profileImage.setImageResource(R.drawable.place_holder_icon);
            }
        } else {
            profileImage.setImageResource(R.drawable.place_holder_icon);
        }

        RecyclerView projectList = findViewById(R.id.listProjects);
        RecyclerView experienceList = findViewById(R.id.listExperience);
        RecyclerView educationList = findViewById(R.id.listEducation);
        RecyclerView skillList = findViewById(R.id.skillsList);
        RecyclerView languageList = findViewById(R.id.listLanguages);
        RecyclerView websiteList = findViewById(R.id.listWebsites);

        // Each section list gets its own vertical LinearLayoutManager; a RecyclerView cannot lay
        // out items without one.
        projectList.setLayoutManager(new LinearLayoutManager(this));
        experienceList.setLayoutManager(new LinearLayoutManager(this));
        educationList.setLayoutManager(new LinearLayoutManager(this));
        skillList.setLayoutManager(new LinearLayoutManager(this));
        languageList.setLayoutManager(new LinearLayoutManager(this));
        websiteList.setLayoutManager(new LinearLayoutManager(this));

        projectList.setAdapter(new ProjectListAdapter(this));
        experienceList.setAdapter(new ExperienceListAdapter(this));
        educationList.setAdapter(new EducationListAdapter(this));
        skillList.setAdapter(new SkillAdapter(this));
        languageList.setAdapter(new LanguageListAdapter(this));
        websiteList.setAdapter(new WebsiteAdapter(this));
    }

    /**
     * Continues the photo flow after the permission prompt. A grant opens the picker; a denial or
     * a cancelled prompt (empty results) closes the upload dialog if one exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 233) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            } else {
                if (uploadDialog != null)
                    uploadDialog.dismiss();
            }
        }
    }

    /**
     * Opens a single-photo picker. On API 23 and later without permission, it asks first and
     * returns; a grant comes back here through onRequestPermissionsResult. Camera support is
     * turned off only on that branch.
     */
    public void openImagePicker() {
        FilePickerBuilder fp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasStoragePermission()) {
                requestStoragePermission();
                return;
            }
            fp = FilePickerBuilder.getInstance();
            fp.setMaxCount(1);
            fp.setActivityTheme(R.style.LibAppTheme);      // Set theme
            fp.enableCameraSupport(false);
        } else {
            fp = FilePickerBuilder.getInstance();
            fp.setMaxCount(1);
            fp.setActivityTheme(R.style.LibAppTheme);
        }

        // The picker delivers its result to onActivityResult.
        fp.pickPhoto(this);
    }

    /**
     * Builds and shows a new upload dialog on each call and stores it in uploadDialog, so later
     * dismiss calls close the newest one. Only the gallery option starts anything.
     */
    public void showUploadDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_upload_image, null);

        TextView camera = dialogView.findViewById(R.id.camera);
        TextView gallery = dialogView.findViewById(R.id.gallery);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);

        uploadDialog = dialogBuilder.create();
        uploadDialog.show();

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImagePicker();
            }
        });
    }

    /**
     * Maps editor buttons to their activities. An "id" extra of "0" makes an editor such as
     * Project open in add mode; EditProfile gets no extra.
     */
    public void startIntent(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.addEducation:
                intent = new Intent(this, Education.class);
                intent.putExtra("id", "0");
                break;
            case R.id.addExperience:
                intent = new Intent(this, Experience.class);
                intent.putExtra("id", "0");
                break;
            case R.id.editProfile:
                intent = new Intent(this, EditProfile.class);
                break;
            case R.id.addSkills:
                intent = new Intent(this, Skill.class);
                intent.putExtra("id", "0");
                break;
            case R.id.addWebsite:
                intent = new Intent(this, Website.class);
                intent.putExtra("id", "0");
                break;
            case R.id.addProject:
                intent = new Intent(this, Project.class);
                intent.putExtra("id", "0");
                break;
            case R.id.addLanguage:
                intent = new Intent(this, Language.class);
                intent.putExtra("id", "0");
                break;
            // Shows a toast and returns without starting an activity.
            case R.id.uploadVideo:
                AppUtils.showToast(this, "This feature is under development", Toast.LENGTH_SHORT);
                return;
            // Unknown ids start nothing; returning here also keeps the intent from being used
            // while unassigned.
            default:
                return;
        }

        startActivity(intent);
    }

}

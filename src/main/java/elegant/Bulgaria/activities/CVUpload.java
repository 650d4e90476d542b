/*
 * Lets the user pick one .doc, .docx or .pdf file, checks its size, and saves a CV record to
 * JobSearchDatabase before returning to CVManager. pickFile checks the storage permission and
 * opens the file picker. The picker's result arrives in onActivityResult, which passes the first
 * path to handleFile. handleFile sets fileName and fileType, which the save branch of onClick
 * requires. Only the keyword, file type and a date string are passed to insertCv.
 */
package elegant.Bulgaria.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;
import elegant.Bulgaria.helpers.AppUtils;
import elegant.Bulgaria.helpers.JobSearchDatabase;
import elegant.Bulgaria.helpers.VisibilityTextWatcher;
import elegant.Morocco.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CVUpload extends AppCompatActivity {

    /**
     * An empty string means no file has been chosen yet; save checks its length before writing.
     */
    private String fileName = "";
    private String fileType;

    private JobSearchDatabase database;

    private EditText keywordEdit;

    private final String[] docExtensions = {".doc", ".docx"};
    private final String[] pdfExtensions = {".pdf"};


    /**
     * Shows a non-cancelable progress dialog, then rejects files over 4194304 bytes (4 × 1024 ×
     * 1024). A 5,000,000-byte file, for example, dismisses the dialog at once and shows a toast.
     * Otherwise it fills the title and icon and dismisses the dialog after 1.5 seconds.
     */
    @SuppressLint("SetTextI18n")
    private void handleFile(String path) {
        @SuppressLint("InflateParams") View progress = getLayoutInflater().inflate(R.layout.dialog_processing, null);
        TextView messageView = progress.findViewById(R.id.progressText);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CVUpload.this);
        messageView.setText("Uploading document...");
        dialogBuilder.setView(progress);


        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();

        File file = new File(path);
        double size = file.length();

        if (size > 4194304) {
            dialog.dismiss();
            AppUtils.showToast(this,"File size is big. Maximum file size : 4MB", Toast.LENGTH_SHORT);
        } else {
            fileType = AppUtils.getFileExtension(file);
            fileName = AppUtils.getFileName(file);

            findViewById(R.id.fileSelected).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.cvTitle)).setText(fileName);

            ImageView pdf = findViewById(R.id.pdfIcon);
            ImageView doc = findViewById(R.id.docIcon);

            pdf.setVisibility(View.GONE);
            doc.setVisibility(View.GONE);

            // Any extension other than "pdf" shows the doc icon.
            if (fileType.equals("pdf")) {
                pdf.setVisibility(View.VISIBLE);
            } else {
                doc.setVisibility(View.VISIBLE);
            }

            new Handler().postDelayed(dialog::dismiss, 1500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 234 that return RESULT_OK with non-null data are handled.
        // Index 0 is taken because the picker's max count is 1.
        if(requestCode == 234) {
            if(resultCode == RESULT_OK) {
                if(data != null) {
                    ArrayList<String> files = new ArrayList<>(data.getStringArrayListExtra("SELECTED_DOCS"));
                    handleFile(files.get(0));
                }
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                String keyword = keywordEdit.getText().toString().trim();
                String message;
                // The keyword is checked before the file, so only the first missing item is
                // reported.
                if (keyword.length() == 0) {
                    message = "CV Keyword is missing.";
                    AppUtils.showToast(CVUpload.this,message, Toast.LENGTH_SHORT);
                } else if (fileName.length() == 0) {
                    message = "Please select a file to continue...";
                    AppUtils.showToast(CVUpload.this, message, Toast.LENGTH_SHORT);
                } else {
                    Date currentDate = new Date();
                    // The date is formatted in the device locale's medium style and stored as
                    // text.
                    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                    final String currentDateTimeString = dateFormat.format(currentDate);

                    database.insertCv(keyword, fileType, currentDateTimeString, "revert");
                    // Opens a new CVManager and finishes this screen rather than returning a
                    // result.
                    startActivity(new Intent(this, CVManager.class));

                    finish();
                }
                break;
            case R.id.back:
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cvupload);

        database = new JobSearchDatabase(this);

        TextView keywordLabel = findViewById(R.id.keywordLabel);
        keywordEdit = findViewById(R.id.cvKeyword);

        keywordEdit.addTextChangedListener(new VisibilityTextWatcher(keywordLabel));
    }

    public void pickFile(View view) {
        // Without the permission it only requests it, under code 1010, so the picker opens on a
        // later tap once access is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissionsRequired = new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            ActivityCompat.requestPermissions(this, permissionsRequired, 1010);
        } else {
            FilePickerBuilder filePicker = FilePickerBuilder.getInstance();
            filePicker.setMaxCount(1);
            filePicker.setActivityTheme(R.style.LibAppTheme);
            filePicker.addFileSupport("DOC", docExtensions, R.drawable.icon_file_doc);
            filePicker.addFileSupport("PDF", pdfExtensions, R.drawable.icon_file_pdf);
            // Built-in document types are turned off, so the picker offers only the DOC and PDF
            // types added above.
            filePicker.enableDocSupport(false);
            filePicker.sortDocumentsBy(SortingTypes.name);
            filePicker.pickFile(this);
        }
    }
}

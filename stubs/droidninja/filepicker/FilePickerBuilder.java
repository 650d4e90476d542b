/*
 * Stand-in for the droidninja file picker library, which no registry serves. pickPhoto and
 * pickFile open FilePickerActivity on the files of external storage of the allowed types; the
 * chosen paths come back to onActivityResult under "SELECTED_PHOTOS" with request code 233, or
 * under "SELECTED_DOCS" with 234.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import droidninja.filepicker.models.sort.SortingTypes;

import java.util.ArrayList;
import java.util.Arrays;

public class FilePickerBuilder {
    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final String[] DOCUMENT_TYPES = {".pdf", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".txt"};

    private final ArrayList<String> fileTypes = new ArrayList<>();
    private int maxCount = 1;
    private int theme;
    private boolean docSupport = true;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /** The stand-in has no camera entry, so there is nothing to turn off. */
    public FilePickerBuilder enableCameraSupport(boolean enable) {
        return this;
    }

    /** With doc support off, only the types given to addFileSupport are listed. */
    public FilePickerBuilder enableDocSupport(boolean enable) {
        docSupport = enable;
        return this;
    }

    /**
     * Title and drawable are ignored here; the library lists each added type under a tab with that
     * title and icon.
     */
    public FilePickerBuilder addFileSupport(String title, String[] extensions, int drawable) {
        fileTypes.addAll(Arrays.asList(extensions));
        return this;
    }

    /** The picker always lists files by name, the one order it has. */
    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        return this;
    }

    public void pickPhoto(Activity activity) {
        start(activity, new ArrayList<>(Arrays.asList(IMAGE_TYPES)), "SELECTED_PHOTOS", 233);
    }

    public void pickFile(Activity activity) {
        ArrayList<String> types = new ArrayList<>(fileTypes);
        if (docSupport) types.addAll(Arrays.asList(DOCUMENT_TYPES));
        start(activity, types, "SELECTED_DOCS", 234);
    }

    private void start(Activity activity, ArrayList<String> types, String resultKey, int requestCode) {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putStringArrayListExtra(FilePickerActivity.EXTRA_TYPES, types);
        intent.putExtra(FilePickerActivity.EXTRA_RESULT_KEY, resultKey);
        intent.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(FilePickerActivity.EXTRA_THEME, theme);
        activity.startActivityForResult(intent, requestCode);
    }
}

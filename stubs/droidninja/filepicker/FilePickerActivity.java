/*
 * Stand-in for the droidninja file picker library, which no registry serves: lists the files on
 * external storage whose names end in one of the allowed types, sorted by name. Each tap chooses
 * a file; once the maximum count is chosen, their paths go back to the caller.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FilePickerActivity extends Activity {
    static final String EXTRA_TYPES = "types";
    static final String EXTRA_RESULT_KEY = "resultKey";
    static final String EXTRA_MAX_COUNT = "maxCount";
    static final String EXTRA_THEME = "theme";

    private final ArrayList<String> chosen = new ArrayList<>();

    private static void collect(File dir, List<String> types, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, types, found);
            } else {
                String name = child.getName().toLowerCase(Locale.ROOT);
                for (String type : types) {
                    if (name.endsWith(type.toLowerCase(Locale.ROOT))) {
                        found.add(child);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);

        int maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 1);
        setTitle("Choose up to " + maxCount);

        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), intent.getStringArrayListExtra(EXTRA_TYPES), files);
        files.sort(Comparator.comparing(File::getName, String.CASE_INSENSITIVE_ORDER));

        List<String> names = new ArrayList<>();
        for (File file : files) names.add(file.getName());

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String path = files.get(position).getAbsolutePath();
            if (!chosen.contains(path)) chosen.add(path);
            // Paths return only once maxCount files are chosen; the library's picker also lets the
            // user confirm fewer through its done action, which this stub lacks.
            if (chosen.size() >= maxCount) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(intent.getStringExtra(EXTRA_RESULT_KEY), chosen));
                finish();
            }
        });
        setContentView(list);
    }
}

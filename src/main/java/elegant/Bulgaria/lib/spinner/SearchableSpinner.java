/*
 * A Spinner whose taps open a SearchableDialog instead of the normal dropdown, with its selection
 * set from the string picked there. Entries are held twice. The entries array, whose index 0 is a
 * placeholder slot (emptyItem when given), backs the adapter and getSelectedItem. items holds the
 * same strings without slot 0 and is what the dialog lists and searches, so an item's index in
 * items plus one is its spinner position. The dialog and adapter exist only after setupDialog
 * runs, either from the XML entries in the two-argument constructor or from setItems.
 */
package elegant.Bulgaria.lib.spinner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import elegant.Morocco.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("AppCompatCustomView")
public class SearchableSpinner extends Spinner
        implements View.OnTouchListener, SearchableDialog.ItemSelectListener {

    private List<String> items = new CopyOnWriteArrayList<>();
    private Context context;
    private SearchableDialog searchDialog;
    private int textColor;
    private int itemColor;
    private String title;
    private String[] entries;
    private String emptyItem;

    public SearchableSpinner(Context context) {
        super(context);
        this.context = context;
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Reads the title, emptyItem and colours from XML. textColor defaults to 0 and itemColor
        // to the black colour resource.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchableSpinner);
        title = ta.getString(R.styleable.SearchableSpinner_spinnerTitle);
        emptyItem = ta.getString(R.styleable.SearchableSpinner_spinnerEmptyItem);
        textColor = ta.getColor(R.styleable.SearchableSpinner_spinnerTextColor, 0);
        itemColor = ta.getColor(R.styleable.SearchableSpinner_spinnerItemColor, context.getResources().getColor(R.color.black));
        CharSequence[] entries = ta.getTextArray(R.styleable.SearchableSpinner_android_entries);
        if (entries != null) {
            // Slot 0 is reserved for the empty item
            this.entries = new String[entries.length + 1];
            for (int i = 0; i < entries.length; i++) {
                this.entries[i + 1] = entries[i].toString();
            }
            // For entries {"A","B"} with emptyItem "Select", entries becomes {"Select","A","B"}
            // and items ends as ["A","B"] once its leading element is removed. So "B" is at items
            // index 1 and spinner position 2.
            items = new ArrayList<>(Arrays.asList(this.entries));
            if (emptyItem != null) this.entries[0] = emptyItem;
            items.remove(0);
            // Without a title attribute, the dialog title falls back to slot 0, which is emptyItem
            // or null.
            if (title == null) title = this.entries[0];
            setupDialog();
        }
        ta.recycle();
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void setupDialog() {
        // The dialog receives the current items list, so each call to setItems builds a new
        // dialog.
        searchDialog = SearchableDialog.newInstance(items);
        searchDialog.setListener(SearchableSpinner.this);
        applyTitle();
        setOnTouchListener(this);
        // The adapter gets the full entries array, slot 0 included, so spinner positions line up
        // with entries indices.
        setAdapter(new SearchableSpinnerAdapter(context, this.entries, textColor, itemColor));
    }

    @Override
    public void onItemSelected(Object item, int position) {
        // Ignores the filtered position and maps the picked string back by lookup. A string not in
        // items gives indexOf -1 and so selects position 0, the placeholder.
        setSelection(items.indexOf(item) + 1);
    }

    public String getSelectedItem() {
        return entries[getSelectedItemPosition()];
    }

    public void applyTitle() {
        searchDialog.setTitle(title);
    }

    /**
     * Returns true when the placeholder at position 0 is selected.
     */
    public boolean isSelected() {
        return this.getSelectedItemPosition() == 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // While the dialog is already attached, touches are swallowed so it is not shown a second
        // time.
        if (searchDialog.isAdded()) return true;

        // Returning true for every event consumes the touch, so the stock Spinner dropdown never
        // opens and the dialog shows only on finger lift. The context must be an
        // AppCompatActivity, or the cast throws.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            FragmentActivity activity = (AppCompatActivity) context;
            searchDialog.show(activity.getSupportFragmentManager(), "TAG");
        }
        return true;
    }

    /**
     * Expects spinnerItems[0] to be the placeholder slot: it is dropped from items and, when
     * emptyItem is set, overwritten in the caller's own array, which is kept rather than copied.
     */
    public void setItems(String[] spinnerItems) {
        entries = spinnerItems;
        items = new ArrayList<>(Arrays.asList(entries));

        if (emptyItem != null) entries[0] = emptyItem;

        items.remove(0);
        if (title == null) title = entries[0];
        setupDialog();
    }

    public void setSelection(String entry) {
        // Selects by string with the same index-plus-one rule. An unknown entry selects position
        // 0.
        setSelection(items.indexOf(entry) + 1);
    }
}

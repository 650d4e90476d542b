/*
 * A dialog fragment that shows a searchable list of strings and reports the tapped string through
 * ItemSelectListener. The list travels in the fragment arguments under "items". The listener is
 * set by setter and kept across recreation through the saved state. The title must be set before
 * the dialog is built, because onCreateDialog reads it. onCreateDialog inflates the layout, runs
 * setupViews to wire filtering and clicks, and wraps the view in an AlertDialog with a close
 * button.
 */
package elegant.Bulgaria.lib.spinner;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import elegant.Morocco.R;

import java.io.Serializable;
import java.util.List;

public class SearchableDialog extends DialogFragment {
    private ItemSelectListener listener;
    private String title;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    /**
     * The list is stored as a Serializable in the arguments bundle, so the caller must pass a list
     * type that implements Serializable, or the cast throws ClassCastException.
     */
    static SearchableDialog newInstance(List<String> items) {
        SearchableDialog dialog = new SearchableDialog();
        Bundle args = new Bundle();
        args.putSerializable("items", (Serializable) items);
        dialog.setArguments(args);
        return dialog;
    }

    private void setupViews(View v) {
        final EditText searchText = v.findViewById(R.id.search);
        searchText.clearFocus();  //To remove the focus from the edittext when the dialog starts

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty query passes null to the adapter filter, which brings back the full
                // list. Any other text narrows the list through ArrayAdapter's filter.
                if (TextUtils.isEmpty(charSequence)) {
                    ((ArrayAdapter) listView.getAdapter()).getFilter().filter(null);
                } else {
                    ((ArrayAdapter) listView.getAdapter()).getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        List<String> items = (List<String>) getArguments().getSerializable("items");
        listView = v.findViewById(R.id.listItems);

        FragmentActivity activity = getActivity();

        adapter = new ArrayAdapter<String>(activity, R.layout.list_item_single_searchable_spinner, R.id.item, items);

        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);

        // The position passed on is the row index in the list as currently filtered, not in the
        // original list, so the item string is the reliable value. The listener must be set before
        // the first tap.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            listener.onItemSelected(adapter.getItem(position), position);
            getDialog().dismiss();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the dialog never stays open once the host screen is paused.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the dialog appears. Together with clearFocus on the
        // search box, this stops the keyboard opening until the user taps the field.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The listener is saved under "item" so onCreateDialog can restore it after the fragment
        // is recreated. This works because ItemSelectListener extends Serializable.
        outState.putSerializable("item", listener);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (savedInstanceState != null) {
            listener = (ItemSelectListener) savedInstanceState.getSerializable("item");
        }

        View alertView = inflater.inflate(R.layout.dialog_searchable_spinner,
                null);
        setupViews(alertView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextView titleTV = alertView.findViewById(R.id.title);
        titleTV.setText(title);

        builder.setView(alertView);

        builder.setNegativeButton("CLOSE", null);

        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    /**
     * Callback for a chosen entry. itemId carries the filtered row position from the click
     * handler.
     */
    public interface ItemSelectListener<T> extends Serializable {
        void onItemSelected(T item, int itemId);
    }

}

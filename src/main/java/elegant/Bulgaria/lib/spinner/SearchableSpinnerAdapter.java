package elegant.Bulgaria.lib.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows a SearchableSpinner's entries: the chosen one in the text colour when one is set, the
 * dropdown rows in the item colour. Entry 0 is the empty item and may be null.
 */
public class SearchableSpinnerAdapter extends ArrayAdapter<String> {
    private final int textColor;
    private final int itemColor;

    public SearchableSpinnerAdapter(Context context, String[] entries, int textColor, int itemColor) {
        super(context, android.R.layout.simple_spinner_item, entries);
        this.textColor = textColor;
        this.itemColor = itemColor;
    }

    /**
     * A recycled convertView is reused as is, so it must be a TextView from the same layout. A
     * null entry, such as the empty item 0, shows as empty text.
     */
    private View bind(View convertView, ViewGroup parent, int layout, int position, int color) {
        TextView text = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false));
        String entry = getItem(position);
        text.setText(entry == null ? "" : entry);
        // A colour of 0 means unset and keeps the layout's default. A reused view keeps whatever
        // colour it was last given.
        if (color != 0) text.setTextColor(color);
        return text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(convertView, parent, android.R.layout.simple_spinner_item, position, textColor);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(convertView, parent, android.R.layout.simple_spinner_dropdown_item, position, itemColor);
    }
}

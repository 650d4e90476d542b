package elegant.Bulgaria;

import elegant.Morocco.R;

/**
 * Attribute arrays read by the app's own views. The ids are in ascending order, as
 * obtainStyledAttributes needs them.
 */
public class Styleable {
    /**
     * Read by SearchableSpinner by index: 0 entries, 1 title, 2 text colour, 3 empty item, 4 item
     * colour.
     */
    public static final int[] SearchableSpinner = {
            android.R.attr.entries,
            R.attr.spinnerTitle,
            R.attr.spinnerTextColor,
            R.attr.spinnerEmptyItem,
            R.attr.spinnerItemColor
    };
}

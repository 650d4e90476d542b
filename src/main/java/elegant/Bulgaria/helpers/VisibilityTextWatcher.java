/*
 * Shows the given view while the watched text is non-empty and hides it when the text becomes
 * empty. INVISIBLE keeps the view's layout space, so surrounding views do not shift.
 */
package elegant.Bulgaria.helpers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public class VisibilityTextWatcher implements TextWatcher {
    private TextView view;

    public VisibilityTextWatcher(TextView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        view.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}

/*
 * Forwards a tapped row's position to the OnOptionSelectListener given to OptionPopup, and does
 * nothing when no listener was passed. The popup is not dismissed here.
 */
package app.popup;

import android.view.View;
import android.widget.AdapterView;

class OptionClickListener implements AdapterView.OnItemClickListener {

    final OptionPopup listener;
    final OptionPopup.OnOptionSelectListener l;

    OptionClickListener(OptionPopup listener,
                        OptionPopup.OnOptionSelectListener l) {
        this.listener = listener;
        this.l = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int
            position, long id) {
        if (l != null) {
            l.onOptionSelected(position);
        }
    }
}

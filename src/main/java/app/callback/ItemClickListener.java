/*
 * Declares a listener for item clicks in an Android AdapterView.
 */
package app.callback;

import android.view.View;
import android.widget.AdapterView;

public interface ItemClickListener {
    void onItemClick(AdapterView<?> adapterView,View view,int position,long id);
}

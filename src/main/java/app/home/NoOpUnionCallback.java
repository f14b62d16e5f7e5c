/*
 * Implements both ItemViewListener callbacks with empty bodies, so clicks routed here do nothing;
 * the stored fragment is not read in this class.
 */
package app.home;

import android.view.View;

import com.zenvirix.imp.ItemViewListener;

class NoOpUnionCallback implements ItemViewListener {

    final IndexUnionFragment unionFragment;

    NoOpUnionCallback(IndexUnionFragment fragment) {
        unionFragment = fragment;
    }

    @Override
    public void onItemViewClick(int groupPosition, int childPosition, View view) {
    }


    @Override
    public void onItemClick(int position, View view) {
    }

}

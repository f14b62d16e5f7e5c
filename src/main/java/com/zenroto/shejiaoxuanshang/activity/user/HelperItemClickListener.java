/*
 * Toggles the checked flag of a help-center entry when its title is tapped. The entry is read from
 * UserHelperCenterActivity's list by row position. The other entries keep their own state, so
 * several can be checked at once.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.view.View;

import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UseHelperInfo;

class HelperItemClickListener implements ItemViewListener {
    final UserHelperCenterActivity activity;

    HelperItemClickListener(UserHelperCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, View view) {
        if (view.getId() == R.id.tv_custom_service_title) {
            if (((UseHelperInfo) this.activity.getItems().get(position)).isChecked()) {
                ((UseHelperInfo) this.activity.getItems().get(position)).setChecked(false);
            } else {
                ((UseHelperInfo) this.activity.getItems().get(position)).setChecked(true);
            }
            // notifyDataSetChanged redraws every row; without it the changed flag would not show
            // until the list rebinds for some other reason.
            this.activity.helperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemViewClick(int position, int viewId, View view) {

    }
}

/*
 * Handles a tap on a union row in IndexUnionFragment: the entry at that position in unionList
 * decides the action, and the per-view callback does nothing.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.activity.union.UnionInfoActivity;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;

class UnionItemClickListener implements ItemViewListener {

    final IndexUnionFragment unionFragment;

    UnionItemClickListener(IndexUnionFragment fragment) {
        unionFragment = fragment;
    }

    @Override
    public void onItemViewClick(int groupPosition, int childPosition, View view) {
    }

    @Override
    public void onItemClick(int position, View view) {
        ((UnionInfo) unionFragment.unionList.get(position)).getApplyState();
        // A member type of "0" asks the fragment to join that union; any other value opens
        // UnionInfoActivity with the union's ID.
        if ("0".equals(((UnionInfo) unionFragment.unionList.get(position)).getMemberType())) {
            unionFragment.joinUnion(position);
        } else {
            Intent intent = new Intent(unionFragment.getAppContext(), UnionInfoActivity.class);
            intent.putExtra("unionID", ((UnionInfo) unionFragment.unionList.get(position)).getUnionID());
            unionFragment.startActivity(intent);
        }
    }

}

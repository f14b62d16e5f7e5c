/*
 * Serves a fixed list of fragments to a ViewPager: the page count is the list size and each
 * position returns the fragment stored at that index.
 */
package app.adapter;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class SimplePagerAdapter extends FragmentPagerAdapter {


	private List<Fragment> fragments;

	public SimplePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments =fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}

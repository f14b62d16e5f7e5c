/*
 * Serves a list of fragments to a ViewPager with a title per tab: getItem and getCount read the
 * fragment list, and getPageTitle reads the titles array at the same position.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;


	public TabPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
		super(fm);

		this.fragments = fragments;

	}
	public TabPagerAdapter(FragmentManager fm,Context context,List<Fragment>fragments,String[] titles){
		super(fm);
		this.fragments =fragments;
		this.titles =titles;
	}


	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least getCount() entries; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		return titles[position];
	}
}

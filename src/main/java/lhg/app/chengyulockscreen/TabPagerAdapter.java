/*
 * Serves pager pages from the list the activity passes in, index for index, so list order sets
 * page order; the list is kept as given, not copied. getItemPosition keeps the default behaviour.
 */
package lhg.app.chengyulockscreen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final Fragment getItem(int i) {
		return fragments.get(i);
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}

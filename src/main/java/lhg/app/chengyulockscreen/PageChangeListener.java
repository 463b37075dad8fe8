/*
 * Keeps the tab highlight in step with swipes: each newly selected page index goes to the
 * activity's selectTab, and scroll progress and state events are ignored.
 */
package lhg.app.chengyulockscreen;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

	final MainActivity activity;

	PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int i) {
		this.activity.selectTab(i);
	}
}

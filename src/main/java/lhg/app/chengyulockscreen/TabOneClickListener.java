/*
 * Hides the keyboard, then moves the pager to page 1 and highlights tab 1; selectTab runs even if
 * that page was already current.
 */
package lhg.app.chengyulockscreen;

import android.view.View;

final class TabOneClickListener implements View.OnClickListener {
	final MainActivity activity;

	TabOneClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		MainActivity.hideKeyboard(this.activity);
		this.activity.viewPager.setCurrentItem(1);
		this.activity.selectTab(1);
	}
}

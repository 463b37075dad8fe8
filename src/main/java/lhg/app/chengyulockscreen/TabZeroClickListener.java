/*
 * Hides the keyboard, then moves the pager to page 0 and highlights tab 0; selectTab runs even if
 * that page was already current.
 */
package lhg.app.chengyulockscreen;

import android.view.View;

final class TabZeroClickListener implements View.OnClickListener {

	final MainActivity activity;

	TabZeroClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		MainActivity.hideKeyboard(this.activity);
		this.activity.viewPager.setCurrentItem(0);
		this.activity.selectTab(0);
	}

}

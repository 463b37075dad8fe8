/*
 * Switches the search fragment to panel 3, the history grid; showPanel also hides the keyboard and
 * refreshes the grid before showing it.
 */
package lhg.app.chengyulockscreen;

import android.view.View;

final class HistoryButtonClickListener implements View.OnClickListener {
	final SearchOpFragmentLHG fragment;

	HistoryButtonClickListener(SearchOpFragmentLHG fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.showPanel(3);
	}
}

/*
 * Hides the soft keyboard when the history panel's background is tapped, by calling the search
 * fragment's hideKeyboard, which also clears the search field's focus.
 */
package lhg.app.chengyulockscreen;

import android.view.View;

final class HistoryAreaClickListener implements View.OnClickListener {
	final SearchOpFragmentLHG fragment;

	HistoryAreaClickListener(SearchOpFragmentLHG lhgFragment) {
		this.fragment = lhgFragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.hideKeyboard();
	}
}

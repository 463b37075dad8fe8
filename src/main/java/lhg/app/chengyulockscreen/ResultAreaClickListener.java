/*
 * Hides the keyboard when the result area is tapped, via the fragment's hideKeyboard, which also
 * clears search focus.
 */
package lhg.app.chengyulockscreen;

import android.view.View;

final class ResultAreaClickListener implements View.OnClickListener {

	final SearchOpFragmentLHG fragment;

	ResultAreaClickListener(SearchOpFragmentLHG fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.hideKeyboard();
	}
}

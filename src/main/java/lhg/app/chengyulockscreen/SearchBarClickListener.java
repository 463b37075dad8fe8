/*
 * Hides the keyboard, through the search fragment, when the top layout of the search page is
 * tapped.
 */
package lhg.app.chengyulockscreen;

import android.view.View;

final class SearchBarClickListener implements View.OnClickListener {

	final SearchOpFragmentLHG fragment;

	SearchBarClickListener(SearchOpFragmentLHG fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.hideKeyboard();
	}
}

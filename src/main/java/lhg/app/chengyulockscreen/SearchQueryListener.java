/*
 * Runs a search when a query is submitted: the keyboard is hidden, punctuation stripped, and
 * searchText picks details or suggestions; text changes are only logged. Returning true marks both
 * events handled.
 */
package lhg.app.chengyulockscreen;

import android.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
	final SearchOpFragmentLHG fragment;

	SearchQueryListener(SearchOpFragmentLHG fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		fragment.log("mSearchView onQueryTextChange:" + newText);
		return true;
	}

	@Override
	public final boolean onQueryTextSubmit(String newText) {
		fragment.log("mSearchView onQueryTextSubmit:" + newText);
		fragment.hideKeyboard();
		String s = fragment.stripPunctuation(newText);

		fragment.searchText(s);
		return true;
	}
}

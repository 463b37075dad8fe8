/*
 * Shows a random dictionary entry: a random id from DictionaryDb goes to the fragment's
 * searchById, which looks up its name and shows the details.
 */
package lhg.app.chengyulockscreen;

import android.view.View;

final class RandomButtonClickListener implements View.OnClickListener {
	final SearchOpFragmentLHG fragment;

	RandomButtonClickListener(SearchOpFragmentLHG fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		new DictionaryDb(view.getContext());
		int id = DictionaryDb.randomId();
		fragment.searchById(id);
	}
}

/*
 * Re-runs a search for a tapped history entry: the name at that grid position is stripped of
 * punctuation and handed to searchText, which shows one result, a suggestion list or blank
 * details.
 */
package lhg.app.chengyulockscreen;

import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final SearchOpFragmentLHG lhgFragment;

	HistoryItemClickListener(SearchOpFragmentLHG lhgFragment) {
		this.lhgFragment = lhgFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String s = (String) lhgFragment.sampleItems.get(position).get("name");
		String stripped = lhgFragment.stripPunctuation(s);

		lhgFragment.searchText(stripped);
	}

}

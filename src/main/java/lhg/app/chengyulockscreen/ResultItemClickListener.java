/*
 * Opens the details of a tapped suggestion; positions line up with searchResults because
 * searchText builds suggestion rows in the same order.
 */
package lhg.app.chengyulockscreen;

import android.view.View;
import android.widget.AdapterView;

final class ResultItemClickListener implements AdapterView.OnItemClickListener {

	final SearchOpFragmentLHG fragment;

	ResultItemClickListener(SearchOpFragmentLHG fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.showResult(position);
	}

}

/*
 * Feeds the history grid straight from the owner's sampleItems, so the grid follows that list
 * whenever it is notified; each cell shows an entry's name with spaces removed.
 */
package lhg.app.chengyulockscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class SampleGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final SearchOpFragmentLHG owner;

	public SampleGridAdapter(SearchOpFragmentLHG owner, Context context) {
		this.owner = owner;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return owner.sampleItems != null ? owner.sampleItems.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;

		// A new cell gets a holder caching its text view; a recycled cell brings its holder back
		// through the tag set below.
		if (convertView == null) {
			holder = new GridViewHolder(this);
			convertView = inflater.inflate(R.layout.sample_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.text_view);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		String s = (String) owner.sampleItems
				.get(position).get("name");
		// Spaces are dropped for display only, e.g. a stored "a b c" shows as "abc"; the stored
		// entry is unchanged.
		s = s.replace(" ", "");
		holder.textView.setText(s);

		convertView.setTag(holder);
		return convertView;
	}
}

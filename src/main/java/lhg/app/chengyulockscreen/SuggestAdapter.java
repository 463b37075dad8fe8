/*
 * Shows the search fragment's suggestion list: row count and texts are read live from the owner's
 * lItems, so calling notifyDataSetChanged after refilling that list redraws it.
 */
package lhg.app.chengyulockscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class SuggestAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final SearchOpFragmentLHG owner;

	public SuggestAdapter(SearchOpFragmentLHG owner, Context context) {
		this.owner = owner;
		this.inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return this.owner.lItems != null ? this.owner.lItems.size()
				: 0;
	}

	/**
	 * Items are not exposed; clicks resolve by position against the owner's searchResults, which
	 * lists matches in the same order as lItems.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0L;
	}

	/**
	 * Reuses a recycled row and its holder from the tag, or inflates a new row; each row shows the
	 * text entry at its position.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		SuggestViewHolder holder;
		if (convertView == null) {
			holder = new SuggestViewHolder(this);
			convertView = this.inflater.inflate(R.layout.suggest_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.text_view);
		} else {
			holder = (SuggestViewHolder) convertView.getTag();
		}

		holder.textView.setText((String) this.owner.lItems.get(position).get("text"));
		convertView.setTag(holder);
		return convertView;
	}
}

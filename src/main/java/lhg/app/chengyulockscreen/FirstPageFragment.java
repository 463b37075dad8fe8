/*
 * Supplies the first page of the main pager: a fragment that only inflates the main layout without
 * attaching it to the container, because the fragment host adds the returned view itself.
 */
package lhg.app.chengyulockscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class FirstPageFragment extends Fragment {
	boolean keepState = true;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_main, container, false);
		return v;
	}
}

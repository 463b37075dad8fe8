/*
 * Implements the dictionary search page, which shows one of three panels: result details (1), a
 * suggestion list (2) or the history grid (3). A submitted query or tapped history entry is
 * stripped of punctuation and sent to searchText; several matches fill lItems for SuggestAdapter,
 * and a single match or none goes to showResult, which fills the detail views and prepends the
 * name to the history. searchResults is the list suggestion taps index into, and sampleItems,
 * loaded from the history store in onCreate, backs the grid. The panel methods need the views that
 * onCreateView binds.
 */
package lhg.app.chengyulockscreen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchOpFragmentLHG extends Fragment {
	/**
	 * Current matches as maps keyed name, spell, content, derivation and samples; each search
	 * replaces the list, and suggestion positions index into it.
	 */
	List<Map<String, Object>> searchResults = new ArrayList<Map<String, Object>>();
	/**
	 * History entries, each a map with key name; the grid adapter reads this list directly.
	 */
	List<Map<String, Object>> sampleItems = new ArrayList<Map<String, Object>>();

	ListView resultListView = null;
	SuggestAdapter suggestAdapter = null;
	SampleGridAdapter sampleAdapter = null;
	LhgGridView sampleGrid = null;
	SearchView mSearchView = null;
	InputMethodManager imm = null;
	TextView mTitleView = null;
	TextView mPartView = null;
	TextView mContentView = null;
	TextView mDerivationView = null;
	TextView mSamplesView = null;
	ScrollView mScrollView = null;
	LinearLayout mSuggestListLayout = null;
	LinearLayout mSamplesLayout = null;
	LinearLayout mTitleLayout = null;
	LinearLayout mResultLayout = null;
	Button mHistoryButton = null;
	Button mRandomButton = null;
	/**
	 * Characters dropped from queries, full-width and ASCII marks alike; stripPunctuation tests
	 * each query character against this string.
	 */
	String punctuation = "，。？！～、：＃；％＊——……＆·＄（）‘’“”.@~-,:*?!_#/=+&^;%…$().<>|·¥[][]>..|·¥'–{}\"\\";
	/**
	 * Suggestion rows, each a map with key text, read live by SuggestAdapter.
	 */
	List<Map<String, Object>> lItems = new ArrayList<Map<String, Object>>();

	boolean logEnabled = true;

	/**
	 * Does nothing before onCreate has fetched the input manager or when no view has focus;
	 * otherwise the keyboard is hidden and the search view's focus is cleared as well.
	 */
	final void hideKeyboard() {
		if (imm != null) {
			View currentView = getActivity().getCurrentFocus();
			if (currentView != null) {
				imm.hideSoftInputFromWindow(currentView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				if (null != mSearchView)
					mSearchView.clearFocus();
			}
		}
	}

	/**
	 * Null or empty text is shown as a single space.
	 */
	final static private void setTextOrBlank(TextView v, String t) {
		if (!TextUtils.isEmpty(t))
			v.setText(t);
		else
			v.setText(" ");
	}

	/**
	 * Keeps each UTF-16 unit not found in punctuation, one at a time, e.g. "a, b!" becomes "a b"
	 * since the space is not listed.
	 */
	final String stripPunctuation(String s) {
		String ret = "";
		for (int i = 0; i < s.length(); i++) {
			String tmp = s.substring(i, i + 1);
			if (!punctuation.contains(tmp))
				ret += tmp;
		}
		return ret;
	}

	/**
	 * All three panels are hidden first, so index 1 to 3 leaves exactly one visible and any other
	 * value none; the keyboard is hidden in every case.
	 */
	final void showPanel(int index) {
		mScrollView.setVisibility(View.GONE);
		mSuggestListLayout.setVisibility(View.GONE);
		mSamplesLayout.setVisibility(View.GONE);
		hideKeyboard();
		switch (index) {
		case 1:
			mScrollView.setVisibility(View.VISIBLE);
			break;
		case 2:
			mSuggestListLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			// History may have grown since the grid last drew, so it is refreshed each time panel
			// 3 opens.
			if (null != sampleAdapter)
				sampleAdapter.notifyDataSetChanged();
			mSamplesLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Looks up the row for this id, takes its name, then runs a full search on that name and shows
	 * the first match; an id with no row, or a failed lookup, leaves the screen unchanged.
	 */
	final void searchById(int id) {
		String s = "";
		try {
			// This local list shadows the field; only the first row's name is taken from it.
			List<Map<String, Object>> searchResults = new DictionaryDb(
					getActivity()).findById("" + id);
			if (searchResults.size() > 0) {
				s = (String) searchResults.get(0).get("name");
				log("s=" + s);
			} else
				s = "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(s)) {
			DictionaryDb db = new DictionaryDb(getActivity());
			searchResults.clear();
			searchResults = db.search(s);
			// An empty search for a known name still shows blank details via index -1.
			if (searchResults.size() != 0)
				showResult(0);
			else
				showResult(-1);
		}
	}

	/**
	 * More than one match lists their names, spaces removed, as suggestions in panel 2; exactly
	 * one goes straight to its details; none shows blank details via index -1.
	 */
	final void searchText(String s) {
		DictionaryDb db = new DictionaryDb(getActivity());
		searchResults.clear();
		searchResults = db.search(s);

		if (searchResults.size() != 0) {
			if (searchResults.size() != 1) {
				// Cleared first so rows from an earlier search do not remain in the list.
				lItems.clear();
				for (int i = 0; i < searchResults.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					String text = (String) searchResults.get(i).get("name");
					text = text.replace(" ", "");
					map.put("text", text);
					lItems.add(map);
				}
				// The adapter reads lItems on demand, so this redraw is what makes the new rows
				// appear.
				suggestAdapter.notifyDataSetChanged();

				showPanel(2);
			} else
				showResult(0);
		} else
			showResult(-1);
	}

	/**
	 * Fills the five detail views from entry index of searchResults and opens panel 1; index -1
	 * leaves every field null, which setTextOrBlank shows as blanks, and records no history.
	 */
	final void showResult(int index) {
		String name = null;
		String spell = null;
		String content = null;
		String derivation = null;
		String samples = null;

		if (index != -1) {
			name = (String) (searchResults.get(index).get("name"));
			spell = (String) (searchResults.get(index).get("spell"));
			content = (String) (searchResults.get(index).get("content"));
			derivation = (String) (searchResults.get(index).get("derivation"));
			samples = (String) (searchResults.get(index).get("samples"));
			// The shown name, spaces removed, is put at the front of sampleItems through the
			// history helper.
			HistoryDbHelper lhgHelper = new HistoryDbHelper(getActivity());
			Map<String, Object> map = new HashMap<String, Object>();
			// A missing name makes replace throw; the exception is swallowed and null is stored as
			// the name.
			try {
				name = name.replace(" ", "");
			} catch (Exception e) {
			}
			map.put("name", name);
			lhgHelper.prependEntry(sampleItems, map);
		}

		setTextOrBlank(mTitleView, name);
		setTextOrBlank(mPartView, spell);
		setTextOrBlank(mContentView, content);
		setTextOrBlank(mDerivationView, derivation);
		setTextOrBlank(mSamplesView, samples);

		showPanel(1);
	}

	final void log(String s) {
		if (logEnabled)
			Log.d("ChengyuLockScreen", s);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up before the view exists, so hideKeyboard and the grid data are ready once
		// onCreateView runs.
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		HistoryDbHelper lhgHelper = new HistoryDbHelper(getActivity());
		// Fills sampleItems in place from the history store.
		lhgHelper.loadHistory(sampleItems);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_search_fragment, container,
				false);

		mTitleView = (TextView) v.findViewById(R.id.title);
		mPartView = (TextView) v.findViewById(R.id.part);
		mContentView = (TextView) v.findViewById(R.id.content);
		mDerivationView = (TextView) v.findViewById(R.id.derivation);
		mSamplesView = (TextView) v.findViewById(R.id.samples);
		resultListView = (ListView) v.findViewById(R.id.resultlist);
		// Suggestions from an earlier view are dropped when the view is rebuilt.
		lItems.clear();
		suggestAdapter = new SuggestAdapter(this, getActivity());
		resultListView.setAdapter(suggestAdapter);

		resultListView.setOnItemClickListener(new ResultItemClickListener(this));

		sampleGrid = (LhgGridView) v.findViewById(R.id.samplesgrid);
		sampleAdapter = new SampleGridAdapter(this, getActivity());
		sampleGrid.setAdapter(sampleAdapter);
		sampleGrid.setOnItemClickListener(new HistoryItemClickListener(this));

		mTitleLayout = (LinearLayout) v.findViewById(R.id.toplayout);
		mTitleLayout.setOnClickListener(new SearchBarClickListener(this));

		mResultLayout = (LinearLayout) v.findViewById(R.id.resultlayout);
		mResultLayout.setOnClickListener(new ResultAreaClickListener(this));

		mScrollView = (ScrollView) v.findViewById(R.id.scroll);

		mSuggestListLayout = (LinearLayout) v
				.findViewById(R.id.suggestlistlayout);
		mSamplesLayout = (LinearLayout) v.findViewById(R.id.sampleslayout);
		mSamplesLayout.setOnClickListener(new HistoryAreaClickListener(this));
		// The history grid is the panel shown when the page opens.
		showPanel(3);

		mSearchView = (SearchView) v.findViewById(R.id.searchView);
		log("mSearchView setOnSearchClickListener");
		// Shows a submit button so a query can be sent without the keyboard's action key.
		mSearchView.setSubmitButtonEnabled(true);
		mSearchView.setQueryHint("输入开始查询");
		mSearchView.setOnQueryTextListener(new SearchQueryListener(
				this));

		mHistoryButton = (Button) v.findViewById(R.id.history);
		mHistoryButton.setOnClickListener(new HistoryButtonClickListener(this));

		mRandomButton = (Button) v.findViewById(R.id.random);

		mRandomButton.setOnClickListener(new RandomButtonClickListener(this));
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);
		log("onHiddenChanged:" + hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}

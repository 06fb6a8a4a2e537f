package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.GoodsSearchCondition;
import com.jd.vehicelmanager.fragment.SearchResultFragment;
import com.jd.vehicelmanager.util.ToastUtil;
import com.weltetia.common.db.table.SearchHistoryTable;
import com.weltetia.common.host.HostActivity;
import com.weltetia.common.model.KeywordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字搜索: a keyword box whose suggestions are the searched keywords (the history) holding what is typed, with a
 * button that clears the history; Enter or a picked suggestion searches the goods (results in SearchResultFragment).
 */
public class SearchActivity extends BaseActivity implements HostActivity {

	View contentView;
	EditText searchEdit;
	View clearButton;
	private ListView suggestionList;
	private View clearHistoryButton;

	/** Set once the box is ready; from then on a change of the text refreshes the suggestions. */
	boolean suppressSearch = false;
	boolean suggestionsShown = false;
	/** A search is being handed to the results (message 110 clears it). */
	boolean searching = false;

	private final List<KeywordItem> history = new ArrayList<KeywordItem>();
	private final List<KeywordItem> suggestions = new ArrayList<KeywordItem>();
	private SearchSuggestionAdapter suggestionAdapter;
	private final Handler handler = new SearchActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		contentView = findViewById(R.id.layout_search_content);
		contentView.setOnClickListener(new SearchActionClickListener(this));
		findViewById(R.id.ib_search_close).setOnClickListener(new SearchCloseClickListener(this));
		clearButton = findViewById(R.id.iv_search_clear);
		clearButton.setVisibility(View.GONE);
		searchEdit = (EditText) findViewById(R.id.et_search_keyword);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnKeyListener(new SearchEnterKeyListener(this));
		searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		searchEdit.setOnTouchListener(new SearchTouchListener2(this));

		suggestionList = (ListView) findViewById(R.id.list_search_suggestion);
		suggestionAdapter = new SearchSuggestionAdapter(this, this, suggestions, R.layout.item_search_suggestion,
				new String[] { KeywordItem.KEY_KEYWORD }, new int[] { R.id.home_auto_complete_item_name });
		suggestionList.setAdapter(suggestionAdapter);
		suggestionList.setOnItemClickListener(new SearchItemClickListener(this));
		clearHistoryButton = findViewById(R.id.btn_search_clear_history);
		clearHistoryButton.setOnClickListener(new SearchResetClickListener(this));

		history.addAll(SearchHistoryTable.getList());
		refreshSuggestions();
		searchEdit.requestFocus();
		contentView.post(new SearchSelectAllTask(this));
		contentView.post(new SearchShowKeyboardTask(this));
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/** Shows the searched keywords that hold the typed text (all of them for an empty box); none: the list is hidden. */
	void refreshSuggestions() {
		if (searching) {
			return;
		}
		String typed = searchEdit.getText().toString().trim();
		suggestions.clear();
		for (KeywordItem item : history) {
			if (item.getKeyword().contains(typed)) {
				suggestions.add(item);
			}
		}
		suggestionAdapter.notifyDataSetChanged();
		if (suggestions.isEmpty()) {
			hideSuggestions();
		} else {
			suggestionList.setVisibility(View.VISIBLE);
			clearHistoryButton.setVisibility(View.VISIBLE);
			suggestionsShown = true;
		}
	}

	void hideSuggestions() {
		suggestionList.setVisibility(View.GONE);
		clearHistoryButton.setVisibility(View.GONE);
		suggestionsShown = false;
	}

	void clearHistory() {
		history.clear();
	}

	/** A picked suggestion: a detailed tip leads to its own suggestions (111), any other is searched. */
	void selectItem(String keyword, boolean isTipItem, boolean nextStep) {
		if (nextStep) {
			searchEdit.setText(keyword);
			handler.sendEmptyMessage(111);
		} else {
			// the refresh the new text posts comes while the search is handed over, and leaves the list hidden
			searchEdit.setText(keyword);
			search(keyword);
		}
	}

	/** Searches the goods for the keyword and records it in the history; an empty keyword is refused. */
	void search(String keyword) {
		if (searching) {
			return;
		}
		String word = keyword == null ? "" : keyword.trim();
		if (TextUtils.isEmpty(word)) {
			ToastUtil.showToast(getApplicationContext(), "请输入搜索关键字");
			return;
		}
		searching = true;
		SearchHistoryTable.insert(word);
		history.clear();
		history.addAll(SearchHistoryTable.getList());
		hideSuggestions();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

		GoodsSearchCondition condition = new GoodsSearchCondition();
		condition.setSource(word);
		condition.setPageIndex(1);
		SearchResultFragment fragment = new SearchResultFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Condition", condition);
		bundle.putInt("FromFlag", 4);
		fragment.setArguments(bundle);
		findViewById(R.id.fl_search_result).setVisibility(View.VISIBLE);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_search_result, fragment).commitAllowingStateLoss();
		handler.sendEmptyMessage(110);
	}

	/** Takes the shown results away. */
	void clearResults() {
		Fragment results = getSupportFragmentManager().findFragmentById(R.id.fl_search_result);
		if (results != null) {
			getSupportFragmentManager().beginTransaction().remove(results).commitAllowingStateLoss();
		}
		findViewById(R.id.fl_search_result).setVisibility(View.GONE);
	}
}

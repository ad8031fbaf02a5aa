/*
 * Search screen. On creation it loads the hot words and the saved history, and typing runs
 * loadSuggestions to switch between the hint and suggestion views. Taps on hot words and
 * suggestions go through onItemClick to doSearch. doSearch records the keyword, resets page to 1
 * and posts the query, and scrolling to the end of the results calls it again with newSearch false
 * for the next page. onScrollStateChanged skips paging while searching is true, so next-page
 * requests do not overlap.
 */
package com.app.wantoutiao.view.set;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.NewsListAdapter;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.share.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索: 热门搜索词, 输入联想, 搜索历史, 按关键词分页的搜索结果
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    /**
     * History is saved under this key as one newline-joined string and split on newlines when read
     * back.
     */
    private static final String HISTORY_KEY = "search_history";
    /**
     * Cap on stored history; inserting an eleventh distinct word drops the oldest one.
     */
    private static final int HISTORY_MAX = 10;

    EditText searchInput;
    View searchButton;
    /** 热门搜索 */
    View hintView;
    View historyView;
    View resultView;
    private ListView suggestList;
    private ListView resultList;
    private LoadView2 loadView;

    List<String> hotWordsList = new ArrayList<>();
    ArrayAdapter<String> hotWordsAdapter;
    private List<String> history = new ArrayList<>();
    private ArrayAdapter<String> historyAdapter;
    private List<String> suggestions = new ArrayList<>();
    private ArrayAdapter<String> suggestAdapter;
    List<NewsEntity> newsList = new ArrayList<>();
    NewsListAdapter searchAdapter;
    /** 搜索请求进行中 */
    boolean searching;
    Dialog loadingDialog;
    private String keyword;
    /**
     * Result page last requested: reset to 1 by a new search and raised by one before each
     * next-page request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTag = "SearchActivity";
        addContentView(R.layout.activity_search);
        setTitleShow(false);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchButton = findViewById(R.id.search_button);
        hintView = findViewById(R.id.search_hint_view);
        historyView = findViewById(R.id.search_history_view);
        resultView = findViewById(R.id.search_result_view);
        suggestList = (ListView) findViewById(R.id.search_suggest_list);
        resultList = (ListView) findViewById(R.id.search_result_list);
        loadView = (LoadView2) findViewById(R.id.search_loadview);

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        // Starts disabled, so the button cannot submit anything when the screen first opens.
        searchButton.setEnabled(false);
        searchButton.setOnClickListener(new SearchButtonClickListener(this));

        hotWordsAdapter = new ArrayAdapter<>(this, R.layout.item_search_word, R.id.it_textview, hotWordsList);
        GridView hotWordsGrid = (GridView) findViewById(R.id.search_hot_words);
        hotWordsGrid.setAdapter(hotWordsAdapter);
        hotWordsGrid.setOnItemClickListener(this);

        // Only non-empty saved history makes the history section visible at startup.
        String saved = PrefsManager.getInstance().getString(HISTORY_KEY, "");
        if (!TextUtils.isEmpty(saved)) {
            history.addAll(Arrays.asList(saved.split("\n")));
            historyView.setVisibility(View.VISIBLE);
        }
        historyAdapter = new ArrayAdapter<>(this, R.layout.item_search_word, R.id.it_textview, history);
        ListView historyList = (ListView) findViewById(R.id.search_history_list);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new SearchHistoryClickListener(this));

        suggestAdapter = new ArrayAdapter<>(this, R.layout.item_search_word, R.id.it_textview, suggestions);
        suggestList.setAdapter(suggestAdapter);
        suggestList.setOnItemClickListener(this);

        // The adapter wraps newsList itself, so changes to that list appear after
        // notifyDataSetChanged.
        searchAdapter = new NewsListAdapter(newsList, this, "1");
        resultList.setAdapter(searchAdapter);
        resultList.setOnScrollListener(this);
        resultList.setOnItemClickListener(new SearchResultClickListener(this));

        loadHotWords();
    }

    private void loadHotWords() {
        RequestParams params = new RequestParams();
        HttpHelper.addCommonParams(params);
        // Only the common parameters are sent; hot words need no keyword.
        addPostRequest(ApiConfig.HOT_WORDS_URL, new HotWordsTypeToken(this).getType(), params, new HotWordsCallback(this));
    }

    /**
     * 把关键词记到搜索历史最前(不重复, 最多 HISTORY_MAX 条)并保存
     *
     * @return 历史条数; 关键词为空时不记, 返回 0
     */
    int addHistory(String word) {
        if (TextUtils.isEmpty(word)) {
            return 0;
        }
        // Removing and then inserting at 0 moves an existing keyword to the front instead of
        // duplicating it, e.g. [a, b, c] plus b becomes [b, a, c].
        history.remove(word);
        history.add(0, word);
        if (history.size() > HISTORY_MAX) {
            // A single insert can go over the cap by at most one entry, so removing index
            // HISTORY_MAX (the eleventh item) restores the limit.
            history.remove(HISTORY_MAX);
        }
        // Saved on every add, so the stored string always matches the list in memory.
        PrefsManager.getInstance().putString(HISTORY_KEY, TextUtils.join("\n", history));
        historyAdapter.notifyDataSetChanged();
        return history.size();
    }

    /**
     * 输入联想: 搜索历史和热词里含输入内容的词; 输入为空时回到热词和搜索历史
     */
    void loadSuggestions(String s) {
        suggestions.clear();
        if (!TextUtils.isEmpty(s)) {
            for (String word : history) {
                // Matching is a case-sensitive substring test; history matches come first, then
                // hot words not already listed.
                if (word.contains(s)) {
                    suggestions.add(word);
                }
            }
            for (String word : hotWordsList) {
                if (word.contains(s) && !suggestions.contains(word)) {
                    suggestions.add(word);
                }
            }
        }
        suggestAdapter.notifyDataSetChanged();
        // Typing always hides the results, even when the new text is empty.
        resultView.setVisibility(View.GONE);
        suggestList.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        hintView.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
        // On empty input the history section is shown only if there is history; typing does not
        // hide it here.
        if (TextUtils.isEmpty(s) && !history.isEmpty()) {
            historyView.setVisibility(View.VISIBLE);
        }
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * 搜索: newSearch 时搜 word 的第一页并记入搜索历史, 否则取当前关键词的下一页
     */
    void doSearch(String word, boolean newSearch) {
        if (newSearch) {
            // addHistory returns 0 only for an empty word, since a non-empty add always leaves at
            // least one entry, so this doubles as the empty-keyword check.
            if (addHistory(word) == 0) {
                ToastUtils.showText(getString(R.string.search_empty_keyword));
                return;
            }
            // keyword is kept so next-page requests reuse it; when newSearch is false the word
            // argument is not used.
            keyword = word;
            page = 1;
            resultView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
            historyView.setVisibility(View.GONE);
            suggestList.setVisibility(View.GONE);
        } else {
            // For a next page the counter moves before the request is built, e.g. from 1 to 2.
            page++;
        }
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        HttpHelper.addCommonParams(params);
        // SearchResultCallback is told whether this is a new search or a following page.
        addPostRequest(ApiConfig.NEWS_SEARCH_URL, new NewsListTypeToken(this).getType(), params,
                new SearchResultCallback(this, newSearch));
    }

    /**
     * 没有搜索结果(或搜索失败)
     */
    void showEmptyState() {
        loadView.showEmpty(null);
    }

    /**
     * 新的搜索结果到来: 去掉提示页, 回到列表顶部
     */
    void resetResults() {
        loadView.hideLoading();
        // setSelection(0) moves the list back to the top, so a new keyword's results start at the
        // first row.
        resultList.setSelection(0);
    }

    /**
     * 点热词或联想词: 填入输入框并搜索
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the hot-word grid and the suggestion list use this handler, and both hold plain
        // strings.
        String word = (String) parent.getItemAtPosition(position);
        searchInput.setText(word);
        // Puts the cursor after the inserted word.
        searchInput.setSelection(word.length());
        hideKeyboard();
        doSearch(word, true);
    }

    /**
     * 结果列表停在最后一条时取下一页
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops, no request is pending, results exist and the last row
        // is visible; e.g. with 20 rows, a last visible position of 19 requests the next page.
        if (scrollState == SCROLL_STATE_IDLE && !searching && !newsList.isEmpty()
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            doSearch(keyword, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

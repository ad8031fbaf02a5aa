/*
 * Tests for the search screen against the stub server. They cover hot words loaded on open,
 * suggestions while typing, searching from the keyboard or the button, loading the next page on
 * scroll, the search history and the empty-input and no-result states. Requests finish
 * asynchronously: open() waits until the hot words arrive, and search() waits until the activity's
 * searching flag drops. setUp clears the shared preferences so that every test starts with no
 * history.
 */
package com.app.wantoutiao.view.set;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.manager.PrefsManager;
import com.google.gson.JsonObject;

import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        // commit() writes the cleared preferences before the activity is built and reads its
        // history.
        PrefsManager.getInstance().getSharedPreferences().edit().clear().commit();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    private SearchActivity open() throws Exception {
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The hot-word list is filled by a server reply, so an empty list means the screen is not
        // ready yet.
        await(() -> !activity.hotWordsList.isEmpty());
        return activity;
    }

    /**
     * Each row is built through the adapter with no recycled view, so this reports every adapter
     * entry and not only the rows laid out on screen.
     */
    private static List<String> shown(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void search(final SearchActivity activity, String keyword) throws Exception {
        activity.searchInput.setText(keyword);
        // Calling onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key.
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> !activity.searching);
    }

    @Test
    public void hotWordsShowAndTypingSuggestsMatchingWords() throws Exception {
        SearchActivity activity = open();
        assertEquals("[高考, 高铁, 个税, 红烧肉, 荷花, 暴雨]", activity.hotWordsList.toString());
        assertFalse(activity.searchButton.isEnabled());

        // The trailing space shows that input is trimmed before matching: only 高考 and 高铁 among the
        // hot words contain 高.
        activity.searchInput.setText("高 ");
        assertTrue(activity.searchButton.isEnabled());
        assertEquals(View.GONE, activity.hintView.getVisibility());
        assertEquals("[高考, 高铁]", shown((ListView) activity.findViewById(R.id.search_suggest_list), R.id.it_textview).toString());
    }

    @Test
    public void imeSearchListsMatchingTitlesAndKeepsTheKeywordInHistory() throws Exception {
        SearchActivity activity = open();
        // The keyword is padded with spaces on purpose; the history checked later holds only the
        // trimmed "高考".
        search(activity, " 高考 ");

        assertEquals(View.VISIBLE, activity.resultView.getVisibility());
        assertEquals("[专题：2018高考志愿填报指南, 2018高考各省录取分数线陆续公布]",
                shown((ListView) activity.findViewById(R.id.search_result_list), R.id.item_public_title).toString());
        ListView results = (ListView) activity.findViewById(R.id.search_result_list);
        // Tapping the second result must start NewsDetailActivity.
        results.performItemClick(null, 1, 0);
        assertEquals(NewsDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A new instance reads the history written by the search above, so the history list is
        // visible and holds exactly one entry.
        SearchActivity again = open();
        assertEquals(View.VISIBLE, again.historyView.getVisibility());
        ListView history = (ListView) again.findViewById(R.id.search_history_list);
        assertEquals("[高考]", shown(history, R.id.it_textview).toString());
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        assertEquals("高考", again.searchInput.getText().toString());
    }

    @Test
    public void searchButtonSearchesAndScrollingToTheEndLoadsTheNextPage() throws Exception {
        // Twelve stub articles with 测试 in their titles make two pages: the first search shows 10,
        // and loading the next page adds the last 2, for 12.
        for (int i = 1; i <= 12; i++) {
            JsonObject article = new JsonObject();
            article.addProperty("articleId", "90" + i);
            article.addProperty("articleType", "1");
            article.addProperty("articleTitle", "测试新闻" + i);
            server.getData().getAsJsonArray("articles").add(article);
        }
        final SearchActivity activity = open();
        activity.searchInput.setText("测试");
        activity.searchButton.performClick();
        await(() -> !activity.searching);
        final ListView results = (ListView) activity.findViewById(R.id.search_result_list);
        assertEquals(10, results.getAdapter().getCount());

        // The last row is selected and the test waits for layout to make it visible.
        // onScrollStateChanged is then called with 0, the idle scroll state, which makes the list
        // load the next page.
        results.setSelection(9);
        await(() -> results.getLastVisiblePosition() == 9);
        activity.onScrollStateChanged(results, 0);
        await(() -> !activity.searching);
        assertEquals(12, results.getAdapter().getCount());
        assertEquals("测试新闻12", shown(results, R.id.item_public_title).get(11));
    }

    @Test
    public void searchWithAnEmptyBoxIsRefusedAndOneWithoutResultsShowsTheEmptyState() throws Exception {
        SearchActivity activity = open();
        // A keyword of only spaces is refused on the client: no headers recorded for
        // /news/newsSearch proves that no request reached the server.
        search(activity, "  ");

        assertEquals("请输入搜索内容", lastToast());
        assertEquals(View.GONE, activity.resultView.getVisibility());
        assertNull(server.getLastHeaders("/news/newsSearch"));

        // 火星 matches no stub article, so the load view shows its empty child and a toast.
        search(activity, "火星");
        assertEquals("未搜索到对应内容", lastToast());
        View loadView = activity.findViewById(R.id.search_loadview);
        assertEquals(View.VISIBLE, loadView.getVisibility());
        assertEquals(View.VISIBLE, loadView.findViewById(R.id.empty).getVisibility());
    }
}

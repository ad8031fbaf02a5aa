/*
 * Builds ChannelNewsAdapter rows for the stub server's articles that carry no native ad, and
 * checks four things: each row's view holder type, its visible title and image addresses, the seen
 * title colour surviving a simulated process restart, and video rows sharing one MediaPlayer.
 * setUp starts the server, pushes a bare Activity onto ActivityStack, parses the articles with
 * Gson and clears static state through restart(). An article's index in the articles list is also
 * its getView position, because each adapter is given that same list. tearDown releases every
 * video player before stopping the server.
 */
package com.app.wantoutiao.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.bean.news.ViewNewsSmallImg;
import com.app.wantoutiao.db.ArticleLikeManager;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.videoplayer.MediaManager;
import com.app.wantoutiao.videoplayer.VideoPlayer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServer;

/** The news list's rows as the home list builds them (channel type "3"), over the sample data's articles. */
@RunWith(RobolectricTestRunner.class)
public class ChannelNewsAdapterTest {

    private StubServer server;
    private Activity activity;
    /**
     * Holds the articles in the server's order with ad articles left out; index i here is adapter
     * position i.
     */
    private final List<NewsEntity> articles = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.getInstance().push(activity); // as the main screen does; the rows' players find it there
        for (JsonElement article : server.getData().getAsJsonArray("articles")) {
            NewsEntity entity = new Gson().fromJson(article, NewsEntity.class);
            if (entity.getNativeAd() == null) { // the ad row is AdManagerTest's
                articles.add(entity);
            }
        }
        // Clearing static state here keeps seen ids or an open database left by an earlier test in
        // the same JVM out of this one.
        restart();
    }

    @After
    public void tearDown() {
        // The video test ends with the shared player still playing, so players are released before
        // the server goes away.
        VideoPlayer.releaseAll();
        ScreenTestSupport.stopServer(server);
    }

    /** What a new process starts with: no seen ids in memory, the database opened anew. */
    private static void restart() throws Exception {
        // Closing has to come before the singleton field is nulled below; once it is nulled, the
        // old open instance can no longer be reached to close it.
        ArticleLikeManager.getInstance().close(); // the old process's database goes with it
        for (Class<?> owner : new Class<?>[]{ChannelNewsAdapter.class, ArticleLikeManager.class}) {
            // One loop clears two static fields by reflection: ChannelNewsAdapter.seenNewsIds and
            // ArticleLikeManager.instance. A renamed field makes getDeclaredField throw, which
            // fails every test in setUp.
            Field field = owner.getDeclaredField(owner == ChannelNewsAdapter.class ? "seenNewsIds" : "instance");
            field.setAccessible(true);
            // The receiver is null because both fields are static; afterwards the next adapter or
            // getInstance call has to build them again, which the seen-after-restart test depends
            // on.
            field.set(null, null);
        }
    }

    /**
     * Looks up the position by article id and builds a new row with no recycled view; an unknown
     * id fails the test with that id as the message.
     */
    private View row(ChannelNewsAdapter adapter, String articleId) {
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).getArticleId().equals(articleId)) {
                return adapter.getView(i, null, new ListView(activity));
            }
        }
        throw new AssertionError(articleId);
    }

    /** The texts and image addresses a user sees in the row. */
    private static void shown(View view, List<String> texts, List<Object> images) {
        // Views that are INVISIBLE or GONE are skipped along with all their children, so hidden
        // titles or thumbnails never count as shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && view.getTag(com.app.utils.R.id.image_url) != null) {
            images.add(view.getTag(com.app.utils.R.id.image_url));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), texts, images);
            }
        }
    }

    @Test
    public void eachArticleGetsTheRowOfItsTypeWithItsTitleAndImages() {
        // Each entry reads "id holderClass imageCount". For example, "2002 ViewNewsThreeImg 3"
        // expects a ViewNewsThreeImg holder and the first three thumbnails shown in order, while
        // count 0 expects no tagged image at all.
        List<String> expected = Arrays.asList("1001 ViewNewsSmallImg 1", "1002 ViewNewsSmallImg 1",
                "1003 ViewVideoSmallImg 1", "1005 ViewNewsBigImg 1", "1006 ViewNewsSmallImg 1", "1007 ViewNewsSmallImg 1",
                "1008 ViewNewsSmallImg 1", "2001 ViewNewsSmallImg 1", "2002 ViewNewsThreeImg 3", "2003 ViewNewsNoImg 0",
                "2801 ViewVideoBigImgOne 1", "2802 ViewVideoBigImgOne 1");
        ChannelNewsAdapter adapter = new ChannelNewsAdapter(articles, activity, "3");
        // Size and ids are checked before any row is built, so a changed sample file fails here
        // instead of showing up as a wrong row type.
        assertEquals(expected.size(), articles.size());
        for (int i = 0; i < expected.size(); i++) {
            String line = expected.get(i);
            String[] want = line.split(" ");
            NewsEntity article = articles.get(i);
            assertEquals(want[0], article.getArticleId());
            View row = adapter.getView(i, null, new ListView(activity));
            List<String> texts = new ArrayList<>();
            List<Object> images = new ArrayList<>();
            shown(row, texts, images);
            // row.getTag() holds the view holder, and its simple class name shows which layout the
            // adapter picked for the article.
            assertEquals(line, want[1], row.getTag().getClass().getSimpleName());
            assertTrue(line + " " + texts, texts.contains(article.getArticleTitle()));
            int count = Integer.parseInt(want[2]);
            // The comparison is against an ordered list of the first count thumbnails, so an
            // extra, missing or reordered image fails the test.
            assertEquals(line, count == 0 ? new ArrayList<>()
                    : Arrays.asList((Object[]) article.getArticleThumb()).subList(0, count), images);
        }
    }

    @Test
    public void thePlainListShowsAPictureArticleOfTheSecondChannel() {
        JsonObject json = server.getData().getAsJsonArray("articles").get(7).getAsJsonObject(); // 1008: type 2, two pictures
        // uiType is overwritten in the JSON before parsing, so the entity reaches NewsListAdapter
        // with type 2 on channel "2".
        json.addProperty("uiType", "2");
        NewsEntity article = new Gson().fromJson(json, NewsEntity.class);
        View row = new NewsListAdapter(Collections.singletonList(article), activity, "2").getView(0, null, new ListView(activity));
        assertTrue(row.getTag() instanceof ViewNewsSmallImg);
        assertEquals(article.getArticleTitle(), ((TextView) row.findViewById(R.id.item_public_title)).getText().toString());
    }

    @Test
    public void aSeenArticleIsShownAsSeenAfterARestart() throws Exception {
        // An adapter exists before the id is added, as it would when a row is tapped. After
        // restart, the second adapter can learn that 1001 was seen only from what outlived the
        // cleared statics.
        new ChannelNewsAdapter(articles, activity, "3");
        ChannelNewsAdapter.addSeenNewsId("1001"); // as the list does when its row is tapped
        restart();

        ChannelNewsAdapter adapter = new ChannelNewsAdapter(articles, activity, "3");
        TextView seen = row(adapter, "1001").findViewById(R.id.item_public_title);
        TextView unseen = row(adapter, "1002").findViewById(R.id.item_public_title);
        // Seen and unseen titles are told apart only by text colour: news_list_title_seen versus
        // news_list_title.
        assertEquals(activity.getColor(R.color.news_list_title_seen), seen.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.news_list_title), unseen.getCurrentTextColor());
    }

    @Test
    public void playOnAVideoRowStartsTheSharedPlayerAndAnotherRowStopsTheFirst() {
        for (String id : new String[]{"2801", "2802"}) {
            // ShadowMediaPlayer can only prepare sources registered through addMediaInfo; each
            // clip is given a 60000 ms duration and a 0 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://static.mediasite.example/video/" + id + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ChannelNewsAdapter adapter = new ChannelNewsAdapter(articles, activity, "3");
        View first = row(adapter, "2801");
        View second = row(adapter, "2802");
        // The player is read once; the later data-source checks on this one object show that both
        // rows drive the same shared player.
        MediaPlayer player = MediaManager.getInstance().mediaPlayer;

        first.findViewById(R.id.video_start).performClick();
        // Idling the main looper runs the posted prepare and start work before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("http://static.mediasite.example/video/2801.mp4"),
                shadowOf(player).getDataSource());
        assertEquals(View.GONE, first.findViewById(R.id.video_thumb).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.video_bottom).getVisibility());

        // Starting the second row must switch the shared player to 2802's source, return the first
        // row to its thumbnail and hide its bottom controls.
        second.findViewById(R.id.video_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("http://static.mediasite.example/video/2802.mp4"),
                shadowOf(player).getDataSource());
        assertEquals(View.GONE, second.findViewById(R.id.video_thumb).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.video_thumb).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.video_bottom).getVisibility());
    }
}

/*
 * Robolectric tests of AdManager and ChannelNewsAdapter against a StubServer. The ad list fetched
 * from the server is inserted into news and shown as a row whose click opens WebActivity and logs
 * the click. Network ad types without fill give GONE rows. Candidates sharing a position are
 * reduced to one row. An extra task reward counts once. A server ad builds its own row when handed
 * a recycled row of another ad. An ad article without its ad is left out.
 */
package com.app.wantoutiao.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.ad.banner.AdBannerLoader;
import com.app.wantoutiao.ad.feed.GdtImageAdView;
import com.app.wantoutiao.adapter.ChannelNewsAdapter;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.ad.NativeAd;
import com.app.wantoutiao.bean.ad.NativedList;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.share.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * A new server per test, so logs and gold written by one test are not seen by another.
     */
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        // A plain Activity serves as context for adapters, views and started Intents.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // stopServer also logs out and drops the request queue after each test.
        ScreenTestSupport.stopServer(server);
    }

    /**
     * Empty entities act as plain news rows; only inserted ads carry an ad.
     */
    private static List<NewsEntity> news(int count) {
        List<NewsEntity> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new NewsEntity());
        }
        return list;
    }

    /**
     * Builds a NativeAd from JSON with Gson. serialId is "s" followed by the id, and rates is the
     * weight compared between candidates at the same adPosition.
     */
    private static NativeAd ad(String type, String style, String id, int rates, int position) {
        return new Gson().fromJson("{\"adType\":\"" + type + "\",\"style\":\"" + style + "\",\"adId\":\"" + id
                + "\",\"serialId\":\"s" + id + "\",\"rates\":" + rates + ",\"adPosition\":" + position + "}", NativeAd.class);
    }

    @Test
    public void serverAdInListShowsTitleAndImageAndItsClickOpensThePageAndIsLogged() throws Exception {
        final List<NativeAd> ads = new ArrayList<>();
        // The callback collects the promote ads; the test then waits until that list is not empty.
        HttpHelper.get("http://api.newsfeed.example/sys/commonAdConfig",
                new TypeToken<DataBean<NativedList>>() {}.getType(), "", new RequestCallback<DataBean<NativedList>>() {
                    @Override
                    public void onSuccess(DataBean<NativedList> bean) {
                        ads.addAll(bean.getData().getPromoteAdList());
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                });
        ScreenTestSupport.await(() -> !ads.isEmpty());
        List<NewsEntity> list = news(5);
        // With these arguments, the asserts below expect the first ad at index 3.
        AdManager.insertAds(list, ads, 0, 0, null);

        assertEquals("9", list.get(3).getArticleType());
        // No recycled row is passed, so getView builds a new one; its tag, title, image URL tag
        // and tag_first are checked.
        View row = new ChannelNewsAdapter(list, activity, "1").getView(3, null, new ListView(activity));
        assertNotNull(row.getTag());
        assertEquals("夏季清凉家电节 全场满299减50", ((TextView) row.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("http://static.mediasite.example/ad/summer_1.jpg",
                row.findViewById(R.id.ad_image).getTag(com.app.utils.R.id.image_url));
        assertEquals("ad20180701001", row.getTag(R.id.tag_first));

        // The click starts WebActivity with the ad's page in the url extra, and a log reaches the
        // server later, so the test waits for adLogs.
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.app.wantoutiao.view.user.userinfo.activity.WebActivity", started.getComponent().getClassName());
        assertEquals("http://static.mediasite.example/ad/summer.html", started.getStringExtra("url"));
        ScreenTestSupport.await(() -> server.getData().has("adLogs"));
        JsonObject log = server.getData().getAsJsonArray("adLogs").get(0).getAsJsonObject();
        assertEquals("ad20180701001", log.get("serialId").getAsString());
    }

    @Test
    public void networkAdsWithoutFillLeaveGoneRowsInTheList() {
        List<NewsEntity> list = new ArrayList<>();
        // Every entity keeps article type 9 and differs only in its ad's adType; the test expects
        // a GONE row for each.
        for (String type : Arrays.asList("9", "13", "31", "32")) {
            NewsEntity entity = new NewsEntity();
            entity.setArticleType("9");
            entity.setNativeAd(ad(type, "1", "p" + type, 50, 2));
            list.add(entity);
        }
        ChannelNewsAdapter adapter = new ChannelNewsAdapter(list, activity, "1");
        for (int i = 0; i < list.size(); i++) {
            assertEquals(View.GONE, adapter.getView(i, null, new ListView(activity)).getVisibility());
        }
        // The loader kept under ad id p9 holds no ads.
        assertEquals(0, AdBannerLoader.loaders.get("p9").getAdCount());
        // Ad type 27 gives no view at all.
        assertNull(AdManager.createAdViewWithMaps(activity, ad("27", "1", "p27", 50, 2), 0, null, null, null, false));
    }

    @Test
    public void candidatesAtOnePositionGiveOneRowOfTheTopWeightWhenNoNetworkHasAds() {
        List<NativeAd> ads = Arrays.asList(ad("9", "1", "b2", 30, 2), ad("13", "2", "g2", 70, 2),
                ad("5", "1", "h4", 10, 4), ad("9", "1", "b4", 90, 4));
        // Two candidates at position 2 (rates 30 and 70) and two at position 4 (rates 10 and 90).
        SimpleArrayMap<Integer, NewsEntity> map = AdManager.buildPositionMap(ads, null);
        List<NewsEntity> list = news(5);
        AdManager.insertAdsWithTail(list, map, 4, 0, 0, 0, null);

        // Five news plus one ad for each of the two positions gives 7.
        assertEquals(7, list.size());
        // At index 1, the rates-70 candidate is chosen over the rates-30 one, and both stay in its
        // adIdBeanList.
        NativeAd second = list.get(1).getNativeAd();
        assertEquals("13", second.getAdType());
        assertEquals("g2", second.getAdId());
        assertEquals(2, second.getAdIdBeanList().size());
        // At index 3 the expected ad is the type-5 one, not the rates-90 b4.
        assertEquals("5", list.get(3).getNativeAd().getAdType());
        // Index 2 stays a plain news row between the two ads.
        assertFalse(list.get(2).isInsertedData());
    }

    @Test
    public void extraRewardIsGrantedOnceAndAddedToTheUsersGold() throws Exception {
        // Logs in the seeded user 10001, whose gold the rewards change.
        ScreenTestSupport.login(server, "10001");
        final List<Message> done = new ArrayList<>();
        // A Handler on the main looper records each message; await idles that looper, so
        // handleMessage runs.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                done.add(msg);
            }
        };
        AdManager.reportTaskReward("ad_click", handler);
        ScreenTestSupport.await(() -> done.size() == 1);
        // After the first report, the cached user's gold reads "130".
        assertEquals("130", UserManager.getInstance().getUser().getTask().getGold());

        AdManager.reportTaskReward("ad_click", handler);
        ScreenTestSupport.await(() -> done.size() == 2);
        // After a second report with the same key, the server's stored gold is still "130", so the
        // reward counted once.
        assertEquals("130", StubServer.str(ScreenTestSupport.user(server, "10001").getAsJsonObject("task"), "gold"));
    }

    @Test
    public void serverAdGetsItsOwnRowWhenHandedARecycledRowOfAnotherAd() {
        // Seeded article 1004 is a server ad entry.
        NewsEntity entity = new Gson().fromJson(StubServer.find(server.getData().getAsJsonArray("articles"), "articleId", "1004"), NewsEntity.class);
        View recycled = new GdtImageAdView(activity);
        // The recycled row is a GdtImageAdView tagged with a network ad, a different kind of row.
        recycled.setTag(ad("13", "1", "g1", 50, 4)); // a row that showed a network ad
        View row = new ChannelNewsAdapter(Arrays.asList(entity), activity, "1").getView(0, recycled, new ListView(activity));
        // The server ad's title shows, so the adapter built its own row instead of reusing the
        // recycled one.
        assertEquals("夏季清凉家电节 全场满299减50", ((TextView) row.findViewById(R.id.ad_title)).getText().toString());
    }

    @Test
    public void adArticleWithoutItsAdIsLeftOutOfTheList() {
        // A custom entry of article type 9 at position 2 that carries no NativeAd.
        NewsEntity custom = new Gson().fromJson("{\"articleType\":\"9\",\"adPosition\":2}", NewsEntity.class);
        // Both insertion paths are run: tail 0 uses insertAdsFromMap, tail 1 uses
        // insertAdsWithTail.
        for (int tail = 0; tail < 2; tail++) {
            SimpleArrayMap<Integer, NewsEntity> map = AdManager.buildPositionMap(Arrays.asList(ad("5", "1", "h4", 10, 4)), Arrays.asList(custom));
            List<NewsEntity> list = news(5);
            if (tail == 0) {
                AdManager.insertAdsFromMap(list, map, 4, 4, 0, 0, null);
            } else {
                AdManager.insertAdsWithTail(list, map, 4, 4, 0, 0, null);
            }
            // Only h4 is inserted: 5 + 1 = 6, and the custom entry is left out.
            assertEquals(6, list.size());
            assertEquals("h4", list.get(3).getNativeAd().getAdId());
        }
    }
}

/*
 * Runs the same scroll check against NewsBannerAdapter, HeadPicBannerAdapter and
 * ServiceBannerAdapter in turn, each in a new Activity. Every adapter gets five pages for three
 * items (one extra copy page at each end), three dots, and a title view; ServiceBannerAdapter gets
 * null for the title. The adapter is both the pager's adapter and its page-change listener, so the
 * jump off an end page happens in its listener callbacks. ScreenTestSupport.frames advances layout
 * and animation time so the scroll can settle.
 */
package com.app.wantoutiao.adapter2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.bean.config.ServiceDeliveryData;
import com.app.wantoutiao.bean.news.HeadPic;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.custom.view.PairViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdaptersTest {

    /**
     * The same three-item JSON is parsed into whichever bean type each adapter takes, through a
     * parameterized List type; only articleTitle is filled in.
     */
    private static <T> List<T> items(Class<T> type) {
        return new Gson().fromJson("[{articleTitle:'一'},{articleTitle:'二'},{articleTitle:'三'}]",
                TypeToken.getParameterized(List.class, type).getType());
    }

    @Test
    public void eachBannerSwapsItsEndPagesForTheRealOnesWhenScrollingStops() {
        for (int kind = 0; kind < 3; kind++) {
            Activity activity = Robolectric.setupActivity(Activity.class);
            PairViewPager pager = new PairViewPager(activity);
            ArrayList<ImageView> pages = new ArrayList<>(); // 3 items and a stand-in at each end
            LinearLayout dots = new LinearLayout(activity);
            // Pages 0 and 4 are the end copies; dots are added only for the three real items, at
            // indices 0 to 2.
            for (int i = 0; i < 5; i++) {
                pages.add(new ImageView(activity));
                if (i < 3) {
                    dots.addView(new ImageView(activity));
                }
            }
            TextView title = new TextView(activity);
            PagerAdapter adapter = kind == 0 ? new NewsBannerAdapter(pages, dots, items(NewsEntity.class), title, activity, pager)
                    : kind == 1 ? new HeadPicBannerAdapter(pages, dots, items(HeadPic.class), title, activity, pager)
                    : new ServiceBannerAdapter(pages, dots, items(ServiceDeliveryData.class), null, activity, pager);
            pager.setAdapter(adapter);
            // Without this registration the adapter would never see the scroll stop, and the
            // asserted move from an end page could not happen.
            pager.setOnPageChangeListener((ViewPager.OnPageChangeListener) adapter);
            activity.setContentView(pager);
            ScreenTestSupport.frames(pager.getRootView(), 100); // laid out

            // Page 4 copies the first item, so the pager should settle on 1; page 0 copies the
            // last item, so it should settle on 3.
            pager.setCurrentItem(4); // the stand-in for the first item
            ScreenTestSupport.frames(pager.getRootView(), 1000);
            assertEquals(1, pager.getCurrentItem());
            pager.setCurrentItem(0); // the stand-in for the last
            ScreenTestSupport.frames(pager.getRootView(), 1000);
            assertEquals(3, pager.getCurrentItem());
        }
    }
}

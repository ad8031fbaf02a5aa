/*
 * Robolectric tests of the mine tab, with user 10001 logged in on a stub server that is fresh for
 * every test. open() launches the app, switches to the tab, finds the MineFragment and waits until
 * its task data, message dot, share config and ad have all arrived. It then clears the recorded
 * activity starts, so tap() returns only the intent its own click started. Tests compare the
 * header text, the row targets, the invite and ad data, pull-to-refresh, the first-run guide and
 * an EventBus signal against the server's data.
 */
package com.app.wantoutiao.view.main.mine;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.click;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static com.app.wantoutiao.ScreenTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.utils.guideview.Guide;
import com.app.wantoutiao.AppStart;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.bean.share.ShareImgData;
import com.app.wantoutiao.manager.PrefsManager;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MineFragmentTest {

    private StubServer server;
    /**
     * Set by open(); a test that calls open() twice works on the second activity afterwards.
     */
    private MainActivity main;
    private MineFragment mine;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.login(server, "10001");
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    /** From the start to the mine tab, once its four requests (task data, messages, share config, ad) are answered */
    private void open() throws Exception {
        main = AppStart.launch();
        click(main.findViewById(R.id.main_my_btn));
        // Keeps the last MineFragment found; if none is found, mine keeps its earlier value, which
        // is null before the first open.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            mine = fragment instanceof MineFragment ? (MineFragment) fragment : mine;
        }
        await(() -> "小明".equals(text(R.id.user_name)) && mine.msgDot.getVisibility() == View.VISIBLE
                && "邀请好友赚现金".equals(text(R.id.yaoqingpengyou)) && mine.adLayout.getVisibility() == View.VISIBLE);
        // Launch and tab loading may start activities, so the record is cleared to let each tap
        // check only its own intent.
        shadowOf(main).clearNextStartedActivities();
    }

    private String text(int id) {
        return ScreenTestSupport.text(mine.rootView.findViewById(id));
    }

    /** Name, sign state, gold, cash and apprentices */
    private String header() {
        // Joins the five fields with single spaces so one string comparison checks them all, for
        // example "小明 签到 120 1.50 1".
        return text(R.id.user_name) + " " + text(R.id.option_qiandao) + " " + text(R.id.tv_user_shoucang) + " "
                + text(R.id.tv_user_shouyi) + " " + text(R.id.apprenticeInfo);
    }

    private Intent tap(int id) {
        click(mine.rootView.findViewById(id));
        return next(main);
    }

    @Test
    public void headerShowsTheUsersTaskDataAndTheLoggedOutStateAfterLogout() throws Exception {
        open();
        // Reads as name, sign-in label, gold 120, cash 1.50 and one apprentice.
        assertEquals("小明 签到 120 1.50 1", header());
        assertEquals(View.VISIBLE, mine.rootView.findViewById(R.id.option_task_shoutu_list).getVisibility());

        // Settings is opened, the user logs out meanwhile, and a cancelled result is returned; the
        // fragment must then reload into the logged-out header with zero values.
        Intent settings = tap(R.id.user_shezhi_head);
        UserManager.getInstance().logout();
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        await(() -> "点击登录 签到 0.00 0.00 0".equals(header()));
    }

    @Test
    public void unreadMessagesShowTheDotUntilTheMessagesOpen() throws Exception {
        open();
        // The regex strips the package, so only the simple class name is compared.
        assertEquals("UserMsgActivity", tap(R.id.user_msg_head).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(View.GONE, mine.msgDot.getVisibility());
    }

    @Test
    public void inviteSectionSharesTheServersLinks() throws Exception {
        open();
        assertEquals("好友读新闻，你也得奖励", text(R.id.yaoqingpengyou_desc));
        // Each share button carries its ShareImgData as the view tag; the moments button holds
        // type "1".
        assertEquals("1", ((ShareImgData) mine.rootView.findViewById(R.id.imageView_wechatmoments).getTag()).getType());
        tap(R.id.imageView_wechat);
        // Sharing to WeChat ends in a failure toast in this environment.
        await(() -> "分享失败".equals(lastToast()));
        // The face-to-face invite intent carries a title and an invite page URL that includes the
        // user's uid.
        Intent face = tap(R.id.imageView_face);
        assertEquals("面对面收徒 http://static.mediasite.example/invite.html?uid=10001",
                face.getStringExtra("title") + " " + face.getStringExtra("url"));
    }

    @Test
    public void adRowShowsTheServersAdAndOpensItsPage() throws Exception {
        open();
        assertEquals("夏季清凉家电节 全场满299减50", text(R.id.option_ad_text));
        assertEquals("http://static.mediasite.example/ad/summer.html", tap(R.id.option_ad).getStringExtra("url"));
    }

    @Test
    public void bannerFromTheStartUpConfigOpensItsArticle() throws Exception {
        open();
        // The banner pager is the first child of the banner container.
        ViewPager banner = (ViewPager) ((ViewGroup) mine.rootView.findViewById(R.id.bannerHeight)).getChildAt(0);
        click(banner.getChildAt(0));
        assertEquals("1005", next(main).getStringExtra("parameter1"));
    }

    @Test
    public void rowsOpenTheirPagesAndScreens() throws Exception {
        open();
        StringBuilder opened = new StringBuilder();
        // Tapped in this order; each line of the expected string below belongs to the id at the
        // same place.
        for (int id : new int[]{R.id.apprenticeInfoLayout, R.id.tv_user_shoucang_layout, R.id.option_task_shoutu,
                R.id.option_task_shoutu_list, R.id.option_task_yaoqing, R.id.option_task_wenti, R.id.option_task_tixian,
                R.id.option_task_zhuanqian, R.id.option_task_yijianfankui, R.id.user_avatar, R.id.option_guanfangQQ}) {
            Intent intent = tap(id);
            // An intent with no component is opened by URI, so its data string is recorded;
            // otherwise the simple class name and the title extra are recorded, with "null" when
            // the title is absent.
            opened.append(intent.getComponent() == null ? intent.getDataString()
                    : intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra("title"));
            opened.append('\n');
        }
        assertEquals("WebActivity 我的徒弟\nWebActivity 收入明细\nWebActivity 零钱排行榜\nWebActivity 输入邀请码\n"
                + "WebActivity 收徒\nWebActivity 常见问题\nWebActivity 提现\nTaskActivity null\nAliFeedBackActivity null\n"
                + "UserInforActivity null\nmqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1\n", opened.toString());
        // The red dot is gone once these rows have been opened.
        assertEquals(View.GONE, mine.redDot.getVisibility());
    }

    @Test
    public void pullingTheHeaderDownReloadsTheTaskDataAndMessages() throws Exception {
        open();
        // The server data is changed after the first load, so only a reload can show gold 200 and
        // a hidden message dot.
        ScreenTestSupport.user(server, "10001").getAsJsonObject("task").addProperty("gold", "200");
        server.getData().getAsJsonArray("messages").forEach(msg -> msg.getAsJsonObject().addProperty("read", true));
        AppStart.screenText(main);
        ScreenTestSupport.pull(mine.scrollView);
        await(() -> "200".equals(text(R.id.tv_user_shoucang)) && mine.msgDot.getVisibility() == View.GONE);
    }

    @Test
    public void firstRunGuideWalksFiveStepsOnceThenShowsTheRedPacket() throws Exception {
        // Marks the news tab's guide as seen, so the only guide that appears belongs to the mine
        // tab.
        PrefsManager.getInstance().putBoolean("main_show", true); // the news tab's guide was seen
        open();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // Remembered so that the red packet dialog shown after the guide can be told apart from
        // any earlier dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        StringBuilder steps = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            ScreenTestSupport.awaitTicking(() -> decor.getChildAt(decor.getChildCount() - 1) instanceof Guide);
            Guide guide = (Guide) decor.getChildAt(decor.getChildCount() - 1);
            // Records the resource entry name that the guide image's drawable was created from,
            // giving one name per step.
            steps.append(main.getResources().getResourceEntryName(
                    shadowOf(((ImageView) guide.findViewById(R.id.showImage)).getDrawable()).getCreatedFromResId())).append(' ');
            // An ACTION_UP touch advances to the next guide step.
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            ScreenTestSupport.frames(decor, 1000);
        }
        assertEquals("guide_a guide_b guide_c guide_d guide_e ", steps.toString());
        // After the fifth step the guide is gone and a new dialog is showing.
        ScreenTestSupport.awaitTicking(() -> !(decor.getChildAt(decor.getChildCount() - 1) instanceof Guide)
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());

        // A second launch must not show the guide again, because completing it was stored.
        open();
        ScreenTestSupport.frames(main.getWindow().getDecorView(), 1000);
        ViewGroup again = (ViewGroup) main.getWindow().getDecorView();
        assertFalse(again.getChildAt(again.getChildCount() - 1) instanceof Guide);
    }

    @Test
    public void inviteCodeRowHidesWhenAPageSaysSo() throws Exception {
        open();
        // The assertion runs right after the post, with no wait, so the row must be hidden by the
        // time post returns.
        EventBus.getDefault().post("UserPageFragment");
        assertEquals(View.GONE, mine.rootView.findViewById(R.id.option_task_shoutu_list).getVisibility());
    }
}

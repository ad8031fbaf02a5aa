/*
 * Robolectric tests drive TaskActivity against a StubServer, which setUp starts and logs user
 * 10001 into and tearDown stops. Each test opens the screen and waits for its asynchronous loads
 * through the await helpers. It then clicks views and checks both what is shown and what the
 * server holds, through serverTask, so a missed UI update and a missed server change are each
 * caught. The expected seed gives 120 gold, 2 sign-in days and 1.50 cash. Robolectric draws no
 * frames, so helpers run the marquee animation by hand and build list rows straight from the
 * adapter.
 */
package com.app.wantoutiao.view.user.usertask;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static com.app.wantoutiao.ScreenTestSupport.awaitTicking;
import static com.app.wantoutiao.ScreenTestSupport.click;
import static com.app.wantoutiao.ScreenTestSupport.lastToast;
import static com.app.wantoutiao.ScreenTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.app.wantoutiao.AppStart;
import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.view.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.StubServer;

/**
 * The qualifiers fix a 480 by 800 dp screen, so every run lays the screen out the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class TaskActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        // Every test but the logged-out one relies on this session, and that test ends it with
        // logout before opening the screen.
        ScreenTestSupport.login(server, "10001");
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    /**
     * open returns only once taskBean and the first withdraw messages are both loaded, so later
     * assertions never race the screen's requests.
     */
    private TaskActivity open(Intent intent) throws Exception {
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
        await(() -> task.taskBean != null && task.marqueeView.getChildCount() > 0);
        return task;
    }

    /** Gold and sign-in days as the server holds them */
    private String serverTask() {
        // After one sign-in from the seed, for example, this reads "150 3 1.50": gold and days
        // rise while cash stays.
        JsonObject task = ScreenTestSupport.user(server, "10001").getAsJsonObject("task");
        return task.get("gold").getAsString() + " " + task.get("signDays").getAsString() + " " + task.get("cash").getAsString();
    }

    private static String text(View root, int id) {
        return ScreenTestSupport.text(root.findViewById(id));
    }

    private static String marquee(TaskActivity task) {
        // Each child's text is followed by ';', so three messages read "a;b;c;" and an empty
        // ticker reads "".
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < task.marqueeView.getChildCount(); i++) {
            shown.append(ScreenTestSupport.text(task.marqueeView.getChildAt(i))).append(';');
        }
        return shown.toString();
    }

    /** The last message scrolls in (Robolectric draws no frames: its scroll-in animation is run here) */
    private static void lastMessageIn(TaskActivity task) {
        task.marqueeView.setDisplayedChild(task.marqueeView.getChildCount() - 1);
        Animation in = task.marqueeView.getInAnimation();
        // The first call starts the animation at now and the second moves it one second on; the
        // tests rely on this to make the screen ask for the next page of messages.
        long now = AnimationUtils.currentAnimationTimeMillis();
        in.getTransformation(now, new Transformation());
        in.getTransformation(now + 1000, new Transformation());
    }

    private static View taskButton(TaskActivity task, int group, int child) {
        // With a null convertView the adapter builds a new row, so the button returned is a fresh
        // view made from the adapter's data, not the one on screen.
        return task.exListView.getExpandableListAdapter().getChildView(group, child, false, null, task.exListView)
                .findViewById(R.id.tv_button);
    }

    /** The latest dialog, once it shows the view: the sign bonus (bonusNotice) or the share dialog (money) */
    private static View dialogWith(int id) throws Exception {
        // Only the most recent dialog counts, and it must hold the id and be showing; the decor
        // view returned lets findViewById search the whole dialog.
        awaitTicking(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id) != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void showsTheUsersGoldTheSevenDaysAndTheTasks() throws Exception {
        TaskActivity task = open(new Intent());
        assertEquals("金币: 120", text(task.getWindow().getDecorView(), R.id.leftGold));
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            TextView day = (TextView) task.signContainer.getChildAt(i);
            // The top drawable's level marks each day: 2 for the two days already signed, 1 for
            // day 3, the one a sign-in pays next, and 0 for later days.
            days.append(day.getText().toString().replace('\n', ' ')).append(" L").append(day.getCompoundDrawables()[1].getLevel()).append(';');
        }
        assertEquals("第1天 +10 L2;第2天 +20 L2;第3天 +30 L1;第4天 +40 L0;第5天 +50 L0;第6天 +60 L0;第7天 +100 L0;", days.toString());
        assertTrue(task.signRewardButton.isEnabled());
        assertEquals("签到", ScreenTestSupport.text(task.signRewardButton));
        // Group 1 is the daily task group, and its third row (child 2) carries the 去看看 button.
        assertEquals("日常任务", text(task.exListView.getExpandableListAdapter().getGroupView(1, true, null, task.exListView), R.id.tv_title));
        assertEquals("去看看", ScreenTestSupport.text(taskButton(task, 1, 2)));
    }

    @Test
    public void signInFromTheMineTabAddsTheDaysGoldOnceADay() throws Exception {
        MainActivity main = AppStart.launch();
        click(main.findViewById(R.id.main_my_btn));
        // Clearing the earlier starts makes next(main) return exactly the intent that the task
        // option starts.
        shadowOf(main).clearNextStartedActivities();
        click(main.findViewById(R.id.option_task_zhuanqian));
        Intent started = next(main);
        TaskActivity task = open(started);

        // Signing in pays day 3's 30 gold: 120 + 30 = 150, and the days go from 2 to 3, while cash
        // stays at 1.50.
        click(task.signRewardButton);
        assertEquals("签到成功,金币+30\n恭喜获得一个签到红包", text(dialogWith(R.id.bonusNotice), R.id.bonusNotice));
        await(() -> "金币: 150".equals(text(task.getWindow().getDecorView(), R.id.leftGold)) && !task.signRewardButton.isEnabled());
        assertEquals("150 3 1.50", serverTask());

        // A second tap on the same day must leave the server unchanged and only show 已签到; the idle
        // gives any stray request a second to land.
        click(task.signRewardButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已签到", ScreenTestSupport.text(task.signRewardButton));
        assertEquals("150 3 1.50", serverTask());

        // Even with RESULT_CANCELED, the Mine tab must come to show the signed state and 150 gold.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        await(() -> "已签到 150".equals(text(main.getWindow().getDecorView(), R.id.option_qiandao) + " "
                + text(main.getWindow().getDecorView(), R.id.tv_user_shoucang)));
    }

    @Test
    public void openedFromTheRedPacketItSignsInStraightAway() throws Exception {
        // With the is_sigin extra the screen signs in without a tap, with the same server effect
        // as a tap.
        Robolectric.buildActivity(TaskActivity.class, new Intent().putExtra("is_sigin", "is_sigin")).setup();
        dialogWith(R.id.bonusNotice);
        assertEquals("150 3 1.50", serverTask());
    }

    /** Signs in and opens the bonus: the share dialog */
    private static View openBonus(TaskActivity task) throws Exception {
        click(task.signRewardButton);
        // The button in the sign bonus dialog opens the bonus, and the share dialog follows.
        click(dialogWith(R.id.bonusNotice).findViewById(R.id.btn));
        return dialogWith(R.id.money);
    }

    @Test
    public void bonusOpensOncePerSignInIntoTheShareDialog() throws Exception {
        TaskActivity task = open(new Intent());
        View share = openBonus(task);
        // Opening the bonus adds 0.30 cash: 1.50 + 0.30 = 1.80, with gold unchanged.
        assertEquals("0.30 恭喜获得0.30元现金,已存入零钱,快分享给好友吧", text(share, R.id.money) + " " + text(share, R.id.hongbaoDesc));
        assertEquals("150 3 1.80", serverTask());

        click(share.findViewById(R.id.cancle));
        // Cancelling keeps the bonus entry, but tapping it again only toasts and hides it, with no
        // second payment.
        assertEquals(View.VISIBLE, task.signHongbaoView.getVisibility());
        click(task.signHongbaoView);
        await(() -> "这次签到的红包已经拆过了".equals(lastToast()));
        assertEquals(View.GONE, task.signHongbaoView.getVisibility());
        assertEquals("150 3 1.80", serverTask());
    }

    @Test
    public void sharingTheBonusLeavesNoBonusEntry() throws Exception {
        TaskActivity task = open(new Intent());
        View share = openBonus(task);
        // ShareAction always reports an error, so the share fails; the entry must still be gone
        // after cancel.
        click(share.findViewById(R.id.wx));
        await(() -> "分享失败".equals(lastToast()));
        click(share.findViewById(R.id.cancle));
        assertEquals(View.GONE, task.signHongbaoView.getVisibility());
    }

    @Test
    public void withdrawTickerPagesOnAndRetriesAFailingServerThreeTimes() throws Exception {
        TaskActivity task = open(new Intent());
        // The first page holds three messages; once the last one scrolls in, the second page holds
        // two.
        assertEquals("小红 刚刚提现了 10 元;老王 刚刚提现了 30 元;小明 刚刚提现了 1 元;", marquee(task));
        lastMessageIn(task);
        await(() -> "阿强 刚刚提现了 50 元;小丽 刚刚提现了 20 元;".equals(marquee(task)));

        AtomicInteger asked = new AtomicInteger();
        // From here on, every ticker request fails, and asked counts the attempts.
        server.handle("/taskcenter/randWithdrawMsg", req -> {
            asked.incrementAndGet();
            return server.fail(StubServer.ERROR, "稍后再试");
        });
        lastMessageIn(task);
        // The screen must try exactly three times and then stop: two more idle seconds must bring
        // no fourth request.
        await(() -> asked.get() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, asked.get());
    }

    @Test
    public void taskButtonsOpenTheirPages() throws Exception {
        TaskActivity task = open(new Intent());
        StringBuilder opened = new StringBuilder();
        // The rows are {0,0}, {1,1} and {1,2}; each click starts a page whose title, url and
        // rewardtime extras are joined.
        for (int[] row : new int[][]{{0, 0}, {1, 1}, {1, 2}}) {
            click(taskButton(task, row[0], row[1]));
            Intent page = next(task);
            opened.append(page.getStringExtra("title")).append(' ').append(page.getStringExtra("url")).append(' ')
                    .append(page.getStringExtra("rewardtime")).append(';');
        }
        // Only row {1,2} passes rewardtime (10), and its title extra is empty; the other two rows
        // give null for rewardtime.
        assertEquals("输入邀请码 https://m.taskapp.example/apps/my/invite null;收徒 https://m.taskapp.example/apps/apprentice/shareMaster null;"
                + " http://static.mediasite.example/task/activity.html 10;", opened.toString());
        // Row {1,0} starts no page: it finishes the screen with RESULT_OK.
        click(taskButton(task, 1, 0));
        assertTrue(task.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(task).getResultCode());
    }

    @Test
    public void howToEarnOpensTheServersPage() throws Exception {
        TaskActivity task = open(new Intent());
        click(task.findViewById(R.id.rightQuestion));
        Intent page = next(task);
        assertEquals("如何赚钱 http://static.mediasite.example/task/earn.html", page.getStringExtra("title") + " " + page.getStringExtra("url"));
    }

    @Test
    public void openedLoggedOutItClosesAndAsksForALogin() throws Exception {
        // Once logged out, the screen finishes at once and asks for a login, and the server keeps
        // the seed's 120 2 1.50.
        UserManager.getInstance().logout();
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertTrue(task.isFinishing());
        assertTrue(lastToast(), lastToast().endsWith("请重新登录"));
        assertEquals("120 2 1.50", serverTask());
    }

    @Test
    public void aClosedTaskScreenNoLongerFollowsTheUser() throws Exception {
        // The screen must drop its UserManager observer when destroyed, so the count after destroy
        // must equal the count before.
        int observers = UserManager.getInstance().countObservers();
        Robolectric.buildActivity(TaskActivity.class).setup().pause().stop().destroy();
        assertEquals(observers, UserManager.getInstance().countObservers());
    }
}

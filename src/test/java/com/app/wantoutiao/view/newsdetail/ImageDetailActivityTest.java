/*
 * Robolectric test of the image gallery screen against a stub server started per test. Opening
 * gallery 1002 waits for the "1/3" counter, then checks the description, title and comment label
 * for each image as the pager moves. Paging one place past the last image hides the info block and
 * shows a grid of other galleries. Tapping a grid cell starts another gallery, and tapping the
 * comment label starts the gallery's comment screen with the same id. An id that is not a gallery
 * shows the server's message on the error page.
 */
package com.app.wantoutiao.view.newsdetail;

import static com.app.wantoutiao.ScreenTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.ScreenTestSupport;
import com.app.wantoutiao.custom.view.HackyViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    /**
     * Reads the text of a TextView found by id, so that each assertion stays one line.
     */
    private static String text(ImageDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void galleryShowsEachImageWithItsTextThenRecommendsOthers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class).putExtra("parameter1", "1002");
        final ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
        // The gallery loads asynchronously, so the test waits until the counter shows the first of
        // three images.
        await(() -> "1/3".equals(text(activity, R.id.gallery_count)));
        assertEquals("公园里的荷花竞相开放，吸引了不少市民前来观赏。", text(activity, R.id.gallery_desc));
        assertEquals("组图：夏日荷花盛开 游客赏荷消暑", text(activity, R.id.page_head_title));
        assertEquals("评论 0", text(activity, R.id.gallery_comment));

        HackyViewPager pager = (HackyViewPager) activity.findViewById(R.id.gallery_pager);
        // Changing the page updates the counter and the description at once, with no wait.
        pager.setCurrentItem(1);
        assertEquals("2/3", text(activity, R.id.gallery_count));
        assertEquals("一位摄影爱好者在荷塘边拍摄。", text(activity, R.id.gallery_desc));

        // Index 3 is one past the three images, which is the recommendations page where the
        // per-image info is hidden.
        pager.setCurrentItem(3);
        await(() -> true);
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_info).getVisibility());
        GridView grid = (GridView) activity.findViewById(R.id.gv_gridview);
        // The cell comes straight from the adapter, so the check does not depend on the grid
        // having been laid out.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("组图：航拍梯田 层层叠叠美如画", ((TextView) cell.findViewById(R.id.gallery_title)).getText().toString());
        grid.performItemClick(cell, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1008", next.getStringExtra("parameter1"));

        activity.findViewById(R.id.gallery_comment).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1002", comments.getStringExtra("parameter1"));
    }

    @Test
    public void unknownGalleryShowsTheServersMessage() throws Exception {
        // Article 1001 is not a gallery, so the screen shows the server's message on its error
        // page and no images.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class).putExtra("parameter1", "1001");
        final ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
        await(() -> activity.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);
        assertEquals("图集不存在", text(activity, R.id.error_text));
    }
}

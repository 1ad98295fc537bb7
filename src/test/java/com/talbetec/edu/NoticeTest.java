/*
 * Covers the notices screen and the JSON helper it comes with. The list loads the messages of the
 * userId stored in preferences, and fixture user 1 has three notices while user 2 has three
 * others. The rows sit in a CollectListView, where a horizontal slide scrolls a row to reveal its
 * delete part. Deleting goes through message.do, and deletes can also be posted directly to drive
 * the server's state. Tapping the left part of a row opens the detail screen, whose WebView loads
 * a page keyed by the notice id.
 */
package com.talbetec.edu;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.talbetec.edu.activity.NoticeDetailActivity;
import com.talbetec.edu.activity.NoticeInfoActivity;
import com.talbetec.edu.bean.HttpParserHelper;
import com.talbetec.edu.bean.HttpParserInfo;
import com.talbetec.edu.bean.NoticeData;
import com.talbetec.edu.view.CollectListView;

import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends AppTestBase {

    /**
     * The userId is written before launching because it selects whose notices load. The test waits
     * on the activity's nAdapter field, which is set only when a parsed answer arrives.
     */
    private NoticeInfoActivity openNotices(String userId) {
        userInfo().edit().putString("userId", userId).commit();
        NoticeInfoActivity notices = launch(NoticeInfoActivity.class, null);
        waitFor(() -> notices.nAdapter != null);
        return notices;
    }

    private static List<String> ids(NoticeInfoActivity notices) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < notices.nAdapter.getCount(); i++) {
            ids.add(((NoticeData) notices.nAdapter.getItem(i)).getId());
        }
        return ids;
    }

    /** Slides a finger across the row from one x to another. */
    private static void slide(CollectListView list, View row, float fromX, float toX) {
        // Sends down, a move a quarter of the way, a move to the end, and up, 20 ms apart, at the
        // row's vertical middle in list coordinates. For 250 to 100 the x values are 250, 212.5,
        // 100 and 100. The events go to the list, which scrolls the row.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float[] xs = {fromX, fromX + (toX - fromX) / 4, toX, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void theNoticesListShowsTheUsersMessages() {
        NoticeInfoActivity notices = openNotices("1");
        assertEquals(Arrays.asList("1-1", "1-2", "1-3"), ids(notices));
        CollectListView list = notices.findViewById(R.id.helpdetailListView);
        // Rows exist only after layout, so the test waits for the three children before reading
        // their views.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("欢迎来到在线学堂！",
                ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_message)).getText().toString());
        tap(notices, R.id.back);
        assertTrue(notices.isFinishing());
    }

    @Test
    public void slidingARowShowsItsDeletePartWhichDeletesTheNotice() {
        NoticeInfoActivity notices = openNotices("1");
        CollectListView list = notices.findViewById(R.id.helpdetailListView);
        waitFor(() -> list.getChildCount() == 3);
        View row = list.getChildAt(1);
        // The list's right view width must equal the delete part's width and be positive;
        // otherwise the scroll checks below would pass trivially at zero.
        int width = list.getRightViewWidth();
        assertEquals(width, row.findViewById(R.id.item_right).getWidth());
        assertTrue(width > 0);

        // A 150-pixel slide to the left opens the row exactly by that width, and the same slide
        // back closes it to 0.
        slide(list, row, 250, 100);
        assertEquals(width, row.getScrollX());
        slide(list, row, 100, 250);
        assertEquals(0, row.getScrollX());

        slide(list, row, 250, 100);
        row.findViewById(R.id.item_right).performClick();
        // The delete runs through the server and the list reloads, so the test waits for two rows
        // and checks that it was the middle notice, 1-2, that went.
        waitFor(() -> ids(notices).size() == 2);
        assertEquals(Arrays.asList("1-1", "1-3"), ids(notices));
    }

    @Test
    public void deletingAnUnknownNoticeIsRefusedAndAnEmptyListOrAnErrorPageShowsNoRows() throws Exception {
        openNotices("2");
        for (String id : new String[]{"2-1", "2-2", "2-3"}) {
            // Deletes all three of user 2's notices directly. Each succeeds once, and a second
            // delete of 2-1 is refused.
            assertTrue(new JSONObject(post("/NMDLApp/message.do?method=delMessage", "id=" + id)).getBoolean("success"));
        }
        assertFalse(new JSONObject(post("/NMDLApp/message.do?method=delMessage", "id=2-1")).getBoolean("success"));
        NoticeInfoActivity empty = openNotices("2");
        // With no notices left, the adapter exists but is empty.
        assertEquals(0, empty.nAdapter.getCount());

        answerWithPage("/NMDLApp/message.do");
        server.requests.clear();
        // This launch still uses userId 2 from the preferences. With message.do answering an HTML
        // page, nAdapter stays null rather than being set to an empty adapter.
        NoticeInfoActivity broken = launch(NoticeInfoActivity.class, null);
        waitFor(() -> server.requests.contains("/NMDLApp/message.do"));
        settle();
        assertNull(broken.nAdapter);
    }

    @Test
    public void tappingARowOpensTheNoticePage() throws Exception {
        NoticeInfoActivity notices = openNotices("1");
        CollectListView list = notices.findViewById(R.id.helpdetailListView);
        waitFor(() -> list.getChildCount() == 3);
        // Only the row's left part (item_left) opens the notice; its intent carries the id under
        // noticeid.
        list.getChildAt(2).findViewById(R.id.item_left).performClick();
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1-3", next.getStringExtra("noticeid"));

        NoticeDetailActivity detail = launch(NoticeDetailActivity.class, next);
        // The detail screen is launched with the captured intent. The URL it hands the WebView is
        // fetched directly to show that it serves that notice's text.
        String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("https://edu-api.example:8899/&noticeId=1-3", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("本周六晚八点直播答疑。"));
        }
    }

    @Test
    public void theParserHelperReadsFileNameAndStatus() {
        // The numeric status 1 comes back as the string "1". Empty input gives null, while
        // truncated JSON throws JsonSyntaxException out of the helper.
        HttpParserInfo info = HttpParserHelper.getParserInfo("{\"FILENAME\":\"edu.apk\",\"status\":1}");
        assertEquals("edu.apk", info.FILENAME);
        assertEquals("1", info.status);
        assertNull(HttpParserHelper.getParserInfo(""));
        assertThrows(JsonSyntaxException.class, () -> HttpParserHelper.getParserInfo("{\"status\":"));
    }
}

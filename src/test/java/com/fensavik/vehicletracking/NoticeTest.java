/*
 * Checks the notice list: its first page, the page added by a pull up, opening an announcement,
 * and a refresh that the server refuses.
 */
package com.fensavik.vehicletracking;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.fensavik.vehicletracking.activity.LoginActivity;
import com.fensavik.vehicletracking.activity.NoticeActivity;
import com.fensavik.vehicletracking.activity.NoticeDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;

import org.junit.Test;

public class NoticeTest extends AppTest {

    @Test
    public void listsPagesAndOpensAnAnnouncement() {
        login(CARNO, PASSWORD);
        NoticeActivity notice = start(NoticeActivity.class);
        PullToRefreshListView pull = notice.findViewById(R.id.pull_notice);
        ListView list = pull.getRefreshableView();
        // The first page holds eight rows, newest first. Pulling up adds the remaining two, so the
        // last row, index 9, is announcement 1.
        waitUntil(() -> rows(list) == 8);
        assertEquals("公告10:", rowText(list, 0, R.id.tv_lvnotice_title));
        assertEquals("2024-02-10 08:00:00", rowText(list, 0, R.id.tv_lvnotice_date));
        pullUp(pull);
        waitUntil(() -> rows(list) == 10);
        assertEquals("公告1:", rowText(list, 9, R.id.tv_lvnotice_title));

        // List position 10 reaches the row read at index 9, because the list counts one entry
        // ahead of the adapter's rows.
        list.performItemClick(null, 10, 0);
        NoticeDetailActivity detail = start(NoticeDetailActivity.class, nextScreen(NoticeDetailActivity.class));
        assertEquals("2024-02-01 08:00:00", text(detail, R.id.tv_noticedetail_date));
        assertEquals("公告1", text(detail, R.id.tv_noticedetail_content));
        assertEquals("第1号公告：港区作业安排，请司机按时进港。", text(detail, R.id.tv_noticedetail_detail));
    }

    @Test
    public void aRefreshEmptiesTheListViewAndARefusedOneEndsTheSpinner() throws IOException {
        login(CARNO, PASSWORD);
        NoticeActivity notice = start(NoticeActivity.class);
        PullToRefreshListView pull = notice.findViewById(R.id.pull_notice);
        ListView list = pull.getRefreshableView();
        waitUntil(() -> rows(list) == 8);
        server.reload();
        pull(pull, true);
        // Right after the pull, the list and its adapter must agree on the count. Data cleared
        // without notifying the list would make the two differ.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        nextScreen(LoginActivity.class);
        waitUntil(() -> !pull.isRefreshing());
    }
}

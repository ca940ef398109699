/*
 * Walks the history screen after logging in. It expects a first page of 8 rows, then makes a
 * load-more fail by removing the weighings data and succeed once it is restored, giving 10 rows.
 * It then filters through the search popup with a fleet, a destination and a date range down to 2
 * rows, opens a row's detail screen and checks its fields, and finally pulls the list down.
 */
package com.fensavik.vehicletracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavik.vehicletracking.activity.HistoryDataActivity;
import com.fensavik.vehicletracking.activity.HistoryDataDetailActivity;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class HistoryTest extends AppTest {

    @Test
    public void listsPagesSearchesAndOpensAWeighing() {
        // AsyncTasks run on the calling thread, so their work finishes inside the looper waits.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(login(CARNO, PASSWORD), R.id.ll_homepage_historydata);
        HistoryDataActivity history = start(HistoryDataActivity.class, nextScreen(HistoryDataActivity.class));
        PullToRefreshListView pull = history.findViewById(R.id.pull_historydate);
        ListView list = pull.getRefreshableView();
        waitUntil(() -> rows(list) == 8);
        assertEquals("2024-03-10 09:40:00", rowText(list, 0, R.id.tv_lvhistorydata_date));
        assertEquals("45990KG", rowText(list, 0, R.id.tv_lvhistorydata_mz));
        // Lets the first load finish so the next pull starts from an idle list.
        waitUntil(() -> !pull.isRefreshing());
        // Taking the data off the server makes the next page request fail; putting it back lets
        // the retry add the last 2 rows, 8 + 2 = 10.
        JsonElement weighings = server.data.remove("weighings");
        pullUp(pull);
        waitForToast("请求失败，请稍后重试");
        waitUntil(() -> !pull.isRefreshing());
        server.data.add("weighings", weighings);
        pullUp(pull);
        waitUntil(() -> rows(list) == 10);
        assertEquals("2024-03-01 08:10:00", rowText(list, 9, R.id.tv_lvhistorydata_date));

        click(history, R.id.rl_titlebarblue_search);
        View search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        type(search, R.id.et_dialog_chedui, "顺达");
        type(search, R.id.et_dialog_sjshd, "和平");
        pickDate(search, R.id.et_dialog_starttime, 5);
        pickDate(search, R.id.et_dialog_endtime, 10);
        // The picked date is shown as year-month-day.
        assertEquals("2024-03-05", ((TextView) search.findViewById(R.id.et_dialog_starttime)).getText().toString());
        search.findViewById(R.id.tv_dialog_query).performClick();
        waitUntil(() -> rows(list) == 2);
        assertEquals("2024-03-05 13:50:00", rowText(list, 1, R.id.tv_lvhistorydata_date));
        assertEquals("顺达物流车队", rowText(list, 1, R.id.tv_lvhistorydata_chedui));

        // List positions count header views, so with one header position 2 is the second data row,
        // the one checked above.
        list.performItemClick(null, 2, 0);
        HistoryDataDetailActivity detail = start(HistoryDataDetailActivity.class, nextScreen(HistoryDataDetailActivity.class));
        assertEquals(CARNO, text(detail, R.id.tv_datadetail_carno));
        assertEquals("和平仓储", text(detail, R.id.tv_datadetail_sjshd));
        assertEquals("HT2024-005", text(detail, R.id.tv_datadetail_hth));
        assertEquals("15040KG", text(detail, R.id.tv_datadetail_pz));
        assertEquals("30400KG", text(detail, R.id.tv_datadetail_jz));
        assertEquals("2024-03-05 12:50:00", text(detail, R.id.tv_datadetail_pzsj));
        assertEquals("2号磅房", text(detail, R.id.tv_datadetail_pzbfh));

        waitUntil(() -> !pull.isRefreshing());
        pull(pull, true);
        // After the pull-down, the list's count must equal its adapter's count.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    /** Picks that day of March 2024 in the date dialog that the field opens. */
    private static void pickDate(View search, int field, int day) {
        Dialog before = ShadowDialog.getLatestDialog();
        search.findViewById(field).performClick();
        // Waits for a newly created dialog, not the one seen before the click, to be showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 2 is March.
        dialog.updateDate(2024, 2, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}

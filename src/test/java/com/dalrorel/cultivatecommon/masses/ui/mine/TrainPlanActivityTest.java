/*
 * Tests the training plan list, a ListView whose rows are read through Views.count and Views.item.
 * One test opens a plan, checks that the visit is recorded on the server and waits for the unread
 * dot to go after a resume. One drives the date filter through the title bar's right button and
 * the date pickers. One seeds ten extra plans and pages through them until the screen reports no
 * more data. titles joins the current row titles with commas, so a whole list can be compared at
 * once.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.item;
import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TrainPlanActivityTest extends AppTest {
    private static ListView plans(TrainPlanActivity a) {
        return a.findViewById(R.id.list_view);
    }

    private static String titles(TrainPlanActivity a) {
        // Two rows A and B give "A,B"; an empty list gives an empty string.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < Views.count(plans(a)); i++) {
            b.append(i == 0 ? "" : ",").append(text(item(plans(a), i), R.id.tv_title_name));
        }
        return b.toString();
    }

    /**
     * A row is unread while its red dot is visible.
     */
    private static boolean unread(View row) {
        return row.findViewById(R.id.iv_red).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsTheCurrentPlansAndOpeningOneRecordsTheVisit() {
        loginAs("U0001");
        // The controller is kept so the test can pause and resume the screen later.
        ActivityController<TrainPlanActivity> c = Robolectric.buildActivity(TrainPlanActivity.class).setup();
        TrainPlanActivity a = c.get();
        waitFor("plans", () -> Views.count(plans(a)) == 1);
        View plan = item(plans(a), 0);
        assertEquals("全员安全培训计划", text(plan, R.id.tv_title_name));
        assertEquals("示例安全培训公司", text(plan, R.id.tv_author));
        assertEquals("2024-03-01 09:00", text(plan, R.id.tv_time));
        assertEquals(true, unread(plan));

        Views.click(plan);
        MyWebActivity web = next(a, MyWebActivity.class);
        assertEquals("计划详情", text(web, R.id.tv_title_name));
        assertEquals(server.fileUrl("plan-2024.html"), web.getIntent().getStringExtra("link"));
        // Opening a plan posts a visit record; the wait ends once the server holds one for plan 1,
        // and its user is then checked.
        waitFor("the visit", () -> server.first("plan_records", "PlanID", "1") != null);
        assertEquals("U0001", server.first("plan_records", "PlanID", "1").getString("UserCode"));

        // After a pause and resume, the wait passes once the list is back with the opened plan
        // shown as read.
        c.pause().resume();
        waitFor("read", () -> Views.count(plans(a)) == 1 && !unread(item(plans(a), 0)));
    }

    @Test
    public void theFilterShowsThePlansOfTheChosenPeriod() {
        loginAs("U0001");
        TrainPlanActivity a = Robolectric.buildActivity(TrainPlanActivity.class).setup().get();
        waitFor("plans", () -> Views.count(plans(a)) == 1);
        // The same right button opens the filter and applies it: it carries the filter label at
        // first and the confirm label once tapped.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_right).getVisibility());
        assertEquals("筛选", text(a, R.id.tv_right));
        click(a, R.id.tv_right);
        assertEquals("确定", text(a, R.id.tv_right));

        click(a, R.id.tv_end_time);
        // pickDate takes a 1-based month. An end date earlier than the start is refused with a
        // toast.
        Views.pickDate(2020, 1, 1);
        assertEquals("结束时间不能小于开始时间", toast());
        click(a, R.id.tv_start_time);
        // An earlier start widens the period so both plans match.
        Views.pickDate(2024, 1, 1);
        assertEquals("2024-01-01", text(a, R.id.tv_start_time));
        click(a, R.id.tv_right);
        waitFor("both plans", () -> titles(a).equals("全员安全培训计划,特种作业人员复训计划"));
        // The second, older plan shows no unread dot.
        assertEquals(false, unread(item(plans(a), 1)));

        // Tapping the right button again reopens the filter; moving the end date earlier then
        // leaves only the earlier plan.
        click(a, R.id.tv_right);
        click(a, R.id.tv_end_time);
        Views.pickDate(2024, 2, 1);
        click(a, R.id.tv_right);
        waitFor("the earlier plan", () -> titles(a).equals("特种作业人员复训计划"));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilThereIsNoMore() {
        // Ten more plans for the same organization bring the total to eleven: a page of ten and
        // one row on the second page.
        for (int i = 10; i < 20; i++) {
            server.table("plans").add(new JSONObject().fluentPut("ID", String.valueOf(i)).fluentPut("OrganizationID", "101")
                    .fluentPut("OrganizationName", "示例安全培训公司").fluentPut("PlanTitle", "班组计划" + i).fluentPut("PlanType", "1")
                    .fluentPut("WarnTime", "2023-01-" + i + "T09:00:00").fluentPut("StartTime", "2023-01-01T00:00:00")
                    .fluentPut("EndTime", "2099-12-31T23:59:59").fluentPut("WebUrl", "plan.html"));
        }
        loginAs("U0001");
        TrainPlanActivity a = Robolectric.buildActivity(TrainPlanActivity.class).setup().get();
        waitFor("page 1", () -> Views.count(plans(a)) == 10);
        // Selecting the last loaded row makes the upward drag on the pull-to-refresh view load
        // more instead of scrolling.
        plans(a).setSelection(9);
        Views.drag(a.findViewById(R.id.mPullRefreshView), -600);
        waitFor("page 2", () -> Views.count(plans(a)) == 11);
        assertEquals("班组计划10", text(item(plans(a), 10), R.id.tv_title_name));
        plans(a).setSelection(10);
        Views.drag(a.findViewById(R.id.mPullRefreshView), -600);
        // A further pull finds nothing more and says so with a toast.
        assertEquals("无更多数据", toast());
    }
}

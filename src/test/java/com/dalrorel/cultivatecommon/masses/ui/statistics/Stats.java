package com.dalrorel.cultivatecommon.masses.ui.statistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics.NewMainStatisticsActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics.NewStatisticsFragment;
import com.dalrorel.cultivatecommon.masses.view.pickerview.lib.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The records the statistics tests store on the stand-in server, and the rows of the screens they read. */
public final class Stats {
    private Stats() {
    }

    /** A study record of a user on a courseware, made (and completed, if so) on a day like "2024-05-06". */
    public static void study(StubServer s, String user, String course, boolean complete, String day) {
        JSONObject r = new JSONObject(true).fluentPut("UserCode", user).fluentPut("CourseID", course)
                .fluentPut("LessonID", s.first("courses", "CourseID", course).getString("LessonID")).fluentPut("FunType", "5200")
                .fluentPut("TimeCount", 60).fluentPut("IsComplete", complete ? "1" : "0").fluentPut("StartTime", day + "T09:00:00");
        if (complete) {
            r.put("CompleteTime", day + "T10:00:00");
        }
        s.table("study_records").add(r);
    }

    /** Four branches of 示例安全培训公司 study in 2024年第二期 (coursewares 3, 4, 5); the fifth does not. */
    public static void branchesStudy(StubServer s) {
        for (String course : new String[]{"3", "4", "5"}) {
            study(s, "S0001", course, true, "2024-05-06");
        }
        study(s, "S0004", "3", false, "2024-05-07");
        study(s, "S0005", "4", true, "2024-05-07");
        study(s, "S0006", "5", true, "2024-05-08");
    }

    /** An attempt at an exam with its score and the number of questions answered right. */
    public static void exam(StubServer s, String user, String exam, int score, int right, boolean submitted) {
        s.table("exam_records").add(new JSONObject(true).fluentPut("ID", String.valueOf(s.nextId("exam_records", "ID")))
                .fluentPut("ExamID", exam).fluentPut("UserCode", user)
                .fluentPut("OrganizationID", s.first("users", "UserCode", user).getString("OrganizationID"))
                .fluentPut("StartExamTime", "2024-05-06 09:00:00").fluentPut("EndExamTime", submitted ? "2024-05-06 09:10:00" : "")
                .fluentPut("Score", String.valueOf(score)).fluentPut("RightCount", String.valueOf(right))
                .fluentPut("IsSubmit", submitted ? "1" : "0"));
    }

    /** A row of a RecyclerView, laid out. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The statistics of an organisation as the home page and the leaders' lists open it, once its tabs are there. */
    public static NewMainStatisticsActivity open(String id, String name) {
        CompanyResult company = new CompanyResult();
        company.setOrganizationID(id);
        company.setOrganizationName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMainStatisticsActivity.class)
                .putExtra("companyCode", company).putExtra("period", "");
        return loaded(Robolectric.buildActivity(NewMainStatisticsActivity.class, intent).setup().get());
    }

    /** The screen once its tabs (re)appeared and the loading ended. */
    public static <T extends Activity> T loaded(T a) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return a;
    }

    public static int pages(Activity a) {
        return ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount();
    }

    /** The names of the tabs above the pages. */
    public static String tabs(Activity a) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.kyIndicator)).getChildAt(0);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(text(tabs.getChildAt(i), R.id.text));
        }
        return names.toString();
    }

    /** A page, turned to so that its view is there. */
    public static NewStatisticsFragment page(NewMainStatisticsActivity a, int i) {
        return (NewStatisticsFragment) fragment(a, i);
    }

    public static Fragment fragment(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        return pager.getAdapter() instanceof FragmentStatePagerAdapter ? ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i)
                : ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** A figure of a page as "TypeName=Value". */
    public static String figure(NewStatisticsFragment page, int group, int child) {
        ExpandableListView list = page.getView().findViewById(R.id.exp_list_view);
        View v = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        return text(v, R.id.tv_type) + "=" + text(v, R.id.tv_detail_num);
    }

    public static void tapFigure(NewStatisticsFragment page, int group, int child) {
        ExpandableListView list = page.getView().findViewById(R.id.exp_list_view);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getExpandableListAdapter().getChildView(group, child, false, null, list), flat, child);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the stage at a position of the stage picker (newest first), as a user turns its wheel and confirms. */
    public static void pickStage(Activity a, int position) {
        a.findViewById(R.id.ll_periods).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup panel = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((WheelView) panel.getChildAt(1)).setCurrentItem(position);
        rebuilt(a, () -> panel.getChildAt(0).performClick());
    }

    /** Does something that makes the screen ask for its figures again, and waits for the new tabs. */
    public static void rebuilt(Activity a, Runnable action) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        Object before = pager.getAdapter();
        action.run();
        waitUntil(() -> pager.getAdapter() != before);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

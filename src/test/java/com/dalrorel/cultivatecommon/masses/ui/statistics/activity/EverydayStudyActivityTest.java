/*
 * Opens the daily learners chart with the extras the company screen passes: lesson, stage,
 * company, figures and parent company name. Three study records give one learner on the first day
 * and two on the second. The chart's points are read through reflection, and a tap on the second
 * point opens that day's detail list. The test then checks that the list names both of that day's
 * learners in order.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.activity;

import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.study;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ui.LineSlideView;
import com.dalrorel.cultivatecommon.common.ui.Point;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyDataResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

/** The daily learners chart, opened as the older company screen's tile opens it (stage 2024年第二期: lesson 危险化学品安全管理). */
public class EverydayStudyActivityTest extends AppTest {
    @Test
    @SuppressWarnings("unchecked")
    public void theChartCountsTheLearnersOfEachDayAndAPointListsThatDaysLearners() throws Exception {
        // Day one has one learner (S0001); day two has two (S0001 again, and S0002 without
        // completing).
        study(server, "S0001", "3", true, "2024-05-06");
        study(server, "S0001", "4", true, "2024-05-07");
        study(server, "S0002", "3", false, "2024-05-07");
        loginAs("S0001");
        CompanyResult company = new CompanyResult();
        company.setID("1011");
        company.setOrganizationID("1011");
        company.setOrganizationName("示例培训一分公司");
        // The figures extra carries the company name and a total of 3.
        CompanyDataResult figures = new CompanyDataResult();
        figures.setGsmc("示例培训一分公司");
        figures.setZrs("3");
        // "period" holds the lesson name, "periodName" the stage, and "FName" the parent company
        // shown before the company's own name.
        Intent intent = new Intent(context(), EverydayStudyActivity.class).putExtra("period", "危险化学品安全管理").putExtra("periodInt", 3)
                .putExtra("periodName", "2024年第二期").putExtra("companyData", figures).putExtra("companyCode", company)
                .putExtra("FName", "示例安全培训公司");
        EverydayStudyActivity a = Robolectric.buildActivity(EverydayStudyActivity.class, intent).setup().get();
        View screen = a.getWindow().getDecorView();
        // The chart ends on the last day that has a record, so waiting for 2024-05-07 shows the
        // data has loaded.
        waitFor("the chart", () -> "2024-05-07".equals(text(screen, R.id.tv_end_time)));
        assertEquals("2024-05-06", text(screen, R.id.tv_start_time));
        assertEquals("示例安全培训公司(示例培训一分公司)", text(screen, R.id.tv_company_name));

        LineSlideView chart = a.findViewById(R.id.lineSlideView);
        // Measured with UNSPECIFIED specs so the chart takes its own size, then drawn onto a
        // bitmap so its drawing code has run before the points are read.
        chart.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        chart.layout(0, 0, chart.getMeasuredWidth(), chart.getMeasuredHeight());
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getMeasuredWidth(), chart.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        // pointList is private and read by reflection, so renaming that field breaks this test.
        Field points = LineSlideView.class.getDeclaredField("pointList");
        points.setAccessible(true);
        Point first = ((List<Point>) points.get(chart)).get(0);
        Point second = ((List<Point>) points.get(chart)).get(1);
        // Screen y grows downward, so the larger count gives the smaller y.
        assertTrue("two learners on the second day draw higher than one", second.getY() < first.getY());
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at the second point's coordinates acts as the tap that opens that day.
        chart.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, second.getX(), second.getY(), 0));

        EveryDayStudyDetailActivity day = next(a, EveryDayStudyDetailActivity.class);
        assertEquals("2024-05-07", day.getIntent().getStringExtra("theDate"));
        ListView list = day.findViewById(R.id.list_view);
        // The detail list fills asynchronously; two rows match the two learners of 2024-05-07.
        waitFor("the day's learners", () -> list.getAdapter().getCount() == 2);
        // The names are expected in this order, first row then second.
        assertEquals("赵一", text(list.getAdapter().getView(0, null, list), R.id.tv_user_name));
        assertEquals("钱二", text(list.getAdapter().getView(1, null, list), R.id.tv_user_name));
    }
}

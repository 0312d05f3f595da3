/*
 * Tests the leaders' statistics drill-down. The level of the leader who logs in decides where the
 * home page's leader card opens: regions for L0001, industries for L0002, companies for L0003.
 * From regions the drill-down goes to industries, then companies, then one company's statistics
 * screen. Extra study records in a second region are added before each test, so the region and
 * industry totals differ. Rows are read after layout as "name:num/num1" strings.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics;

import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.row;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.study;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics.NewMainStatisticsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StatisticalActivityTest extends AppTest {
    /** Logs in as a leader and taps the leader card of the home page. */
    private static <T extends Activity> T leaderCard(String userCode, Class<T> screen) {
        // The stored login decides which list the card opens.
        loginAs(userCode);
        AppMainActivity a = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        click(a, R.id.tv_onclick);
        // The expected screen class is the test's claim about the leader's level.
        return next(a, screen);
    }

    /**
     * Rows load asynchronously, so the helper waits for the adapter to have at least one item.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_layout);
        waitFor("rows", () -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /**
     * Formats a row as region text, ":", first number, "/", second number, for example "渝中区:1/2".
     */
    private static String shown(Activity a, int position) {
        android.view.View v = row(list(a), position);
        return text(v, R.id.tv_region) + ":" + text(v, R.id.tv_num) + "/" + text(v, R.id.tv_num1);
    }

    /** Someone of a company of another region (万州区) studied, and one more person of 示例安全培训公司 (a branch's). */
    private static void trainInTwoRegions() {
        // Adds a user of organisation 104 so that learning happens outside the seeded region; the
        // ordered JSONObject keeps the fields in insertion order.
        server.table("users").add(new JSONObject(true).fluentPut("UserCode", "W0001").fluentPut("UserName", "万州学员")
                .fluentPut("OrganizationID", "104").fluentPut("OrganizationName", "万州示例培训公司"));
        // W0001 studies courseware 1 without completing it, and S0002 completes courseware 3.
        study(server, "W0001", "1", false, "2024-05-06");
        study(server, "S0002", "3", true, "2024-05-06");
    }

    @Test
    public void aNationalLeaderGoesFromRegionsToIndustriesToCompaniesToACompanysStatistics() {
        trainInTwoRegions();
        StatisticalActivity regions = leaderCard("L0001", StatisticalActivity.class);
        // Polls the region total until it reads 2, which shows the totals have loaded before the
        // other fields are read.
        waitFor("totals", () -> "2".equals(text(regions.getWindow().getDecorView(), R.id.tv_cpqy)));
        assertEquals("2", text(regions.getWindow().getDecorView(), R.id.tv_cprs));
        // The seeded region comes first, and the added region 万州区 second.
        assertEquals("渝中区:1/2", shown(regions, 0));
        assertEquals("万州区:1/1", shown(regions, 1));

        row(list(regions), 0).performClick();
        StatisticalIndustryActivity industries = next(regions, StatisticalIndustryActivity.class);
        assertEquals("安全培训:1/2", shown(industries, 0));
        // An industry with no learners is still listed, as 0/0.
        assertEquals("建筑施工:0/0", shown(industries, 1));
        // At industry level the first total drops to 1 while the second stays 2.
        assertEquals("1", text(industries.getWindow().getDecorView(), R.id.tv_cpqy));
        assertEquals("2", text(industries.getWindow().getDecorView(), R.id.tv_cprs));

        row(list(industries), 0).performClick();
        StatisticalIndustryItemActivity companies = next(industries, StatisticalIndustryItemActivity.class);
        assertEquals(1, list(companies).getAdapter().getItemCount());
        assertEquals("示例安全培训公司", text(row(list(companies), 0), R.id.tv_region));
        // The row's hint label and number are joined into one string.
        assertEquals("总人数:2", text(row(list(companies), 0), R.id.tv_hint) + text(row(list(companies), 0), R.id.tv_num));

        row(list(companies), 0).performClick();
        NewMainStatisticsActivity company = next(companies, NewMainStatisticsActivity.class);
        // The company screen shows the tapped company's name as its title.
        assertEquals("示例安全培训公司", text(company.getWindow().getDecorView(), R.id.tv_role));
    }

    @Test
    public void aRegionalLeaderStartsAtTheIndustriesOfTheRegion() {
        trainInTwoRegions();
        StatisticalIndustryActivity industries = leaderCard("L0002", StatisticalIndustryActivity.class);
        assertEquals("安全培训:1/2", shown(industries, 0));
        // A regional leader sees the same two industries that the national leader reached by
        // drilling down.
        assertEquals(2, list(industries).getAdapter().getItemCount());
    }

    @Test
    public void anIndustryLeaderSeesTheCompaniesOfTheRegionsIndustry() {
        trainInTwoRegions();
        StatisticalIndustryItemActivity companies = leaderCard("L0003", StatisticalIndustryItemActivity.class);
        assertEquals("示例安全培训公司", text(row(list(companies), 0), R.id.tv_region));
        // The company list's total of 2 counts both learners of 示例安全培训公司.
        assertEquals("2", text(companies.getWindow().getDecorView(), R.id.tv_cprs));
    }
}

/*
 * Drives the statistics screen that is opened with a company and an empty period extra, then
 * follows its tiles into the learner, error and not-passed lists. Each test seeds study or exam
 * records on the shared fake server first. openFirstStage has to come after that seeding, because
 * it logs in, builds the screen and switches to the first stage, and that is when the figures
 * load. people and row read list rows through the adapter, and people first waits until the list
 * holds the expected count, since those lists fill only once their requests answer.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.activity;

import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.exam;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.fragment;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.pages;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.pickStage;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.study;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.tabs;
import static com.dalrorel.cultivatecommon.masses.ui.statistics.Stats.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.exam.ExamineErrorActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;

import org.junit.Test;
import org.robolectric.Robolectric;


/** The older statistics screens, which nothing in the app opens: started with the extras their code reads. */
public class MainStatisticsActivityTest extends AppTest {
    private static ListView people(Fragment f, int count) {
        ListView list = f.getView().findViewById(R.id.list_view);
        // The adapter fills only after the screen's request answers, so reading rows before this
        // wait would see an empty or partial list.
        waitFor(count + " people", () -> list.getAdapter().getCount() == count);
        return list;
    }

    private static String row(ListView list, int i, int id) {
        // Asks the adapter for a fresh row view at position i, with no view to recycle, and reads
        // one text field from it.
        return text(list.getAdapter().getView(i, null, list), id);
    }

    private static MainStatisticsActivity openFirstStage() {
        loginAs("U0002");
        CompanyResult company = new CompanyResult();
        company.setOrganizationID("101");
        company.setOrganizationName("示例安全培训公司");
        MainStatisticsActivity a = Robolectric.buildActivity(MainStatisticsActivity.class,
                new Intent(context(), MainStatisticsActivity.class).putExtra("companyCode", company).putExtra("period", "")).setup().get();
        // A stage can be picked only once the tabs exist; more than one page means the total and
        // at least one branch have arrived.
        waitFor("the branches' tabs", () -> pages(a) > 1);
        // Index 1 is expected to land on the first stage of 2024, and the next line checks it so
        // that a wrong pick fails here rather than in the figures.
        pickStage(a, 1);
        assertEquals("2024年第一期", text(a.getWindow().getDecorView(), R.id.tv_periods));
        return a;
    }

    @Test
    public void theCompanyScreenShowsTheTotalAndABranchesTilesWhichOpenItsPeople() {
        study(server, "S0002", "1", true, "2024-03-02");
        exam(server, "S0001", "1", 70, 2, true);
        exam(server, "S0002", "1", 100, 3, true);
        MainStatisticsActivity a = openFirstStage();
        assertEquals("[综合统计, 示例培训一分公司, 示例培训二分公司, 示例培训三分公司, 示例培训四分公司, 示例培训五分公司]", tabs(a));

        View total = fragment(a, 0).getView();
        assertEquals("7", text(total, R.id.tv_study_total));
        assertEquals("1", text(total, R.id.tv_study));
        assertEquals("2", text(total, R.id.tv_exam));
        assertEquals("1", text(total, R.id.tv_all_right));
        assertEquals("1", text(total, R.id.tv_error_one));

        View branch = fragment(a, 1).getView();
        assertEquals("3", text(branch, R.id.tv_study_total));
        // 67% matches 2 of the branch's 3 people having exam records.
        assertEquals("67%", text(branch, R.id.tv_exam_scale));
        branch.findViewById(R.id.rl_study).performClick();
        StudyStatisticsActivity learners = next(a, StudyStatisticsActivity.class);
        assertEquals("1", text(learners.getWindow().getDecorView(), R.id.tv_total));
        ListView list = people(fragment(learners, 0), 1);
        assertEquals("钱二", row(list, 0, R.id.tv_user_name));
        assertEquals("1", row(list, 0, R.id.tv_course_num));

        branch.findViewById(R.id.rl_error_one).performClick();
        ErrorStatisticsActivity errors = next(a, ErrorStatisticsActivity.class);
        list = people(fragment(errors, 1), 1);
        // The name line carries the person's accuracy after the separator; the message argument
        // prints the actual line if the prefix does not match.
        assertTrue(row(list, 0, R.id.tv_user_name), row(list, 0, R.id.tv_user_name).startsWith("赵一 | 正确率：67"));
        assertEquals("70分", row(list, 0, R.id.tv_score));
    }

    @Test
    public void aFailedPersonsWrongAnswersOpenFromTheNoPassList() {
        exam(server, "S0001", "1", 40, 1, true);
        MainStatisticsActivity a = openFirstStage();
        // The only seeded attempt scored 40, which places this person in the branch's not-passed
        // tile.
        fragment(a, 1).getView().findViewById(R.id.rl_one_no_pass).performClick();
        ExamNoPassActivity failed = next(a, ExamNoPassActivity.class);
        ListView list = people(fragment(failed, 0), 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_look_error).performClick();
        // The error screen is keyed by exam, by the statistics caller type and by the person, so
        // all three extras are checked.
        Intent answers = next(failed, ExamineErrorActivity.class).getIntent();
        assertEquals("1", answers.getStringExtra("examId"));
        assertEquals("statistics", answers.getStringExtra("type"));
        assertEquals("S0001", answers.getStringExtra("userCode"));
    }
}

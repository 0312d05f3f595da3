/*
 * Tests the library search screen and the results it opens. `search` types a term and fires the
 * keyboard's search action, then returns the next started intent, or null if none. Searched terms
 * form a history that a fresh activity reads again, and `history` reads it from the adapter.
 */
package com.dalrorel.cultivatecommon.masses.ui.database;

import static com.dalrorel.cultivatecommon.masses.ui.database.DatabaseFragmentTest.adapter;
import static com.dalrorel.cultivatecommon.masses.ui.database.DatabaseFragmentTest.clickRow;
import static com.dalrorel.cultivatecommon.masses.ui.database.DatabaseFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.SearchEntity;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseSearchActivityTest extends AppTest {
    private static DatabaseSearchActivity open() {
        return Robolectric.buildActivity(DatabaseSearchActivity.class).setup().get();
    }

    private static Intent search(DatabaseSearchActivity a, String term) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(term);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Returns null when the action started nothing, as for a blank term.
        return shadowOf(a).getNextStartedActivity();
    }

    private static List<String> history(DatabaseSearchActivity a) {
        List<String> out = new ArrayList<>();
        for (Object o : adapter(a.getWindow().getDecorView(), R.id.rv_history).getData()) {
            out.add(((SearchEntity) o).getSearch());
        }
        return out;
    }

    @Test
    public void aTermSearchesTheFilesByNameOnTheServer() {
        loginAs("U0001");
        // The padded term is passed on trimmed, and the result holds only the user's company's
        // match.
        Intent found = search(open(), " 安全生产法 ");
        assertEquals(DatabaseSearchResultActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("安全生产法", found.getStringExtra("search"));

        DatabaseSearchResultActivity result = Robolectric.buildActivity(DatabaseSearchResultActivity.class, found).setup().get();
        View root = result.getWindow().getDecorView();
        // the other company's "安全生产法实施细则" is not given out to this user
        waitFor("results", () -> titles(root, R.id.rv_data_info).equals(Arrays.asList("安全生产法解读")));
        // Tapping the result opens the file screen with that file's ColumnResult.
        clickRow(root, R.id.rv_data_info, 0);
        Intent file = shadowOf(result).getNextStartedActivity();
        assertEquals(DatabaseFileWebActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("1001", ((ColumnResult) file.getSerializableExtra("data")).getID());
    }

    @Test
    public void eachTermIsKeptAcrossRestartsAHistoryEntrySearchesAgainAndClearingEmptiesIt() {
        loginAs("U0001");
        DatabaseSearchActivity a = open();
        search(a, "消防");
        search(a, "手册");
        // Searching "消防" a second time still leaves one entry for it. With the searches "消防",
        // "手册", "消防", the list reads "手册" then "消防".
        search(a, "消防");
        // A newly built activity shows the same list, so the history outlives the screen.
        DatabaseSearchActivity again = open();
        assertEquals(Arrays.asList("手册", "消防"), history(again));

        // Tapping history row 1 searches its term again.
        clickRow(again.getWindow().getDecorView(), R.id.rv_history, 1);
        assertEquals("消防", shadowOf(again).getNextStartedActivity().getStringExtra("search"));

        click(again, R.id.tv_clear_history);
        assertTrue(history(again).isEmpty());
        // Clearing empties the shown list and the stored one alike.
        assertTrue(history(open()).isEmpty());
    }

    @Test
    public void anEmptyTermDoesNothing() {
        DatabaseSearchActivity a = open();
        // A term of spaces starts nothing and is not added to the history.
        assertNull(search(a, "   "));
        assertTrue(history(open()).isEmpty());
    }

    @Test
    public void aRefusedSearchShowsTheServersMessage() {
        loginAs("U0002");
        // Deletes the logged-in user on the server, so the search is refused and its message is
        // shown as a toast.
        server.table("users").removeAll(server.find("users", "UserCode", "U0002"));
        Robolectric.buildActivity(DatabaseSearchResultActivity.class,
                new Intent(context(), DatabaseSearchResultActivity.class).putExtra("search", "消防")).setup();
        waitForToast("学员不存在");
    }
}

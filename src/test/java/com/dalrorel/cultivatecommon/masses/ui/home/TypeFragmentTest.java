/*
 * Adds a TypeFragment with type 1 in its "data" argument to a plain FragmentActivity, waits for
 * its three articles from the test server, and checks the first row's title, date and picture
 * height before opening the article. commitNow attaches the fragment at once, so getView is ready
 * for the wait. The picture is sized to a 16:9 ratio of the screen width; for example, a width of
 * 1080 gives 1080 * 9 / 16 = 607 with integer division. Tapping a row starts WebActivity with the
 * article's file as "link"; only the end of the link is checked because the server part of the URL
 * can vary.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.row;
import static com.dalrorel.cultivatecommon.masses.ui.home.HomeViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The articles of one type, started with the type in its "data" argument. */
public class TypeFragmentTest extends AppTest {
    @Test
    public void listsTheArticlesOfItsTypeWithTheirFirstPictureAndOpensOne() {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TypeFragment f = new TypeFragment();
        Bundle args = new Bundle();
        args.putInt("data", 1);
        f.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        waitFor("the articles", () -> rows(f.getView(), R.id.rv_layout).size() == 3);

        View first = row(f.getView(), R.id.rv_layout, 0);
        assertEquals("新修订的安全生产法解读", ((TextView) first.findViewById(R.id.tv_consultation_content)).getText().toString());
        assertEquals("2024-03-02", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(context().getResources().getDisplayMetrics().widthPixels * 9 / 16,
                first.findViewById(R.id.rv_picture).getLayoutParams().height);
        first.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("link").endsWith("/files/article-law.html"));
    }
}

/*
 * Tests the comment tab of the video lesson screen, opened through the video screen test's helper
 * and switched to the third pager page. write opens the comment dialog, fills in the text and a
 * four-star rating, and submits, returning the dialog so that tests can check whether it closed.
 * The tests check the listed comment, that blank text is refused, and that a posted comment
 * reloads the list and the header count. They also check that a lesson the user has not subscribed
 * to refuses comments.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivityTest;
import com.dalrorel.cultivatecommon.masses.view.ComentDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VideoCommentFragmentTest extends AppTest {

    /** The video screen on its third tab, "评价". */
    private static VideoCourseDetailActivity openComments(String lessonId, String isPay) {
        VideoCourseDetailActivity a = VideoCourseDetailActivityTest.open(lessonId, isPay);
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Idling lets the pager's page switch finish before the header and list are read.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String header(VideoCourseDetailActivity a) {
        return ((TextView) a.findViewById(R.id.tv_comment)).getText().toString();
    }

    private static ComentDialog write(VideoCourseDetailActivity a, String text) {
        click(a, R.id.tv_lable);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ComentDialog);
        ((TextView) d.findViewById(R.id.edit_commment)).setText(text);
        ((RatingBar) d.findViewById(R.id.rb_score)).setRating(4);
        d.findViewById(R.id.dialog_btn1).performClick();
        return (ComentDialog) d;
    }

    @Test
    public void listsTheCommentsAndPostsOne() {
        loginAs("U0001");
        VideoCourseDetailActivity a = openComments("1", "1");
        waitFor("comments", () -> header(a).equals("评论详情(1人评论)"));
        // The comment list is found by scanning the attached fragments for the comment fragment,
        // keeping the last match.
        RecyclerView rv = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            rv = f instanceof VideoCommentFragment ? (RecyclerView) f.getView().findViewById(R.id.rv_layout) : rv;
        }
        assertEquals("讲得很清楚，受益匪浅。", ((TextView) MyTrainFragmentTest.row(rv, 0).findViewById(R.id.tv_content)).getText().toString());

        // Two spaces count as empty: the screen toasts and the dialog stays open.
        ComentDialog empty = write(a, "  ");
        assertEquals("说点什么吧!", toast());
        assertTrue(empty.isShowing());
        ComentDialog d = write(a, "条理清楚，案例实用");
        // The header going from 1 to 2 comments marks the reload; the new comment is then shown in
        // row 0 and the dialog is closed.
        waitFor("reload", () -> header(a).equals("评论详情(2人评论)"));
        RecyclerView list = rv;
        assertFalse(d.isShowing());
        assertEquals("条理清楚，案例实用", ((TextView) MyTrainFragmentTest.row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        JSONObject posted = server.first("comments", "Content", "条理清楚，案例实用");
        assertEquals("U0001", posted.getString("UserCode"));
        assertEquals("1", posted.getString("CommentObjectID"));
        assertEquals("5200", posted.getString("FunType"));
        // The rating of 4 is stored as the text 4.0, with fun type 5200 and lesson 1 as the
        // commented object.
        assertEquals("4.0", posted.getString("Grade"));
    }

    @Test
    public void onlySubscribersMayComment() {
        loginAs("U0001");
        // With isPay 0, tapping write shows the subscribe prompt instead of the comment dialog.
        VideoCourseDetailActivity trial = openComments("6", "0");
        click(trial, R.id.tv_lable);
        assertEquals("订阅课程才能评论哟", VideoCourseDetailActivityTest.dialogText());

        // With isPay 1 on lesson 6 the dialog opens, but the server refuses the post with a toast
        // and stores nothing.
        VideoCourseDetailActivity stale = openComments("6", "1");
        write(stale, "还没买也想说");
        waitForToast("订阅课程后才能评论、收藏和点赞");
        assertEquals(null, server.first("comments", "Content", "还没买也想说"));
    }
}

/*
 * Opens Web1Activity with a built SwitchModel article under "data" and its page under "link", as
 * the home list does. It then checks the like button (textView1) and the share button (textView2)
 * against the server's collects table. reactions counts this user's records for article 2 with
 * FunType 5300 and the given ObjectType: "0" for a like and "2" for a share in these tests.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A safety article as the home list opens it: its page, likes and shares. */
public class Web1ActivityTest extends AppTest {
    private static Web1Activity open() {
        SwitchModel article = new SwitchModel();
        article.setItemType(1);
        article.setID("2");
        article.setTitle("危险化学品管理条例要点");
        article.setVotes("0");
        article.setIsVote("0");
        article.setShares("0");
        article.setRemark(server.fileUrl("article-chem.html"));
        // The picture field holds two URLs joined by a comma.
        article.setPicture(server.fileUrl("chem-1.jpg") + "," + server.fileUrl("chem-2.jpg"));
        Intent intent = new Intent(context(), Web1Activity.class).putExtra("link", article.getRemark()).putExtra("data", article);
        return Robolectric.buildActivity(Web1Activity.class, intent).setup().get();
    }

    private static int reactions(String user, String objectType) {
        int n = 0;
        for (JSONObject r : server.find("collects", "CommentObjectID", "2")) {
            n += "5300".equals(r.getString("FunType")) && objectType.equals(r.getString("ObjectType"))
                    && user.equals(r.getString("UserCode")) ? 1 : 0;
        }
        return n;
    }

    private static String like(Web1Activity a) {
        return ((TextView) a.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void aLikeIsCountedOnTheServerAndASecondTapTakesItBack() {
        loginAs("U0001");
        Web1Activity a = open();
        assertEquals("点赞(0)", like(a));
        assertEquals(server.fileUrl("article-chem.html"), shadowOf(a.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());

        click(a, R.id.textView1);
        // The label changes as soon as it is tapped; the server record and the model's vote count
        // are awaited separately.
        assertEquals("已点赞(1)", like(a));
        waitFor("the like", () -> reactions("U0001", "0") == 1 && "1".equals(a.model.getVotes()));

        // A second tap takes the like back: the label returns to zero and the server record is
        // removed.
        click(a, R.id.textView1);
        assertEquals("点赞(0)", like(a));
        waitFor("the like taken back", () -> reactions("U0001", "0") == 0);
    }

    @Test
    public void aShareIsRecordedOnTheServer() {
        loginAs("U0001");
        Web1Activity a = open();
        click(a, R.id.textView2);
        assertEquals("分享成功!", toast());
        waitFor("the share", () -> reactions("U0001", "2") == 1);
    }

    @Test
    public void aGuestIsSentToLoginToLike() {
        // Without a login, tapping like starts the login screen and leaves the count unchanged.
        Web1Activity a = open();
        click(a, R.id.textView1);
        assertEquals(LoginNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("点赞(0)", like(a));
    }

    @Test
    public void aLikeTheServerRefusesShowsItsMessage() {
        loginAs("U0001");
        // With the user gone from the server, the server refuses the like; its message is shown as
        // a toast and no record is written.
        server.table("users").removeAll(server.find("users", "UserCode", "U0001"));
        Web1Activity a = open();
        click(a, R.id.textView1);
        waitForToast("参数错误");
        assertFalse(reactions("U0001", "0") > 0);
    }
}

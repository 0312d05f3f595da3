/*
 * Tests that WebActivity opens the link it is given and shows the title it is given, by checking
 * the URL its WebView last loaded. Logged in, the user's code and organisation fields are added as
 * query parameters. Logged out, nothing is added but the question mark.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebActivityTest extends AppTest {
    /**
     * setup() runs the activity through create, start and resume, so the WebView has already been
     * told its URL when the test reads it.
     */
    private static WebActivity open(String title, String link) {
        Intent intent = new Intent(context(), WebActivity.class).putExtra("title", title).putExtra("link", link);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static String loaded(WebActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void aPageOpensWithTheUsersFieldsAndItsBackButtonClosesIt() {
        loginAs("U0001");
        WebActivity a = open("", server.fileUrl("banner.html"));
        assertEquals(server.fileUrl("banner.html") + "?UserCode=U0001&OrgID=101&OrganizationID=101&UserID=1", loaded(a));
        click(a, R.id.layout_title_left);
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedOutTheAgreementOpensWithoutUserFields() {
        WebActivity a = open("用户协议", server.fileUrl("agreement.html"));
        assertEquals("用户协议", ((TextView) a.findViewById(R.id.tv_title_name)).getText().toString());
        // Even with no fields to add, the link still gains a trailing question mark.
        assertEquals(server.fileUrl("agreement.html") + "?", loaded(a));
    }
}

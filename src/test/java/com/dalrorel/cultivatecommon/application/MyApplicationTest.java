/*
 * Checks that the test context is the Application instance the app reports. It also checks that
 * the base URLs and each derived endpoint begin with the test server's base address, and that the
 * configured key and version name match.
 */
package com.dalrorel.cultivatecommon.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;

import org.junit.Test;

public class MyApplicationTest extends AppTest {
    @Test
    public void startsFromTheManifestAndPointsEveryServerAtTheSetting() {
        assertSame(context(), MyApplication.getsInstance());
        assertEquals(server.base, NetConfig.BASE_URL);
        assertEquals(server.base, NetConfig.USER_URL);
        assertEquals(server.base + "api/Help/StudyHelp?", NetConfig.RequestType.STUDY_HELP);
        assertEquals("cultivate-test-k", NetConfig.KEY);
        assertEquals("1.0", NetConfig.versionName);
        assertEquals(server.base + "api/User/UserManage/Login", NetConstans.URL_CONFIG.user_login_url);
        assertEquals(server.base + "ManageCenter/WapVisit/SubmitWapRecord", NetConstans.COMMIT_PAGE);
    }
}

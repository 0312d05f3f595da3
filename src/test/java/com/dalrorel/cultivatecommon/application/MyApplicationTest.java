package com.dalrorel.cultivatecommon.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void startsFromTheManifestAndReadsTheServerSetting() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getsInstance());
        assertEquals("http://127.0.0.1:18080/", NetConfig.BASE_URL);
        assertEquals("http://127.0.0.1:18080/", NetConfig.USER_URL);
        assertEquals("cultivate-test-k", NetConfig.KEY);
        assertEquals("1.0", NetConfig.versionName);
        assertEquals("http://127.0.0.1:18080/api/User/UserManage/Login", NetConstans.URL_CONFIG.user_login_url);
    }
}

package com.briroza.crll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void brokerLogsIn() {
        AppDriver.login("13800000001", "abc123", false);
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals(1, UserManager.getInstance().getIdentity());
    }
}

package com.ai.dailycash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void freshStartLandsOnLogin() throws Exception {
        assertTrue(launch() instanceof SplashActivity);
        assertEquals(FBLoginActivity.class, next().getClass());
    }
}

package com.evvevia.industries24h;

import org.junit.After;
import org.junit.Before;

import standin.BackendStandIn;

/**
 * A test against the backend stand-in, from a fresh start of the app.
 */
public abstract class StandInTest {
    protected BackendStandIn backend;

    @Before
    public void startTheStandIn() throws Exception {
        backend = TestSupport.freshStart();
    }

    @After
    public void stopTheStandIn() {
        backend.stop();
    }
}

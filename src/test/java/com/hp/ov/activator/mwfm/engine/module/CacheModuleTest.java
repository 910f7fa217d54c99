package com.hp.ov.activator.mwfm.engine.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.hp.ov.activator.mwfm.TestServer;

import java.util.NoSuchElementException;

import org.junit.Test;

/**
 * The cache module of the running server: set, get, delete, and an entry swept once its
 * time-to-live is over (the sweeper runs every 2 seconds).
 */
public class CacheModuleTest {

    private static void assertGone(CacheModule cache, String key) {
        try {
            cache.getObject(key);
            fail(key + " still cached");
        } catch (NoSuchElementException e) {
            // gone
        }
    }

    @Test
    public void setGetDeleteAndTimeToLive() throws Exception {
        TestServer.shared();
        CacheModule cache = (CacheModule) com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("cache");
        cache.setObject("kept", "v1", null);
        cache.setObject("deleted", "v2", null);
        cache.setObject("short", "v3", Long.valueOf(1));
        assertEquals("v1", cache.getObject("kept"));
        assertEquals("v3", cache.getObject("short"));

        cache.delete("deleted");
        assertGone(cache, "deleted");

        Thread.sleep(4500);
        assertGone(cache, "short");
        assertEquals("v1", cache.getObject("kept"));
    }
}

/*
 * In-memory store for server test delays, keyed by server index, and for the selected server's
 * config string; nothing survives the process.
 */
package com.valtavo.tvsat.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Test delays and the selected server, kept here: MMKV's native library can't load. */
public final class MmkvManager {
    public static final MmkvManager INSTANCE = new MmkvManager();
    private final Map<Integer, Long> delays = new ConcurrentHashMap<>();
    /**
     * Volatile so threads other than the test thread that writes it see the latest string.
     */
    private volatile String selectedServer;

    public void putTestDelay(int index, long delay) {
        delays.put(index, delay);
    }

    public long getTestDelay(int index) {
        // -1 means untested or failed, the same value tcping returns on failure, so
        // ServerTestThread skips it.
        return delays.getOrDefault(index, -1L);
    }

    public void clearAllTestDelayResults() {
        delays.clear();
    }

    public void putSelectedServer(String config) {
        selectedServer = config;
    }

    public String getSelectedServer() {
        return selectedServer;
    }
}

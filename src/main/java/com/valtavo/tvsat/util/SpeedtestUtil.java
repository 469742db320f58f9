/*
 * Measures the TCP connect time to a host. Every in-flight socket is kept in a synchronized list,
 * so closeAllTcpSockets can abort pending connects from another thread.
 */
package com.valtavo.tvsat.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpeedtestUtil {
    public static final SpeedtestUtil INSTANCE = new SpeedtestUtil();
    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<>());

    /** The time of one TCP connect in ms, -1 when it fails. */
    public long tcping(String host, int port) {
        Socket socket = new Socket();
        sockets.add(socket);
        long start = System.nanoTime();
        try (socket) {
            // 3000 ms connect timeout; a refused, timed-out or aborted connect throws IOException
            // and yields -1.
            socket.connect(new InetSocketAddress(host, port), 3000);
            // Nanoseconds to whole ms, e.g. 12,500,000 ns gives 12.
            return (System.nanoTime() - start) / 1000000;
        } catch (IOException e) {
            return -1;
        } finally {
            sockets.remove(socket);
        }
    }

    public void closeAllTcpSockets() {
        // Iterating a synchronized list needs its lock; closing a socket makes its blocked connect
        // fail, so that tcping returns -1.
        synchronized (sockets) {
            for (Socket socket : sockets)
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            sockets.clear();
        }
    }
}

/*
 * Waits for the server test, then picks the server with the smallest recorded delay.
 */
package handlers;

import com.valtavo.tvsat.AngApplication;
import com.valtavo.tvsat.activity.MainActivity;
import com.valtavo.tvsat.util.MmkvManager;
import com.valtavo.tvsat.util.SpeedtestUtil;

/** Waits for the server test (10 s at most), then connects to the fastest server. */
public class ServerTestThread extends Thread {
    private final MainActivity main;

    public ServerTestThread(MainActivity main) {
        this.main = main;
    }

    @Override
    public void run() {
        int count = AngApplication.servers.length(), best = -1;
        try {
            // Polls every 50 ms until every server is counted, the test is cancelled, or 10 s have
            // passed since the test start time.
            while (testedCount() < count && !main.isTestingCancelled
                    && System.currentTimeMillis() - main.testStartTime < 10000) sleep(50);
        } catch (InterruptedException e) {
            return;
        }
        // Closing the sockets aborts connects still pending, so their tasks record -1.
        SpeedtestUtil.INSTANCE.closeAllTcpSockets();
        MmkvManager delays = MmkvManager.INSTANCE;
        for (int i = 0; i < count; i++)
            if (delays.getTestDelay(i) >= 0 && (best < 0 || delays.getTestDelay(i) < delays.getTestDelay(best))) best = i;
        if (best >= 0) {
            delays.putSelectedServer(AngApplication.servers.optJSONObject(best).toString());
            main.uiHandler.post(main::connect);
        } else main.uiHandler.post(main::setDisconnected);
        // Cleared off the UI thread, after connect or setDisconnected has been posted.
        main.isTesting = false;
    }

    private int testedCount() {
        synchronized (main) {
            return main.testedCount;
        }
    }
}

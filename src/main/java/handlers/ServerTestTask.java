/*
 * Tests one server, by index into the shared server list. It reads the address and port of the
 * first vnext entry of the first outbound, times a TCP connect, and stores the delay. Then it
 * counts itself under MainActivity's lock and posts the progress to the UI thread.
 */
package handlers;

import com.valtavo.tvsat.AngApplication;
import com.valtavo.tvsat.activity.MainActivity;
import com.valtavo.tvsat.util.MmkvManager;
import com.valtavo.tvsat.util.SpeedtestUtil;

import org.json.JSONObject;

public class ServerTestTask implements Runnable {
    private final MainActivity main;
    private final int index;

    public ServerTestTask(MainActivity main, int index) {
        this.main = main;
        this.index = index;
    }

    @Override
    public void run() {
        long delay = -1;
        try {
            JSONObject server = AngApplication.servers.getJSONObject(index).getJSONArray("outbounds").getJSONObject(0)
                    .getJSONObject("settings").getJSONArray("vnext").getJSONObject(0);
            delay = SpeedtestUtil.INSTANCE.tcping(server.getString("address"), server.getInt("port"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MmkvManager.INSTANCE.putTestDelay(index, delay);
        int tested;
        synchronized (main) {
            // ServerTestThread reads the count under the same lock.
            tested = ++main.testedCount;
        }
        // Percent done, e.g. 3 of 8 servers gives 300 / 8 = 37.
        main.uiHandler.post(() -> main.progressBar.setProgress(tested * 100 / AngApplication.servers.length()));
    }
}

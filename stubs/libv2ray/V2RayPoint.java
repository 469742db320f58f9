package libv2ray;

import org.json.JSONObject;

/** Stand-in for the Go proxy core's loop (not served): starts on a JSON config text, refuses any other, and stops. */
public class V2RayPoint {
    private volatile boolean running;

    public void runLoop(String config) throws Exception {
        new JSONObject(config);
        running = true;
    }

    public void stopLoop() {
        running = false;
    }

    public boolean getIsRunning() {
        return running;
    }
}

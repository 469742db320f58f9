package libv2ray;

/** Stand-in for the Go proxy core (not served): keeps the environment that the core runs in. */
public final class Libv2ray {
    public static String assetPath;
    public static String xudpBaseKey;

    public static void initV2Env(String assetPath, String xudpBaseKey) {
        Libv2ray.assetPath = assetPath;
        Libv2ray.xudpBaseKey = xudpBaseKey;
    }
}

package go;

import android.content.Context;

/** Stand-in for the Go proxy core's binding runtime (not served): keeps the app context for the core. */
public final class Seq {
    public static Context context;

    public static void setContext(Context context) {
        Seq.context = context.getApplicationContext();
    }
}

/*
 * Fetches a URL's body as text over HTTP.
 */
package loader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import strings.StringDecoder;

public class Loader {
    /** Returns the body of url, or the failure marker on any failure. */
    public static String load(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            // 5 s connect and read timeouts bound a slow server.
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter makes the scanner return the whole stream as one token. An
                // empty body makes next() throw, and an HTTP error status makes getInputStream
                // throw; both yield the failure marker.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            return StringDecoder.decode(-81687107610513L);
        }
    }
}

package strings;

/** Stand-in for the app's hidden string table (shared/DESIGN.md): returns the id's decimal text. */
public final class StringDecoder {
    public static String decode(long id) {
        return String.valueOf(id);
    }
}

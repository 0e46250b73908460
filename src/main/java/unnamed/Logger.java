/*
 * Holds a static debug flag that starts false, and a log method with an empty body.
 */
package unnamed;

public final class Logger {
    private static boolean debugEnabled;
    
    static {
        Logger.debugEnabled = false;
    }

    public static void log(final String s) {
    }
}

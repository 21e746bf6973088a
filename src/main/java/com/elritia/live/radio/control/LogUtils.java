package com.elritia.live.radio.control;

public final class LogUtils {

    // the formatted message is not written anywhere
    public static void logDebug(String format, Object... args) {
        // A format that does not match its arguments throws inside String.format; the catch keeps
        // this from reaching the caller.
        if (format != null) {
            try {
                String.format(format, args);
            } catch (Exception e) {
            }
        }
    }

    // the formatted message is not written anywhere
    public static void logError(String format, Object... args) {
        if (format != null) {
            try {
                String.format(format, args);
            } catch (Exception e) {
            }
        }
    }
}

/*
 * Time text helpers: one parses the integer between the first and last digit of a string, and the
 * other formats milliseconds as mm:ss, or as hh:mm:ss from one hour up.
 */
package com.elritia.live.radio.control;

public final class TimeUtils {

    // parses the text between the first and the last digit
    public static int parseLeadingInt(String s) throws NumberFormatException {

        int in = 0;
        while (in < s.length() && !Character.isDigit(s.charAt(in))) {
            in++;
        }

        // Characters between the outer digits stay in, so "a1:2b" yields "1:2" and parseInt
        // throws.
        int out = s.length();
        while (out > 0 && !Character.isDigit(s.charAt(out - 1))) {
            out--;
        }

        // With no digit at all, out ends at 0 and in at the length, so this throws.
        if (out <= in) {
            throw new NumberFormatException();
        }

        try {
            return Integer.parseInt(s.substring(in, out));
        } catch (NumberFormatException e) {
            throw new NumberFormatException();
        }
    }

    public static String formatTime(long totalMilliseconds) {
        int seconds = (int) (totalMilliseconds / 1000);
        int sec = seconds % 60;
        int min = (seconds / 60) % 60;
        int hour = seconds / 3600;

        // Hours are not wrapped: 3725000 ms gives 01:02:05, and 65000 gives 01:05.
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, min, sec);
        }

        return String.format("%02d:%02d", min, sec);
    }
}

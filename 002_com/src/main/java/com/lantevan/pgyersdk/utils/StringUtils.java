package com.lantevan.pgyersdk.utils;

/**
 * Small text helpers for reading server replies.
 */
public class StringUtils {
    public static int countOccurrences(String text, String part) {
        if (text == null || part == null || part.isEmpty()) return 0;
        int count = 0;
        // Matches do not overlap, because the search resumes after each one: "aa" in "aaaa" counts
        // 2.
        for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + part.length())) count++;
        return count;
    }

    /** The number in [text], or null when it is not one. */
    public static Double matchDouble(String text) {
        try {
            // Surrounding spaces are ignored. Null or non-numeric text gives null.
            return Double.valueOf(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The whole number in [text], or null when it is not one. */
    public static Long matchLong(String text) {
        try {
            // Decimals such as "1.5" are not whole numbers and give null.
            return Long.valueOf(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}

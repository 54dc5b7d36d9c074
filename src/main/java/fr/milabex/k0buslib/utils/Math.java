/*
 * Tells whether a string parses as a double; null and malformed text both give false.
 */
package fr.milabex.k0buslib.utils;

public final class Math {
    private Math() {
    }

    public static boolean isDouble(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }
}

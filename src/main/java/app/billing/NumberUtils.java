/*
 * Turns null or empty text into 0.0 and parses anything else.
 */
package app.billing;

public abstract class NumberUtils {

    public static double parseDoubleOrZero(String s) {
        if (s == null || s.length() == 0) {
            return 0.0;
        }
        // Text that is not a number throws NumberFormatException.
        return Double.parseDouble(s);
    }
}

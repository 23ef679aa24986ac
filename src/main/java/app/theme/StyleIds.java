/*
 * Holds one theme resource id as a reassignable static int.
 */
package app.theme;

public abstract class StyleIds {
    public static int themeResId = 2131951656;
}

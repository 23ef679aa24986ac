package app.resources.ids;

/**
 * String id constants. They are non-final, so values can be reassigned.
 */
public abstract class StringIds {
    public static int stringId01 = 2132017156;
    public static int stringId02 = 2132017720;
    public static int stringId03 = 2132017732;
    public static int stringId04 = 2132017733;
}

/*
 * Holds attribute resource ids as fixed integers in two groups: an alternate set of eleven and a
 * main set of twenty-six. Every field is public, static and not final, so any code can reassign
 * one and later readers see the last value stored. None of these fields refer to the generated R
 * class.
 */
package app.resources.ids;

public abstract class AttrIds {
    /**
     * The alternate ids rise in value but are not contiguous, so code can't step from one to the
     * next by adding one.
     */
    public static int attrAlt01 = 2130969203;
    public static int attrAlt02 = 2130969355;
    public static int attrAlt03 = 2130969356;
    public static int attrAlt04 = 2130969573;
    public static int attrAlt05 = 2130969624;
    public static int attrAlt06 = 2130969626;
    public static int attrAlt07 = 2130969658;
    public static int attrAlt08 = 2130969708;
    public static int attrAlt09 = 2130969765;
    public static int attrAlt10 = 2130969913;
    public static int attrAlt11 = 2130969914;

    public static int attr01 = 2130968580;
    public static int attr02 = 2130968581;
    public static int attr03 = 2130968583;
    public static int attr04 = 2130968587;
    public static int attr05 = 2130968588;
    public static int attr06 = 2130968602;
    public static int attr07 = 2130968606;
    public static int attr08 = 2130968609;
    public static int attr09 = 2130968610;
    public static int attr10 = 2130968621;
    public static int attr11 = 2130968622;
    public static int attr12 = 2130968623;
    public static int attr13 = 2130968646;
    public static int attr14 = 2130968737;
    public static int attr15 = 2130968773;
    public static int attr16 = 2130968784;
    public static int attr17 = 2130968840;
    public static int attr18 = 2130968842;
    public static int attr19 = 2130968844;
    public static int attr20 = 2130968845;
    public static int attr21 = 2130968846;
    public static int attr22 = 2130968872;
    public static int attr23 = 2130968897;
    public static int attr24 = 2130968983;
    public static int attr25 = 2130969012;
    public static int attr26 = 2130969020;
}

/*
 * Builds a holder with an empty list and null `useFirst` (mask 3).
 */
package g4;

public abstract class ParametersUtil {
    public static final ParameterHolder empty() {
        return new ParameterHolder(null, null, 3, null);
    }
}

/*
 * Unit tests for three small helpers: a map lookup that falls back on a default, a parse from
 * string to double that turns empty input into zero, and the declared order of TypeLocation
 * entries.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.valsavo.find.model.TypeLocation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UtilsTest {
    @Test
    public void getOrDefaultTreatsNullValueAsMissing() {
        Map<String, String> map = new HashMap<>();
        // The key "a" is present but maps to null, and the expected result is the default "d", so
        // having the key is not enough.
        map.put("a", null);
        map.put("b", "x");
        assertEquals("d", MapUtils.getOrDefault(map, "a", "d"));
        assertEquals("x", MapUtils.getOrDefault(map, "b", "d"));
    }

    @Test
    public void parseDoubleOrZero() {
        assertEquals(0.0, NumberUtils.parseDoubleOrZero(""), 0.0);
        assertEquals(2.5, NumberUtils.parseDoubleOrZero("2.5"), 0.0);
        // Only the empty string becomes zero, and other text that is not a number still throws
        // NumberFormatException.
        assertThrows(NumberFormatException.class, () -> NumberUtils.parseDoubleOrZero("abc"));
    }

    @Test
    public void entriesInDeclarationOrder() {
        // List equality compares position by position, so this fixes the enum's declaration order.
        assertEquals(List.of(TypeLocation.FIND_ME, TypeLocation.FIND_CAR, TypeLocation.FIND_LOCATION), TypeLocation.getEntries());
    }
}

/*
 * Tests ParameterHolder's lookups by Kotlin class over a value list, under each setting of its
 * flag (null, true or false), and the holder that ParametersUtil.empty() gives.
 */
package g4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import org.junit.Test;

public class ParameterHolderTest {
    private static final KClass<String> TEXT = JvmClassMappingKt.getKotlinClass(String.class);
    /**
     * Integer.class, not int.class, since the lists hold boxed Integers.
     */
    private static final KClass<Integer> NUMBER = JvmClassMappingKt.getKotlinClass(Integer.class);

    @Test
    public void indexedRules() {
        // useFirst null: by index, falling back to the first match when the value there differs.
        ParameterHolder mixed = new ParameterHolder(Arrays.asList("a", 1, "b"), null);
        assertEquals("a", mixed.get(TEXT));
        assertEquals("a", mixed.get(TEXT));
        assertEquals(1, mixed.get(NUMBER));
        assertEquals("b", mixed.get(TEXT));
        // A repeated TEXT read still gives "b", not the first match "a".
        assertEquals("b", mixed.get(TEXT));

        // useFirst true: by index only.
        ParameterHolder indexed = new ParameterHolder(Arrays.asList("a", 1), true);
        // The NUMBER read at index 0 gets null, and the next TEXT read still finds "a" there, so a
        // failed read does not move the index on.
        assertNull(indexed.get(NUMBER));
        assertEquals("a", indexed.get(TEXT));
        assertEquals(1, indexed.get(NUMBER));
    }

    @Test
    public void firstMatchRules() {
        ParameterHolder firstMatch = new ParameterHolder(Arrays.asList("a", 1, "b"), false);
        assertEquals("a", firstMatch.get(TEXT));
        assertEquals("a", firstMatch.get(TEXT));
        assertEquals(1, firstMatch.get(NUMBER));

        ParameterHolder empty = ParametersUtil.empty();
        assertNull(empty.get(TEXT));
        assertEquals("DefinitionParameters[]", empty.toString());
    }
}

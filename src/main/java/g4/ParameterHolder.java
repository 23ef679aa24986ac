/*
 * Holds an ordered list of values and returns one that is an instance of a requested Kotlin class.
 * `useFirst` chooses the lookup. `TRUE` checks only the value at a cursor and advances the cursor
 * on a match. `FALSE` returns the first instance anywhere in the list. `null` tries the cursor
 * first and then falls back to the first instance.
 */
package g4;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.reflect.KClass;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ParameterHolder {
    private final List _values;
    private final Boolean useFirst;
    private int index;

    public ParameterHolder(List list, Boolean bl) {
        this._values = list;
        this.useFirst = bl;
    }

    /**
     * Bit 0 of `n` replaces the list with an empty `ArrayList`, and bit 1 makes `useFirst` null;
     * `n` = 3 does both.
     */
    public ParameterHolder(List list, Boolean bl, int n, DefaultConstructorMarker marker) {
        this((n & 1) != 0 ? new ArrayList() : list, (n & 2) != 0 ? null : bl);
    }

    private final Object findFirstMatch(KClass kClass) {
        Object object;
        block0: {
            for (Object e : this._values) {
                if (!kClass.isInstance(e)) continue;
                object = e;
                break block0;
            }
            object = null;
        }
        return object != null ? object : null;
    }

    /**
     * Only a successful match moves the cursor, so a failed lookup leaves it in place for the next
     * call.
     */
    private final Object findAtIndex(KClass kClass) {
        Object object = this._values.get(this.index);
        if (!kClass.isInstance(object)) {
            object = null;
        }
        if ((object != null ? 1 : 0) != 0) {
            this.advanceIndex();
        }
        return object;
    }

    public Object get(KClass kClass) {
        Object object;
        // An empty list returns null before `findAtIndex` could call `get(0)` on it.
        if (this._values.isEmpty()) {
            object = null;
        } else if (this.useFirst == null) {
            Object found = this.findAtIndex(kClass);
            object = found == null ? this.findFirstMatch(kClass) : found;
        } else {
            object = Objects.equals(this.useFirst, Boolean.TRUE) ? this.findAtIndex(kClass) : this.findFirstMatch(kClass);
        }
        return object;
    }

    public final void advanceIndex() {
        // The cursor stops at the last index, so later positional lookups keep reading the final
        // value.
        if (this.index < CollectionsKt.getLastIndex(this._values)) {
            ++this.index;
        }
    }

    public String toString() {
        return "DefinitionParameters" + CollectionsKt.toList((Iterable)this._values);
    }
}

/*
 * Names three location kinds and builds their entries list once from values(), which getEntries
 * returns.
 */
package com.valsavo.find.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TypeLocation {
    FIND_ME, FIND_CAR, FIND_LOCATION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}

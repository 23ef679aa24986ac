package com.valsavo.find.model;

import s3.a_2;
import s3.b_2;

public enum TypeLocation {
    FIND_ME, FIND_CAR, FIND_LOCATION;

    /**
     * Built once at class load from values(), in declaration order.
     */
    private static final a_2 $ENTRIES = b_2.a(values());

    /**
     * Every call returns the same shared instance.
     */
    public static a_2 getEntries() {
        return $ENTRIES;
    }
}

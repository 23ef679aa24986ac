/*
 * Checks that Snapshot, built from a Summary, a Profile and a Details, behaves as a value. Equal
 * field values give equal objects and hash codes, one differing field breaks equality, and null
 * parts are rejected when the snapshot is created.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import inject.Provider;

import org.junit.Test;

public class SnapshotTest {
    /**
     * Every snapshot built here shares this one provider instance, so equality never has to
     * compare two different lambdas.
     */
    private final Provider<String> provider = () -> "source";

    /**
     * Only the owner varies between calls and every other value is fixed, so two calls with the
     * same owner should compare equal.
     */
    private Snapshot snapshot(String owner) {
        return Snapshot.create(
                Snapshot.Summary.create("Home", "https://x/home", "https://x/home.png", "Where I live", 2, provider),
                Snapshot.Profile.create("me@x", "Me", true),
                Snapshot.Details.create(7, "note", 1, 10L, 20L, true, 3, owner, "places"));
    }

    @Test
    public void equalValuesAreEqualAndNullIsRejected() {
        Snapshot snapshot = snapshot("me");

        assertEquals(snapshot("me"), snapshot);
        assertEquals(snapshot("me").hashCode(), snapshot.hashCode());
        // The two snapshots differ only in the owner, "you" against "me".
        assertNotEquals(snapshot("you"), snapshot);
        // Owner and category are both strings: only the getter order keeps them apart.
        assertEquals("me", snapshot.getDetails().getOwner());
        // A null owner must fail right away with NullPointerException, not at a later use.
        assertThrows(NullPointerException.class, () -> snapshot(null));
        assertThrows(NullPointerException.class, () -> Snapshot.create(snapshot.getSummary(), null, snapshot.getDetails()));
    }
}

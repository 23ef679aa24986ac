/*
 * Receives each event by its name with its parameter Bundle.
 */
package events;

import android.os.Bundle;

public interface EventHandler {
    void handleEvent(String name, Bundle params);
}

/*
 * Forwards stop, event and query calls to an optional Callback, and does nothing when none is set.
 * Subclasses must supply onMessage and onRecord to take incoming data.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;

public abstract class ClientBridge {

    public interface Callback {
        void onStop();

        void onEvent(String event);

        Object onQuery(String event);
    }

    public Callback delegate;


    public void setDelegate(Callback delegate) {
        this.delegate = delegate;
    }

    public void stop() {
        if (delegate != null) {
            delegate.onStop();
        }
    }

    public void sendEvent(String eventToSend) {
        if (delegate != null) {
            delegate.onEvent(eventToSend);
        }
    }

    /**
     * Returns null both when no delegate is set and when the delegate itself returns null, so a
     * caller cannot tell these two cases apart.
     */
    public Object query(String event) {
        if (delegate != null) {
            return delegate.onQuery(event);
        }
        return null;
    }

    public abstract void onMessage(String type, Bundle bundle);

    public abstract void onRecord(String x1, String x2, String x3, String x4, String x5, HashMap<String, String> x6);

}

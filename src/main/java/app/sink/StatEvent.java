/*
 * Serializable stat event: an event id plus a map of string fields, filled through chainable put
 * methods that store every value URL-encoded.
 */
package app.sink;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public final class StatEvent implements Serializable {

    public static final long serialVersionUID = 0L;

    public final HashMap<String, String> extras = new HashMap<>();

    public String reserve1 = null;
    public String reserve2 = null;

    public final String eventId;

    public StatEvent(final String eventId) {
        this.eventId = eventId;
    }

    public final StatEvent putString(final String key, final String val) {

        if (!TextUtils.isEmpty(key)) {

            String value = val;

            // A null value is stored as an empty string; any other value is percent-encoded, so "a
            // b" is stored as "a%20b" and readers of extras see encoded text. Empty or null keys
            // are ignored.
            if (val == null) {
                value = "";
            } else {
                value = Uri.encode(val);
            }

            extras.put(key, value);
        }

        return this;
    }

    /**
     * Matches exact keys only; an empty or null key never counts as present.
     */
    public final boolean hasKey(String key) {
        if (TextUtils.isEmpty(key)) return false;
        return extras.containsKey(key);
    }

    public final StatEvent putInt(final String key, final int val) {
        // Numbers go through putString, so putInt("type", 3) stores "3".
        putString(key, String.valueOf(val));
        return this;
    }

    public final StatEvent putLong(final String key, final long val) {
        putString(key, String.valueOf(val));
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StatEvent{");
        sb.append("mEventId='").append(eventId).append('\'');
        sb.append(", mReserve1='").append(reserve1).append('\'');
        sb.append(", mExtraData=").append(extras);
        sb.append(", mReserve2='").append(reserve2).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

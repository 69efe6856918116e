/*
 * Reads a Bundle's raw parcel form to extract one binder callback entry and to copy the other
 * simple entries into a new Bundle. parseMessage writes the bundle into a Parcel, checks the
 * header, then walks each key and value. It uses probeParcelFormat, which runs only once, to learn
 * whether keys are stored as bare strings or as typed values. The result is null unless a callback
 * entry with the expected class name is found.
 */
package app.job.dispatcher;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;

public final class BundleParser {
    /**
     * The cached answer of probeParcelFormat. It is null until the first probe and then stays
     * fixed.
     */
    public static Boolean parcelSupported;

    /**
     * The caller owns the returned parcel and must recycle it. The read position is reset to 0 so
     * that reading starts at the header.
     */
    public static Parcel bundleToParcel(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * Returns null for a null bundle, for a header mismatch, when no callback is found, or when
     * the callback entry has an unexpected marker or class name.
     */
    public Pair<NetworkTaskCallback, Bundle> parseMessage(Bundle originalMessage) {
        if (originalMessage == null) {
            return null;
        }
        // This new bundle receives only the copied non-callback entries.
        Bundle message = new Bundle();

        Parcel parcel = bundleToParcel(originalMessage);
        Pair<NetworkTaskCallback, Bundle> pair = null;
        try {
            // The first int must be positive and the second must equal the constant that
            // probeParcelFormat also checks; otherwise nothing is parsed.
            if (parcel.readInt() <= 0) {
                return null;
            }
            if (parcel.readInt() != 1279544898) {
                return null;
            }

            int messageLength = parcel.readInt();
            NetworkTaskCallbackProxy callback = null;

            for (int i = 0; i < messageLength; i++) {
                String key = null;
                // If keys are not bare strings, each key is read as a typed value, and anything
                // that is not a String becomes null.
                if (probeParcelFormat()) {
                    key = parcel.readString();
                } else {
                    Object keyObj = parcel.readValue(null);
                    if (!(keyObj instanceof String)) {
                        key = null;
                    } else {
                        key = (String) keyObj;
                    }
                }

                if (key == null) {
                    continue;
                }

                // Only the first callback is parsed.
                if (callback == null && "callback".equals(key)) {
                    // A marker other than 4 ends parsing at once; pair is still null at that
                    // point.
                    int parcelableMarker = parcel.readInt();
                    if (parcelableMarker != 4) {
                        return pair;
                    }

                    String className = parcel.readString();
                    // A different class name breaks the loop with callback still null, so the
                    // method returns null.
                    if (!"com.google.android.gms.gcm.PendingCallback".equals(className)) {

                        break;
                    }

                    IBinder rawCallback = parcel.readStrongBinder();
                    callback = new NetworkTaskCallbackProxy(rawCallback);
                    // the callback is not added to message
                } else {
                    // Values are copied only when they are a String, Boolean, Integer, ArrayList,
                    // Bundle or other Parcelable; any other type is dropped. Bundle is tested
                    // before Parcelable so that nested bundles go through putBundle.
                    Object value = parcel.readValue(null);
                    if (value instanceof String) {
                        message.putString(key, (String) value);
                    } else if (value instanceof Boolean) {
                        message.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Integer) {
                        message.putInt(key, (Integer) value);
                    } else if (value instanceof ArrayList) {
                        message.putParcelableArrayList(key, (ArrayList) value);
                    } else if (value instanceof Bundle) {
                        message.putBundle(key, (Bundle) value);
                    } else if (value instanceof Parcelable) {
                        message.putParcelable(key, (Parcelable) value);
                    }
                }
            }

            if ((callback != null)) {
                pair = Pair.create(callback, message);
            }
        } finally {
            // The parcel is recycled on every path, including the early returns inside try.
            parcel.recycle();
        }

        return pair;
    }

    /**
     * Synchronized so the probe result is set once even with concurrent callers. It writes a
     * one-entry bundle and expects the header to be followed by count 1 and then the bare string
     * "key".
     */
    public static synchronized boolean probeParcelFormat() {
        if (parcelSupported == null) {
            Bundle testBundle = new Bundle();
            testBundle.putString("key", "value");

            Parcel testParcel = Parcel.obtain();
            testBundle.writeToParcel(testParcel, 0);
            testParcel.setDataPosition(0);

            try {
                checkState(testParcel.readInt() > 0);
                checkState(testParcel.readInt() == 1279544898);
                checkState(testParcel.readInt() == 1);
                parcelSupported = "key".equals(testParcel.readString());
            } catch (RuntimeException e) {
                // Any failed check or read error leaves the flag false, so keys are then read with
                // readValue.
                parcelSupported = false;
            } finally {
                testParcel.recycle();
            }
        }
        return parcelSupported;
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }
}

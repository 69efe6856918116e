// Stand-in for Fabric's pinning key store, written for this build: the certificates loaded from
// the given key store stream.
package io.fabric.sdk.android.services.network;

import java.io.InputStream;
import java.security.KeyStore;

public class SystemKeyStore {
    final KeyStore keyStore;

    public SystemKeyStore(InputStream keyStoreStream, String password) {
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(keyStoreStream, password == null ? null : password.toCharArray());
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot load the pinning key store", e);
        }
    }
}

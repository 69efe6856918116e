// Stand-in for Crashlytics' pinning info, written for this build: the key store that holds the
// pinned certificates.
package com.crashlytics.android.core;

import java.io.InputStream;

public class CrashlyticsPinningInfoProvider {
    private final InputStream keyStoreStream;
    private final String keyStorePassword;

    public CrashlyticsPinningInfoProvider(InputStream keyStoreStream, String keyStorePassword) {
        this.keyStoreStream = keyStoreStream;
        this.keyStorePassword = keyStorePassword;
    }

    public InputStream getKeyStoreStream() {
        return keyStoreStream;
    }

    public String getKeyStorePassword() {
        return keyStorePassword;
    }
}

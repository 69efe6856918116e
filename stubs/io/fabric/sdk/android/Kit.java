// Stand-in for Fabric, written for this build: no network, nothing reported.
package io.fabric.sdk.android;

public abstract class Kit {
}

// Stand-in for Fabric's Kit (io.fabric.sdk.android.Kit), which is not served here: the type that
// Fabric.Builder.kits takes.
package io.fabric.sdk.android;

public abstract class Kit {
}

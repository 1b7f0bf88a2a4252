// A do-nothing stand-in for the crash reporter (Crashlytics): the kit that DPApp hands to
// Fabric.with. It reports nothing.
package com.crashlytics.android;

public class Crashlytics {
    public Crashlytics() {
    }
}

/*
 * The no-op builder that IssueItem's no-argument constructor falls back on; it leaves Config
 * untouched, so the issue stays null. The Object overload of invoke casts its argument and returns
 * Unit, which lets it serve as a Kotlin Function1.
 */
package com.jaltabex.discoverpress.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IssueItemDefaultBuilder extends Lambda implements Function1 {
    public static final IssueItemDefaultBuilder INSTANCE = new IssueItemDefaultBuilder();

    public IssueItemDefaultBuilder() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Any argument that is not an IssueItem.Config throws ClassCastException here.
        invoke((IssueItem.Config) o);
        return Unit.INSTANCE;
    }

    // Default builder: leaves the config unchanged
    public final void invoke(IssueItem.Config config) {
    }
}

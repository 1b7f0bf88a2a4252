package com.jaltabex.discoverpress.adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Reference to the ViewHolder constructor, passed to MVIItem so every inflated item view becomes
 * an IssueItem.ViewHolder.
 */
public final class IssueItem$2 extends FunctionReferenceImpl implements Function1 {
    public static final IssueItem$2 INSTANCE = new IssueItem$2();

    public IssueItem$2() {
        super(1, IssueItem.ViewHolder.class, "<init>", "<init>(Landroid/view/View;)V", 0);
    }

    @Override
    public Object invoke(Object p0) {
        return invoke((View) p0);
    }

    public final IssueItem.ViewHolder invoke(View p0) {
        return new IssueItem.ViewHolder(p0);
    }
}

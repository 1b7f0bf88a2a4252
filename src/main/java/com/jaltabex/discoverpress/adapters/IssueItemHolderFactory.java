/*
 * A Function1 that IssueItem passes to its base class to turn an inflated row View into an
 * IssueItem.ViewHolder. The FunctionReferenceImpl arguments describe it as a reference to the
 * ViewHolder constructor that takes a View. The Object overload casts its argument and delegates
 * to the typed invoke, which builds a new holder on every call.
 */
package com.jaltabex.discoverpress.adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class IssueItemHolderFactory extends FunctionReferenceImpl implements Function1 {
    public static final IssueItemHolderFactory INSTANCE = new IssueItemHolderFactory();

    public IssueItemHolderFactory() {
        super(1, IssueItem.ViewHolder.class, "<init>", "<init>(Landroid/view/View;)V", 0);
    }

    @Override
    public Object invoke(Object view) {
        // Any argument that is not a View throws ClassCastException here.
        return invoke((View) view);
    }

    public final IssueItem.ViewHolder invoke(View view) {
        return new IssueItem.ViewHolder(view);
    }
}

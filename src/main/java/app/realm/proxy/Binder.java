/*
 * Single-method contract: an implementation receives a PD value and a w instance together.
 */
package app.realm.proxy;

import app.realm.proxy.w;

public interface Binder<PD> {
    void bind(PD productDetails, w adapter);
}

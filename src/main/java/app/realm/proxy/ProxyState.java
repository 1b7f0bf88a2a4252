package app.realm.proxy;

import app.realm.proxy.a;
import app.realm.proxy.m0;
import app.realm.proxy.p0;
import i.c.z0.j_2;
import i.c.z0.o_2;
import io.realm.internal.OsObject;

public final class ProxyState<E extends m0> {

    public a realm;
    public o_2 row;

    public boolean acceptDefaultValue;

    public static ProxyStateListener defaultListener = new ProxyStateListener();

    /**
     * Starts true; only code outside this class clears it.
     */
    public boolean isUnmanaged = true;

    public j_2<OsObject.b> listeners = new j_2<>();

    public static class ProxyStateListener implements j_2.a {

        @Override
        public void a(j_2.b listener, Object observedObj) {
            j_2.b observerPair = (OsObject.b) listener;
            m0 object = (m0) observedObj;
            ((p0) observerPair.b).a(object, null);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public ProxyState(E model) {}
}

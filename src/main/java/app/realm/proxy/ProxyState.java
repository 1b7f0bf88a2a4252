/*
 * Per-object state through which a proxy reaches its stored data: the realm, the row, a
 * default-value flag, a managed flag and a list of object observers, all public and mutable. The
 * nested listener turns an observer-list callback into a RealmObjectChangeListener.onChange call.
 */
package app.realm.proxy;

import io.realm.BaseRealm;
import io.realm.RealmModel;
import io.realm.RealmObjectChangeListener;
import io.realm.internal.ObserverPairList;
import io.realm.internal.Row;
import io.realm.internal.OsObject;

public final class ProxyState<E extends RealmModel> {

    public BaseRealm realm;
    public Row row;

    public boolean acceptDefaultValue;

    public static ProxyStateListener defaultListener = new ProxyStateListener();

    public boolean isUnmanaged = true;

    public ObserverPairList<OsObject.ObjectObserverPair> listeners = new ObserverPairList<>();

    public static class ProxyStateListener implements ObserverPairList.Callback {

        @Override
        public void onCalled(ObserverPairList.ObserverPair listener, Object observedObj) {
            // These casts throw ClassCastException for any other pair type or for a non-RealmModel
            // object, and the change set passed on is always null.
            ObserverPairList.ObserverPair observerPair = (OsObject.ObjectObserverPair) listener;
            RealmModel object = (RealmModel) observedObj;
            ((RealmObjectChangeListener) observerPair.listener).onChange(object, null);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public ProxyState(E model) {}
}

// A stand-in for Realm (io.realm), whose native core can't run on the JVM: the base class of the
// models. Here the models are plain Java objects with public fields; the Realm instance that hands
// one out keeps it and writes its fields back at the end of a transaction.
package io.realm;

public abstract class RealmObject {
}

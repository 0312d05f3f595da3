// Stand-in for Realm's RealmObject: the base of the classes the in-memory store holds.
package io.realm;

public abstract class RealmObject {
}

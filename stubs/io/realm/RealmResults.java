// Stand-in for io.realm (Realm Java; its native librealm-jni.so loads on Android only): the objects a
// query found, taken when the query ran.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmStore store;
    private final List<E> items;

    RealmResults(RealmStore store, List<E> items) {
        this.store = store;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    // Deletes the found objects from the Realm (inside a write transaction) and empties this list.
    public boolean deleteAllFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        store.delete(items);
        items.clear();
        return true;
    }
}

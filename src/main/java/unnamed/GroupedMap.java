/*
 * Keeps a HashMap from key to group for lookup and a circular doubly linked list of the same
 * groups, with a sentinel head, for recency order. put adds a new group at the least recently used
 * end and leaves the order of existing groups alone; get moves its group to the front even when it
 * is empty. When a key matches a stored group, the key object just passed is offered back, since
 * the stored one stays in use.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values grouped by key, groups kept least recently used first: get takes a value of its group and
 * makes the group the most recently used; removeLast takes a value of the least recently used
 * non-empty group. Keys found in the map are offered back to their pool.
 */
public class GroupedMap<K extends Poolable, V> {

    /**
     * Each group starts linked to itself, so unlinking a group that was never linked, as get does
     * for a new one, changes nothing.
     */
    private static final class Group<K, V> {
        final K key;
        final List<V> values = new ArrayList<>();
        Group<K, V> prev = this;
        Group<K, V> next = this;

        Group(K key) {
            this.key = key;
        }

        V removeLast() {
            // Takes values from the end of the list, so within a group the most recently put value
            // comes back first.
            return values.isEmpty() ? null : values.remove(values.size() - 1);
        }
    }

    // Head of a ring: head.next is the most recently used group, head.prev the least.
    private final Group<K, V> head = new Group<>(null);
    private final Map<K, Group<K, V>> groups = new HashMap<>();

    public void put(K key, V value) {
        Group<K, V> group = groups.get(key);
        if (group == null) {
            group = new Group<>(key);
            linkLast(group);
            groups.put(key, group);
        } else {
            key.offer();
        }
        group.values.add(value);
    }

    public V get(K key) {
        // A get that misses still creates an empty group and links it first, so the key stays
        // mapped until removeLast drops the group.
        Group<K, V> group = groups.get(key);
        if (group == null) {
            group = new Group<>(key);
            groups.put(key, group);
        } else {
            key.offer();
        }
        unlink(group);
        linkFirst(group);
        return group.removeLast();
    }

    public V removeLast() {
        Group<K, V> last = head.prev;
        // Example: with an empty group A at the tail and group B with two values before it, A is
        // dropped and B's last value is returned.
        while (last != head) {
            V removed = last.removeLast();
            if (removed != null) {
                return removed;
            }
            // An empty group is dropped and its key goes back to the pool.
            Group<K, V> prev = last.prev;
            unlink(last);
            groups.remove(last.key);
            last.key.offer();
            last = prev;
        }
        return null;
    }

    private void linkFirst(Group<K, V> group) {
        group.prev = head;
        group.next = head.next;
        head.next.prev = group;
        head.next = group;
    }

    private void linkLast(Group<K, V> group) {
        group.next = head;
        group.prev = head.prev;
        head.prev.next = group;
        head.prev = group;
    }

    private void unlink(Group<K, V> group) {
        group.prev.next = group.next;
        group.next.prev = group.prev;
        group.prev = group;
        group.next = group;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedMap( ");
        for (Group<K, V> g = head.next; g != head; g = g.next) {
            sb.append('{').append(g.key).append(':').append(g.values.size()).append("}, ");
        }
        return sb.append(" )").toString();
    }
}

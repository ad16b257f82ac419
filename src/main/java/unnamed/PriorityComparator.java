/*
 * Orders classes by the priority of their VirtualApp annotation, ascending: priorities 3 and 5
 * give -1, so the class with priority 3 sorts first. A null class, or a pair where either class
 * lacks the annotation, compares as equal.
 */
package unnamed;

import com.valdevia.annotation.VirtualApp;

import java.util.Comparator;

public class PriorityComparator implements Comparator<Class<?>> {

    @Override
    public int compare(Class o1, Class o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }
        VirtualApp v1 = (VirtualApp) o1.getAnnotation(VirtualApp.class);
        VirtualApp v2 = (VirtualApp) o2.getAnnotation(VirtualApp.class);

        if (v1 != null && v2 != null) {
            if (v1.priority() > v2.priority()) {
                return 1;
            } else if (v1.priority() < v2.priority()) {
                return -1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
}

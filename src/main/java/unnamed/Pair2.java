/*
 * Pairs two values in final fields and gives the pair value-based equals, hashCode and a readable
 * toString.
 */
package unnamed;

public final class Pair2<A, B> {

    public final A first;
    public final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair2<A, B> of(A a, B b) {
        return new Pair2<A, B>(a, b);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Matches the exact class only. Generic types are erased, so pairs with equal parts are
        // equal whatever their declared type arguments.
        if (getClass() != obj.getClass()) {
            return false;
        }
        @SuppressWarnings("unchecked")
        Pair2<A, B> other = (Pair2<A, B>) obj;
        // A null part equals only a null part.
        if (first == null) {
            if (other.first != null) {
                return false;
            }
        } else if (!first.equals(other.first)) {
            return false;
        }
        if (second == null) {
            if (other.second != null) {
                return false;
            }
        } else if (!second.equals(other.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // If first hashes to 2 and second to 3, the result is 31*1+2=33, then 31*33+3=1026. A null
        // part adds 0, which keeps this in step with equals.
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        result = prime * result + ((second == null) ? 0 : second.hashCode());
        return result;
    }

    public B getSecond() {
        return second;
    }

    public A getFirst() {
        return first;
    }

    @Override
    public String toString() {
        // Produces text such as "first = a , second = null".
        StringBuilder builder = new StringBuilder();
        builder.append("first = ");
        builder.append(first);
        builder.append(" , ");
        builder.append("second = ");
        builder.append(second);
        return builder.toString();
    }

}

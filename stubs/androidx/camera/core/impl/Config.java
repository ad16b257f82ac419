package androidx.camera.core.impl;

import java.util.Map;

/**
 * Stand-in for CameraX's Config: a read-only bundle of options keyed by Option. Implementations
 * hand over their options as a map; reads look an option up there.
 */
public interface Config {

    Map<Option<?>, Object> getOptions();

    /** The option's value; throws IllegalArgumentException when it is unset. */
    @SuppressWarnings("unchecked")
    default <ValueT> ValueT retrieveOption(Option<ValueT> id) {
        Map<Option<?>, Object> options = getOptions();
        if (!options.containsKey(id)) {
            throw new IllegalArgumentException("Option does not exist: " + id.getId());
        }
        return (ValueT) options.get(id);
    }

    /** The option's value, or valueIfMissing when it is unset. */
    @SuppressWarnings("unchecked")
    default <ValueT> ValueT retrieveOption(Option<ValueT> id, ValueT valueIfMissing) {
        Map<Option<?>, Object> options = getOptions();
        return options.containsKey(id) ? (ValueT) options.get(id) : valueIfMissing;
    }

    /** An option key: an id and the class of its value. */
    final class Option<T> {
        private final String id;
        private final Class<?> valueClass;

        private Option(String id, Class<?> valueClass) {
            this.id = id;
            this.valueClass = valueClass;
        }

        /**
         * With no equals or hashCode, lookups need the same instance; CameraX's Option matches by
         * id and value class.
         */
        public static <T> Option<T> create(String id, Class<?> valueClass) {
            return new Option<>(id, valueClass);
        }

        public String getId() {
            return id;
        }

        public Class<?> getValueClass() {
            return valueClass;
        }
    }
}

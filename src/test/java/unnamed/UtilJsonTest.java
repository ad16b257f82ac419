/*
 * Tests for reflection-driven JSON helpers and a lazy proxy. ArrayConverter and SetDeserializer
 * turn a parsed a_2 JSON array into typed Java arrays or sets, and ArrayConverter also turns
 * arrays back into lists. LazyProxyHandler creates its target from a class name on the first
 * proxied call, then forwards every call to that one instance.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.alipay.a_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilJsonTest {

    @Test
    public void arrayConverterBothWays() throws Exception {
        ArrayConverter converter = new ArrayConverter();
        // Element values are turned into strings, so 2 becomes "2" and true becomes "true".
        Object strings = converter.deserialize(new a_2("[\"a\", 2, true]"), String[].class);
        assertArrayEquals(new String[]{"a", "2", "true"}, (String[]) strings);

        // Nested arrays are converted level by level into the requested int[][].
        Object nested = converter.deserialize(new a_2("[[1, 2], [3]]"), int[][].class);
        assertArrayEquals(new int[][]{{1, 2}, {3}}, (int[][]) nested);

        // not an a_2: no result
        assertNull(converter.deserialize("[1]", String[].class));
        assertTrue(converter.supportsType(long[].class));

        List<?> back = (List<?>) converter.toList(new Object[]{"x", new Integer[]{1, 2}, null});
        // Nested arrays become nested lists, and null elements stay null.
        assertEquals(Arrays.asList("x", Arrays.asList(1, 2), null), back);
    }

    /**
     * Exists only for its generic type, Set<Integer>, which tells the deserializer the element
     * type.
     */
    public static Set<Integer> numbers;

    @Test
    public void setDeserializerDecodesElementType() throws Exception {
        SetDeserializer deserializer = new SetDeserializer();
        Object set = deserializer.deserialize(new a_2("[\"1\", 2, 2, 3]"),
                UtilJsonTest.class.getField("numbers").getGenericType());
        // The string "1" is converted to the Integer 1, and the duplicate 2 collapses in the set.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), set);
        assertTrue(deserializer.supportsType(HashSet.class));
    }

    public static class Target implements Callable<String> {
        /**
         * Static and shared across tests, so the test resets it before counting.
         */
        static int created;

        public Target() {
            created++;
        }

        @Override
        public String call() {
            return "called " + created;
        }
    }

    @Test
    public void lazyProxyCreatesOnFirstCallAndForwards() throws Exception {
        Target.created = 0;
        Callable<?> proxy = (Callable<?>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Callable.class}, new LazyProxyHandler(Target.class.getName()));
        // Building the proxy creates nothing; the target is made lazily.
        assertEquals(0, Target.created);
        assertEquals("called 1", proxy.call());
        // Both calls report "called 1", so the first instance is reused instead of being rebuilt.
        assertEquals("called 1", proxy.call());
    }
}

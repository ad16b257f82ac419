/*
 * Tests for Java copies of Kotlin standard-library helpers: number parsing that returns null on
 * bad input or overflow, radix parsing, string take, and SuspendLambda arity and toString.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import kotlin.jvm.functions.Function2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilKotlinCopiesTest {

    @Test
    public void parsesNumbersWithOverflowChecks() {
        // Integer.MIN_VALUE parses, although its magnitude is one more than the largest positive
        // int.
        assertEquals(Integer.valueOf(-2147483648), StringConversionsKt.toIntOrNull("-2147483648"));
        assertNull(StringConversionsKt.toIntOrNull("2147483648"));
        // A sign with no digits, or any non-digit character, gives null rather than an exception.
        assertNull(StringConversionsKt.toIntOrNull("+"));
        assertNull(StringConversionsKt.toIntOrNull("12a"));
        // A leading plus sign is accepted.
        assertEquals(Long.valueOf(Long.MAX_VALUE), StringConversionsKt.toLongOrNull("+9223372036854775807"));
        assertNull(StringConversionsKt.toLongOrNull("9223372036854775808"));
        assertEquals(Integer.valueOf(255), StringConversionsKt.toIntOrNumberRadix("ff", 16));
        // In base 36 "z" is 35, so "-z" gives -35.
        assertEquals(Long.valueOf(-35), StringConversionsKt.toLongOrNumberRadix("-z", 36));
        try {
            // Radixes above 36 have no digit characters, so this throws instead of returning null.
            StringConversionsKt.toIntOrNumberRadix("1", 37);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void takeClampsAndRefusesNegative() {
        assertEquals("ab", StringUtilsKtKt.take("abc", 2));
        // A count past the end returns the whole string.
        assertEquals("abc", StringUtilsKtKt.take("abc", 5));
        try {
            StringUtilsKtKt.take("abc", -1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    static class Step extends SuspendLambda implements Function2<Object, Object, Object> {
        Step() {
            // 2 is the arity passed to SuspendLambda, which getArity reports.
            super(2);
        }

        @Override
        public Object invoke(Object a, Object b) {
            return null;
        }
    }

    @Test
    public void suspendLambdaWithoutCompletionRendersAsLambda() {
        Step step = new Step();
        assertEquals(2, step.getArity());
        // Without a completion, toString shows the Function2 type and its generic arguments.
        assertEquals("Function2<java.lang.Object, java.lang.Object, java.lang.Object>", step.toString());
    }
}

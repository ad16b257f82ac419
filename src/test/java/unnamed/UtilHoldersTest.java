package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilHoldersTest {

    @Test
    public void utf8TextKeepsLowByteOfLength() throws Exception {
        Utf8Text text = new Utf8Text("é" + "a".repeat(298));
        text.encode();
        assertEquals(1, text.type);
        assertEquals(300, text.bytes.length);
        assertEquals(44, text.length);
    }

    @Test
    public void contentChangeReachesListener() {
        List<String> seen = new ArrayList<>();
        ValueChangeObserver observer = new ValueChangeObserver((type, key) -> seen.add(type + ":" + key), 3, "volume");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://settings/system/volume");
        resolver.registerContentObserver(uri, false, observer);
        resolver.notifyChange(uri, null);
        assertEquals(Arrays.asList("3:volume"), seen);
    }

    static class Frozen extends GuardedList<String> {
        final List<String> items = new ArrayList<>();

        @Override
        public String get(int index) {
            return items.get(index);
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public void add(int index, String element) {
            items.add(index, element);
        }
    }

    @Test
    public void guardedListRefusesChangesOnceFrozen() {
        Frozen list = new Frozen();
        list.add("a");
        list.makeImmutable();
        assertFalse(list.isMutable());
        try {
            list.add("b");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        assertEquals(Arrays.asList("a"), list);
    }

    @Test
    public void rawMessageInfoReadsFlags() {
        assertEquals(ProtoSyntax.PROTO2, new RawMessageInfo(null, "\u0001rest", null).getSyntax());
        RawMessageInfo info = new RawMessageInfo(null, "\u0002", null);
        assertEquals(ProtoSyntax.PROTO3, info.getSyntax());
        assertTrue(info.isMessageSet());
        // two chars: 13 low bits from the first, the rest shifted by 13
        RawMessageInfo wide = new RawMessageInfo(null, "\uE001\u0001", null);
        assertEquals(1 | (1 << 13), wide.flags);
        assertEquals(ProtoSyntax.PROTO2, wide.getSyntax());
    }

    @Test
    public void smallHelpers() {
        ReleaseGuard guard = ReleaseGuard.create();
        guard.checkNotReleased();
        guard.setReleased(true);
        try {
            guard.checkNotReleased();
            fail();
        } catch (IllegalStateException expected) {
        }

        assertEquals(9, HourUtils.toAmHour(9));
        assertEquals(0, HourUtils.toAmHour(10));
        assertEquals(3, HourUtils.toPmHour(14));
        assertEquals(0, HourUtils.toPmHour(11));

        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(new ForceFlagCheck(context, false).check());
        assertTrue(new ForceFlagCheck(context, true).check());
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(new ForceFlagCheck(context, false).check());

        SystemClock.setCurrentTimeMillis(100_000);
        ClickThrottle.lastCallTime = -1;
        assertFalse(ClickThrottle.isThrottled());
        assertTrue(ClickThrottle.isThrottled());

        List<String> dispatched = new ArrayList<>();
        CallbackHolder holder = new CallbackHolder();
        holder.dispatch("none", "0", 0);
        holder.setListener((name, version, start) -> dispatched.add(name + version + start));
        holder.dispatch("map", "20260101", 5L);
        assertEquals(Arrays.asList("map202601015"), dispatched);

        long before = System.currentTimeMillis();
        ValueData data = new ValueData("v", 1);
        assertTrue(data.expiredTime - before >= 86_400_000L);
    }
}

/*
 * Exercises three concurrency helpers one at a time. The first is a single-producer
 * single-consumer queue that must keep FIFO order as it grows past its initial capacity. The
 * second is a composite container whose add, delete, remove and dispose differ in whether members
 * get disposed and in how their failures come out. The third is a gate that lets a waiting thread
 * run tasks other threads post to it until it is marked done. Each test builds its own instances,
 * so no state is shared between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilQueueTest {

    @Test
    public void spscQueueKeepsOrderAcrossLinkedArrays() {
        // With a capacity of 8, all thirty offers must succeed, so the queue grows instead of
        // rejecting; polling then returns 0 to 29 in order and null once drained.
        SpscArrayQueue queue = new SpscArrayQueue(8);
        assertTrue(queue.isEmpty());
        for (int i = 0; i < 30; i++) {
            assertTrue(queue.offer(i));
        }
        assertFalse(queue.isEmpty());
        for (int i = 0; i < 30; i++) {
            assertEquals(i, queue.poll());
        }
        assertNull(queue.poll());
        assertTrue(queue.isEmpty());

        // clear must drop pending items, so the next poll returns null rather than "a".
        queue.offer("a");
        queue.offer("b");
        queue.clear();
        assertTrue(queue.isEmpty());
        assertNull(queue.poll());
    }

    /**
     * Counts its dispose calls and, when error is set, throws it after counting, so a failing
     * member still records that disposal was attempted.
     */
    static class Res implements Disposable {
        int disposed;
        RuntimeException error;

        @Override
        public void dispose() {
            disposed++;
            if (error != null) {
                throw error;
            }
        }
    }

    @Test
    public void compositeDisposableAddRemoveDispose() {
        CompositeDisposable composite = new CompositeDisposable();
        Res a = new Res();
        Res b = new Res();
        Res c = new Res();
        assertTrue(composite.add(a));
        assertTrue(composite.add(b));
        assertTrue(composite.add(c));

        // delete only detaches: a keeps a disposed count of 0, and deleting it a second time
        // returns false.
        assertTrue(composite.delete(a));
        assertEquals(0, a.disposed);
        assertFalse(composite.delete(a));

        assertTrue(composite.remove(b));
        assertEquals(1, b.disposed);

        composite.dispose();
        assertEquals(1, c.disposed);
        // terminal: a later add is disposed at once
        Res d = new Res();
        assertFalse(composite.add(d));
        assertEquals(1, d.disposed);
    }

    @Test
    public void compositeDisposableThrowsCollectedErrors() {
        CompositeDisposable one = new CompositeDisposable();
        Res bad = new Res();
        bad.error = new IllegalStateException("one");
        Res good = new Res();
        one.add(bad);
        one.add(good);
        // With a single failure, dispose rethrows that same exception object, yet the member after
        // it is still disposed.
        try {
            one.dispose();
            fail();
        } catch (IllegalStateException e) {
            assertSame(bad.error, e);
        }
        assertEquals(1, good.disposed);

        CompositeDisposable two = new CompositeDisposable();
        Res bad2 = new Res();
        bad2.error = new IllegalArgumentException("two");
        // bad still carries its error, so two members fail here and both end up wrapped in one
        // CompositeException.
        two.add(bad);
        two.add(bad2);
        try {
            two.dispose();
            fail();
        } catch (CompositeException e) {
            assertEquals(2, e.getExceptions().size());
        }
    }

    @Test
    public void gateRunsQueuedTasksUntilDone() throws Exception {
        TaskWaitingGate gate = new TaskWaitingGate();
        Thread waiter = Thread.currentThread();
        List<String> ran = new ArrayList<>();
        // The tasks target the waiter's queue, so both run on the test thread inside gate.await,
        // and the unsynchronized list is only touched there; markDone is posted last, so await
        // returns only after the recording task ran.
        Thread poster = new Thread(() -> {
            ThreadTaskQueue queue = ThreadTaskQueue.forThread(waiter);
            queue.post(() -> ran.add(Thread.currentThread().getName()));
            queue.post(gate::markDone);
        });
        poster.start();
        gate.await();
        poster.join();
        assertEquals(1, ran.size());
        assertEquals(waiter.getName(), ran.get(0));

        // With no markDone, tryAwait times out and gives false; a gate that is already done gives
        // true.
        assertFalse(new TaskWaitingGate().tryAwait(50, TimeUnit.MILLISECONDS));
        TaskWaitingGate done = new TaskWaitingGate();
        done.markDone();
        assertTrue(done.tryAwait(50, TimeUnit.MILLISECONDS));
    }
}

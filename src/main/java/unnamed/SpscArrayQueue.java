package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A single-producer single-consumer queue backed by arrays. When the producer runs out of room,
 * a new array of the same size is linked in instead of reporting a full condition.
 */
public final class SpscArrayQueue implements SimpleQueue {

    /** The producer index. */
    public final AtomicLong producerIndex = new AtomicLong();

    /** The producer index below which slots are known to be free. */
    public long producerLimit;

    /** The consumer index. */
    public final AtomicLong consumerIndex = new AtomicLong();

    /** The producer array reference. */
    public AtomicReferenceArray<Object> producerBuffer;

    /** The producer index mask. */
    public final int mask;

    /** The consumer array reference. */
    public AtomicReferenceArray<Object> consumerBuffer;

    /** The consumer index mask. */
    public final int consumerMask;

    public int lookAheadStep;

    /**
     * Create an SpscArrayQueue instance with the capacity provided.
     *
     * @param capacity the size of each array.
     */
    public SpscArrayQueue(int capacity) {
        // Each array has one extra last slot for the link to the next array; for an actualCapacity
        // of 8 there are 9 slots, 0..7 for elements and 8 for the link.
        int actualCapacity = MathUtils.roundToPowerOfTwo(Math.max(8, capacity));

        AtomicReferenceArray<Object> buffer = new AtomicReferenceArray<>(actualCapacity + 1);
        producerBuffer = buffer;
        mask = actualCapacity - 1;

        setLookAheadStep(actualCapacity);

        consumerBuffer = buffer;
        consumerMask = actualCapacity - 1;
        // The first look-ahead happens at capacity - 2, e.g. index 6 when the capacity is 8.
        producerLimit = consumerMask - 1L;
        setProducerIndex(0L);
    }

    /**
     * Stores the element, linking a new array when the current one is full.
     */
    @Override
    public boolean offer(Object element) {
        Objects.requireNonNull(element, "Null is not a valid element");

        // Only one producer thread may call offer; producerBuffer and producerLimit are plain
        // fields used by that thread alone.
        AtomicReferenceArray<Object> localBuffer = producerBuffer;
        long index = getProducerIndex();
        int mask = this.mask;
        int offset = calcIndex(index, mask);
        if (index < producerLimit) {
            return storeAndAdvance(localBuffer, element, index, offset);
        }

        int lookAheadStep = this.lookAheadStep;
        // Look ahead to avoid checking the array for free space on each offer
        if (getElement(localBuffer, calcIndex(index + lookAheadStep, mask)) == null) { // 当前塞入位置可以直接存储元素
            producerLimit = index + lookAheadStep - 1; // next index at which free space must be checked again
            return storeAndAdvance(localBuffer, element, index, offset);
        } else if (getElement(localBuffer, calcIndex(index + 1L, mask)) == null) {
            return storeAndAdvance(localBuffer, element, index, offset);
        } else {
            resize(localBuffer, index, offset, element, mask);
            return true;
        }
    }

    public final boolean storeAndAdvance(
            AtomicReferenceArray<Object> localBuffer, Object element, long index, int offset) {
        // The element is written before the index is published, so the index never counts an
        // unwritten slot.
        setElementOrdered(localBuffer, offset, element);
        setProducerIndex(index + 1L);
        return true;
    }

    /**
     * The new array has the same length as the old one. The element and the link are written
     * before JUMP, so a consumer that reads JUMP always finds both, at the same offset in the next
     * array.
     */
    public final void resize(
            AtomicReferenceArray<Object> oldBuffer, long currIndex, int offset, Object element,
            long mask) {
        int newBufferLength = oldBuffer.length();

        AtomicReferenceArray<Object> localBuffer = new AtomicReferenceArray<>(newBufferLength);
        producerBuffer = localBuffer;
        producerLimit = mask + currIndex - 1L; // 更新producerLimit

        setElementOrdered(localBuffer, offset, element);
        linkToNextArray(oldBuffer, localBuffer);

        // tells the consumer to continue in the next array
        setElementOrdered(oldBuffer, offset, JUMP);
        setProducerIndex(currIndex + 1L);
    }

    /**
     * Takes the next element, following the link to the next array where needed.
     */
    @Override
    @Nullable
    public Object poll() {
        // Only one consumer thread may call poll. The slot is cleared before the index advances,
        // which lets the producer's look-ahead see it as free.
        AtomicReferenceArray<Object> localBuffer = consumerBuffer;
        long index = getConsumerIndex();
        int mask = consumerMask;
        int offset = calcIndex(index, mask);
        Object e = getElement(localBuffer, offset);
        boolean isNextBuffer = e == JUMP;
        if (e != null && !isNextBuffer) {
            setElementOrdered(localBuffer, offset, null);
            setConsumerIndex(index + 1L);
            return e;
        } else if (isNextBuffer) {
            // The link is at index mask + 1, the extra slot; both arrays share one mask, so the
            // element sits at the same offset.
            return pollNextBuffer(takeElement(localBuffer, mask + 1), index, mask);
        }

        return null;
    }

    @Override
    public boolean isEmpty() {
        return getProducerIndexVolatile() == getConsumerIndexAcquire();
    }

    @Override
    public void clear() {
        while (poll() != null || !isEmpty()) {
        }
    }

    public final void setProducerIndex(long orderedLong) {
        producerIndex.lazySet(orderedLong);
    }

    public final void setConsumerIndex(long orderedLong) {
        consumerIndex.lazySet(orderedLong);
    }

    /**
     * Example: a capacity of 8 gives a step of 2; large arrays are capped at LOOKAHEAD_STEP.
     */
    public final void setLookAheadStep(int capacity) {
        // look ahead a quarter of the capacity, capped by LOOKAHEAD_STEP
        lookAheadStep = Math.min(capacity / 4, LOOKAHEAD_STEP);
    }

    public final long getProducerIndex() {
        return producerIndex.get();
    }

    public final long getProducerIndexVolatile() {
        return producerIndex.get();
    }

    public final long getConsumerIndex() {
        return consumerIndex.get();
    }

    public final long getConsumerIndexAcquire() {
        return consumerIndex.get();
    }

    public static Object getElement(AtomicReferenceArray<Object> buffer, int index) {
        return buffer.get(index);
    }

    /**
     * Example: index 13 with mask 7 gives offset 5.
     */
    public static int calcIndex(long index, int mask) {
        return autoIdentity((int) index & mask);
    }

    public static void setElementOrdered(AtomicReferenceArray<Object> buffer, int index, Object e) {
        buffer.lazySet(index, e);
    }

    /**
     * Gets the next array linked at the given position and nulls out that position.
     *
     * @param buffer the current array.
     * @param index  position of the link in the array.
     * @return the next array.
     */
    @SuppressWarnings("unchecked")
    public final AtomicReferenceArray<Object> takeElement(AtomicReferenceArray<Object> buffer, int index) {
        int offset = autoIdentity(index);
        AtomicReferenceArray<Object> retElement = (AtomicReferenceArray<Object>) getElement(buffer, offset);
        setElementOrdered(buffer, offset, null);
        return retElement;
    }

    public final Object pollNextBuffer(
            AtomicReferenceArray<Object> buffer, long currentConsumerIndex, int mask) {
        this.consumerBuffer = buffer;
        int offset = calcIndex(currentConsumerIndex, mask);
        Object n = getElement(buffer, offset);
        if (n != null) {
            setElementOrdered(buffer, offset, null);
            setConsumerIndex(currentConsumerIndex + 1L);
        }

        return n;
    }

    public final void linkToNextArray(AtomicReferenceArray<Object> buffer, AtomicReferenceArray<Object> nextBuffer) {
        int nextArrayOffset = autoIdentity(buffer.length() - 1);
        setElementOrdered(buffer, nextArrayOffset, nextBuffer);
    }

    public static int autoIdentity(int index) {
        return index;
    }

    /** Marks a slot from which the consumer has to continue in the next array. */
    public static final Object JUMP = new Object();

    /**
     * Overridable with the system property jctools.spsc.max.lookahead.step; defaults to 4096.
     */
    public static final int LOOKAHEAD_STEP =
            Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

}

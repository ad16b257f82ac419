/*
 * Base type holding a range's start and end as millisecond values.
 */
package unnamed;

public abstract class TimeRange {
	public long startMillis;
	public long endMillis;
}

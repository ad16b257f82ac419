/*
 * Callback that receives a short array together with an int offset.
 */
package unnamed;

public interface ShortBufferListener
{
    public void onBuffer( short[] buffer, int offset );
}

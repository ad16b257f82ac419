/*
 * Unchecked exception that carries only a message string.
 */
package unnamed;

public class ActionException extends RuntimeException
{
	public ActionException(final String msg)
	{
		super(msg);
	}
}

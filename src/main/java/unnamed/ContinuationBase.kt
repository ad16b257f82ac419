package unnamed

/**
 * Base of a coroutine step; completion is the continuation it resumes when done.
 */
abstract class ContinuationBase(val completion: Continuation<Any?>?)

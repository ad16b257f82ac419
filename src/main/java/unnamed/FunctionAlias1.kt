package unnamed

/**
 * A function of one result type.
 */
interface FunctionAlias1<out R>

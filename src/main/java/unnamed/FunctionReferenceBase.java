/*
 * An immutable record of what identifies a function reference. receiver holds the bound object and
 * owner the declaring class; signature and flags are kept as given, with no reading of them here.
 */
package unnamed;

/**
 * A reference to a function: its arity, bound receiver, owner class, name, JVM signature and
 * flags.
 */
public class FunctionReferenceBase {
    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public FunctionReferenceBase(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }
}

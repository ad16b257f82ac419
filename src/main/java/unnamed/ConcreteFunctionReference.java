/*
 * Concrete subclass of FunctionReferenceBase that passes all six constructor arguments unchanged
 * to its superclass.
 */
package unnamed;

import kotlin.SinceKotlin;

public class ConcreteFunctionReference extends FunctionReferenceBase {
   @SinceKotlin(version = "1.4")
   public ConcreteFunctionReference(int number, Object receiver, Class owner, String name, String signature, int extra) {
      super(number, receiver, owner, name, signature, extra);
   }
}

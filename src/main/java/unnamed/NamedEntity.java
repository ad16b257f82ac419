/*
 * Marks keyed types and redeclares getKey to return a String key.
 */
package unnamed;

public interface NamedEntity extends Keyed {

    String getKey();
}

/*
 * Implements MainStateService with nothing added.
 */
package unnamed;

public class MainStateServiceImpl implements MainStateService {
}

/*
 * A marker type with no members; DependencyProvider hands out sets of it.
 */
package unnamed;

public interface Dependency {
}

/*
 * Supplies a non-null set of Dependency markers through its single method.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Set;

public interface DependencyProvider {

    @NonNull
    Set<Dependency> getDependencies();
}

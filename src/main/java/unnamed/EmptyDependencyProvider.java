/*
 * Dependency provider that reports no dependencies, returning the immutable empty set on every
 * call.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

public final class EmptyDependencyProvider implements DependencyProvider {

    @NonNull
    @Override
    public Set<Dependency> getDependencies() {
        return Collections.emptySet();
    }
}

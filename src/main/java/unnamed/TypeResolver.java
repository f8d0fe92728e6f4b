package unnamed;

/**
 * Retrieves a {TypeHandler} based on the class.
 */
public interface TypeResolver {
    /**
     * Finds the matching {TypeHandler} for the given type.
     *
     * @param requiredType the type to look up
     * @return the corresponding {TypeHandler} for the requiredType
     */
    TypeHandler resolve(Class<?> requiredType);
}

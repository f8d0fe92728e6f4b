package unnamed;

/** Handles values of one type; see {@link TypeResolver}. */
public interface TypeHandler {
}

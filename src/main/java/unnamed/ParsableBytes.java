package unnamed;

/** Sample data handed to a {@link TrackOutput}. */
public interface ParsableBytes {
}

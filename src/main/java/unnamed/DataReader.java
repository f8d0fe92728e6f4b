package unnamed;

/** A source of media data that a {@link TrackOutput} reads from. */
public interface DataReader {
}

package unnamed;

import androidx.annotation.Nullable;

/** A media decoder. */
public interface Decoder<I, O, E extends Exception> {

  /**
   * Dequeues the next input buffer to be filled if the decoder is ready.
   *
   * @return The input buffer. Null if the decoder is not ready.
   */
  @Nullable
  I dequeueInputBuffer();

  /**
   * Queues an input buffer for decoding.
   *
   * @param inputBuffer The input buffer to be queued for decoding.
   */
  void queueInputBuffer(I inputBuffer);

  /**
   * Dequeues any pending output buffer belonging to the decoder, if the decoder is ready.
   *
   * @return The output buffer. Null if the decoder is not ready.
   */
  @Nullable
  O dequeueOutputBuffer();

  /** Flushes the decoder. */
  void flush();

  /** Releases the decoder. */
  void release();

}

package unnamed;

import android.media.MediaFormat;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Arrays;

/** Receives track level data extracted from a media stream. */
public interface TrackOutput {

  /** Holds data corresponding to a cryptographic block in a sample. */
  final class CryptoData {

    /**
     * The encryption mode.
     */
    public final int cryptoMode;

    /**
     * The encryption key associated with the block.
     */
    public final byte[] key;

    /**
     * The number of encrypted blocks associated with the encryption parameters.
     */
    public final int encryptedBlocks;

    /**
     * The number of clear blocks associated with the encryption parameters.
     */
    public final int clearBlocks;

    /**
     * @param cryptoMode The encryption mode.
     * @param key        The encryption key associated with the block.
     * @param encryptedBlocks The number of encrypted blocks associated with the encryption
     *     parameters.
     * @param clearBlocks The number of clear blocks associated with the encryption parameters.
     */
    public CryptoData(int cryptoMode, byte[] key, int encryptedBlocks,
                      int clearBlocks) {
      this.cryptoMode = cryptoMode;
      // Stored without copying, so changing the array afterwards also changes equals and hashCode.
      this.key = key;
      this.encryptedBlocks = encryptedBlocks;
      this.clearBlocks = clearBlocks;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null || getClass() != obj.getClass()) {
        return false;
      }

      CryptoData other = (CryptoData) obj;
      // The key is compared by content, so two instances with equal bytes in separate arrays are
      // equal.
      return cryptoMode == other.cryptoMode
          && encryptedBlocks == other.encryptedBlocks
          && clearBlocks == other.clearBlocks
          && Arrays.equals(key, other.key);
    }

    @Override
    public int hashCode() {
      // Uses the same fields as equals, and Arrays.hashCode for the key, so equal instances always
      // hash alike.
      int result = cryptoMode;
      result = 31 * result + Arrays.hashCode(key);
      result = 31 * result + encryptedBlocks;
      result = 31 * result + clearBlocks;
      return result;
    }

  }

  /**
   * Sets the format of the track.
   */
  void setFormat(MediaFormat format);

  /**
   * Reads sample data from {@code input} and appends it to the output.
   */
  int appendFromInput(DataReader input, int length, boolean allowEndOfInput)
      throws IOException, InterruptedException;

  /**
   * Called to write sample data to the output.
   *
   * @param data Holds the data to be written.
   * @param length The length of the sample data.
   */
  void appendData(ParsableBytes data, int length);

  /**
   * Called with the metadata of a sample.
   *
   * @param timeUs - Sample time stamp.
   * @param flags - Buffer flags of the sample.
   * @param size - Sample size.
   * @param offset - Offset of the sample.
   * @param cryptoData - The cipher information for the sample, or null.
   */
  void outputSampleMetadata(long timeUs, int flags, int size,
                            int offset, @Nullable CryptoData cryptoData);

}

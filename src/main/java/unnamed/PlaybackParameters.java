package unnamed;

import androidx.annotation.Nullable;

/** Parameters that apply to playback, including speed setting. */
public final class PlaybackParameters {

  /** The default playback parameters. */
  public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

  /** The factor by which playback will be sped up. */
  public final float speed;
  /** The factor by which the audio pitch will be scaled. */
  public final float pitch;
  /** Controls whether silence should be skipped in the audio stream. */
  public final boolean skipSilence;

  /**
   * Speed times 1000, rounded; speed 1.5 gives 1500 and speed 1 gives 1000.
   */
  public final int scaledUsPerMs;

  /**
   * Creates new playback parameters that set the playback speed.
   *
   * @param speed The factor by which playback will be sped up. Must be greater than zero.
   */
  public PlaybackParameters(float speed) {
    this(speed, 1f, /* skipSilence= */ false);
  }

  /**
   * Creates new playback parameters that set the playback speed and pitch.
   *
   * @param speed The factor by which playback will be sped up. Must be greater than zero.
   * @param pitch The factor by which the audio pitch will be scaled. Must be greater than zero.
   */
  public PlaybackParameters(float speed, float pitch) {
    this(speed, pitch, /* skipSilence= */ false);
  }

  /**
   * Creates a new instance with the given parameters.
   *
   * @param speed The factor by which playback will be sped up. Must be greater than zero.
   * @param pitch The factor by which the audio pitch will be scaled. Must be greater than zero.
   * @param skipSilence Controls whether silence should be skipped in the audio stream.
   */
  public PlaybackParameters(float speed, float pitch, boolean skipSilence) {
    // Zero, negative and NaN values fail these checks, since any comparison with NaN is false.
    Assertions.checkArgument(speed > 0);
    Assertions.checkArgument(pitch > 0);
    this.speed = speed;
    this.pitch = pitch;
    this.skipSilence = skipSilence;
    this.scaledUsPerMs = Math.round(speed * 1000f);
  }

  /**
   * Scales the given time.
   *
   * @param timeUs The time in microseconds to scale.
   * @return The scaled value.
   */
  public long scaleUs(long timeUs) {
    return timeUs * scaledUsPerMs / 1000;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    PlaybackParameters other = (PlaybackParameters) obj;
    // scaledUsPerMs is left out because it is derived from speed.
    return speed == other.speed
        && pitch == other.pitch
        && skipSilence == other.skipSilence;
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Hashing raw bits agrees with == here only because the constructor rejects zero, negative
    // zero and NaN.
    result = 31 * result + Float.floatToRawIntBits(speed);
    result = 31 * result + Float.floatToRawIntBits(pitch);
    result = 31 * result + (skipSilence ? 1 : 0);
    return result;
  }

}

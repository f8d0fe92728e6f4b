/*
 * Holds four audio attribute integers as an immutable value and turns them into a platform
 * android.media.AudioAttributes on first request, caching that object. Callers fill the public
 * Builder fields directly, then call build. Two sets are equal when their four integers match,
 * whether or not the platform object has been made.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

import androidx.annotation.Nullable;

/**
 * Attributes for audio playback.
 */
public final class AudioAttributeSet {

  /** A builder for {@link AudioAttributeSet} instances. */
  public static final class Builder {

    public int contentType;
    public int flags;
    public int usage;
    public int allowedCapturePolicy;

    /**
     * Defaults are unknown content type, no flags, media usage and capture allowed by all; DEFAULT
     * is built from exactly these.
     */
    public Builder() {
      contentType = android.media.AudioAttributes.CONTENT_TYPE_UNKNOWN;
      flags = 0;
      usage = android.media.AudioAttributes.USAGE_MEDIA;
      allowedCapturePolicy = android.media.AudioAttributes.ALLOW_CAPTURE_BY_ALL;
    }

    /** Creates an {@link AudioAttributeSet} instance. */
    public AudioAttributeSet build() {
      return new AudioAttributeSet(contentType, flags, usage, allowedCapturePolicy);
    }

  }

  /** A default {@link AudioAttributeSet}. */
  public static final AudioAttributeSet DEFAULT = new Builder().build();

  public final int contentType;
  public final int flags;
  public final int usage;
  public final int allowedCapturePolicy;

  @Nullable public android.media.AudioAttributes audioAttributesV21;

  public AudioAttributeSet(
      int contentType,
      int flags,
      int usage,
      int allowedCapturePolicy) {
    this.contentType = contentType;
    this.flags = flags;
    this.usage = usage;
    this.allowedCapturePolicy = allowedCapturePolicy;
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public android.media.AudioAttributes getPlatformAudioAttributes() {
    // The platform object is built on the first call and reused afterwards, so later calls return
    // the same instance.
    if (audioAttributesV21 == null) {
      android.media.AudioAttributes.Builder builder =
          new android.media.AudioAttributes.Builder()
              .setContentType(contentType)
              .setFlags(flags)
              .setUsage(usage);
      // The capture policy setter exists only from API 29 (Q), so on older releases
      // allowedCapturePolicy is not applied.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        builder.setAllowedCapturePolicy(allowedCapturePolicy);
      }
      audioAttributesV21 = builder.build();
    }
    return audioAttributesV21;
  }

  @SuppressWarnings("ReferenceEquality")
  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    AudioAttributeSet other = (AudioAttributeSet) obj;
    return contentType == other.contentType
        && flags == other.flags
        && usage == other.usage
        && allowedCapturePolicy == other.allowedCapturePolicy;
  }

  @Override
  public int hashCode() {
    // Mixes the same four fields as equals, in the same order, so equal sets give equal hashes.
    int result = 17;
    result = 31 * result + contentType;
    result = 31 * result + flags;
    result = 31 * result + usage;
    result = 31 * result + allowedCapturePolicy;
    return result;
  }

}

package unnamed;

import android.media.MediaDrm;

import java.util.UUID;

/** Performs DRM key and provisioning requests. */
public interface MediaDrmCallback {

  /**
   * Executes a provisioning request.
   *
   * @param request The request to execute.
   * @return The response data.
   */
  byte[] executeProvisionRequest(UUID uuid, MediaDrm.ProvisionRequest request);

  /**
   * Executes a key request.
   *
   * @param request The request to execute.
   * @return The response data.
   */
  byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request);

}

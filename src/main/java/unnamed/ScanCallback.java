/*
 * Supplies a camera source and scan handler, and receives decoded face-image paths.
 */
package unnamed;

import android.os.Handler;

public interface ScanCallback {
    CameraSource getCameraManager();

    Handler getScanHandler();

    void onFaceImageDecode(String path, int dialogId);
}

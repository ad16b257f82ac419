/*
 * Inflates a layout that contains a SurfaceView and follows its surface through a holder callback.
 * Surface creation marks the view ready. Each surface change stores the new size, rebuilds the
 * preview matrix for the current rotation, and then notifies the ready listener. Destroying the
 * surface zeroes the size and clears the ready flag. A listener must be set before the first
 * surface change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.common.R;

/*
 * ocr scan surface view
 */

public class OcrScanView {

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    /**
     * This flag is written only by the holder callback.
     */
    public boolean surfaceReady = false;

    public final SurfaceView surfaceView;

    public final SurfaceHolder surfaceHolder;

    public float aspectRatio;

    public int rotation;

    public Matrix previewMatrix = new Matrix();

    public int width;

    public int height;

    public int getHeight() {
        return height;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public OcrScanView(Context context, ViewGroup viewGroup){
        View rootView = View.inflate(context,R.layout.ajx_ocr_scan_layout,viewGroup);
        surfaceView = rootView.findViewById(R.id.ocr_surfaceView);
        // The display width divided by the display height, computed once at construction. The 1.0f
        // forces float division, so for example 1080 by 2340 gives about 0.4615.
        aspectRatio  = (1.0f * context.getResources().getDisplayMetrics().widthPixels) /context.getResources().getDisplayMetrics().heightPixels;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                OcrScanView.this.surfaceReady = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                // The size is stored first because updateMatrix reads width and height.
                OcrScanView.this.setSize(width, height);
                OcrScanView.this.updateMatrix();
                OcrScanView.this.invokeReadyListener();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                OcrScanView.this.setSize(0, 0);
                OcrScanView.this.surfaceReady = false;
            }
        });
    }

    /**
     * With a rotation of 90 or 270, the four corners are mapped with setPolyToPoly. For example,
     * at 90 with width 100 and height 50, (0,0) goes to (0,50), (100,0) to (0,0), (0,50) to
     * (100,50) and (100,50) to (100,0). A rotation of 180 rotates about the centre. Any other
     * value, including the default 0, leaves the identity matrix.
     */
    public final void updateMatrix() {
        Matrix matrix = new Matrix();
        if (this.rotation % 180 == 90) {
            int width = this.getWidth();
            int height = this.getHeight();
            float[] des = this.rotation == 90
                    ? new float[]{0.0F, (float)height, 0.0F, 0.0F, (float)width, (float)height, (float)width, 0.0F}
                    : new float[]{(float)width, 0.0F, (float)width, (float)height, 0.0F, 0.0F, 0.0F, (float)height};
            float[] src = new float[]{0.0F, 0.0F, (float)width, 0.0F, 0.0F, (float)height, (float)width, (float)height};
            matrix.setPolyToPoly(src, 0, des, 0, 4);
        } else if (this.rotation == 180) {
            // The pivot uses integer halves, so a width of 101 gives a pivot x of 50.
            matrix.postRotate(180.0F, (float)(this.getWidth() / 2), (float)(this.getHeight() / 2));
        }
        // Kept for whoever draws the preview frames onto the surface.
        this.previewMatrix = matrix;

    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public interface ReadyListener {
        void onReady();
    }

    public ReadyListener readyListener;

    public void setReadyListener(ReadyListener listener) {
        this.readyListener = listener;
    }

    public final void invokeReadyListener() {
        // There is no null check here, so setReadyListener must have been called before the
        // surface first changes.
        this.readyListener.onReady();
    }

    public SurfaceHolder getSurfaceHolder(){
        return surfaceHolder;
    }

    public Class<?> getHolderClass(){
        return SurfaceHolder.class;
    }

    public int getWidth(){
        return  width;
    }
}

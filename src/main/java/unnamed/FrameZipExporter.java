/*
 * Turns a list of NV21 preview frames into a zip archive of JPEG images, one entry per frame that
 * converts. yuvToBitmap compresses each frame to JPEG, decodes it back at the sample size
 * BitmapUtils chooses for half the width and height, and rotates it. writeFrameEntry then
 * serializes the bitmap, writes it as an entry and recycles it. The zip stream is closed in a
 * finally block, so an exception on a later frame still closes the file but leaves a partial
 * archive.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.dtf.face.log.RecordService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FrameZipExporter {
    /**
     * 导出原始帧为图片写入zip包内
     *
     * @param frameList 包含帧信息的帧信息list
     * @param file      zip包的缓存
     * @throws IOException
     */
    public static void exportFramesToZip(ArrayList<ByteBuffer> frameList, File file, int previewWidth, int previewHeight, int orientation) throws IOException {

        // FileOutputStream overwrites any existing file; an empty frameList produces an archive
        // with no entries.
        ZipOutputStream zipFile = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));

        try {
            for (int i = 0; i < frameList.size(); i++) {
                // Names come from the list index, so if frame 1 is null the third frame is still
                // frame_2.jpeg and the numbering has a gap.
                String frameFileName = "frame_" + i + ".jpeg";
                ByteBuffer frame = frameList.get(i);

                if (frame != null) {
                    Bitmap bitmap = yuvToBitmap(frame, previewWidth, previewHeight, orientation);
                    // yuvToBitmap returns null on any failure, so a bad frame is skipped instead
                    // of stopping the export.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        writeFrameEntry(frameFileName, bitmap, zipFile);
                    }
                }
            }
        } finally {
            zipFile.close();
        }

    }

    /**
     * Writes no entry when Md5Util2.bitmapToBytes gives null or an empty array, but still recycles
     * the bitmap, so callers must not use it afterwards.
     */
    private static void writeFrameEntry(String fileName, Bitmap bitmap, ZipOutputStream zipFile)
            throws IOException {

        byte[] bitmapBytes = Md5Util2.bitmapToBytes(bitmap);
        if (null != bitmapBytes && bitmapBytes.length > 0) {
            zipFile.putNextEntry(new ZipEntry(fileName));
            zipFile.write(bitmapBytes, 0, bitmapBytes.length);
            zipFile.flush();
            zipFile.closeEntry();
        }
        //recycle bitmap
        if (null != bitmap && !bitmap.isRecycled()) {
            try {
                // Errors from recycle are swallowed so one frame cannot abort the export.
                bitmap.recycle();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Returns null when nv21 is null, when decoding yields no bitmap, or when any Throwable is
     * thrown; a thrown error is first reported to RecordService.
     */
    private static Bitmap yuvToBitmap(ByteBuffer nv21, int width, int height, int rotation) {
        if (nv21 == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // array() needs an accessible backing array, otherwise it throws and the catch returns
            // null. The whole array is read as NV21, so it must hold width*height*3/2 bytes, e.g.
            // 460800 for 640x480.
            byte[] data = nv21.array();
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
            // Quality 60 over the full frame; the JPEG round trip is what lets BitmapFactory
            // decode the YUV data.
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 60, stream);
            byte[] jpegData = stream.toByteArray();
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight and allocates no pixels.
            options1.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options1);
            // The target is half the JPEG size, e.g. a 1280x720 frame asks for about 640x360; the
            // exact sample size is up to BitmapUtils.
            options1.inSampleSize = BitmapUtils.calculateInSampleSize(options1, options1.outWidth / 2, options1.outHeight / 2);
            options1.inJustDecodeBounds = false;
            options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options1.inPurgeable = true;
            options1.inInputShareable = true;
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options1);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                // Rotation is in degrees; with 90 the result's width and height are swapped.
                matrix.setRotate(rotation);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                // createBitmap can return the same object when nothing changes, so the source is
                // recycled only when a new bitmap was made.
                if (bitmap != rotated && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return rotated;
            } else {
                return null;
            }
        } catch (Throwable e) {
            RecordService.getInstance().recordException(e);
        } finally {
            Md5Util2.closeQuietly(stream);
        }
        return null;
    }
}

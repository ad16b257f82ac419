/*
 * Feeds two synthetic NV21 frames and one direct buffer to FrameZipExporter, then reads the zip
 * back. It checks that entries are named by frame index and that each entry decodes as an image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class VerifyFrameZipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void framesBecomeRotatedJpegsInZip() throws Exception {
        int w = 64;
        int h = 48;
        ArrayList<ByteBuffer> frames = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // NV21 holds a full luma plane plus half as many interleaved chroma bytes: 64 by 48
            // gives 3072 + 1536 = 4608 bytes.
            byte[] nv21 = new byte[w * h * 3 / 2];
            // Luma is 60 in the first frame and 160 in the second, and every chroma byte is 128,
            // so each frame is one flat tone.
            java.util.Arrays.fill(nv21, 0, w * h, (byte) (60 + i * 100));
            java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
            frames.add(ByteBuffer.wrap(nv21));
        }
        // A frame without a backing array is skipped.
        frames.add(ByteBuffer.allocateDirect(w * h * 3 / 2));
        File zip = tmp.newFile("frames.zip");

        // The last argument, 90, is the rotation passed to the exporter.
        FrameZipExporter.exportFramesToZip(frames, zip, w, h, 90);

        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                names.add(entry.getName());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                // Only checks that the bytes decode; the dimensions after rotation are not
                // asserted.
                assertNotNull(BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size()));
            }
        }
        assertEquals("[frame_0.jpeg, frame_1.jpeg]", names.toString());
    }
}

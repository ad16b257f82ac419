package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordFilesTest {

    @Test
    public void recordFilesAreFoundAndTempFilesDecrypted() throws Exception {
        Context app = Robolectric.buildActivity(NewMapActivity.class).setup().get().getApplication();
        assertEquals(new File(app.getFilesDir(), "record/temp"), RecordFileHelper.getRecordDir());
        assertEquals(new File(app.getFilesDir(), "temp"), RecordFileHelper.getTempDir());
        assertEquals(new File(app.getFilesDir(), "record/upLoad"), RecordFileHelper.getUploadDir());

        byte[] plain = "order 9 audio".getBytes(StandardCharsets.UTF_8);
        File dir = RecordFileHelper.getTempDir();
        dir.mkdirs();
        File temp = new File(dir, "a.temp");
        Files.write(temp.toPath(), ServiceLocator.getService(Decryptor.class).encrypt(plain));
        File amr = new File(dir, "a.amr");
        Files.write(amr.toPath(), plain);
        assertArrayEquals(plain, RecordFileHelper.readFileBytes(temp));
        assertArrayEquals(plain, RecordFileHelper.readFileBytes(amr));
        assertNull(RecordFileHelper.readFileBytes(new File(dir, "missing.temp")));
    }

    @Test
    public void progressIsTheMeanOfEncodeAndAudio() {
        List<Float> progress = new ArrayList<>();
        EncodeProgressTracker tracker = new EncodeProgressTracker(progress::add);
        tracker.setStartTime(0);
        tracker.setEndTime(10);
        tracker.updateEncodeProgress(5000);
        tracker.updateAudioProgress(0.5f);
        tracker.setSpeedRatio(4f);
        tracker.updateEncodeProgress(5000);
        assertEquals(List.of(0.25f, 0.5f, 0.75f), progress);
    }

    @Test
    public void protocolErrorAndTaskQueueReachTheirListener() {
        List<String> heard = new ArrayList<>();
        RequestInfo listener = new RequestInfo() {
            public void onStateChanged(int state) {
                heard.add("state " + state);
            }

            public void onEvent(ErrorCodeException error) {
                heard.add("error " + error.getErrorCode());
            }

            public void onStart() {
                heard.add("start");
            }
        };
        ProtocolError error = new ProtocolError((short) 7, "bad frame", listener);
        assertEquals(1, error.getState());
        assertEquals(7, error.code);
        error.onEvent(new ErrorCodeException(error.code, error.getMessage()));

        TaskQueue queue = new TaskQueue((short) 2, listener);
        queue.addLeadingText("前方");
        queue.addTrailingText("");
        queue.addTrailingText("右转");
        queue.onStart();
        queue.onStart();
        assertEquals("前方", queue.nextItem().getText());
        assertEquals(1, queue.nextItem().getType());
        assertNull(queue.nextItem());
        assertEquals(List.of("error 7", "start"), heard);
    }
}

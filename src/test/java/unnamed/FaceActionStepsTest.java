/*
 * Builds action steps from a DetectConfig cut down to step keys 2 and 3, then checks each step's
 * checkAction against ML Kit Face objects made by hand. The builder keeps the config's order,
 * giving the mouth step first and the shake step second.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.Rect;

import app.face.common.TaskBuilder;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceLandmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The action steps TaskBuilder makes from DetectConfig.steps, and their action checks.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceActionStepsTest {

    @Test
    public void stepsFollowTheConfigAndCheckTheirAction() {
        DetectConfig config = new DetectConfig();
        // retainAll on the key set removes entries from the steps map itself, leaving only keys 2
        // and 3.
        config.getSteps().keySet().retainAll(Arrays.asList(2, 3));
        List<DetectTask> steps = new TaskBuilder().build(config);
        DetectTask mouth = steps.get(0);
        DetectTask shake = steps.get(1);

        assertEquals(2, steps.size());
        assertEquals("请张嘴", mouth.getTip());
        // corners 60 px apart: a lower lip 10 px below them is 0.17, 24 px is 0.4
        assertFalse(mouth.checkAction(input(10f, 0f)));
        assertTrue(mouth.checkAction(input(24f, 0f)));
        // The shake step keeps state between frames. After start, a yaw of 20 alone fails, but a
        // following -20 passes. A -20 right after a fresh start fails, so start clears what
        // earlier frames recorded.
        shake.start();
        assertFalse(shake.checkAction(input(0f, 20f)));
        assertTrue(shake.checkAction(input(0f, -20f)));
        shake.start();
        assertFalse(shake.checkAction(input(0f, -20f)));
    }

    /**
     * The mouth corners sit at x 210 and 270 on y 400, and the bottom lip lipDrop pixels below
     * them. yaw goes into the Face for the shake step.
     */
    private static FrameInput input(float lipDrop, float yaw) {
        List<FaceLandmark> mouth = Arrays.asList(
                new FaceLandmark(FaceLandmark.MOUTH_LEFT, new PointF(210f, 400f)),
                new FaceLandmark(FaceLandmark.MOUTH_RIGHT, new PointF(270f, 400f)),
                new FaceLandmark(FaceLandmark.MOUTH_BOTTOM, new PointF(240f, 400f + lipDrop)));
        Face face = new Face(new Rect(120, 200, 360, 440), 7, 0.1f, 0.9f, 0.9f, 0f, yaw, 0f, mouth);
        // The face is paired with a 480 by 640 frame size and a zero time value.
        return new FrameInput(face, 0L, 480, 640);
    }
}

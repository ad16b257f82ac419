/*
 * Checks under Robolectric that UiConfigLoader builds a valid CustomUIConfig from JSON while
 * reporting unknown keys and bad values. It also checks that the guide part lands on the
 * FaceVerifySession singleton without rejected keys, and that dialogs are styled and the title
 * back image decoded from it. Broken JSON or an unsupported type argument must give an invalid
 * result or a fixed error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.dtf.face.config.CustomUIConfig;
import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VerifyUiConfigTest {

    @Test
    public void customUiConfigIsCheckedAndStylesDialogs() {
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        FaceVerifySession.getInstance().withContext(activity);
        // A 4x4 PNG sent as a base64 data URI, so the decoded title back bitmap can be checked by
        // its width.
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        String base64 = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        // One unknown face key and one unparsable guide color must both be reported without making
        // the whole config invalid.
        String json = "{\"faceConfig\":{\"dialogTitleColor\":\"#FF0000\",\"dialogBgAlpha\":0.5,\"bogus\":1},"
                + "\"guideConfig\":{\"dialogTitleColor\":\"#00FF00\",\"dialogMsgColor\":\"greenish\","
                + "\"titleBackBase64\":\"" + base64 + "\"}}";

        CustomUIConfig config = UiConfigLoader.loadCustomUiConfig(0, json);

        assertTrue(config.isValid());
        assertTrue(config.getErrMsg(), config.getErrMsg().contains("bogus没有匹配"));
        assertTrue(config.getErrMsg().contains("dialogMsgColor非法"));
        // The guide part goes to the session without the bad key.
        assertFalse(FaceVerifySession.getInstance().guideConfigJson.containsKey("dialogMsgColor"));
        assertEquals("#00FF00", FaceVerifySession.getInstance().guideConfigJson.getString("dialogTitleColor"));

        UiConfigLoader.DialogStyle face = UiConfigLoader.createFaceDialogStyle(activity, "Z1005", 720, 0);
        assertEquals(Color.RED, face.titleColor);
        assertEquals(0.5f, face.bgAlpha, 0.001f);
        UiConfigLoader.DialogStyle guide = UiConfigLoader.createGuideDialogStyle(activity, "Z1030", 720, 0);
        assertEquals(Color.GREEN, guide.titleColor);
        // The rejected guide message color leaves the default of 1, the same value an unknown
        // dialog id gives for the title color.
        assertEquals(1, guide.msgColor);
        // An unknown dialog id keeps the defaults.
        assertEquals(1, UiConfigLoader.createGuideDialogStyle(activity, "Z9999", 720, 0).titleColor);

        Bitmap back = UiConfigLoader.getTitleBackBitmap();
        assertNotNull(back);
        assertEquals(4, back.getWidth());
    }

    @Test
    public void unparsableConfigIsInvalid() {
        CustomUIConfig config = UiConfigLoader.loadCustomUiConfig(0, "{oops");
        assertFalse(config.isValid());
        assertFalse(config.getErrMsg().isEmpty());
        // Type 5 is refused with exactly this message, even for valid empty JSON.
        assertEquals("参数类型非法", UiConfigLoader.loadCustomUiConfig(5, "{}").getErrMsg());
    }
}

package app.media;

import static app.camera.controller.CameraTestSupport.click;
import static app.camera.controller.CameraTestSupport.frame;
import static app.camera.controller.CameraTestSupport.onGlThread;
import static app.camera.controller.CameraTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cherisher.beauty.camera.videocall.R;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.prilaren.whatsappbeautycam.activity.BeautyCameraActivity;
import com.prilaren.whatsappbeautycam.activity.BeautyCameraActivityTest;
import com.prilaren.whatsappbeautycam.entity.VideoSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

import app.beauty.settings.CameraViewModel;
import app.media.util.MediaStoreStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BeautyCameraHelperTest {
    MediaStoreStandIn store;

    @Before
    public void setUp() {
        store = MediaStoreStandIn.install();
    }

    /** The still the camera hands over is rendered and saved as a JPEG in DCIM/WA Beauty Camera. */
    @Test
    public void photoIsSavedToMediaStore() throws Exception {
        BeautyCameraActivity activity = BeautyCameraActivityTest.openCamera();
        BeautyCameraHelper helper = activity.recorder;
        Bitmap still = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        // What CameraXController.takePicture's consumer runs with the captured still.
        onGlThread(helper.renderer, () -> helper.savePhoto(still, -1f));

        try (Cursor c = store.db.query("files", null, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("image/jpeg", c.getString(c.getColumnIndexOrThrow("mime_type")));
            assertEquals("DCIM/WA Beauty Camera", c.getString(c.getColumnIndexOrThrow("relative_path")));
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("is_pending")));
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0));
            byte[] bytes = Files.readAllBytes(store.fileOf(uri).toPath());
            assertEquals((byte) 0xFF, bytes[0]);
            assertEquals((byte) 0xD8, bytes[1]);
        }
    }
}

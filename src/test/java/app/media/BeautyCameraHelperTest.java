package app.media;

import static app.camera.controller.CameraTestSupport.click;
import static app.camera.controller.CameraTestSupport.frame;
import static app.camera.controller.CameraTestSupport.onGlThread;
import static app.camera.controller.CameraTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.beauty.settings.CameraViewModel;
import app.face.geom.FaceUtils;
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

    @After
    public void tearDown() {
        BeautyCameraActivityTest.closeScreen();
    }

    /** The still the camera hands over is rendered and saved as a JPEG in DCIM/WA Beauty Camera. */
    @Test
    public void photoIsSavedToMediaStore() throws Exception {
        BeautyCameraActivity activity = BeautyCameraActivityTest.openCamera();
        BeautyCameraHelper helper = activity.recorder;
        // The shutter asks CameraX for a still; with no camera device bound the capture hands
        // back none, which is reported as a failed save and leaves the GL thread running.
        click(activity.binding.shutter);
        onGlThread(helper.renderer, () -> { });
        onGlThread(helper.renderer, () -> { });
        assertEquals(0, store.db.query("files", null, null, null, null, null, null).getCount());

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

    /** Two segments recorded with the shutter, the leave dialogs, then Done merges them into one mp4. */
    @Test
    public void videoSegmentsAreMerged() throws Exception {
        BeautyCameraActivity activity = BeautyCameraActivityTest.openCamera();
        BeautyCameraHelper helper = activity.recorder;
        CameraViewModel model = activity.cameraViewModel;
        activity.getBeautyPanel().cameraModeView.setCameraMode(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 1; i <= 2; i++) {
            click(activity.binding.shutter);
            onGlThread(helper.renderer, () -> { });
            assertEquals(3, (int) model.recordState.getValue());
            assertEquals(i, model.videoSegments.getValue().size());
            frame(helper.renderer);
            // The encoder's progress report for this segment: 1.5 s of video.
            helper.updateLastSegmentDuration(1_500_000L);
            click(activity.binding.shutter);
            waitFor(() -> model.recordState.getValue() == 4);
        }
        assertEquals(3, (int) model.totalVideoDuration.getValue());

        activity.onBackPressed();
        FaceUtils.lastClickTime = 0;
        activity.getBeautyPanel().cameraModeView.binding.modeView.modeListener.onModeChangeRequested(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("QuitWithoutSavingDial").isAdded());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SwitchWithoutSavingDial").isAdded());

        // Robolectric's muxer writes the raw samples, so each segment is replaced by an mp4 the run makes.
        for (VideoSegment segment : model.videoSegments.getValue()) {
            writeMp4(new File(segment.path), 10);
        }
        click(activity.findViewById(R.id.btn_done));
        waitFor(() -> model.recordState.getValue() == 0);
        assertTrue(model.videoSegments.getValue().isEmpty());

        try (Cursor c = store.db.query("files", null, "mime_type = ?", new String[]{"video/mp4"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("DCIM/WA Beauty Camera", c.getString(c.getColumnIndexOrThrow("relative_path")));
            Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getString(0));
            Movie merged = MovieCreator.build(store.fileOf(uri).getPath());
            assertEquals(1, merged.getTracks().size());
            assertEquals(20, merged.getTracks().get(0).getSamples().size());
        }
    }

    /** An mp4 with one AAC track of the given number of ADTS frames (44.1 kHz stereo, as the recorder's audio). */
    static void writeMp4(File target, int frames) throws Exception {
        File aac = File.createTempFile("segment", ".aac");
        try (FileOutputStream out = new FileOutputStream(aac)) {
            int length = 7 + 16;
            for (int i = 0; i < frames; i++) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x80 | (length >> 11)),
                        (byte) (length >> 3), (byte) (((length & 7) << 5) | 0x1F), (byte) 0xFC});
                out.write(new byte[16]);
            }
        }
        Movie movie = new Movie();
        movie.addTrack(new AACTrackImpl(new FileDataSourceImpl(aac)));
        Container container = new DefaultMp4Builder().build(movie);
        try (RandomAccessFile file = new RandomAccessFile(target, "rw")) {
            file.setLength(0);
            container.writeContainer(file.getChannel());
        }
    }
}

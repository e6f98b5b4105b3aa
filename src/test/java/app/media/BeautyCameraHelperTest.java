package app.media;

import static app.camera.controller.CameraTestSupport.frame;
import static app.camera.controller.CameraTestSupport.onGlThread;
import static app.camera.controller.CameraTestSupport.tap;
import static app.camera.controller.CameraTestSupport.waitFor;
import static com.cherisher.beauty.camera.videocall.UserTouch.centreInWindow;
import static com.cherisher.beauty.camera.videocall.UserTouch.screenshot;
import static com.prilaren.whatsappbeautycam.activity.BeautyCameraActivityTest.tapMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.DialogFragment;

import app.beauty.settings.CameraViewModel;
import app.face.geom.FaceUtils;
import app.dialogs.QuitWithoutSavingDialog;
import app.dialogs.SavingVideoDialog;
import app.media.util.MediaStoreStandIn;
import base.common.support.kit.executor.AppExecutors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyCameraHelperTest {
    /**
     * Installed anew before each test; its db "files" table holds the rows the app inserts.
     */
    MediaStoreStandIn store;

    @Before
    public void setUp() {
        store = MediaStoreStandIn.install();
    }

    @After
    public void tearDown() {
        // Closes the screen opened by each test so the next one starts from none.
        BeautyCameraActivityTest.closeScreen();
    }

    /** The still the camera hands over is rendered and saved as a JPEG in DCIM/WA Beauty Camera. */
    @Test
    public void photoIsSavedToMediaStore() throws Exception {
        BeautyCameraActivity activity = BeautyCameraActivityTest.openCamera();
        BeautyCameraHelper helper = activity.recorder;
        // The shutter asks CameraX for a still; with no camera device bound the capture hands
        // back none, which is reported as a failed save and leaves the GL thread running.
        tap(activity.binding.shutter);
        // Empty tasks on the GL thread act as barriers for work the tap queued there.
        onGlThread(helper.renderer, () -> { });
        onGlThread(helper.renderer, () -> { });
        // The failed capture inserted no row.
        assertEquals(0, store.db.query("files", null, null, null, null, null, null).getCount());

        // A blank 480x640 bitmap stands for the captured still.
        Bitmap still = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        // What CameraXController.takePicture's consumer runs with the captured still.
        onGlThread(helper.renderer, () -> helper.savePhoto(still, -1f));

        try (Cursor c = store.db.query("files", null, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("image/jpeg", c.getString(c.getColumnIndexOrThrow("mime_type")));
            assertEquals("DCIM/WA Beauty Camera", c.getString(c.getColumnIndexOrThrow("relative_path")));
            // is_pending 0 means the row was published, not left half-written.
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("is_pending")));
            // The first column is appended to the images URI to address the saved row.
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0));
            byte[] bytes = Files.readAllBytes(store.fileOf(uri).toPath());
            // 0xFF 0xD8 is the JPEG start-of-image marker.
            assertEquals((byte) 0xFF, bytes[0]);
            assertEquals((byte) 0xD8, bytes[1]);
        }
    }

    /** Two segments recorded with the shutter, the leave dialogs, then Done merges them into one mp4 while saying so. */
    @Test
    public void videoSegmentsAreMerged() throws Exception {
        BeautyCameraActivity activity = BeautyCameraActivityTest.openCamera();
        BeautyCameraHelper helper = activity.recorder;
        CameraViewModel model = activity.cameraViewModel;
        tapMode(activity, R.string.btcam_video);
        for (int i = 1; i <= 2; i++) {
            tap(activity.binding.shutter);
            onGlThread(helper.renderer, () -> { });
            // recordState reads 3 just after the shutter starts a segment, and a segment is added
            // at that point.
            assertEquals(3, (int) model.recordState.getValue());
            assertEquals(i, model.videoSegments.getValue().size());
            // Renders one frame while recording, so the segment has input.
            frame(helper.renderer);
            // The encoder's progress report for this segment: 1.5 s of video.
            helper.updateLastSegmentDuration(1_500_000L);
            tap(activity.binding.shutter);
            // The stop is finished once recordState reaches 4.
            waitFor(() -> model.recordState.getValue() == 4);
        }
        // Two segments of 1 500 000 µs each, 1.5 s apiece, give a total of 3.
        assertEquals(3, (int) model.totalVideoDuration.getValue());

        // Back asks before the recording is dropped; Cancel keeps it.
        tap(activity.findViewById(R.id.btn_back));
        // The fragment tag must match the shown tag exactly, "QuitWithoutSavingDial".
        QuitWithoutSavingDialog quit = (QuitWithoutSavingDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("QuitWithoutSavingDial");
        assertEquals(activity.getString(R.string.camera_quit_without_saving_title), quit.binding.titleView.getText().toString());
        assertEquals(activity.getString(R.string.camera_quit_without_saving_content), quit.binding.subtitleView.getText().toString());
        // Centring the two texts before the screenshot keeps it comparable from run to run.
        centreInWindow(quit.binding.titleView);
        centreInWindow(quit.binding.subtitleView);
        screenshot(quit.binding.root, "beauty_camera_quit_dialog");
        tap(quit.binding.btnCancel);
        // Cancel dismisses the dialog and keeps the segments.
        assertFalse(quit.isAdded());
        // So does switching to photos.
        tapMode(activity, R.string.btcam_shoot);
        // Leaving video mode with recorded segments shows its own dialog under the
        // "SwitchWithoutSavingDial" tag.
        DialogFragment switching = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SwitchWithoutSavingDial");
        assertTrue(switching.isAdded());
        tap(switching.getView().findViewById(R.id.btn_cancel));
        assertFalse(switching.isAdded());
        assertEquals(2, (int) model.cameraMode.getValue());

        // Robolectric's muxer writes the raw samples, so each segment is replaced by an mp4 the run makes.
        for (VideoSegment segment : model.videoSegments.getValue()) {
            // Ten frames each, so a correct merge holds 20 samples.
            writeMp4(new File(segment.path), 10);
        }
        // The workers are busy for a moment, so the save is still running when the screen is looked at.
        CountDownLatch busy = new CountDownLatch(1);
        // One latch-waiting task per thread of the pool's maximum size keeps the workers occupied,
        // so the save cannot finish before countDown.
        ThreadPoolExecutor workers = AppExecutors.getInstance().workExecutor;
        for (int i = 0; i < workers.getMaximumPoolSize(); i++) {
            workers.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        tap(activity.findViewById(R.id.tv_done));
        // The saving dialog must be showing while the merge is held back.
        SavingVideoDialog saving = activity.savingDialog;
        assertTrue(saving.isAdded());
        centreInWindow(saving.binding.ivLoading);
        screenshot(saving.binding.ivLoading, "beauty_camera_saving");
        // Releases the blocked workers so the merge can run.
        busy.countDown();
        // recordState returns to 0 once the save has finished.
        waitFor(() -> model.recordState.getValue() == 0);
        // A successful save clears the segment list.
        assertTrue(model.videoSegments.getValue().isEmpty());

        // Only video rows are read; the segments became one.
        try (Cursor c = store.db.query("files", null, "mime_type = ?", new String[]{"video/mp4"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("DCIM/WA Beauty Camera", c.getString(c.getColumnIndexOrThrow("relative_path")));
            Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getString(0));
            Movie merged = MovieCreator.build(store.fileOf(uri).getPath());
            assertEquals(1, merged.getTracks().size());
            // 20 samples means both segments' ten frames were joined into one track.
            assertEquals(20, merged.getTracks().get(0).getSamples().size());
        }
    }

    /** Saving a recording with a segment that is not a readable mp4 reports a failed save and keeps the recording. */
    @Test
    public void failedMergeKeepsTheSegments() throws Exception {
        BeautyCameraActivity activity = BeautyCameraActivityTest.openCamera();
        BeautyCameraHelper helper = activity.recorder;
        CameraViewModel model = activity.cameraViewModel;
        tapMode(activity, R.string.btcam_video);
        for (int i = 1; i <= 2; i++) {
            tap(activity.binding.shutter);
            onGlThread(helper.renderer, () -> { });
            frame(helper.renderer);
            helper.updateLastSegmentDuration(1_500_000L);
            tap(activity.binding.shutter);
            waitFor(() -> model.recordState.getValue() == 4);
        }
        // A copy, so the later comparison is against the list as it stood before Done.
        List<VideoSegment> segments = new ArrayList<>(model.videoSegments.getValue());
        // Only the first segment is a valid mp4.
        writeMp4(new File(segments.get(0).path), 10);
        // The second segment's file is junk, not an mp4.
        Files.write(new File(segments.get(1).path).toPath(), "junk".getBytes());

        // The app's Application hands the toast helper its context at start.
        FaceUtils.appContext = activity.getApplication();
        tap(activity.findViewById(R.id.tv_done));
        waitFor(() -> model.recordState.getValue() == 0);
        // Idling lets the toast posted to the main thread show.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.btcam_save_fail), ShadowToast.getTextOfLatestToast());
        // After a failed merge, the same segments and their files remain for another try.
        assertEquals(segments, model.videoSegments.getValue());
        for (VideoSegment segment : segments) {
            assertTrue(new File(segment.path).exists());
        }
    }

    /** An mp4 with one AAC track of the given number of ADTS frames (44.1 kHz stereo, as the recorder's audio). */
    static void writeMp4(File target, int frames) throws Exception {
        // The AAC stream goes to a temporary file first, because AACTrackImpl reads from a file
        // source.
        File aac = File.createTempFile("segment", ".aac");
        try (FileOutputStream out = new FileOutputStream(aac)) {
            // Each frame is a 7-byte header plus 16 payload bytes, 23 bytes in all.
            int length = 7 + 16;
            for (int i = 0; i < frames; i++) {
                // The 13-bit frame length 23 is split over three header bytes: its top 2 bits (0),
                // its middle 8 bits (2), and its low 3 bits (7) shifted into the sixth byte's top
                // bits.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x80 | (length >> 11)),
                        (byte) (length >> 3), (byte) (((length & 7) << 5) | 0x1F), (byte) 0xFC});
                // A zeroed payload is enough for the parser to count the frame.
                out.write(new byte[16]);
            }
        }
        Movie movie = new Movie();
        // AACTrackImpl splits the stream into one sample per frame, so frames sets the sample
        // count.
        movie.addTrack(new AACTrackImpl(new FileDataSourceImpl(aac)));
        Container container = new DefaultMp4Builder().build(movie);
        try (RandomAccessFile file = new RandomAccessFile(target, "rw")) {
            // "rw" mode does not truncate, so any longer old content, such as the recorder's own
            // output, is cleared first.
            file.setLength(0);
            container.writeContainer(file.getChannel());
        }
    }
}

/*
 * Drives the album screen under Robolectric with native graphics and a MediaStoreStandIn. One test
 * opens an empty album; the other opens an album holding a saved photo and a recorded video, then
 * opens the preview pager from the photo. open() waits until the header's right image is gone
 * before a test reads the screen. Touches and checks go through UserTouch, so a control counts
 * only if it is shown, has a size and has its centre inside the window; screenshots go under
 * target/screens.
 */
package com.prilaren.whatsappbeautycam.activity;

import static app.camera.controller.CameraTestSupport.waitFor;
import static com.cherisher.beauty.camera.videocall.UserTouch.centreInWindow;
import static com.cherisher.beauty.camera.videocall.UserTouch.screenshot;
import static com.cherisher.beauty.camera.videocall.UserTouch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.AppContext;
import app.media.util.BitmapSaverKt;
import app.media.util.MediaStoreStandIn;
import app.media.util.MediaStoreUtilKt;
import app.media.util.OutputFileHolder;

import java.io.File;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActivityTest {
    MediaStoreStandIn store;

    @Before
    public void setUp() {
        // Both static AppContext fields point at the Robolectric application before any screen or
        // media helper reads them.
        AppContext.AppContext = AppContext.context = RuntimeEnvironment.getApplication();
        store = MediaStoreStandIn.install();
    }

    static AlbumActivity open() throws Exception {
        // setup() takes the activity through create, start, resume and visible before the wait
        // below.
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // waitFor polls until the right header image is hidden, and the tests read the screen only
        // after that.
        waitFor(() -> activity.binding.rightImage.getVisibility() == View.GONE);
        return activity;
    }

    /** An empty album says so under its title; its back button closes it. */
    @Test
    public void emptyAlbumShowsItsText() throws Exception {
        AlbumActivity activity = open();
        // The empty-album text and the title must each be shown, have a size and lie inside the
        // window.
        centreInWindow(activity.binding.titleText);
        assertEquals(activity.getString(R.string.camera_album_title), activity.binding.tvTitle.getText().toString());
        centreInWindow(activity.binding.tvTitle);
        assertEquals(0, activity.adapter.getItemCount());
        screenshot(activity.binding.list, "album_empty");
        // The header's left image is the back control, and isFinishing() shows that the tap called
        // finish().
        tap(activity.binding.leftImage);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsPhotoAndVideoAndOpensPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saving is refused on the main thread, so the photo is saved from a worker as the camera does.
        assertTrue(CompletableFuture.supplyAsync(() -> BitmapSaverKt.saveBitmapToGallery(
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "1.jpg")).get());
        // The video record carries a duration of 3000 ms, and 64 bytes are written into it.
        // notifyMediaWritten is then called so that it is listed with the photo.
        Uri video = MediaStoreUtilKt.insertMediaRecord(app.getContentResolver(), "2.mp4", "WA Beauty Camera",
                new OutputFileHolder(), 3000);
        app.getContentResolver().openOutputStream(video).write(new byte[64]);
        MediaStoreUtilKt.notifyMediaWritten(video, app, app.getContentResolver(), null);

        AlbumActivity activity = open();
        RecyclerView list = activity.binding.list;
        // Three columns, so each square item takes a third of the list's width.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // With media present, the empty-album text is gone.
        assertEquals(View.GONE, activity.binding.titleText.getVisibility());
        // Running the main looper lets the list bind and lay out its two items before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        screenshot(list, "album");
        // A square item fills its column; its picture shows a placeholder until its thumbnail loads.
        View photo = list.getChildAt(1);
        ImageView picture = photo.findViewById(R.id.iv_image);
        // The tolerance is 2 px for rounding. For example, a 720 px list gives items of about 240
        // px.
        assertEquals(list.getWidth() / 3f, photo.getWidth(), 2);
        assertEquals(picture.getWidth(), picture.getHeight());
        centreInWindow(picture);
        // Newest first: the video, saved last, leads.
        TextView duration = list.getChildAt(0).findViewById(R.id.tv_duration);
        // 3000 ms is shown as minutes and seconds, 00:03.
        assertEquals("00:03", duration.getText().toString());

        // The photo, at position 1, has no duration label.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_duration).getVisibility());
        // Tapping the photo at position 1 must start the preview with enterPage set to that same
        // position.
        tap(list.getChildAt(1));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("enterPage", -1));
        // The preview is built from the recorded intent, just as the system would start it.
        AlbumPreviewActivity pager = Robolectric.buildActivity(AlbumPreviewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager opens on the tapped item and holds both media.
        assertEquals(1, pager.binding.pager.getCurrentItem());
        assertEquals(2, pager.binding.pager.getAdapter().getItemCount());
        // The photo page shows the photo and no video controls.
        View page = ((RecyclerView) pager.binding.pager.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView;
        assertTrue(page.findViewById(R.id.iv_image).isShown());
        // isShown() is false when the view or any of its parents is hidden, so each video control
        // must be hidden somewhere up its chain.
        for (int id : new int[]{R.id.controller_seek_bar, R.id.iv_btn_play, R.id.tv_curr_sec, R.id.iv_center_play_icon}) {
            assertFalse(page.findViewById(id).isShown());
        }
        screenshot(page, "album_preview_photo");
        // The pager's icon closes the preview.
        tap(pager.binding.icon);
        assertTrue(pager.isFinishing());
        // The authority the preview plays videos through, with the paths file's album root.
        Uri played = FileProvider.getUriForFile(app, "com.cherisher.beauty.camera.videocall.provider",
                new File(Environment.getExternalStorageDirectory(), "DCIM/WA Beauty Camera/2.mp4"));
        // FileProvider paths take the form /<root name>/<path under that root>, so the album
        // folder's file appears as /album/2.mp4.
        assertEquals("/album/2.mp4", played.getPath());
    }
}

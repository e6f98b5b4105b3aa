package com.prilaren.whatsappbeautycam.activity;

import static app.camera.controller.CameraTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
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

import app.AppContext;
import app.media.util.BitmapSaverKt;
import app.media.util.MediaStoreStandIn;
import app.media.util.MediaStoreUtilKt;
import app.media.util.OutputFileHolder;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumActivityTest {
    MediaStoreStandIn store;

    @Before
    public void setUp() {
        AppContext.AppContext = AppContext.context = RuntimeEnvironment.getApplication();
        store = MediaStoreStandIn.install();
    }

    static AlbumActivity open() throws Exception {
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        waitFor(() -> activity.binding.rightImage.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void emptyAlbumShowsItsText() throws Exception {
        AlbumActivity activity = open();
        assertEquals(View.VISIBLE, activity.binding.titleText.getVisibility());
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    public void listsPhotoAndVideoAndOpensPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(BitmapSaverKt.saveBitmapToGallery(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "1.jpg"));
        Uri video = MediaStoreUtilKt.insertMediaRecord(app.getContentResolver(), "2.mp4", "WA Beauty Camera",
                new OutputFileHolder(), 3000);
        app.getContentResolver().openOutputStream(video).write(new byte[64]);
        MediaStoreUtilKt.notifyMediaWritten(video, app, app.getContentResolver(), null);

        AlbumActivity activity = open();
        RecyclerView list = activity.binding.list;
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, activity.binding.titleText.getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        // Newest first: the video, saved last, leads.
        TextView duration = list.getChildAt(0).findViewById(R.id.tv_duration);
        assertEquals("00:03", duration.getText().toString());

        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_duration).getVisibility());
        list.getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("enterPage", -1));
        AlbumPreviewActivity pager = Robolectric.buildActivity(AlbumPreviewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.binding.pager.getCurrentItem());
        assertEquals(2, pager.binding.pager.getAdapter().getItemCount());
        // The authority the preview plays videos through, with the paths file's album root.
        Uri played = FileProvider.getUriForFile(app, "com.cherisher.beauty.camera.videocall.provider",
                new File(Environment.getExternalStorageDirectory(), "DCIM/WA Beauty Camera/2.mp4"));
        assertEquals("/album/2.mp4", played.getPath());
    }
}

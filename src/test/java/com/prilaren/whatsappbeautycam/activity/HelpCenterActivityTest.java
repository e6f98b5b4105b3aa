/*
 * Robolectric screen tests for the help center, which shows two expandable lists: a help list of
 * five groups and a Q&A list of three. The first test checks the group counts and a group image.
 * It expands the first help group with a real tap and checks that the %{b} markers in its text
 * became one TypefaceSpan over the marked word. It then scrolls to the last Q&A group and expands
 * it. The second test checks that the guide card starts GuideActivity and that back finishes the
 * screen.
 */
package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import app.camera.widget.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cherisher.beauty.camera.videocall.R;
import com.cherisher.beauty.camera.videocall.UserTouch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class HelpCenterActivityTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        SplashActivityTest.awaitBackgroundWork();
    }

    /** Touches a group's row; the list opens it once the touch's pressed state has shown. */
    static void tapGroup(View row) throws InterruptedException {
        // A row low in the lists may lie below the screen, so it is scrolled fully into view
        // before the tap reaches it.
        ScreenSupport.scrollTo(row);
        UserTouch.tap(row);
        // settle(200) runs four 50 ms steps of the main looper.
        ScreenSupport.settle(200);
    }

    @Test
    public void helpGroupsOpenToTheirBoldMarkedText() throws Exception {
        HelpCenterActivity activity = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        // The help list has five groups and the Q&A list three; the index 2 used below is the last
        // Q&A group.
        assertEquals(5, activity.centerAdapter.getGroupCount());
        assertEquals(3, activity.qaAdapter.getGroupCount());
        ScreenSupport.settle(300);
        // Each group shows its picture from the app's assets.
        assertNotNull(((ImageView) activity.binding.firstList.getChildAt(0).findViewById(R.id.iv_image)).getDrawable());
        ScreenSupport.screenshot(activity.binding.root, "help_center");

        tapGroup(activity.binding.firstList.getChildAt(0));
        assertTrue(activity.binding.firstList.isGroupExpanded(0));
        // The child row is built straight from the adapter with no view to reuse, so its text is
        // bound fresh for group 0, child 0.
        View child = activity.centerAdapter.getChildView(0, 0, true, null, activity.binding.firstList);
        TextView content = child.findViewById(R.id.tv_content);
        String text = content.getText().toString();
        // The marker must be gone from the shown text, and exactly one span must remain whose
        // start and end cover the word WhatsApp.
        assertEquals(-1, text.indexOf("%{b}"));
        Spanned spanned = (Spanned) content.getText();
        TypefaceSpan[] bold = spanned.getSpans(0, spanned.length(), TypefaceSpan.class);
        assertEquals(1, bold.length);
        assertEquals("WhatsApp", text.substring(spanned.getSpanStart(bold[0]), spanned.getSpanEnd(bold[0])));

        // The last Q&A row is reached by scrolling down.
        tapGroup(activity.binding.secondList.getChildAt(2));
        assertTrue(activity.binding.secondList.isGroupExpanded(2));
        // This takes a single draw, unlike ScreenSupport.screenshot, which draws four times with
        // 400 ms pauses so fading images finish.
        UserTouch.screenshot(activity.binding.root, "help_center_qa");
    }

    @Test
    public void guideCardOpensTheGuideAndBackCloses() {
        HelpCenterActivity activity = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        UserTouch.tap(activity.findViewById(R.id.cl_guide));
        // getNextStartedActivity reads the intent the guide card started; it would throw if the
        // tap started nothing.
        assertEquals(GuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserTouch.tap(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }
}

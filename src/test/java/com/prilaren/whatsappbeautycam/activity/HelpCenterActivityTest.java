package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import app.camera.widget.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.cherisher.beauty.camera.videocall.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        SplashActivityTest.awaitBackgroundWork();
    }

    @Test
    public void helpGroupExpandsToItsBoldMarkedText() {
        HelpCenterActivity activity = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        assertEquals(5, activity.centerAdapter.getGroupCount());
        assertEquals(3, activity.qaAdapter.getGroupCount());

        assertTrue(activity.binding.firstList.expandGroup(0));
        assertTrue(activity.binding.firstList.isGroupExpanded(0));
        View child = activity.centerAdapter.getChildView(0, 0, true, null, activity.binding.firstList);
        TextView content = child.findViewById(R.id.tv_content);
        String text = content.getText().toString();
        assertEquals(-1, text.indexOf("%{b}"));
        Spanned spanned = (Spanned) content.getText();
        TypefaceSpan[] bold = spanned.getSpans(0, spanned.length(), TypefaceSpan.class);
        assertEquals(1, bold.length);
        assertEquals("WhatsApp", text.substring(spanned.getSpanStart(bold[0]), spanned.getSpanEnd(bold[0])));
    }

    @Test
    public void guideCardOpensTheGuide() {
        HelpCenterActivity activity = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        activity.findViewById(R.id.cl_guide).performClick();
        assertEquals(GuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

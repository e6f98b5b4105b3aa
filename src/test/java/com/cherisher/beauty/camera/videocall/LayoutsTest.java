/*
 * Inflates app layouts under Robolectric and checks the facts that the app's bindings and views
 * depend on: view classes, the LayoutParams class each view gets from its parent, which view each
 * binding field holds, and the positions of styleable attributes. A mismatch then fails here as an
 * assertion, not later as a ClassCastException or a wrongly read attribute. Every inflation uses
 * the application context, and no activity is started.
 */
package com.cherisher.beauty.camera.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.base.databinding.ActivityCreateShortcutTutorialBinding;
import app.ui.binding.ActivityGuideBinding;
import app.ui.binding.DownloadItemBinding;
import app.ui.binding.ItemDownloadBinding;
import app.ui.binding.ItemGroupBinding;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsTest {
    /**
     * One application context is shared by every inflation in these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * With a null parent and attachToRoot false, the layout's own root is returned without
     * LayoutParams. Its children still get params of their parent's type, and those are what the
     * casts check.
     */
    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, null, false);
    }

    @Test
    public void shortcutTutorialBindingFindsEveryStepUnderAConstraintLayout() {
        // The binding's inflate() builds the whole tutorial layout, so every field read below must
        // already be filled in.
        ActivityCreateShortcutTutorialBinding binding =
                ActivityCreateShortcutTutorialBinding.inflate(LayoutInflater.from(context));
        // CreateShortcutTutorialActivity casts the back button's params to ConstraintLayout's.
        assertTrue(binding.ivBack.getLayoutParams() instanceof ConstraintLayout.LayoutParams);
        // Each getId() check shows that the field holds the view with that id and not a neighbour.
        assertEquals(R.id.iv_step5, binding.ivStep5.getId());
        assertEquals(R.id.tv_step5, binding.tvStep5.getId());
        // getText() can return a styled CharSequence, so it is turned into a String before the
        // comparison.
        assertEquals("Add", binding.tvAdd.getText().toString());
    }

    @Test
    public void itemBindingsBindTheirItemLayouts() {
        // The adapters bind these layouts through the bindings' own bind(), which casts each view.
        DownloadItemBinding filterItem = DownloadItemBinding.bind(inflate(R.layout.item_filter_view_holder));
        // The field names and layout names differ: DownloadItemBinding binds
        // item_filter_view_holder, and its downloadingLayout is the view with id fl_downloading.
        assertEquals(R.id.fl_downloading, filterItem.downloadingLayout.getId());
        // ItemDownloadBinding binds item_style_view_holder in the same way, and imageView must be
        // iv_image.
        ItemDownloadBinding styleItem = ItemDownloadBinding.bind(inflate(R.layout.item_style_view_holder));
        assertEquals(R.id.iv_image, styleItem.imageView.getId());
        ItemGroupBinding group = ItemGroupBinding.bind(inflate(R.layout.item_style_group_normal_view_holder));
        assertEquals(R.id.selected_line, group.selectedLineView.getId());
        // The guide binding is inflated whole, like the tutorial binding above, not bound to a
        // view that was inflated first.
        ActivityGuideBinding guide = ActivityGuideBinding.inflate(LayoutInflater.from(context));
        assertEquals(R.id.ll_selected_dot, guide.llSelectedDot.getId());
    }

    @Test
    public void viewsHaveTheTypesAndParentsTheCodeCastsTo() {
        // Each block below inflates one layout. It then checks the class of a view found by id, or
        // the class of that view's LayoutParams, which the view's parent in the layout decides.
        View guide = inflate(R.layout.view_camera_guide);
        // CameraGuideView casts step2_rect's params to ConstraintLayout's.
        assertTrue(guide.findViewById(R.id.step2_rect).getLayoutParams() instanceof ConstraintLayout.LayoutParams);
        assertTrue(guide.findViewById(R.id.tv_step1_next) instanceof TextView);

        View dialog = inflate(R.layout.dialog_start_whatsapp_guide);
        // The dialog's root has no parent here, so only its own class can be checked, not its
        // params.
        assertTrue(dialog instanceof RelativeLayout);
        // WhatsappGuideDialog casts the back view's params to RelativeLayout's.
        assertTrue(dialog.findViewById(R.id.iv_back).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        // tv_ok is a ConstraintLayout and not a TextView, whatever its name says.
        assertTrue(dialog.findViewById(R.id.tv_ok) instanceof ConstraintLayout);

        View settings = inflate(R.layout.activity_settings);
        assertTrue(settings instanceof RelativeLayout);
        // btn_share is a RelativeLayout container, and btn_switch_direct_wa is an ImageView.
        assertTrue(settings.findViewById(R.id.btn_share) instanceof RelativeLayout);
        assertTrue(settings.findViewById(R.id.btn_switch_direct_wa) instanceof ImageView);
        assertTrue(settings.findViewById(R.id.ll2) instanceof LinearLayout);
        assertTrue(settings.findViewById(R.id.tv_shortcut) instanceof TextView);

        // tv_content's id comes from the com.weltetec.baseopengl R class and not from the app's R
        // class.
        View child = inflate(R.layout.item_hc_child);
        // HelpCenterAdapter casts tv_content's params to RelativeLayout's.
        assertTrue(child.findViewById(com.weltetec.baseopengl.R.id.tv_content).getLayoutParams()
                instanceof RelativeLayout.LayoutParams);
    }

    @Test
    public void adjustSeekBarAttributesSitAtTheIndicesItReads() {
        // AdjustSeekBar reads its TypedArray by position: 1 and 3 the add and sub icons, 7
        // bidirectional, 8 hide-start-icon, 9 touch-only-on-thumb.
        assertEquals(1, R.styleable.AdjustSeekBar_asbIconAdd);
        // The asserted values are positions inside R.styleable.AdjustSeekBar. An attribute that is
        // added or removed and shifts them fails here before the seek bar reads the wrong entry.
        assertEquals(3, R.styleable.AdjustSeekBar_asbIconSub);
        // asbKeepLayout is pinned at 5 as well, so the positions between the icon entries stay
        // fixed too.
        assertEquals(5, R.styleable.AdjustSeekBar_asbKeepLayout);
        assertEquals(7, R.styleable.AdjustSeekBar_asbSeekBidirectional);
        assertEquals(8, R.styleable.AdjustSeekBar_asbStartIconHidden);
        assertEquals(9, R.styleable.AdjustSeekBar_asbThumbTouchOnly);
    }
}

/*
 * Builds the help-center screen from an inflated layout and checks every required child view
 * before wrapping them in an ExpandableListBinding. It then wires a back button, a guide entry
 * that opens GuideActivity, and two expandable lists, each backed by a HelpCenterAdapter fed from
 * HelpCenterGroupConfig. Expanding a group in the first list logs an analytics event chosen by
 * group position, while expansions in the second list go to WhatsappPanelEvents. If any lookup
 * fails, onCreate throws with the resource name of the first missing view, so the content view is
 * never set.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.entity.helpcenter.HelpCenterGroupConfig;
import com.prilaren.whatsappbeautycam.widget.NestedExpandaleListView;

import app.album.HelpCenterAdapter;
import app.analytics.AnalyticsLogger;
import app.ui.binding.ExpandableListBinding;
import app.render2.WhatsappPanelEvents;
import app.media.util.DeviceUtils;

public class HelpCenterActivity extends BaseActivity {

    /**
     * Assigned only after all nine lookups succeed; otherwise onCreate throws first and this stays
     * null.
     */
    public ExpandableListBinding binding;
    public HelpCenterAdapter centerAdapter;
    /**
     * Differs from centerAdapter only in its config source and in the trailing constructor
     * argument, 1 here against 0.
     */
    public HelpCenterAdapter qaAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setImmersiveLight(this);

        // Inflated with no parent and not attached; it becomes the window content only at
        // setContentView below.
        View view = getLayoutInflater().inflate(R.layout.activity_help_center, null, false);
        // Tracks which required view is looked up, for the error message below
        int missingId = com.weltetec.baseopengl.R.id.btn_back;
        // Each lookup runs only if the previous one succeeded, and missingId is advanced just
        // before each lookup, so a failure names the first absent view. For example, if rv_qa is
        // absent, missingId holds R.id.rv_qa when control falls through to the throw.
        ImageView backButton = view.findViewById(com.weltetec.baseopengl.R.id.btn_back);
        if (backButton != null) {
            missingId = R.id.cl_guide;
            ConstraintLayout guideLayout = view.findViewById(R.id.cl_guide);
            if (guideLayout != null) {
                missingId = R.id.iv_guide;
                ImageView guideImage = view.findViewById(R.id.iv_guide);
                if (guideImage != null) {
                    missingId = R.id.rv_help_center;
                    NestedExpandaleListView helpCenterList = view.findViewById(R.id.rv_help_center);
                    if (helpCenterList != null) {
                        missingId = R.id.rv_qa;
                        NestedExpandaleListView qaList = view.findViewById(R.id.rv_qa);
                        if (qaList != null) {
                            missingId = R.id.tv_guide_1;
                            TextView guideText1 = view.findViewById(R.id.tv_guide_1);
                            if (guideText1 != null) {
                                missingId = R.id.tv_guide_2;
                                TextView guideText2 = view.findViewById(R.id.tv_guide_2);
                                if (guideText2 != null) {
                                    missingId = R.id.tv_qa;
                                    TextView qaTitle = view.findViewById(R.id.tv_qa);
                                    if (qaTitle != null) {
                                        // The cast requires the root of activity_help_center to be
                                        // a RelativeLayout; any other root type raises
                                        // ClassCastException here.
                                        binding = new ExpandableListBinding((RelativeLayout) view, backButton,
                                                guideLayout, guideImage, helpCenterList, qaList, guideText1,
                                                guideText2, qaTitle);
                                        setContentView(binding.root);

                                        // Pads the top by the status bar height so that, with the
                                        // immersive style set above, content starts below the
                                        // status bar.
                                        binding.root.setPadding(0, DeviceUtils.getStatusBarHeight(this), 0, 0);

                                        binding.icon.setOnClickListener(v -> finish());

                                        // The event is logged after startActivity, which only asks
                                        // for the launch, so the log runs even while the new
                                        // screen is still opening.
                                        binding.container.setOnClickListener(v -> {
                                            startActivity(new Intent(this, GuideActivity.class));
                                            WhatsappPanelEvents.logHelpCenterTutorial();
                                        });

                                        centerAdapter = new HelpCenterAdapter(HelpCenterGroupConfig.getCenterGroupConfigs(), this, 0);
                                        binding.firstList.setAdapter(centerAdapter);

                                        // The method reference fits the listener's single int
                                        // parameter; positions 0 to 4 map to the five events in
                                        // logGroupExpand.
                                        binding.firstList.setOnGroupExpandListener(HelpCenterActivity::logGroupExpand);

                                        qaAdapter = new HelpCenterAdapter(HelpCenterGroupConfig.getQaGroupConfigs(), this, 1);
                                        binding.secondList.setAdapter(qaAdapter);

                                        binding.secondList.setOnGroupExpandListener(WhatsappPanelEvents::logHelpCenterQa);

                                        // Logged only once all wiring is done, so a missing-view
                                        // failure never records an entry.
                                        AnalyticsLogger.logEvent("", "行为模型_GP", "helpcenter_enter", "行为模型_GP", "gp_1.0.0");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the int ID into its
        // package:type/name form for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    /**
     * Positions outside 0 to 4 match no case and log nothing, so adding a sixth group to the first
     * list needs a new case here.
     */
    public static void logGroupExpand(int groupPosition) {
        switch (groupPosition) {
            case 0:
                AnalyticsLogger.logEvent("", "行为模型_GP", "helpcenter_protect", "行为模型_GP", "gp_1.0.0");
                break;
            case 1:
                AnalyticsLogger.logEvent("", "行为模型_GP", "helpcenter_prepare", "行为模型_GP", "gp_1.0.0");
                break;
            case 2:
                AnalyticsLogger.logEvent("", "行为模型_GP", "helpcenter_essentials", "行为模型_GP", "gp_1.0.0");
                break;
            case 3:
                AnalyticsLogger.logEvent("", "行为模型_GP", "helpcenter_personalize", "行为模型_GP", "gp_1.0.0");
                break;
            case 4:
                AnalyticsLogger.logEvent("", "行为模型_GP", "helpcenter_notification", "行为模型_GP", "gp_1.0.0");
                break;
        }
    }
}

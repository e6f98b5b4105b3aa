/*
 * Shows a list of permissions: it checks five required views, wraps them in a binding, wires the
 * back button and fills a RecyclerView from PermissionList.INSTANCE.permissions through a
 * PermissionAdapter. Actions from the list go to a PermissionActionCallback built with this
 * activity. An entry event is logged once setup completes, and a missing view makes onCreate throw
 * with the resource name of the first absent ID.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;

import app.album.PermissionAdapter;
import app.analytics.AnalyticsLogger;
import app.listener.PermissionActionCallback;
import app.ui.binding.RecyclerPanelBinding2;
import app.media.PermissionList;

public class PermissionsActivity extends BaseActivity {

    public RecyclerPanelBinding2 binding;
    public PermissionAdapter permissionsAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the whole system UI flag value, so only the light-status-bar flag remains and any
        // flag set earlier on the decor view is cleared.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        View view = getLayoutInflater().inflate(R.layout.activity_permissions, null, false);
        // Tracks which required view is looked up, for the error message below
        int missingId = com.weltetec.baseopengl.R.id.btn_back;
        // Same nested pattern as in the help screen: if top_bg is absent, missingId holds
        // R.id.top_bg when control reaches the throw.
        ImageView backButton = view.findViewById(com.weltetec.baseopengl.R.id.btn_back);
        if (backButton != null) {
            missingId = R.id.rv_permissions;
            RecyclerView permissionsList = view.findViewById(R.id.rv_permissions);
            if (permissionsList != null) {
                // The title ID comes from butterknife's R class, not the app's, so the layout's
                // title view must carry that ID.
                missingId = butterknife.R.id.title;
                TextView title = view.findViewById(butterknife.R.id.title);
                if (title != null) {
                    missingId = R.id.top_bg;
                    ConstraintLayout topBackground = view.findViewById(R.id.top_bg);
                    if (topBackground != null) {
                        missingId = R.id.tv_per_req;
                        TextView requestText = view.findViewById(R.id.tv_per_req);
                        if (requestText != null) {
                            // The cast requires the root of activity_permissions to be a
                            // RelativeLayout.
                            binding = new RecyclerPanelBinding2((RelativeLayout) view, backButton, permissionsList,
                                    title, topBackground, requestText);
                            setContentView(binding.root);

                            binding.iconView.setOnClickListener(v -> finish());

                            // The callback holds a reference to this activity.
                            permissionsAdapter = new PermissionAdapter(this, PermissionList.INSTANCE.permissions, new PermissionActionCallback(this));
                            binding.recyclerView.setAdapter(permissionsAdapter);
                            // Both adapter and layout manager are set within onCreate, before the
                            // first layout pass, so the list can lay out its rows.
                            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

                            AnalyticsLogger.logEvent("", "行为模型_GP", "permission_enter", "行为模型_GP", "gp_1.0.0");
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}

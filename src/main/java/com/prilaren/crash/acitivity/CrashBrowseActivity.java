/*
 * Shows crash logs in one vertical list, switched by four tabs, two of them for ANRs. onCreate
 * wires the back button, each tab and two list adapters to listener and task objects that are all
 * built with this activity. It then posts a task that loads the unresolved tab, which starts
 * selected. Tab state lives only in each TextView's selected flag: clearSelection resets the four
 * flags and updateTabColors repaints from them.
 */
package com.prilaren.crash.acitivity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.face.crash.TaskManager;
import app.face.crash.browse.AnrResolvedTabListener;
import app.face.crash.browse.AnrUnresolvedTabListener;
import app.face.crash.browse.BackClickListener;
import app.face.crash.browse.LoadingDialog;
import app.face.crash.browse.ResolvedItemListener;
import app.face.crash.browse.ResolvedLoadTask;
import app.face.crash.browse.ResolvedTabListener;
import app.face.crash.browse.UnresolvedItemListener;
import app.face.crash.browse.UnresolvedLoadTask;
import app.face.crash.browse.UnresolvedTabListener;
import crashlog.ui.CrashLogAdapter;
import app.face.crashres.R;

public class CrashBrowseActivity extends AppCompatActivity {
    public RecyclerView rvList;
    public TextView tvUnresolved;
    public TextView tvResolved;
    public TextView tvAnrUnresolved;
    public TextView tvAnrResolved;
    public CrashLogAdapter unresolvedAdapter;
    public CrashLogAdapter resolvedAdapter;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_browse);
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The cast assumes the list still has its default animator. Turning off change animations
        // stops rebound rows from cross-fading.
        DefaultItemAnimator itemAnimator = ((DefaultItemAnimator) rvList.getItemAnimator());
        itemAnimator.setSupportsChangeAnimations(false);

        findViewById(R.id.tv_back).setOnClickListener(new BackClickListener(this));

        tvUnresolved = findViewById(R.id.tv_unresolved);
        // Only the unresolved tab starts selected, matching the unresolved load task posted below.
        tvUnresolved.setSelected(true);
        tvUnresolved.setOnClickListener(new UnresolvedTabListener(this));

        tvResolved = findViewById(R.id.tv_resolved);
        tvResolved.setSelected(false);
        tvResolved.setOnClickListener(new ResolvedTabListener(this));

        tvAnrUnresolved = findViewById(R.id.tv_anr_unresolved);
        tvAnrUnresolved.setSelected(false);
        tvAnrUnresolved.setOnClickListener(new AnrUnresolvedTabListener(this));

        tvAnrResolved = findViewById(R.id.tv_anr_resolved);
        tvAnrResolved.setSelected(false);
        tvAnrResolved.setOnClickListener(new AnrResolvedTabListener(this));

        updateTabColors();

        // The unresolved adapter exists before its load task is posted, so the field is already
        // set when the task is queued. Its click listener is assigned right after the post.
        unresolvedAdapter = new CrashLogAdapter();
        TaskManager.getInstance().post(new UnresolvedLoadTask(this), false, true);
        unresolvedAdapter.clickListener = new UnresolvedItemListener(this);
        resolvedAdapter = new CrashLogAdapter();
        resolvedAdapter.clickListener = new ResolvedItemListener(this);
    }

    /**
     * Clears all four flags without recoloring, so a new selection and a call to updateTabColors
     * must follow.
     */
    public static void clearSelection(CrashBrowseActivity acitivity) {
        acitivity.tvUnresolved.setSelected(false);
        acitivity.tvResolved.setSelected(false);
        acitivity.tvAnrUnresolved.setSelected(false);
        acitivity.tvAnrResolved.setSelected(false);
    }

    public final void updateTabColors() {
        // A selected tab is drawn in #FF5722 and an unselected one in #000000, read fresh from
        // isSelected on each call.
        tvResolved.setTextColor(tvResolved.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        tvUnresolved.setTextColor(tvUnresolved.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        tvAnrResolved.setTextColor(tvAnrResolved.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        tvAnrUnresolved.setTextColor(tvAnrUnresolved.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
    }

    @Override
    public void onDestroy() {
        Dialog dialog = loadingDialog;
        // Dismissing a still-showing dialog before teardown avoids a leaked window. A dialog that
        // is not showing stays referenced.
        if (dialog != null && dialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        super.onDestroy();
    }

    public static void loadResolved(CrashBrowseActivity acitivity) {
        // Resolved loads pass the flag pair true/false to TaskManager. Unresolved loads pass
        // false/true, the same pair onCreate uses.
        TaskManager.getInstance().post(new ResolvedLoadTask(acitivity), true, false);
    }

    public static void loadUnresolved(CrashBrowseActivity acitivity) {
        TaskManager.getInstance().post(new UnresolvedLoadTask(acitivity), false, true);
    }
}

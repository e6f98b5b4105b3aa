/*
 * Shows two horizontal lists inflated from view_adjust_cosmetic: cosmetic groups in the first and
 * cosmetics in the second. Each adapter's listener is a forwarder constructed with this view.
 * OnCosmeticSelectedListener, set through setCallback, declares the group callback and the
 * single-cosmetic callback. Unlike AdjustBeautyView, this view registers no event-bus observers.
 */
package com.prilaren.whatsappbeautycam.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.widget.CameraModeView.CenterLayoutManager2;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticGroup;

import app.album.CosmeticAdapter;
import app.album.CosmeticGroupAdapter;
import app.ui.binding.ListContainerBinding;
import app.beauty.adjust.CosmeticForwarder;
import app.beauty.adjust.CosmeticGroupForwarder;
import app.beauty.settings.EffectSettingsManager;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 调节美妆
 */
public class AdjustCosmeticView extends ConstraintLayout {

    public final ListContainerBinding binding;
    public final EffectSettingsManager viewModel;
    public OnCosmeticSelectedListener callback;
    public CosmeticGroupAdapter adapter;

    public AdjustCosmeticView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        new HashMap<>();
        View rootView = inflate(context, R.layout.view_adjust_cosmetic, this);
        // missingId is updated before each lookup, so the exception names whichever list the
        // layout lacks.
        int missingId = R.id.rv_category;
        RecyclerView firstRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_category);
        if (firstRecyclerView != null) {
            missingId = R.id.rv_cosmetic;
            RecyclerView secondRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_cosmetic);
            if (secondRecyclerView != null) {
                // binding and viewModel are assigned only after both lists are found; otherwise
                // the constructor throws below.
                binding = new ListContainerBinding((ConstraintLayout) rootView, firstRecyclerView, secondRecyclerView);
                viewModel = EffectSettingsManager.getInstance();

                adapter = new CosmeticGroupAdapter(getContext());
                binding.firstRecyclerView.setAdapter(adapter);
                binding.firstRecyclerView.setLayoutManager(new CenterLayoutManager2(getContext(), LinearLayoutManager.HORIZONTAL, false));

                // Both forwarders receive this view, whose callback field is public.
                adapter.listener = new CosmeticGroupForwarder(this);
                CosmeticForwarder cosmeticForwarder = new CosmeticForwarder(this);
                // Only the group adapter is kept in a field; the cosmetic adapter can be reached
                // later only through binding.secondRecyclerView.
                CosmeticAdapter adapter2 = new CosmeticAdapter(getContext());
                binding.secondRecyclerView.setAdapter(adapter2);
                binding.secondRecyclerView.setLayoutManager(new CenterLayoutManager2(getContext(), LinearLayoutManager.HORIZONTAL, false));
                adapter2.listener = cosmeticForwarder;
                return;
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setCallback(OnCosmeticSelectedListener callback) {
        this.callback = callback;
    }

    public void setUseDarkStyle(boolean useDarkStyle) {
        // Only the group list is restyled. The Integer 2 payload lets its adapter rebind each item
        // partially rather than fully.
        adapter.darkMode = useDarkStyle;
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), Integer.valueOf(2));
    }

    public interface OnCosmeticSelectedListener {
        void onCosmeticGroupSelected(CosmeticGroup group, int maxAlpha);

        void onCosmeticSelected(Cosmetic cosmetic);
    }
}

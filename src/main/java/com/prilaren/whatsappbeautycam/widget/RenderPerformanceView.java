/*
 * Shows current and average frame rate plus a message from RenderPerformanceEvent posts as an
 * overlay panel. The constructor inflates the layout, checks that all five text views exist,
 * subscribes to the LiveEventBus channel keyed by the event class's string form, and wires one
 * label to clear the counters and another to hide the panel. onPerformanceEvent feeds frameCount
 * and totalFrameTime, which the reset handler zeroes.
 */
package com.prilaren.whatsappbeautycam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.viewmodel.event.RenderPerformanceEvent;

import app.util.misc.Helpers;
import app.ui.binding.TextGridBinding;

import org.jetbrains.annotations.NotNull;

public class RenderPerformanceView extends ConstraintLayout {

    /**
     * frameCount and totalFrameTime together give the running average; both restart at zero on
     * reset.
     */
    public int frameCount = 0;
    public long totalFrameTime = 0;
    public TextGridBinding binding;
    public Observer<Object> observer;

    public RenderPerformanceView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        setTag("RenderPerformanceView");
        setClickable(true);
        setFocusable(true);
        View view = View.inflate(context, R.layout.view_render_performance, this);
        // id follows the lookup in progress, so the exception after the nested checks names the
        // view that was absent.
        int id = R.id.tv_average_fps;
        TextView averageFpsView = (TextView) view.findViewById(R.id.tv_average_fps);
        if (averageFpsView != null) {
            id = com.weltetec.baseopengl.R.id.tv_close;
            TextView closeView = (TextView) view.findViewById(com.weltetec.baseopengl.R.id.tv_close);
            if (closeView != null) {
                id = R.id.tv_curr_fps;
                TextView currentFpsView = (TextView) view.findViewById(R.id.tv_curr_fps);
                if (currentFpsView != null) {
                    id = R.id.tv_msg;
                    TextView messageView = (TextView) view.findViewById(R.id.tv_msg);
                    if (messageView != null) {
                        id = R.id.tv_reset;
                        TextView resetView = (TextView) view.findViewById(R.id.tv_reset);
                        if (resetView != null) {
                            binding = new TextGridBinding(view, averageFpsView, closeView, currentFpsView, messageView, resetView);
                            observer = o -> {
                                onPerformanceEvent((RenderPerformanceEvent) o);
                            };
                            // The context is cast to LifecycleOwner, so this view must be created
                            // in a lifecycle-aware host such as an activity; the observer follows
                            // that lifecycle.
                            LiveEventBus.get(RenderPerformanceEvent.class.toString()).observe((LifecycleOwner) getContext(), observer);
                            binding.labelText5.setOnClickListener((v) -> {
                                frameCount = 0;
                                totalFrameTime = 0;
                                binding.labelText3.setText("Current Fps: 0");
                                binding.labelText1.setText("Average Fps: 0");
                                binding.labelText4.setText("");
                            });
                            binding.labelText2.setOnClickListener(v -> {
                                setVisibility(GONE);
                            });
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void onPerformanceEvent(RenderPerformanceEvent event) {
        // A null payload is ignored and leaves the counters untouched.
        if (event == null) {
            return;
        }
        ++frameCount;
        totalFrameTime += event.getFrameTimeMs();
        // 1000 divided by this frame's milliseconds, e.g. 20 ms gives 50 fps.
        binding.labelText3.setText(Helpers.newBuilderWith("Curr Fps: ")
                .append(1000.0f / event.getFrameTimeMs())
                .toString());
        // Average from the mean frame time: frames of 16, 20 and 24 ms total 60 over 3, a 20 ms
        // mean, so 50 fps.
        binding.labelText1.setText(Helpers.newBuilderWith("Average Fps: ")
                .append(1000.0f / (totalFrameTime * 1.0f / frameCount))
                .toString());
        binding.labelText4.setText(event.getMessage());
    }

}

package app.album;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Map;

/**
 * Keeps an adapter's bus observers, each under its event key, registered only while its list is in
 * a window: they are removed when the list leaves the window or drops the adapter, and registered
 * again, sticky, when it comes back, so a change posted meanwhile is replayed.
 */
public class AdapterBusObservers implements View.OnAttachStateChangeListener {
    private final Map<String, Observer> observers;
    private boolean observing = true;

    public AdapterBusObservers(Map<String, Observer> observers) {
        this.observers = observers;
    }

    public void attach(RecyclerView recyclerView) {
        recyclerView.addOnAttachStateChangeListener(this);
        onViewAttachedToWindow(recyclerView);
    }

    public void detach(RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(this);
        onViewDetachedFromWindow(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (observing) {
            return;
        }
        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).observeStickyForever(entry.getValue());
        }
        observing = true;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (!observing) {
            return;
        }
        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        observing = false;
    }
}

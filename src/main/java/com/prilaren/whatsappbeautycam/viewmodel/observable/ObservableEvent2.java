/*
 * Binds one event class to its LiveEventBus channel, keyed by clazz.toString(), so observers and
 * senders sharing the class meet there. It holds no value; setValue only posts the event object,
 * across processes by default or in-process when the flag is false.
 */
package com.prilaren.whatsappbeautycam.viewmodel.observable;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class ObservableEvent2<E> {
    public final Class<E> clazz;

    /**
     * clazz must be non-null, since every method turns it into the channel key.
     */
    public ObservableEvent2(Class<E> clazz) {
        this.clazz = clazz;
    }

    public Observer observe(LifecycleOwner owner, Observer observer) {
        LiveEventBus.get(clazz.toString()).observe(owner, observer);
        return observer;
    }

    public Observer observeForever(Observer observer) {
        LiveEventBus.get(clazz.toString()).observeForever(observer);
        return observer;
    }

    public Observer observeSticky(LifecycleOwner owner, Observer observer) {
        LiveEventBus.get(clazz.toString()).observeSticky(owner, observer);
        return observer;
    }

    public Observer observeStickyForever(Observer observer) {
        LiveEventBus.get(clazz.toString()).observeStickyForever(observer);
        return observer;
    }

    /*
     * 默认是xProcessSync的send
     */
    public void setValue(E k) {
        setValue(k, true);
    }

    public void setValue(E k, boolean isXprocessSync) {
        if (isXprocessSync) {
            LiveEventBus.get(clazz.toString()).postAcrossProcess(k);
        } else {
            LiveEventBus.get(clazz.toString()).post(k);
        }
    }

}

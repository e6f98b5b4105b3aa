/*
 * Wraps a value and posts an event object on every setValue, whether or not the value changed. The
 * LiveEventBus channel is keyed by clazz.toString(); clazz comes from a constructor, a deprecated
 * setter, or the first non-null event object. A flag chooses cross-process or in-process posting,
 * with cross-process as the default.
 */
package com.prilaren.whatsappbeautycam.viewmodel.observable;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 观察数据wrapper类; 对于set方法, 不管数据是否改变, 都会立即通知绑定的Observer对象.
 * 1. 如果Observer属于需要接受进程间同步event的, 则该类型ObservableData的类型E的实现类需要满足下面2的要求.
 * 2. 类型E的实现类需要有一个无参构造函数.
 */
public class ObservableData<T, E> {
    public T value;
    public Class<E> clazz;

    /**
     * Leaves clazz null, so an observe call before clazz is set throws NullPointerException.
     */
    public ObservableData() {
    }

    /**
     * eventClazz 必须是用来传递的类型(即类型E的实现类)
     */
    public ObservableData(T value, Class<E> eventClazz) {
        // Stores the value and channel class without posting anything.
        this.value = value;
        this.clazz = eventClazz;
    }

    public ObservableData(T value, E k) {
        // k must be non-null; its runtime class becomes the channel and the event is posted across
        // processes at once.
        setValue(value, k, (Class<E>) k.getClass());
    }

    public T getValue() {
        return value;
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

    /**
     * clazz 必须是用来传递的类型(即类型E的实现类)
     */
    @Deprecated
    public void setValue(T value, E k, Class<E> eventClazz) {
        this.clazz = eventClazz;
        setValue(value, k, true);
    }

    @Deprecated
    public void setValue(T value, E k, Class<E> eventClazz, boolean xProcessSync) {
        this.clazz = eventClazz;
        setValue(value, k, xProcessSync);
    }

    public void setValue(T value, E k) {
        setValue(value, k, true);
    }

    public void setValue(T value, E k, boolean xProcessSync) {
        this.value = value;
        // Only the first non-null k sets clazz, so later events of other runtime classes still
        // post on that first channel; with clazz and k both null the post throws.
        if (clazz == null && k != null) {
            this.clazz = (Class<E>) k.getClass();
        }
        if (xProcessSync) {
            LiveEventBus.get(clazz.toString()).postAcrossProcess(k);
        } else {
            LiveEventBus.get(clazz.toString()).post(k);
        }
    }

}

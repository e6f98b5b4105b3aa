/*
 * Wraps a value and posts an event object on a LiveEventBus channel only when setValue receives a
 * value that differs from the stored one by Objects.equals. The channel key is clazz.toString(),
 * for example "class com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent", so the
 * observe methods and setValue meet on the same channel. getValue reads the field without touching
 * the bus.
 */
package com.prilaren.whatsappbeautycam.viewmodel.observable;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Objects;

/**
 * 观察数据wrapper类; 对于set方法, 仅当数据改变时, 才会通知绑定的Observer对象.
 * 1. 如果Observer属于需要接受进程间同步event的, 则该类型DiffData的类型E的实现类需要满足 3 中的要求.
 * 2. new DiffData(value, k)时, 第二个参数k, 必须是需要接受进程间同步event的Observer对象绑定类型.
 * 3. 类型E的实现类需要有一个无参构造函数.
 */
public class DiffData<T, E> {
    public T value;
    public Class<E> clazz;

    /**
     * Stores the value without posting; because this.value is still null here, a null value is
     * simply left unassigned.
     */
    public DiffData(T value, Class<E> clazz) {
        this.clazz = clazz;
        if (!Objects.equals(this.value, value)) {
            this.value = value;
        }
    }

    public DiffData(T value, E k) {
        // k must be non-null; its runtime class fixes the channel, and setValue then posts k
        // unless value is null.
        clazz = (Class<E>) k.getClass();
        setValue(value, k);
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
    public void setValue(T value, E k, Class<E> clazz) {
        // Posts on the channel of the passed class rather than the stored clazz.
        if (!Objects.equals(this.value, value)) {
            this.value = value;
            LiveEventBus.get(clazz.toString()).postAcrossProcess(k);
        }
    }

    public void setValue(T value, E k) {
        if (!Objects.equals(this.value, value)) {
            this.value = value;
            LiveEventBus.get(clazz.toString()).postAcrossProcess(k);
        }
    }

}

/*
 * Posts an event object across processes on the channel named by the given class, keeping the
 * stored value write-only because getValue always throws.
 */
package com.prilaren.whatsappbeautycam.viewmodel.observable;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 事件使用的wrapper类, 用于发送事件;
 */
public class ObservableEvent<T, E> {
    public T value;

    /**
     * 事件类型不需要get
     */
    public T getValue() {
        throw new UnsupportedOperationException("事件类型数据，不允许get.");
    }

    public void setValue(T value, E k, Class<E> eventClazz) {
        this.value = value;
        LiveEventBus.get(eventClazz.toString()).postAcrossProcess(k);
    }

}

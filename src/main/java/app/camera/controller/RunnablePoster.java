/*
 * Posts its stored runnable on the GL handler it receives, which lets an Optional handler run the
 * task.
 */
package app.camera.controller;

import com.annimon.stream.function.Consumer;

public final class RunnablePoster implements Consumer {
    public final Runnable task;

    public RunnablePoster(Runnable task) {
        this.task = task;
    }

    @Override
    public final void accept(Object t) {
        ((GLRenderThread.GLHandler) t).post(task);
    }
}

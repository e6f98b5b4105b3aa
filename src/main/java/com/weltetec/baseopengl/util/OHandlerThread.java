/*
 * Runs posted Runnables one at a time on its own looper thread. Every post method wraps the
 * Runnable as the obj of a Message with a what code, and the handler runs it when that message is
 * handled. The what code lets callers drop or replace only pending tasks of one kind. None of the
 * clear methods stops a task that is already running.
 */
package com.weltetec.baseopengl.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class OHandlerThread extends HandlerThread {
    public Handler handler;
    public static final int MSG_COMMON = 0;

    public OHandlerThread(String name) {
        super(name);
        // start must come before getLooper, which waits for the looper only on a thread that has
        // been started.
        start();
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages whose obj is not a Runnable do nothing here.
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 清除当前handler中所有的未进行任务
     */
    public void clearAllPostedUnDone() {
        if (handler != null) {
            // A null token removes every pending message and callback on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 清空后重新投递任务
     */
    public void clearAllPostedUnDoneAndPost(Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            Message message = handler.obtainMessage(MSG_COMMON);
            message.obj = runnable;
            handler.sendMessage(message);
        }
    }

    public void clearMsg(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    public void clearPostedUnDoneAndPost(int what, Runnable runnable) {
        if (handler != null) {
            // Removing pending messages with the same what before sending coalesces tasks. For
            // example, three quick calls with what 5 leave only the last one pending.
            handler.removeMessages(what);
            Message message = handler.obtainMessage(what);
            message.obj = runnable;
            handler.sendMessage(message);
        }
    }

    public void post(Runnable runnable) {
        post(MSG_COMMON, runnable);
    }

    public void post(int what, Runnable runnable) {
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            message.obj = runnable;
            handler.sendMessage(message);
        }
    }

    public void postDelayed(int what, Runnable runnable, long delay) {
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            message.obj = runnable;
            // delay is in milliseconds, counted from the moment of sending.
            handler.sendMessageDelayed(message, delay);
        }
    }

    public void postAtFront(int what, Runnable runnable) {
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            message.obj = runnable;
            handler.sendMessageAtFrontOfQueue(message);
        }
    }
}

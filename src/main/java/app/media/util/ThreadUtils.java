package app.media.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import base.common.support.kit.executor.AppExecutors;

public class ThreadUtils {
	/**
	 * 子线程Looper的Handler, 由静态代码块创建, Looper退出后为null
	 */
	public static volatile Handler handler;

	public static void removeMessages(int what) {
		/* what 为 5 时不移除 */
		if (what == 5) {
			return;
		}
		final Handler h = handler;
		if (h != null) {
			h.removeMessages(what);
		}
	}

	public static void sendMessage(final int what, final Runnable runnable) {
		if (runnable == null) return;
		final Handler h = handler;
		if (h != null) {
			// The runnable becomes the message callback, and what lets removeMessages cancel it
			// later.
			final Message message = Message.obtain(h, runnable);
			message.what = what;
			h.sendMessage(message);
		}
	}

	/**
	 * 在线程池中执行任务, runnable 为 null 时忽略
	 */
	public static void execute(final Runnable runnable) {
		final AppExecutors executors = AppExecutors.getInstance();
		if (runnable != null) {
			executors.workExecutor.execute(runnable);
		}
	}

	/**
	 * 等于 {@link #postDelayed(Runnable, long)} 延时为0
	 */
	public static void post(Runnable runnable) {
		postDelayed(runnable, 0);
	}

	/**
	 * 通过主线程的 Handler 延时执行, runnable 为 null 时忽略
	 */
	@SuppressWarnings("SameParameterValue")
	public static void postDelayed(final Runnable runnable, final long delay) {
		final AppExecutors executors = AppExecutors.getInstance();
		if (runnable != null) {
			executors.mainHandler.handler.postDelayed(runnable, delay);
		}
	}

	/**
	 * 判断当前线程是否在UI中, 如果是, 就调用 runnable.run(), 反之使用 {@link ThreadUtils#postDelayed(Runnable, long)}
	 * 当 immediate = false, 使用 {@link ThreadUtils#postDelayed(Runnable, long)}
	 *
	 * @param runnable 要执行的任务
	 * @param immediate 立即执行
	 */
	public static void runOrPost(final Runnable runnable, final boolean immediate) {
		if (immediate) {
			// The runnable must be non-null, since on the main thread with immediate set it runs
			// inline.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				runnable.run();
			} else {
				postDelayed(runnable, 0L);
			}
		} else {
			postDelayed(runnable, 0L);
		}
	}

	/** 空方法, 调用时会触发类的静态初始化 */
	@SuppressWarnings("EmptyMethod")
	public static void init() {
		// NO-OP.
	}

	static {
		// handler is set asynchronously on a pool thread, so it can still be null just after class
		// initialization, and sendMessage drops messages while it is null.
		final Runnable runnable = () -> {
			Looper.prepare();
			handler = new Handler();
			Looper.loop();
			// Reached only after the looper quits.
			handler = null;
		};
		// The loop keeps one executor thread busy for as long as it runs.
		AppExecutors.getInstance().workExecutor.execute(runnable);
	}
}

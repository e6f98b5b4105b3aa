/*
 * Turns permission request results into callbacks. When every result is granted, grantedAction
 * runs; otherwise deniedAction runs, then resultListener gets the denied names. Both actions
 * default to a shared no-op runnable, so either can be left unset.
 */
package app.media.util;

import android.content.pm.PackageManager;

import com.annimon.stream.function.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 当有开启的权限没有通过授予,将执行 {@link #deniedAction}
 * 全部授予, 执行 {@link #grantedAction}
 * </pre>
 */
@SuppressWarnings("WeakerAccess")
public class PermissionCallback {

	public static final Runnable emptyAction = () -> {};

	/**
	 * 所有请求的权限都被授予
	 */
	public Runnable grantedAction = emptyAction;

	/**
	 * 请求的权限中有部分没有被授予的
	 */
	public Runnable deniedAction = emptyAction;

	/**
	 * 没有授予列表
	 */
	public Consumer<List<String>> resultListener;

	/**
	 * 请求码
	 */
	@SuppressWarnings("unused")
	public int requestCode = 1;

	/**
	 * 处理权限请求结果
	 */
	public void dispatchPermissionResult(final String[] permissions, final int[] grantResults) {

		// Null arrays or arrays of different lengths are ignored without running any callback.
		if (grantResults == null) return;
		if (permissions == null) return;

		if (grantResults.length != permissions.length) return;

		List<String> deniedList = new ArrayList<>(permissions.length);
		/* 是否全部允许 */
		boolean granted = true;
		for (int i = 0; i < permissions.length; i++) {
			granted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				deniedList.add(permissions[i]);
			}
		}

		/* 至少有一个结果, 且全部授予 */
		if (grantResults.length > 0 && granted) {
			/* 全部授予了 */
			grantedAction.run();
		} else {
			// Empty result arrays take this branch as well, so the listener then receives an empty
			// list.
			deniedAction.run();
			if (resultListener != null) {
				resultListener.accept(deniedList);
			}
		}
	}

}

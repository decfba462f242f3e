/*
 * Writes a caught throwable and its stack trace to the Android log at error level.
 */
package com.seltador.yith.service;

import android.util.Log;

/**
 * 异常记录器
 * 
 * 把捕获的异常连同堆栈以error级别写入Android日志。
 */
final class ErrorLogger {

	private static final String TAG = "ErrorLogger";

	/**
	 * 记录异常。
	 * 
	 * @param t
	 *            被捕获的异常
	 */
	static void log(Throwable t) {
		Log.e(TAG, t.toString(), t);
	}

}

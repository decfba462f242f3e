/*
 * Each Android Service lifecycle callback is sealed as final and passes straight to an overridable
 * hook inside a try block. Any Throwable from that hook goes to ErrorLogger.log rather than
 * reaching the framework. Callbacks with a return value then fall back to a default: a null
 * binder, false for unbind, or START_NOT_STICKY for start commands. Each default hook, except
 * createBinder, calls the matching Service superclass method.
 */
package com.seltador.yith.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

/**
 * 异常安全的Service基类
 * 
 * 子类应该重写对应的 handleXXX 等可重载方法。 这些方法都可以抛出异常，异常会被捕获，只由ErrorLogger记录该异常。
 */
public abstract class BaseService extends Service {

	@Override
	public final IBinder onBind(Intent intent) {
		// Stays null if createBinder throws, so the caller receives no binding interface.
		IBinder b = null;
		try {
			b = createBinder(intent);
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
		return b;
	}

	@Override
	public final void onRebind(Intent intent) {
		try {
			handleRebind(intent);
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
	}

	@Override
	public final boolean onUnbind(Intent intent) {
		// This false is returned when handleUnbind throws, which tells the system not to call
		// onRebind for later clients.
		boolean resp = false;
		try {
			resp = handleUnbind(intent);
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
		return resp;
	}

	@Override
	public final void onCreate() {
		try {
			initService();
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
	}

	@Override
	public final void onDestroy() {
		try {
			destroyService();
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		// On failure the system gets START_NOT_STICKY, so the service is not recreated after being
		// killed.
		int resp = Service.START_NOT_STICKY;
		try {
			resp = handleStartCommand(intent, flags, startId);
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
		return resp;
	}

	@Override
	public final void onStart(Intent intent, int startId) {
		try {
			handleStart(intent, startId);
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		try {
			handleConfigurationChange(newConfig);
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
	}

	@Override
	public final void onLowMemory() {
		try {
			handleLowMemory();
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	// 下面是可重载的方法
	// Service的各种事件都放在这里，便于和try-catch代码区分开
	/////////////////////////////////////////////////////////////////////////////

	/**
	 * 手动初始化环境。由onCreate调用。如果子类要重载，建议在方法起始处调用super.initService();
	 */
	protected void initService() {
		// The super call reaches Service.onCreate directly, not this class's final onCreate, so it
		// cannot recurse; the other default hooks work the same way.
		super.onCreate();
	}

	/**
	 * 手动destroy Service。 由{@link #onDestroy()} 调用。 如果子类要重载，建议在方法结束前调用super.destroyService();
	 */
	protected void destroyService() {
		super.onDestroy();
	}

	/**
	 * 由onStartCommand()调用。
	 * 
	 * @param intent
	 *            参数1
	 * @param flags
	 *            参数2
	 * @param startId
	 *            参数3
	 * @return 返回值；建议调用super.handleStartCommand(intent, flags, startId);
	 */
	protected int handleStartCommand(Intent intent, int flags, int startId) {
		// Service.onStartCommand by default calls onStart, which here is the guarded final
		// onStart. That method forwards to handleStart, so both hooks run for one start unless a
		// subclass skips this super call.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 由onStart()调用。
	 * 
	 * @param intent
	 *            参数1
	 * @param startId
	 *            参数2
	 */
	protected void handleStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * 子类通过该方法完成bind的工作。 由onBind 调用。
	 * 
	 * @param intent
	 *            参数1
	 * @return 返回的相应Bindable对象
	 */
	protected IBinder createBinder(Intent intent) {
		// With this default the service cannot be bound until a subclass returns a binder.
		return null;
	}

	/**
	 * 子类完成onRebind的工作，由{@link #onRebind(Intent)}调用。
	 * 
	 * @param intent
	 *            参数1
	 */
	protected void handleRebind(Intent intent) {
		super.onRebind(intent);
	}

	/**
	 * 子类完成unbind的工作。 由 {@link #onUnbind(Intent)} 调用。
	 * 
	 * @param intent
	 *            参数1
	 * @return 建议调用super.handleUnbind(intent);
	 */
	protected boolean handleUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * 处理配置变更。 由{@link #onConfigurationChanged(Configuration)}调用，建议子类调用super.handleConfigurationChange(newConfig);
	 * 
	 * @param newConfig
	 *            参数1
	 */
	protected void handleConfigurationChange(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 由{@link #onLowMemory()}调用，建议子类调用super.handleLowMemory();
	 */
	protected void handleLowMemory() {
		super.onLowMemory();
	}

}

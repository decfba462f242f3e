/*
 * Checks under Robolectric that BaseService routes each framework callback to its overridable hook
 * and returns that hook's result. Recorder notes each hook name and, when throwing is set, makes
 * every hook throw, so the call order, the raised throwables and the error-level log entries can
 * be compared. Plain shows the results when nothing is overridden.
 */
package com.seltador.yith.service;

import static org.junit.Assert.*;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

	/** 记录每个可重载方法的调用；throwing时交替抛出Exception和Error */
	public static class Recorder extends BaseService {
		final List<String> calls = new ArrayList<>();
		final List<Throwable> thrown = new ArrayList<>();
		final IBinder binder = new Binder();
		boolean throwing;

		private void call(String name) {
			calls.add(name);
			// Odd call counts throw an AssertionError and even ones an IllegalStateException. In
			// the throwing test init is call 1 and gets the Error, and startCommand is call 2 and
			// gets the Exception, so both kinds reach the logger.
			if (throwing && calls.size() % 2 == 0) {
				IllegalStateException e = new IllegalStateException(name);
				thrown.add(e);
				throw e;
			} else if (throwing) {
				AssertionError e = new AssertionError(name);
				thrown.add(e);
				throw e;
			}
		}

		@Override
		protected void initService() {
			call("init");
			super.initService();
		}

		@Override
		protected int handleStartCommand(Intent intent, int flags, int startId) {
			call("startCommand");
			return super.handleStartCommand(intent, flags, startId);
		}

		@Override
		protected void handleStart(Intent intent, int startId) {
			call("start");
		}

		@Override
		protected IBinder createBinder(Intent intent) {
			call("bind");
			return binder;
		}

		@Override
		protected boolean handleUnbind(Intent intent) {
			call("unbind");
			return true;
		}

		@Override
		protected void handleRebind(Intent intent) {
			call("rebind");
		}

		@Override
		protected void handleConfigurationChange(Configuration newConfig) {
			call("config");
		}

		@Override
		protected void handleLowMemory() {
			call("lowMemory");
		}

		@Override
		protected void destroyService() {
			call("destroy");
			super.destroyService();
		}
	}

	/** 不重载任何方法的子类 */
	public static class Plain extends BaseService {
	}

	private final Intent intent = new Intent();

	@Test
	public void callbacksReachHandlersAndReturnTheirResults() {
		ServiceController<Recorder> c = Robolectric.buildService(Recorder.class, intent).create();
		Recorder s = c.get();
		assertEquals(Service.START_STICKY, s.onStartCommand(intent, 0, 1));
		assertSame(s.binder, s.onBind(intent));
		assertTrue(s.onUnbind(intent));
		c.rebind();
		s.onConfigurationChanged(new Configuration());
		s.onLowMemory();
		c.destroy();
		// start follows startCommand because the super call in handleStartCommand leads on to
		// handleStart.
		assertEquals(Arrays.asList("init", "startCommand", "start", "bind", "unbind", "rebind", "config",
				"lowMemory", "destroy"), s.calls);
	}

	@Test
	public void subclassWithoutOverridesKeepsServiceDefaults() {
		Plain s = Robolectric.buildService(Plain.class, intent).create().get();
		assertNull(s.onBind(intent));
		assertEquals(Service.START_STICKY, s.onStartCommand(intent, 0, 1));
		assertFalse(s.onUnbind(intent));
	}

	@Test
	public void throwablesAreLoggedAndSafeDefaultsReturned() {
		ServiceController<Recorder> c = Robolectric.buildService(Recorder.class, intent);
		// The service is taken before create so that throwing is already set when onCreate runs
		// initService; creating first would let init succeed and leave only eight throwables.
		Recorder s = c.get();
		s.throwing = true;
		c.create();
		assertEquals(Service.START_NOT_STICKY, s.onStartCommand(intent, 0, 1));
		// Called directly because startCommand throws before reaching super, so handleStart would
		// otherwise never run.
		s.onStart(intent, 1);
		assertNull(s.onBind(intent));
		assertFalse(s.onUnbind(intent));
		c.rebind();
		s.onConfigurationChanged(new Configuration());
		s.onLowMemory();
		c.destroy();
		List<Throwable> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.type == Log.ERROR) {
				logged.add(item.throwable);
			}
		}
		// Nine hooks each throw once: init, startCommand, start, bind, unbind, rebind, config,
		// lowMemory and destroy.
		assertEquals(9, s.thrown.size());
		// List equality also checks order, so each throwable must be logged once, as the same
		// object, in the order it was thrown.
		assertEquals(s.thrown, logged);
	}
}

package com.sohu.blog.lzn1007.aavsbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: the launcher, taps at screen positions of the 800x480 layout,
 * and the screens each tap opens. Game screens draw on {@link Surface}, which lends their
 * SurfaceView a bitmap canvas and starts their draw thread as a device would.
 */
public class Game {
	/** Screens opened so far; the next start closes them, so no draw thread of an earlier test runs on. */
	static final List<ActivityController<?>> opened = new ArrayList<>();

	/** Starts the app from its launcher on mounted storage and returns the main menu. */
	public static SelectMode start() {
		SelectMode menu = launch();
		// The first start copies the built-in Mod on its own thread, which marks the first start done.
		await("the Mod copied", () -> !Data.f_get_first_start());
		return menu;
	}

	/** As start, without waiting for the first start's Mod copy. */
	public static SelectMode launch() {
		for (ActivityController<?> c : opened) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		opened.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A process starts without a Mod chosen and at user 0; the statics outlive a test here.
		Glb.file_cur_dir = null;
		try {
			java.lang.reflect.Field index = DataManageUser.class.getDeclaredField("user_cur_index");
			index.setAccessible(true);
			index.setInt(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		Glb.show_menu = false;
		Activity start = Robolectric.buildActivity(Start.class).setup().get();
		return open(start, SelectMode.class);
	}

	/** The screen the activity started last, which must be of the given class, brought up. */
	public static <T extends Activity> T open(Activity from, Class<T> cls) {
		return controller(from, cls).setup().get();
	}

	public static <T extends Activity> ActivityController<T> controller(Activity from, Class<T> cls) {
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		opened.add(c);
		return c;
	}

	/** Hands the result a finished screen set back to the screen that started it for one. */
	public static void result(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
			shadowOf(finished).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	public static void tap(Activity a, int x, int y) {
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		touch(a, MotionEvent.ACTION_UP, x, y);
	}

	public static void touch(Activity a, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		a.dispatchTouchEvent(e);
		ShadowLooper.idleMainLooper();
	}

	/** Waits up to 20 s for a game thread to bring the condition about. */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			ShadowLooper.idleMainLooper();
			sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The first SurfaceView of the screen, its surface created so its draw thread runs. */
	public static Surface.Holder surface(Activity a) {
		Surface.Holder holder = holder(a);
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		return holder;
	}

	static Surface.Holder holder(Activity a) {
		SurfaceView view = find(a.getWindow().getDecorView(), SurfaceView.class);
		return Shadow.<Surface>extract(view).holder;
	}

	/**
	 * The surface goes while the screen still draws, as between onResume and surfaceCreated on a
	 * device, and comes back: the draw thread must live through it and draw on.
	 */
	public static void surfaceGoneAndBack(Activity a) {
		Surface.Holder holder = holder(a);
		holder.gone = true;
		sleep(300);
		holder.gone = false;
		int frames = holder.frames;
		surface(a);
		await("frames on the surface that came back", () -> holder.frames > frames);
	}

	static <V> V find(View v, Class<V> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				V found = find(g.getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Back asks to quit and back closes that dialog again: the game draws on. */
	public static void backThenBackOnQuitDialog(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
		sleep(300);                     // the frame under way when the dialog came is done
		Surface.Holder holder = holder(a);
		int frames = holder.frames;
		quit.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertFalse(quit.isShowing() || a.isFinishing());
		await("drawing after the dialog closed", () -> holder.frames > frames);
	}

	/** A SurfaceView whose holder hands out a canvas over an 800x480 bitmap. */
	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {
		final Holder holder = new Holder();

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}

		public static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
			public final Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
			public volatile int frames;
			/** No surface: lockCanvas gives null and posting null throws, as on a device. */
			volatile boolean gone;

			@Override
			public Canvas lockCanvas() {
				return gone ? null : new Canvas(bitmap);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				if (canvas == null) {
					throw new IllegalArgumentException("canvas object must be the same instance that was previously returned by lockCanvas");
				}
				frames++;
			}
		}
	}
}

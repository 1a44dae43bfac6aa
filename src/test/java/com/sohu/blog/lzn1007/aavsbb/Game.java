package com.sohu.blog.lzn1007.aavsbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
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
		SelectMode menu = open(start, SelectMode.class);
		// The first start copies the built-in Mod on its own thread; config.txt comes last.
		await("the Mod copied", () -> new java.io.File(Glb.file_root_dir, "mod1/config.txt").exists());
		return menu;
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
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** The first SurfaceView of the screen, its surface created so its draw thread runs. */
	public static Surface.Holder surface(Activity a) {
		SurfaceView view = find(a.getWindow().getDecorView(), SurfaceView.class);
		Surface shadow = Shadow.extract(view);
		for (SurfaceHolder.Callback c : shadow.holder.getCallbacks()) {
			c.surfaceCreated(shadow.holder);
		}
		return shadow.holder;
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

			@Override
			public Canvas lockCanvas() {
				return new Canvas(bitmap);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				frames++;
			}
		}
	}
}

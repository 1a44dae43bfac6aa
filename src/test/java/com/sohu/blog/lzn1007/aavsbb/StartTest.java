/*
 * Tests launch: Game.start() opens the main menu with the screen size, wake lock and music set.
 * The first start copies the mod1 Mod folder in the background while a progress dialog shows. A
 * later start skips the copy, and a failed copy is tried again on the next start.
 */
package com.sohu.blog.lzn1007.aavsbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** the launcher sets the globals and opens the main menu; the first start copies the Mod. */
	@Test
	public void startOpensMainMenuAndCopiesModOnce() throws Exception {
		SelectMode menu = Game.start();
		assertEquals(800, Glb.win_w);
		assertEquals(480, Glb.win_h);
		assertNotNull(Glb.wakeLock);
		assertTrue(Glb.mplayer_bk.isPlaying());
		// The progress dialog means the Mod copy is running on this first start.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		File mod = new File(Glb.file_root_dir, "mod1");
		Game.await("the Mod copied", () -> new File(mod, "config.txt").exists());
		// 50 pictures plus config.txt.
		assertEquals(50 + 1, mod.list().length);

		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		menu.getWindow().getDecorView().draw(new Canvas(screen));
		// Saves the drawn main menu as a PNG under target for viewing by eye.
		File png = new File("target/main_menu.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// Clears the recorded dialogs so a second start can show that no progress dialog appears
		// again.
		ShadowDialog.reset();
		Game.start();
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	/** a first start whose Mod copy fails leaves the copy to the next start. */
	@Test
	public void failedModCopyIsTriedAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File mod = new File(Environment.getExternalStorageDirectory(), "aavsbb/mod1");
		assertTrue(mod.getParentFile().mkdirs() && mod.createNewFile());   // a file in the folder's place
		Game.launch();
		// Game.launch() only starts the app; the test waits for the copy to fail and its dialog to
		// close.
		Game.await("the copy given up", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(mod.delete());
		Game.start();
		// With the blocking file gone, the next start copies the full folder.
		assertEquals(50 + 1, mod.list().length);
	}
}

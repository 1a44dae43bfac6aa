/*
 * Tests the main menu screens through taps at screen coordinates: the about box, user add, switch
 * and delete, theme Mods, the local ranking and quitting. Dialog buttons are pressed with click(),
 * which drains the main looper so toasts and follow-up dialogs are in place before the asserts.
 * Users and records are static and saved, so each test starts from Game.start() and checks the
 * loaded globals after each switch.
 */
package com.sohu.blog.lzn1007.aavsbb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The button row shared by the user and theme dialogs. In the theme dialog the tap at ADD_X
	 * confirms the picked row.
	 */
	static final int USER_OK_X = 230, ADD_X = 400, DELETE_X = 560, BUTTONS_Y = 405;

	/** the about strip shows the help; its buttons open the blog and the more-software page. */
	@Test
	public void aboutOpensBlogAndMoreSoftware() {
		SelectMode menu = Game.start();
		Game.tap(menu, 390, 50);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.app_name) + " v1.0", shadowOf(about).getTitle().toString());
		assertEquals(menu.getString(R.string.msg_help), shadowOf(about).getMessage().toString());
		// The neutral button views the blog page, and the negative button the more-software page.
		click(about, DialogInterface.BUTTON_NEUTRAL);
		assertViewed(menu, R.string.web_blog);

		Game.tap(menu, 390, 50);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertViewed(menu, R.string.web_more_software);
	}

	/** a blank, non letter/digit, "default" or taken name is refused with its toast and asked again. */
	@Test
	public void addUserRefusesBadNames() {
		SelectMode menu = Game.start();
		Game.tap(menu, 100, 450);
		assertTrue(menu.show_dlg_user);
		// A blank name is asked again with an empty field. The other refusals give the typed text
		// back.
		addUser(menu, "  ", R.string.msg_name_blank, "");
		addUser(menu, "bo_b", R.string.msg_name_alphabet_number, "bo_b");
		// "default" counts as taken because user 0 already has that name.
		addUser(menu, "default", R.string.msg_name_exist, "default");
		// An accepted name adds a second user and makes it current.
		addUser(menu, "bob", 0, null);
		assertEquals(2, DataManageUser.f_get_user_num());
		assertEquals("bob", DataManageUser.f_get_name());
		addUser(menu, "bob", R.string.msg_name_exist, "bob");
		assertEquals(2, DataManageUser.f_get_user_num());

		// Deletes the current user "bob", which moves the selection back to user 0.
		Game.tap(menu, DELETE_X, BUTTONS_Y);
		assertEquals(1, DataManageUser.f_get_user_num());
		assertEquals(0, DataManageUser.f_get_index());
	}

	/** a picked user + OK loads that user's records; user 0 cannot be deleted. */
	@Test
	public void switchUserSwitchesRecords() {
		SelectMode menu = Game.start();
		// Saves a record of 5 for user 0 before switching. The new user then loads a fresh value
		// of 1, and going back to user 0 loads 5 again.
		Glb.pot_stage_completed = 5;
		Data.f_pot_save();
		Game.tap(menu, 100, 450);
		addUser(menu, "bob", 0, null);
		Game.tap(menu, USER_OK_X, BUTTONS_Y);
		assertFalse(menu.show_dlg_user);
		assertEquals(1, Glb.pot_stage_completed);

		Game.tap(menu, 100, 450);
		// The first list row, at y 79, is user 0.
		Game.tap(menu, 400, 79);
		Game.tap(menu, USER_OK_X, BUTTONS_Y);
		assertEquals(0, DataManageUser.f_get_index());
		assertEquals(5, Glb.pot_stage_completed);

		Game.tap(menu, 100, 450);
		// With user 0 picked, delete is refused with a toast and both users remain.
		Game.tap(menu, DELETE_X, BUTTONS_Y);
		assertEquals(menu.getString(R.string.msg_no_del_default), ShadowToast.getTextOfLatestToast());
		assertEquals(2, DataManageUser.f_get_user_num());

		for (int n = 2; n < 9; n++) {
			DataManageUser.f_add("u" + n);
		}
		Game.tap(menu, 400, 79);            // nine users, eight rows: a row still picks its user
		assertEquals(0, DataManageUser.f_get_index());
	}

	/** OK on the mod1 row reads its frame counts and its images are drawn; OK on default clears that. */
	@Test
	public void themeSwitchesToModAndBack() {
		SelectMode menu = Game.start();
		File mod = new File(Glb.file_root_dir, "mod1");
		// The Mod copy finishes after start returns, so the test waits for its config file.
		Game.await("the Mod copied", () -> new File(mod, "config.txt").exists());
		Bmp.f_load_plant(0);
		// The built-in plant image is 64 wide and the mod1 one is 128, so the width shows which
		// set was loaded.
		assertEquals(64, Bmp.plant[0].getWidth());
		Game.tap(menu, 720, 25);
		assertTrue(menu.show_dlg_theme);
		assertEquals("mod1", menu.lstFolderName.get(0));
		// In the theme list the row at y 79 is default and the row at y 117 is the first folder,
		// lstFolderName index 0.
		Game.tap(menu, 400, 117);
		Game.tap(menu, ADD_X, BUTTONS_Y);
		assertFalse(menu.show_dlg_theme);
		assertEquals(mod.getPath(), Glb.file_cur_dir.getPath());
		// mod1's config sets 2 frames for each of the 27 plant and 16 zombie images.
		for (int k = 0; k < 27; k++) {
			assertEquals("a_" + k, 2, (int) Glb.lst_plant_frame_num.get(k));
		}
		for (int k = 0; k < 16; k++) {
			assertEquals("b_" + k, 2, (int) Glb.lst_zombie_frame_num.get(k));
		}
		Bmp.f_load_plant(0);
		assertEquals(128, Bmp.plant[0].getWidth());

		Game.tap(menu, 720, 25);
		// Opens the Mod help message from the theme dialog.
		Game.tap(menu, 620, 410);
		assertEquals(menu.getString(R.string.msg_mod_help),
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Game.tap(menu, 400, 79);
		Game.tap(menu, ADD_X, BUTTONS_Y);
		// Going back to default clears the folder and resets the frame counts to -1. The built-in
		// image loads again and is still usable.
		assertNull(Glb.file_cur_dir);
		assertEquals(-1, (int) Glb.lst_plant_frame_num.get(0));
		Bmp.f_load_plant(0);
		assertEquals(64, Bmp.plant[0].getWidth());
		assertFalse(Bmp.plant[0].isRecycled());
	}

	/** a Mod picture that does not decode leaves its seed packet drawn without the plant. */
	@Test
	public void modPictureThatDoesNotDecode() throws Exception {
		Game.start();
		File mod = new File(Glb.file_root_dir, "broken");
		assertTrue(mod.mkdir());
		// Three bytes that are not a PNG stand in the Mod folder as plant 0's picture.
		Files.write(new File(mod, "a_0.png").toPath(), new byte[] {1, 2, 3});
		Glb.file_cur_dir = mod;
		// Drops the cached plant images so that Seed.f_draw has to load from the broken folder.
		Bmp.f_recycle_plant();
		Seed.f_draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)), new Paint(), 0,
			new Rect(0, 0, 60, 80), 50);
		// The seed packet still draws without throwing, and the plant image stays null.
		assertNull(Bmp.plant[0]);
	}

	/** ranking pages stay within 0..4, a saved score is drawn on its page, a tapped row is lit, close. */
	@Test
	public void localRankingPages() {
		SelectMode menu = Game.start();
		// Saves a score on ranking list 3 so that page 3 draws differently from the empty page 2.
		Data.f_rank_put_score(3, "bob", 900);
		Game.tap(menu, 730, 460);
		LocalList list = Game.open(menu, LocalList.class);
		// Five taps on the left arrow stop at page 0, and five on the right stop at page 4.
		for (int i = 0; i < 5; i++) {
			Game.tap(list, 156, 40);
		}
		assertEquals(0, Glb.localList_cur_rank);
		for (int i = 0; i < 5; i++) {
			Game.tap(list, 643, 40);
		}
		assertEquals(4, Glb.localList_cur_rank);
		Game.tap(list, 156, 40);
		assertEquals(3, Glb.localList_cur_rank);
		int[] scored = row0(list);
		Game.tap(list, 156, 40);
		// Row 0 on page 2 has no score, so its pixels must differ from page 3's.
		assertFalse(Arrays.equals(scored, row0(list)));

		// A tap on the third row lights index 2; the top-right tap closes the list.
		Game.tap(list, 400, 215);
		assertEquals(2, Glb.localList_highlight_index);
		Game.tap(list, 740, 40);
		assertTrue(list.isFinishing());
	}

	/** a list keeps the 7 best scores, best first, later equal scores below; put gives the place or -1. */
	@Test
	public void rankingKeepsSevenBest() {
		Game.start();
		int[] scores = {100, 50, 200, 100, 40, 30, 20, 10, 60};
		// Tracing the puts: 200 goes above 100, and the second 100 lands at 2 below the first. 10
		// is lower than all seven, so it gets -1. 60 enters at 3 and pushes 20 out.
		int[] places = {0, 1, 0, 2, 4, 5, 6, -1, 3};
		for (int i = 0; i < scores.length; i++) {
			assertEquals("score " + scores[i], places[i], Data.f_rank_put_score(1, "n" + i, scores[i]));
		}
		assertEquals(7, Data.f_rank_get_num(1));
		int[] kept = new int[7];
		String names = "";
		for (int i = 0; i < 7; i++) {
			kept[i] = Data.f_rank_get_score(1, i);
			names += Data.f_rank_get_name(1, i) + " ";
		}
		assertArrayEquals(new int[] {200, 100, 100, 60, 50, 40, 30}, kept);
		assertEquals("n2 n0 n3 n8 n1 n4 n5 ", names);
		// List 0 was never written, so it stays empty.
		assertEquals(0, Data.f_rank_get_num(0));
	}

	/** back on the main menu asks msg_quit; OK stops the music and closes. */
	@Test
	public void backKeyQuits() {
		SelectMode menu = Game.start();
		// Keeps the player, because quitting may clear the global.
		MediaPlayer music = Glb.mplayer_bk;
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.msg_quit), shadowOf(quit).getMessage().toString());
		assertFalse(menu.isFinishing());
		click(quit, DialogInterface.BUTTON_POSITIVE);
		// After OK the music must no longer be playing.
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		assertTrue(menu.isFinishing());
	}

	/** Taps add, types the name and OKs; a refusal shows its toast and asks again with the given text. */
	static void addUser(SelectMode menu, String name, int refusal, String askedAgain) {
		Game.tap(menu, ADD_X, BUTTONS_Y);
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(add).getView()).setText(name);
		click(add, DialogInterface.BUTTON_POSITIVE);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// A refusal of 0 means the name was accepted, so no new dialog replaced the add dialog.
		if (refusal == 0) {
			assertTrue(again == add);
			return;
		}
		assertEquals(menu.getString(refusal), ShadowToast.getTextOfLatestToast());
		assertTrue(again != add && again.isShowing());
		assertEquals(askedAgain, ((EditText) shadowOf(again).getView()).getText().toString());
		// Dismisses the re-asked dialog so that the next call finds a fresh one.
		again.dismiss();
	}

	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Runs the work the click posted, such as toasts, new dialogs and activity starts, before
		// the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	static void assertViewed(Activity a, int url) {
		// Checks that the next started activity views the URL stored in the given string resource.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(a.getString(url), i.getDataString());
	}

	/** The pixels of ranking row 0 as the screen draws them. */
	static int[] row0(LocalList list) {
		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		// Draws the whole window, then copies a 740x40 strip from (30,120) with row stride 740.
		list.getWindow().getDecorView().draw(new Canvas(screen));
		int[] px = new int[740 * 40];
		screen.getPixels(px, 0, 740, 30, 120, 740, 40);
		return px;
	}
}

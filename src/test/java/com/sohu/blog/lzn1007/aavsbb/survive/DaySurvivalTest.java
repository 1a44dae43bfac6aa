package com.sohu.blog.lzn1007.aavsbb.survive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sohu.blog.lzn1007.aavsbb.Add;
import com.sohu.blog.lzn1007.aavsbb.Data;
import com.sohu.blog.lzn1007.aavsbb.Game;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.LocalList;
import com.sohu.blog.lzn1007.aavsbb.Plants;
import com.sohu.blog.lzn1007.aavsbb.SelectMode;
import com.sohu.blog.lzn1007.aavsbb.SelectPlant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DaySurvivalTest {
	/** Opens day survival from the main menu. */
	static ShowGame openDay(SelectMode menu) {
		return tile(menu, 145, 146, ShowGame.class).setup().get();
	}

	/** Taps a tile of the survival menu and returns the screen it opened. */
	static <T extends Activity> ActivityController<T> tile(SelectMode menu, int x, int y, Class<T> cls) {
		Game.tap(menu, 400, 268);
		Select_survive_mode survive = Game.open(menu, Select_survive_mode.class);
		Game.tap(survive, x, y);
		return Game.controller(survive, cls);
	}

	static void pickSeeds(Activity game) {
		SelectPlant select = Game.open(game, SelectPlant.class);
		for (int j = 0; j < 5; j++) {
			Game.tap(select, 144 + 74 * j, 110);
		}
		Game.tap(select, 700, 25);
		assertFalse("OK with a packet empty", select.isFinishing());
		Game.tap(select, 40, 120);          // packet 1 (kind 1) leaves, the rest shift up
		assertEquals(2, Plants.seedpacket_kind[1]);
		Game.tap(select, 144, 175);         // kind 5
		Game.tap(select, 218, 110);         // kind 1 again
		Game.tap(select, 700, 25);
		Game.result(game, select);
	}

	/** seeds picked, plants placed with sun and cooldown, zombies walk, a shot one scores, the house ends it. */
	@Test
	public void dayGameFromPlantingToRanking() {
		ShowGame game = openDay(Game.start());
		pickSeeds(game);
		assertEquals(6, countPackets());
		Game.Surface.Holder surface = Game.surface(game);
		Game.surfaceGoneAndBack(game);

		// Sunflower (packet 0, 50 sun) into cell (0, 0).
		Game.tap(game, 40, 40);
		Game.tap(game, 155, 100);
		assertEquals(0, Glb.plant_kind[0][0]);
		assertEquals(0, Glb.sun_num);
		assertTrue(Glb.seedpacket_cool_cur[0] > 0);
		Game.tap(game, 40, 40);              // cooling and no sun: nothing planted
		Game.tap(game, 225, 100);
		assertEquals(-1, Glb.plant_kind[0][1]);

		// A peashooter in row 2 shoots a weak zombie down.
		Glb.sun_num = 100;
		int packet = indexOf(1);
		Game.tap(game, 40, 40 + 80 * packet);
		Game.tap(game, 155, 240);
		assertEquals(1, Glb.plant_kind[2][0]);
		Add.f_add_zomb(2, 500, 0);
		Glb.zomb_health[2][0] = 1;
		int score = Glb.cur_score;
		Game.await("the zombie shot", () -> Glb.zomb_kind[2][0] == -1);
		assertTrue(Glb.cur_score > score);

		// Time past the start: zombies come in from the right and walk left.
		Glb.cur_time = Glb.zomb_start_time + 100;
		Game.await("a zombie", () -> zombieCount() > 0);
		float x = firstZombieX();
		Game.await("the zombie walking", () -> firstZombieX() < x);

		// A zombie at the house ends the game: the score goes to ranking page 0.
		Add.f_add_zomb(4, 100, 0);
		Game.await("game over", () -> game.isFinishing());
		Game.open(game, LocalList.class);
		assertEquals(0, Glb.localList_cur_rank);
		assertEquals(1, Data.f_rank_get_num(0));
		assertEquals(Glb.cur_score, Data.f_rank_get_score(0, 0));
		assertTrue(surface.frames > 0);
	}

	/** a day game left mid-game is saved; the next visit, after a restart, resumes its lawn without picking seeds. */
	@Test
	public void leftDayGameResumesOnNextVisit() {
		ActivityController<ShowGame> left = tile(Game.start(), 145, 146, ShowGame.class).setup();
		ShowGame game = left.get();
		pickSeeds(game);
		Game.surface(game);
		Game.tap(game, 40, 40);
		Game.tap(game, 155, 100);
		assertEquals(0, Glb.plant_kind[0][0]);
		Glb.sun_num = 75;
		int[] packets = Plants.seedpacket_kind.clone();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ok();
		assertTrue(game.isFinishing());
		left.pause().stop().destroy();

		ShowGame again = openDay(Game.start());
		assertNull(shadowOf(again).getNextStartedActivity());
		assertTrue(again.is_drawing);
		assertEquals(0, Glb.plant_kind[0][0]);
		assertArrayEquals(packets, Plants.seedpacket_kind);
		assertEquals(75, Glb.sun_num);
		Game.Surface.Holder surface = Game.surface(again);
		Game.await("the resumed game drawn", () -> surface.frames > 0);
	}

	/** the in-game menu: music and vibration toggles kept across an app restart, return, restart, quit. */
	@Test
	public void inGameMenu() {
		ShowGame game = openDay(Game.start());
		pickSeeds(game);
		Game.surface(game);
		Game.tap(game, 745, 460);
		assertTrue(Glb.show_menu);
		Game.tap(game, 354, 212);
		Game.tap(game, 540, 212);
		assertFalse(Glb.music_on);
		assertFalse(Glb.mplayer_bk.isPlaying());
		assertFalse(Glb.open_vibrator);
		Game.tap(game, 537, 317);
		assertFalse(Glb.show_menu);

		Game.tap(game, 40, 40);
		Game.tap(game, 155, 100);
		assertEquals(0, Glb.plant_kind[0][0]);
		Game.tap(game, 745, 460);
		Game.tap(game, 397, 317);
		ok();
		assertEquals(-1, Glb.plant_kind[0][0]);
		assertEquals(0, countPackets());
		pickSeeds(game);
		assertTrue(game.is_drawing);

		Game.tap(game, 745, 460);
		Game.tap(game, 260, 317);
		ok();
		assertTrue(game.isFinishing());

		Game.start();
		assertFalse(Glb.music_on);
		assertFalse(Glb.open_vibrator);
		assertFalse(Glb.mplayer_bk.isPlaying());
	}

	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static int countPackets() {
		int n = 0;
		for (int k : Plants.seedpacket_kind) {
			if (k != -1) n++;
		}
		return n;
	}

	static int indexOf(int kind) {
		for (int i = 0; i < 6; i++) {
			if (Plants.seedpacket_kind[i] == kind) return i;
		}
		throw new AssertionError("no packet of kind " + kind);
	}

	static int zombieCount() {
		int n = 0;
		for (int[] row : Glb.zomb_kind) {
			for (int k : row) {
				if (k != -1) n++;
			}
		}
		return n;
	}

	static float firstZombieX() {
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 200; j++) {
				if (Glb.zomb_kind[i][j] != -1) return Glb.zomb_position_x[i][j];
			}
		}
		return -1;
	}
}

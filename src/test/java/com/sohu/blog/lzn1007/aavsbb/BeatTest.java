/*
 * Two Robolectric tests play the whack-a-zombie mini game through the Game helper. Each launches
 * the app, taps its way from the main menu into Show_mode_beat, and gives the screen a surface so
 * its draw thread runs. The checks then wait on static Glb fields that the thread changes.
 */
package com.sohu.blog.lzn1007.aavsbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sohu.blog.lzn1007.aavsbb.mini.Select_mini_game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BeatTest {
	/**
	 * Taps slot 0 of row 2 at y 240 and waits for Glb.hamer_frame to return to -1, so each hit
	 * starts after the last one has finished.
	 */
	static void hammer(Show_mode_beat beat) {
		Game.tap(beat, (int) Glb.zomb_position_x[2][0], 240);
		Game.await("the hammer", () -> Glb.hamer_frame == -1);
	}

	/** a hammer kill drops a sun that flies to the bank for 25; three pay for the grave buster. */
	@Test
	public void hammerSunsPayForPacket() {
		SelectMode menu = Game.start();
		Game.tap(menu, 400, 378);
		Select_mini_game mini = Game.open(menu, Select_mini_game.class);
		Game.tap(mini, 400, 316);
		Show_mode_beat beat = Game.open(mini, Show_mode_beat.class);
		beat.sun_rate = 1;                  // every hit drops a sun
		Game.surface(beat);
		assertEquals(0, Glb.sun_num);
		for (int sun = 25; sun <= 75; sun += 25) {
			// Health 1 makes one hit a kill; f_add_zomb returns the slot it filled.
			Glb.zomb_health[2][Add.f_add_zomb(2, 600, 1)] = 1;
			Game.tap(beat, 600, 240);
			// The lambda needs an effectively final copy of the loop value.
			int banked = sun;
			Game.await("the sun banked", () -> Glb.sun_num == banked);
		}
		// Suns still flying have a left edge other than -1, so this makes the exact total stable.
		Game.await("the flight over", () -> Arrays.stream(Glb.r_sun_move).allMatch(r -> r.left == -1));
		assertEquals(75, Glb.sun_num);

		// A tombstone at row 0, column 4 lets the grave buster, kind 14, be dropped there for all
		// 75 sun.
		Glb.tomb_kind[0][4] = 1;
		Game.touch(beat, MotionEvent.ACTION_DOWN, 40, 40);
		Game.touch(beat, MotionEvent.ACTION_UP, 435, 100);
		assertEquals(14, Glb.plant_kind[0][4]);
		assertEquals(0, Glb.sun_num);
	}

	/** the beat tile opens the game; the hammer takes 28 health and kills, tombstones spawn, rounds speed up, back ends in the list. */
	@Test
	public void beatFromHammerToLocalList() {
		SelectMode menu = Game.start();
		Game.tap(menu, 400, 378);
		Select_mini_game mini = Game.open(menu, Select_mini_game.class);
		Game.tap(mini, 400, 316);
		ActivityController<Show_mode_beat> c = Game.controller(mini, Show_mode_beat.class);
		Show_mode_beat beat = c.setup().get();
		// The hammer helper hits slot 0, so this zombie must take it.
		assertEquals(0, Add.f_add_zomb(2, 600, 1));
		Game.surface(beat);
		Game.surfaceGoneAndBack(beat);

		hammer(beat);
		assertEquals(40 - 28, Glb.zomb_health[2][0], 0f);
		assertEquals(0, Glb.zomb_kind[2][0]);
		hammer(beat);
		assertEquals(1, Glb.cur_score);

		// Tombstone kind 1 in columns 2 to 8 of every row.
		for (int[] row : Glb.tomb_kind) {
			Arrays.fill(row, 2, 9, 1);
		}
		Game.await("a zombie from a tombstone",
			() -> Arrays.stream(Glb.zomb_kind).flatMapToInt(Arrays::stream).anyMatch(k -> k != -1));

		int round = Glb.cur_stage;
		float speed = Zomb.zomb_speed[0];
		Glb.cur_time = 1199;
		Game.await("the next round", () -> Glb.cur_stage == round + 1);
		// A new round scales kind 0 speed by 1.04.
		assertEquals(speed * 1.04f, Zomb.zomb_speed[0], 0.001f);

		beat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(beat.isFinishing());
		c.pause().stop().destroy();
		Game.open(beat, LocalList.class);
	}
}

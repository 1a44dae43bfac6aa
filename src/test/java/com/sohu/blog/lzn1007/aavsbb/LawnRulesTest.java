/*
 * Checks lawn rules by driving the shared static game state directly, with no screen taps: zombie
 * spawning by rate, killing and the death animation, area kills, and a plant that fires both ways.
 * Each test calls Game.start() first and Glb.f_ini() before a second phase. It then places plants
 * and zombies with Add, steps Draw or Plants by hand and reads the Glb slot arrays back. The
 * helpers kinds, xs and count treat a kind of -1 as an empty slot.
 */
package com.sohu.blog.lzn1007.aavsbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LawnRulesTest {
	/** random zombies come by Glb.zomb_creat_rate, water kinds only on water rows, land kinds only on land. */
	@Test
	public void randomZombiesFollowRatesAndWater() {
		Game.start();
		GameIni.f_pool_1_ini();
		// Of the 16 rates, only index 1 (0.75) and index 10 (0.25) are non-zero. Over 400 spawns
		// about 300 kind-1 zombies are expected, and the bounds 240..360 allow 60 either way for
		// randomness.
		Zomb.f_set_zomb_rate(0, 0.75f, 0, 0, 0, 0, 0, 0, 0, 0, 0.25f, 0, 0, 0, 0, 0);
		for (int n = 0; n < 400; n++) {
			Add.f_add_random_zomb();
		}
		int cones = 0;
		for (int i = 0; i < 5; i++) {
			for (int k : kinds(i)) {
				// A water row may hold only kind 10 and a land row only kind 1, so each kind is
				// placed by the row type and never by chance.
				assertEquals(Map.row_is_water[i] ? 10 : 1, k);
				if (k == 1) cones++;
			}
			assertEquals(Map.row_is_water[i], i == 2 || i == 3);
		}
		// All 400 spawn calls place a zombie; none is dropped.
		assertEquals(400, count());
		assertTrue("cones " + cones, cones > 240 && cones < 360);

		Glb.f_ini();
		// After the reset, a rate set only on index 9, and then an all-zero array passed through
		// the array overload, must both spawn nothing.
		Zomb.f_set_zomb_rate(0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0);
		Add.f_add_random_zomb();
		Zomb.f_set_zomb_rate(new float[16]);
		Add.f_add_random_zomb();
		assertEquals(0, count());
	}

	/** a killed zombie frees its slot and scores; its body plays in f_draw_zomb_die and is freed. */
	@Test
	public void killedZombieLeavesBodyThatIsFreed() {
		Game.start();
		int score = Glb.cur_score;
		// f_add_zomb(row, x, kind) returns the slot used. Kind 2 is chosen so the score check can
		// tell it apart from kind 0.
		int slot = Add.f_add_zomb(1, 400, 2);
		// A kill with last argument 0 empties the slot, adds the kind's score and starts a body in
		// die slot 0 at frame 1, keeping the zombie's x of 400.
		Zomb.f_kill_zomb(1, slot, 0);
		assertEquals(-1, Glb.zomb_kind[1][slot]);
		assertEquals(score + Zomb.zomb_score[2], Glb.cur_score);
		assertEquals(1, Glb.zomb_die_cur_frame[1][0]);
		assertEquals(400, Glb.zomb_die_position_x[1][0], 0);
		Zomb.f_kill_zomb(1, slot, 0);
		slot = Add.f_add_zomb(1, 500, 0);
		// A last argument of -1 still scores but leaves no body, so die slot 1 stays at frame 0.
		Zomb.f_kill_zomb(1, slot, -1);
		assertEquals(0, Glb.zomb_die_cur_frame[1][1]);
		assertEquals(score + Zomb.zomb_score[2] + Zomb.zomb_score[0], Glb.cur_score);

		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(bitmap);
		int frames = 0;
		// The body lasts 3 * zomb_die_frame_delay draw calls. The cap of 100 stops the loop from
		// hanging if it never ends.
		while (Glb.zomb_die_cur_frame[1][0] != 0 && frames < 100) {
			Draw.f_draw_zomb_die(cv);
			frames++;
		}
		assertEquals(3 * Draw.zomb_die_frame_delay, frames);
		// A non-zero pixel where the body lay shows it was actually drawn on the canvas.
		assertNotEquals(0, bitmap.getPixel(400, Glb.zomb_position_y[1]));
	}

	/** the blast of plant 15 and the squash's smash kill only the zombies within their reach. */
	@Test
	public void blastAndSquashKillOnlyInReach() {
		Game.start();
		Glb.cur_mode = 1;
		Canvas cv = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		Add.f_add_plant(2, 4, 15);          // cell x 400..470
		// Row 2 gets zombies at 360 and 370 left of the cell and at 500 and 510 right of it. Only
		// 360 and 510 survive, so the blast on its own row covers 370..500.
		for (int x : new int[] {360, 370, 500, 510}) Add.f_add_zomb(2, x, 0);
		// On the neighbour rows the reach is narrower: 435 dies on rows 1 and 3, while 395 and 470
		// live. Row 0, two rows away, is not touched.
		for (int x : new int[] {395, 435}) Add.f_add_zomb(1, x, 0);
		for (int x : new int[] {435, 470}) Add.f_add_zomb(3, x, 0);
		Add.f_add_zomb(0, 435, 0);
		// Draws up to 10 frames and stops as soon as the plant has gone off and emptied its cell.
		for (int n = 0; n < 10 && Glb.plant_kind[2][4] == 15; n++) {
			Draw.f_draw_plant(cv);
		}
		assertEquals(-1, Glb.plant_kind[2][4]);
		assertEquals(List.of(360f, 510f), xs(2));
		assertEquals(List.of(395f), xs(1));
		assertEquals(List.of(470f), xs(3));
		assertEquals(List.of(435f), xs(0));

		Glb.f_ini();
		Glb.cur_mode = 1;
		Add.f_add_plant(4, 2, 23);          // cell x 260..330
		// A single f_draw_zomb pass must remove the squash and kill three of these five row-4
		// zombies, leaving two. The zombie on row 3 is not touched.
		for (int x : new int[] {400, 430, 365, 440, 364}) Add.f_add_zomb(4, x, 0);
		Add.f_add_zomb(3, 400, 0);
		Draw.f_draw_zomb(cv);
		assertEquals(-1, Glb.plant_kind[4][2]);
		assertEquals(2, kinds(4).size());
		assertEquals(1, kinds(3).size());
		// squash_remain for row 4 is still positive after that one pass.
		assertTrue(SpecialFunction.squash_remain[4] > 0);
	}

	/** plant 24 with a zombie ahead and one behind shoots forward and backward by turns. */
	@Test
	public void plant24ShootsForwardAndBackwardByTurns() {
		Game.start();
		Add.f_add_plant(2, 4, 24);          // cell x 400..470
		// One zombie is ahead of the plant at 700 and one behind it at 160.
		Add.f_add_zomb(2, 700, 0);
		Add.f_add_zomb(2, 160, 0);
		for (int shot = 0; shot < 4; shot++) {
			// Resetting the fire counter to the plant's set delay before each refresh makes every
			// f_refresh call fire once. Four shots then give two bullets of kind 0 and two of kind
			// 6.
			Plants.fire_delay_cur[2][4] = Plants.fire_delay_set[24];
			Plants.f_refresh();
		}
		List<Integer> bullets = new ArrayList<>();
		for (int k : Glb.bullet_kind[2]) {
			if (k != -1) bullets.add(k);
		}
		bullets.sort(null);
		assertEquals(List.of(0, 0, 6, 6), bullets);
	}

	/**
	 * Lists the kinds of the occupied slots in a row, in slot order.
	 */
	static List<Integer> kinds(int row) {
		List<Integer> kinds = new ArrayList<>();
		for (int k : Glb.zomb_kind[row]) {
			if (k != -1) kinds.add(k);
		}
		return kinds;
	}

	/**
	 * Lists the x of each occupied slot in row order over all 200 slots. The blast test compares
	 * these lists in that order.
	 */
	static List<Float> xs(int row) {
		List<Float> xs = new ArrayList<>();
		for (int j = 0; j < 200; j++) {
			if (Glb.zomb_kind[row][j] != -1) xs.add(Glb.zomb_position_x[row][j]);
		}
		return xs;
	}

	/**
	 * Counts occupied zombie slots over all five rows.
	 */
	static int count() {
		int n = 0;
		for (int i = 0; i < 5; i++) n += kinds(i).size();
		return n;
	}
}

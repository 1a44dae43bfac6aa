/*
 * Drives the pot mini-game under Robolectric: the stage screen is reached through the main menu
 * and the mini-game selector, pots are set by hand in the shared static Glb.pot_kind and broken
 * with hammer taps. The layout test calls Glb.f_pot_ini directly for all fifteen stages and checks
 * the result against the Cst tables.
 */
package com.sohu.blog.lzn1007.aavsbb.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sohu.blog.lzn1007.aavsbb.Cst;
import com.sohu.blog.lzn1007.aavsbb.Game;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.Plants;
import com.sohu.blog.lzn1007.aavsbb.R;
import com.sohu.blog.lzn1007.aavsbb.SelectMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PotTest {
	static Mode_pot openPot(SelectMode menu) {
		Game.tap(menu, 400, 378);
		Select_mini_game mini = Game.open(menu, Select_mini_game.class);
		Game.tap(mini, 145, 146);
		return Game.open(mini, Mode_pot.class);
	}

	/**
	 * Taps the centre of cell (row, col), 70 pixels apart from (155, 100), so (3, 4) is (435,
	 * 310); waiting for hamer_frame to return to -1 keeps the next tap from landing mid-swing.
	 */
	static void hammer(Activity game, int row, int col) {
		Game.tap(game, 155 + 70 * col, 100 + 70 * row);
		Game.await("the hammer", () -> Glb.hamer_frame == -1);
	}

	/** locked stages open nothing; pots fill packets 1 and 4 or free a zombie; a win unlocks stage 2 for good. */
	@Test
	public void potStageWonUnlocksTheNext() {
		Mode_pot pot = openPot(Game.start());
		Game.tap(pot, 272, 133);
		assertNull(shadowOf(pot).getNextStartedActivity());
		Game.tap(pot, 144, 133);
		Show_mode_pot game = Game.open(pot, Show_mode_pot.class);
		// Only column 4 of rows 0 to 3 holds pots, so each hammer's result is known; kind 100
		// releases a zombie.
		for (int[] row : Glb.pot_kind) {
			Arrays.fill(row, -1);
		}
		Glb.pot_kind[0][4] = 1;
		Glb.pot_kind[1][4] = 3;
		Glb.pot_kind[2][4] = 5;
		Glb.pot_kind[3][4] = 100;
		Game.surface(game);
		Game.surfaceGoneAndBack(game);

		hammer(game, 3, 4);
		assertEquals(0, Glb.zomb_kind[3][0]);
		assertTrue(Glb.zomb_position_x[3][0] > Glb.r_map_cell[3][4].left);
		hammer(game, 0, 4);
		hammer(game, 1, 4);
		assertEquals(1, Plants.seedpacket_kind[1]);
		assertEquals(3, Plants.seedpacket_kind[4]);
		// Once packets 1 and 4 are filled, this pot at (2, 4) is refused with a toast and stays.
		Game.tap(game, 435, 240);
		assertEquals(-1, Glb.hamer_frame);
		assertEquals(game.getString(R.string.msg_seed_max_num), ShadowToast.getTextOfLatestToast());
		assertEquals(5, Glb.pot_kind[2][4]);

		// Planting packet 1 into cell (3, 0) frees it for the pot of kind 5.
		Game.tap(game, 40, 120);
		Game.tap(game, 155, 310);
		assertEquals(1, Glb.plant_kind[3][0]);
		Glb.zomb_health[3][0] = 1;
		hammer(game, 2, 4);
		assertEquals(5, Plants.seedpacket_kind[1]);
		Game.await("the win", () -> Glb.game_success);
		Game.tap(game, 400, 240);
		Game.result(pot, game);
		assertEquals(2, Glb.pot_stage_completed);

		// Resetting to 1 shows the next start reloads the stage reached.
		Glb.pot_stage_completed = 1;
		pot = openPot(Game.start());
		assertEquals(2, Glb.pot_stage_completed);
		Game.tap(pot, 272, 133);
		Game.open(pot, Show_mode_pot.class);
	}

	/** each of the 15 stages fills columns 4/3/2..8 with its Cst kinds and greens two plant pots. */
	@Test
	public void potLayoutsFollowTheTables() {
		for (int stage = 0; stage < 15; stage++) {
			for (int[] row : Glb.pot_kind) {
				Arrays.fill(row, -1);
			}
			// Stage 7 gives pot_mode_row 1 and pot_mode_column 2.
			Glb.pot_mode_row = stage / 5;
			Glb.pot_mode_column = stage % 5;
			Glb.f_pot_ini();
			Map<Integer, Integer> expected = new HashMap<>();
			for (int k = 0; k < 6; k++) {
				expected.merge(Cst.pot_kind_set[stage][k], Cst.pot_num[stage][k], Integer::sum);
			}
			Map<Integer, Integer> found = new HashMap<>();
			int green = 0;
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 9; j++) {
					int kind = Glb.pot_kind[i][j];
					// Cells fill from column 4 - stage / 5: column 4 for stages 0 to 4, 3 for 5 to
					// 9, 2 for 10 to 14.
					assertEquals("stage " + stage + " cell " + i + "," + j, j >= 4 - stage / 5, kind != -1);
					if (kind != -1) {
						found.merge(kind, 1, Integer::sum);
					}
					if (Glb.pot_green[i][j]) {
						green++;
						assertTrue(kind >= 0 && kind < 100);
					}
				}
			}
			assertEquals(expected, found);
			assertEquals(2, green);
		}
	}
}

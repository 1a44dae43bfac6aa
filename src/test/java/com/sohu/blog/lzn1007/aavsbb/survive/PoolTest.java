package com.sohu.blog.lzn1007.aavsbb.survive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sohu.blog.lzn1007.aavsbb.Add;
import com.sohu.blog.lzn1007.aavsbb.Data;
import com.sohu.blog.lzn1007.aavsbb.Game;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.LocalList;
import com.sohu.blog.lzn1007.aavsbb.Map;
import com.sohu.blog.lzn1007.aavsbb.Plants;
import com.sohu.blog.lzn1007.aavsbb.SelectPlant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolTest {
	/** on the pool a land plant needs a lily pad on the water rows; game over ranks on page 1. */
	@Test
	public void poolWaterRowsAndRanking() {
		ShowGame game = DaySurvivalTest.tile(Game.start(), 400, 146, ShowModePool.class).setup().get();
		assertEquals(3, Glb.cur_mode);
		assertTrue(Map.row_is_water[2] && Map.row_is_water[3]);
		assertFalse(Map.row_is_water[1] || Map.row_is_water[4]);
		SelectPlant select = Game.open(game, SelectPlant.class);
		for (int j = 0; j < 5; j++) {
			Game.tap(select, 144 + 74 * j, 110);
		}
		Game.tap(select, 366, 307);         // lily pad
		Game.tap(select, 700, 25);
		Game.result(game, select);
		assertEquals(22, Plants.seedpacket_kind[5]);
		Game.surface(game);

		Glb.sun_num = 1000;
		Game.tap(game, 40, 120);            // peashooter
		Game.tap(game, 155, 240);           // water cell (2, 0)
		assertEquals(-1, Glb.plant_kind[2][0]);
		Game.tap(game, 40, 440);
		Game.tap(game, 155, 240);
		assertTrue(Map.cell_has_lilypad[2][0]);
		Game.await("the lily pad laid", () -> Glb.plant_kind[2][0] == -1);
		Game.tap(game, 40, 120);
		Game.tap(game, 155, 240);
		assertEquals(1, Glb.plant_kind[2][0]);

		finishRanked(game, 1);
	}

	/** full water pins the lily pad packet; land plants stand on floating pads or lily pads; ranked on page 2. */
	@Test
	public void fullWaterPinnedLilyPadAndPads() {
		ShowGame game = DaySurvivalTest.tile(Game.start(), 656, 146, ShowModeFullWater.class).setup().get();
		assertEquals(4, Glb.cur_mode);
		SelectPlant select = Game.open(game, SelectPlant.class);
		assertEquals(22, Plants.seedpacket_kind[0]);
		Game.tap(select, 40, 40);           // the pinned packet stays
		Game.tap(select, 144, 307);         // the squash is not for this lawn
		assertEquals(22, Plants.seedpacket_kind[0]);
		assertEquals(-1, Plants.seedpacket_kind[1]);
		for (int j = 0; j < 5; j++) {
			Game.tap(select, 144 + 74 * j, 110);
		}
		Game.tap(select, 700, 25);
		Game.result(game, select);
		Game.surface(game);

		Glb.sun_num = 1000;
		assertTrue(Map.cell_has_lilypad_quadrate[0][0]);
		Game.tap(game, 40, 200);            // peashooter onto the floating pad of (0, 0)
		Game.tap(game, 155, 100);
		assertEquals(1, Glb.plant_kind[0][0]);
		Game.tap(game, 40, 120);            // sunflower onto bare water (0, 1)
		Game.tap(game, 225, 100);
		assertEquals(-1, Glb.plant_kind[0][1]);
		Game.tap(game, 40, 40);
		Game.tap(game, 225, 100);
		Game.await("the lily pad laid", () -> Glb.plant_kind[0][1] == -1);
		Game.tap(game, 40, 120);
		Game.tap(game, 225, 100);
		assertEquals(0, Glb.plant_kind[0][1]);

		finishRanked(game, 2);
	}

	/** after a clear lawn the seed choice comes back; its new pick stays for the next pool game, and quitting it closes the game. */
	@Test
	public void seedChoiceBetweenStages() {
		ShowGame game = DaySurvivalTest.tile(Game.start(), 400, 146, ShowModePool.class).setup().get();
		DaySurvivalTest.pickSeeds(game);
		Game.surface(game);
		SelectPlant select = nextStage(game);
		Glb.bullet_kind[2][5] = 0;
		Game.tap(select, 40, 40);           // the first packet leaves
		Game.tap(select, 366, 307);         // lily pad
		Game.tap(select, 700, 25);
		Game.result(game, select);
		int[] picked = Plants.seedpacket_kind.clone();
		assertEquals(22, picked[5]);
		assertEquals(-1, Glb.bullet_kind[2][5]);
		assertTrue(game.is_drawing);

		select = nextStage(game);
		Game.tap(select, 745, 460);
		DaySurvivalTest.ok();
		Game.result(game, select);
		assertTrue(game.isFinishing());

		DaySurvivalTest.tile(Game.start(), 400, 146, ShowModePool.class).setup();
		assertArrayEquals(picked, Plants.seedpacket_kind);
	}

	/** Ends the stage past the third flag on a clear lawn and returns the seed choice it opens. */
	static SelectPlant nextStage(ShowGame game) {
		Glb.cur_local_stage = 4;
		Game.await("the seed choice", () -> shadowOf(game).peekNextStartedActivity() != null);
		return Game.open(game, SelectPlant.class);
	}

	static void finishRanked(ShowGame game, int page) {
		Add.f_add_zomb(4, 100, 0);
		Game.await("game over", game::isFinishing);
		Game.open(game, LocalList.class);
		assertEquals(page, Glb.localList_cur_rank);
		assertEquals(1, Data.f_rank_get_num(page));
	}
}

package com.sohu.blog.lzn1007.aavsbb.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.sohu.blog.lzn1007.aavsbb.Bmp;
import com.sohu.blog.lzn1007.aavsbb.Data;
import com.sohu.blog.lzn1007.aavsbb.DataManageUser;
import com.sohu.blog.lzn1007.aavsbb.Game;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.SelectMode;
import com.sohu.blog.lzn1007.aavsbb.Seed;
import com.sohu.blog.lzn1007.aavsbb.Zomb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IZombieTest {
	static SelectIZomb openSelect(SelectMode menu) {
		Game.tap(menu, 400, 378);
		Select_mini_game mini = Game.open(menu, Select_mini_game.class);
		Game.tap(mini, 656, 316);
		return Game.open(mini, SelectIZomb.class);
	}

	/** The zombie belt's seed rects, which Seed keeps package-private. */
	@SuppressWarnings("unchecked")
	static List<RectF> belt() throws Exception {
		Field f = Seed.class.getDeclaredField("belt_zomb_seed_rect");
		f.setAccessible(true);
		return (List<RectF>) f.get(null);
	}

	/** Touches the first belt seed, drags it and lets go at (x, y). */
	static int drag(ShowIZomb game, int x, int y) throws Exception {
		RectF seed = belt().get(0);
		Game.touch(game, MotionEvent.ACTION_DOWN, (int) seed.centerX(), (int) seed.centerY());
		int kind = Seed.zomb_seed_selected_kind;
		Game.touch(game, MotionEvent.ACTION_MOVE, x, y);
		assertEquals(x, Glb.mouse_x);
		Game.touch(game, MotionEvent.ACTION_UP, x, y);
		return kind;
	}

	/** the stage screen left and opened again draws on a live background. */
	@Test
	public void stageScreenOpenedAgainKeepsItsBackground() {
		openSelect(Game.start());
		openSelect(Game.start());           // the start closes the first one
		assertFalse(Bmp.i_zomb_select_stage_bk.isRecycled());
	}

	/** stage 1 won by dropping a zombie on each row's first cell; stage 2 unlocks with the stars, per user and across a restart. */
	@Test
	public void iZombieStageWonUnlocksNext() throws Exception {
		SelectIZomb select = openSelect(Game.start());
		Game.tap(select, 244, 120);
		assertNull(shadowOf(select).getNextStartedActivity());
		Game.tap(select, 88, 120);
		ShowIZomb game = Game.open(select, ShowIZomb.class);
		assertEquals(13, Glb.cur_mode);

		int kind = drag(game, Glb.r_map_cell[0][0].right - 5, Glb.r_map_cell[0][0].centerY());
		assertTrue(kind != -1);
		assertEquals(-1, Seed.zomb_seed_selected_kind);
		assertEquals(400 - Zomb.zomb_price[kind], Glb.sun_num);
		assertEquals(kind, Glb.zomb_kind[0][0]);
		assertEquals(Glb.r_map_cell[0][0].centerX(), Glb.zomb_position_x[0][0], 0);

		Game.surface(game);
		Game.surfaceGoneAndBack(game);
		for (int row = 1; row < 5; row++) {
			Game.await("a seed on the belt", () -> !Seed.belt_zomb_seed_kind.isEmpty());
			drag(game, Glb.r_map_cell[row][0].centerX(), Glb.r_map_cell[row][0].centerY());
		}
		Game.await("the brains eaten", () -> Glb.game_success);
		for (boolean brain : Glb.brain_exist) {
			assertFalse(brain);
		}
		int stars = Glb.sun_num < 100 ? 1 : Glb.sun_num < 200 ? 2 : 3;
		Game.tap(game, 400, 240);
		Game.result(select, game);
		assertEquals(1, Data.f_i_zomb_get_max_unlocked_stage());
		assertEquals(stars, Data.f_i_zomb_get_stage_star(0));

		DataManageUser.f_add("bob");
		DataManageUser.f_switch_data();
		SelectIZomb bob = openSelect(Game.start());
		Game.tap(bob, 244, 120);
		assertNull(shadowOf(bob).getNextStartedActivity());
		assertEquals(0, Data.f_i_zomb_get_stage_star(0));

		DataManageUser.f_set_index(0);
		SelectIZomb me = openSelect(Game.start());
		Game.tap(me, 244, 120);
		Game.open(me, ShowIZomb.class);
		assertEquals(1, Glb.i_zomb_stage_playing);
		assertEquals(stars, Data.f_i_zomb_get_stage_star(0));
	}

	/** every zombie spent on one row eats one brain and walks off; with sun left but no seed, the try is lost and a tap returns. */
	@Test
	public void tryOutOfZombiesEndsLost() throws Exception {
		SelectIZomb select = openSelect(Game.start());
		Game.tap(select, 88, 120);
		ShowIZomb game = Game.open(select, ShowIZomb.class);
		Game.surface(game);
		for (int n = 0; n < 6; n++) {
			Game.await("a seed on the belt", () -> !Seed.belt_zomb_seed_kind.isEmpty());
			drag(game, Glb.r_map_cell[2][0].centerX(), Glb.r_map_cell[2][0].centerY());
		}
		assertTrue(Seed.belt_zomb_seed_stroe.isEmpty());
		Game.await("the try lost", () -> Glb.game_end);
		assertFalse(Glb.game_success);
		assertFalse(Glb.brain_exist[2]);
		assertTrue(Glb.brain_exist[0]);
		assertTrue(Glb.sun_num >= Zomb.zomb_price[0]);
		Game.tap(game, 400, 240);
		Game.result(select, game);
		assertEquals(0, Data.f_i_zomb_get_max_unlocked_stage());
	}

	/** a seed the sun cannot pay for or let go off the lawn goes back on the belt; far right lands in the last column. */
	@Test
	public void zombieSeedsGoBackOrLandInLastColumn() throws Exception {
		SelectIZomb select = openSelect(Game.start());
		Game.tap(select, 88, 120);
		ShowIZomb game = Game.open(select, ShowIZomb.class);
		int seeds = belt().size();

		Glb.sun_num = 40;
		drag(game, 700, Glb.r_map_cell[0][8].centerY());
		assertEquals(seeds, belt().size());
		assertEquals(40, Glb.sun_num);
		assertEquals(-1, Glb.zomb_kind[0][0]);

		Glb.sun_num = 400;
		drag(game, 400, 450);
		assertEquals(seeds, belt().size());
		assertEquals(400, Glb.sun_num);

		int kind = drag(game, 700, Glb.r_map_cell[0][8].centerY());
		assertEquals(seeds - 1, belt().size());
		assertEquals(kind, Glb.zomb_kind[0][0]);
		assertEquals(Glb.r_map_cell[0][8].centerX(), Glb.zomb_position_x[0][0], 0);
	}

	/** stars from the sun left: none before a win, then 1 below 100, 2 below 200, else 3. */
	@Test
	public void starsFromSunLeft() {
		Game.start();
		int[] sun = {0, 99, 100, 199, 200, 500};
		int[] stars = {1, 1, 2, 2, 3, 3};
		assertEquals(0, Data.f_i_zomb_get_stage_star(14));
		for (int i = 0; i < sun.length; i++) {
			Data.f_i_zomb_set_sun_remain(i, sun[i]);
			assertEquals(stars[i], Data.f_i_zomb_get_stage_star(i));
		}
	}
}

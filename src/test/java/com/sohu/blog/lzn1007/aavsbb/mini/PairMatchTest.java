/*
 * Drives the pair-match mini-game under Robolectric and checks its board helpers directly. Each
 * game test reaches the difficulty screen through the main menu and the mini-game selector, writes
 * a known board into the shared static Glb.plant_kind, then sends touch gestures to ShowPairMatch.
 * Func.f_check_eliminate, f_plant_fall and f_add_plant_to_top are called on their own against the
 * same static Glb arrays, so each test first fills every cell it relies on.
 */
package com.sohu.blog.lzn1007.aavsbb.mini;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;

import com.sohu.blog.lzn1007.aavsbb.Func;
import com.sohu.blog.lzn1007.aavsbb.Game;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.R;
import com.sohu.blog.lzn1007.aavsbb.SelectDifficulty;
import com.sohu.blog.lzn1007.aavsbb.SelectMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PairMatchTest {
	/** No three in a line; swapping (4,1) with (3,1) makes 1 1 1 in the bottom row. */
	static final int[][] BOARD = {
		{1, 3, 1, 3, 8, 13, 8},
		{8, 13, 8, 13, 1, 3, 1},
		{1, 3, 1, 3, 8, 13, 8},
		{8, 1, 8, 13, 1, 3, 1},
		{1, 3, 1, 3, 8, 13, 8}};

	static SelectDifficulty openPairMatch(SelectMode menu) {
		Game.tap(menu, 400, 378);
		Select_mini_game mini = Game.open(menu, Select_mini_game.class);
		Game.tap(mini, 656, 146);
		return Game.open(mini, SelectDifficulty.class);
	}

	/**
	 * Swaps the plant at (row, col) with its neighbour in direction (dRow, dCol), with cells 70
	 * pixels apart from (155, 100); drag(4, 5, 0, 1) presses at (505, 380), moves 20 pixels to
	 * (525, 380) and lifts on the neighbour at (575, 380).
	 */
	static void drag(Activity game, int row, int col, int dRow, int dCol) {
		int x = 155 + 70 * col;
		int y = 100 + 70 * row;
		Game.touch(game, MotionEvent.ACTION_DOWN, x, y);
		Game.touch(game, MotionEvent.ACTION_MOVE, x + 20 * dCol, y + 20 * dRow);
		Game.touch(game, MotionEvent.ACTION_UP, x + 70 * dCol, y + 70 * dRow);
	}

	/** normal and hard locked; a swap without a match is undone, a match counts and wins easy, kept across a restart. */
	@Test
	public void pairMatchWinUnlocksNormal() {
		SelectDifficulty select = openPairMatch(Game.start());
		Game.tap(select, 662, 252);
		assertEquals(select.getString(R.string.msg_need_complete_easy), ShadowToast.getTextOfLatestToast());
		Game.tap(select, 662, 327);
		assertEquals(select.getString(R.string.msg_need_complete_normal), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());
		Game.tap(select, 662, 172);
		ShowPairMatch game = Game.open(select, ShowPairMatch.class);
		for (int i = 0; i < 5; i++) {
			System.arraycopy(BOARD[i], 0, Glb.plant_kind[i], 0, 7);
		}

		// Swapping 13 and 8 here lines up only two 8s, so the swap is put back.
		drag(game, 4, 5, 0, 1);
		assertEquals(13, Glb.plant_kind[4][5]);
		assertEquals(8, Glb.plant_kind[4][6]);
		// This swap makes 1 1 1 in the bottom row, so it stays.
		drag(game, 4, 1, -1, 0);
		assertEquals(1, Glb.plant_kind[4][1]);
		assertEquals(3, Glb.plant_kind[3][1]);

		// One short of the goal, so the match found once the thread runs wins easy.
		Glb.pairmatch_match_num = Glb.pairmatch_match_num_set - 1;
		int sun = Glb.sun_num;
		Game.surface(game);
		Game.await("the win", () -> Glb.game_success);
		Game.surface(game);                 // back on screen before the tap: the ended thread stays ended
		assertEquals(Glb.pairmatch_match_num_set, Glb.pairmatch_match_num);
		assertEquals(sun + 25, Glb.sun_num);
		// The three 1s are removed, leaving -1 in cells 0 to 2.
		assertArrayEquals(new int[] {-1, -1, -1, 3}, Arrays.copyOf(Glb.plant_kind[4], 4));
		Game.tap(game, 400, 450);
		Game.result(select, game);
		assertEquals(0, Glb.pairmatch_difficulty_completed);

		// Clearing the in-memory value shows the next start reads the completed difficulty back
		// from storage.
		Glb.pairmatch_difficulty_completed = -1;
		select = openPairMatch(Game.start());
		assertEquals(0, Glb.pairmatch_difficulty_completed);
		Game.tap(select, 662, 252);
		Game.open(select, ShowPairMatch.class);
		assertEquals(30, Glb.pairmatch_match_num_set);
	}

	/** the game draws on after its surface comes back and after back closes the quit dialog. */
	@Test
	public void pairMatchDrawsOnAfterSurfaceAndDialog() {
		SelectDifficulty select = openPairMatch(Game.start());
		Game.tap(select, 662, 172);
		ShowPairMatch game = Game.open(select, ShowPairMatch.class);
		Game.surface(game);
		Game.surfaceGoneAndBack(game);
		Game.backThenBackOnQuitDialog(game);
	}

	/** runs of three or more in a row or a column are found; only b_change removes them, the whole run. */
	@Test
	public void checkEliminateFindsRunsOfThreeOrMore() {
		int[][] map = new int[5][9];
		for (int[] row : map) {
			Arrays.fill(row, -1);
		}
		map[1][0] = 7;
		map[2][0] = map[3][0] = map[4][0] = 5;
		map[2][3] = map[2][4] = map[2][5] = map[2][6] = 6;
		map[0][1] = map[0][2] = 8;
		// With false the call reports a run but changes no cell.
		assertTrue(Func.f_check_eliminate(map, false));
		assertEquals(5, map[4][0]);
		// With true the column run of 5s is cleared while the 7 above it and the row of four 6s
		// stay, so a second call is needed for the 6s.
		assertTrue(Func.f_check_eliminate(map, true));
		assertArrayEquals(new int[] {-1, 7, -1, -1, -1}, new int[] {map[0][0], map[1][0], map[2][0], map[3][0], map[4][0]});
		assertEquals(6, map[2][3]);
		assertTrue(Func.f_check_eliminate(map, true));
		assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1}, map[2]);
		// The two 8s never make a run, so nothing is left to find.
		assertFalse(Func.f_check_eliminate(map, true));
		assertEquals(8, map[0][2]);
	}

	/** plants fall into gaps and past holes, the top free cell of each column refills, holes stay empty. */
	@Test
	public void plantsFallAndRefillAroundHoles() {
		for (int i = 0; i < 5; i++) {
			Arrays.fill(Glb.plant_kind[i], -1);
			Arrays.fill(Glb.map_hole[i], false);
		}
		int[][] start = {{1, 1, -1}, {3, 3, -1}, {-1, -1, 8}, {8, -1, -1}, {-1, -1, -1}};
		for (int i = 0; i < 5; i++) {
			System.arraycopy(start[i], 0, Glb.plant_kind[i], 0, 3);
		}
		Glb.map_hole[2][1] = true;
		Glb.map_hole[0][2] = true;
		// Plants drop and kind 17 refills until nothing moves; with 7, columns 0 to 6 end full and
		// column 7 stays -1.
		while (Func.f_plant_fall(7)) {
			Func.f_add_plant_to_top(new int[] {17}, 7);
		}
		// In column 1 the 1 and 3 drop past the hole at row 2 to rows 3 and 4 and the hole stays
		// -1; column 2 keeps its hole at row 0.
		int[][] end = {{17, 17, -1, 17}, {17, 17, 17, 17}, {1, -1, 17, 17}, {3, 1, 17, 17}, {8, 3, 8, 17}};
		for (int i = 0; i < 5; i++) {
			assertArrayEquals("row " + i, end[i], Arrays.copyOf(Glb.plant_kind[i], 4));
			assertEquals(17, Glb.plant_kind[i][6]);
			assertEquals(-1, Glb.plant_kind[i][7]);
		}
	}
}

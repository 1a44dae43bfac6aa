/*
 * Tests the pair-linking mini game. One test plays the whole route from the main menu to a
 * recorded win on a fixed board; the others call LianLianKan directly on boards built by board().
 * A cell of -1 is empty. A linked pair's corner points come back through two Point out-parameters,
 * with x as the column and y as the row, and may lie one step outside the board.
 */
package com.sohu.blog.lzn1007.aavsbb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.sohu.blog.lzn1007.aavsbb.mini.Select_mini_game;
import com.sohu.blog.lzn1007.aavsbb.mini.ShowLianLianKan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LinkGameTest {
	/**
	 * Marks an empty cell; the short name keeps the board literals readable as grids.
	 */
	static final int o = -1;

	/**
	 * Puts the given arrays in as the board's data, so row i of the literal is board row i.
	 */
	static LianLianKan board(int[]... rows) {
		LianLianKan llk = new LianLianKan(rows.length, rows[0].length, 10);
		llk.data = rows;
		return llk;
	}

	/**
	 * Maps a cell to screen coordinates, 70 pixels per cell. For example, row 4, column 5 becomes
	 * (505, 380).
	 */
	static void tapCell(ShowLianLianKan game, int row, int col) {
		Game.tap(game, 155 + 70 * col, 100 + 70 * row);
	}

	/** linked pairs vanish, unlinked ones stay, a board without pairs is reshuffled, the goal wins easy for good. */
	@Test
	public void linkGameFromPairsToWin() {
		SelectMode menu = Game.start();
		Game.tap(menu, 400, 378);
		Select_mini_game mini = Game.open(menu, Select_mini_game.class);
		Game.tap(mini, 400, 146);
		SelectDifficulty select = Game.open(mini, SelectDifficulty.class);
		Game.tap(select, 662, 172);
		ShowLianLianKan game = Game.open(select, ShowLianLianKan.class);
		// The two 0s and the two 1s in the 2x2 block cannot link, since any route needs three
		// turns. The 2s on row 4 link straight across the empty cell between them.
		Glb.lianliankan_llk = board(
			new int[] {o, o, o, o, o, o, o, o},
			new int[] {o, 0, 1, o, o, o, o, o},
			new int[] {o, 1, 0, o, o, o, o, o},
			new int[] {o, o, o, o, o, o, o, o},
			new int[] {o, o, o, o, o, 2, o, 2});
		Func.f_get_data_lianliankan();
		Game.surface(game);
		Game.surfaceGoneAndBack(game);

		// Tapping the two 0s does nothing; only the 2s on the next taps count, so the match count
		// is 1.
		tapCell(game, 1, 1);
		tapCell(game, 2, 2);
		tapCell(game, 4, 5);
		tapCell(game, 4, 7);
		Game.await("the pair gone", () -> Glb.plant_kind[4][5] == -1 && Glb.plant_kind[4][7] == -1);
		assertEquals(1, Glb.lianliankan_match_num);
		// Once the 2s are gone no pair can link, so the board must reshuffle. Two equal icons side
		// by side show that it has.
		Game.await("a reshuffle", () -> Glb.plant_kind[1][1] == Glb.plant_kind[1][2]
			|| Glb.plant_kind[1][1] == Glb.plant_kind[2][1]);
		int[] left = {Glb.plant_kind[1][1], Glb.plant_kind[1][2], Glb.plant_kind[2][1], Glb.plant_kind[2][2]};
		Arrays.sort(left);
		// The reshuffle keeps the same four cells and two pairs of icons.
		assertArrayEquals(new int[] {1, 1, 3, 3}, left);
		assertEquals(4, Glb.lianliankan_llk.f_get_num());

		Point a = new Point();
		Point b = new Point();
		assertTrue(Glb.lianliankan_llk.f_search_pair(a, b));
		// Sets the count one short of the goal so that the next linked pair wins.
		Glb.lianliankan_match_num = Glb.lianliankan_match_num_set - 1;
		// The Point holds the column in x and the row in y, so they are swapped into tapCell's
		// (row, col).
		tapCell(game, a.y, a.x);
		tapCell(game, b.y, b.x);
		Game.await("the win", () -> Glb.game_success);
		assertEquals(2, Glb.lianliankan_llk.f_get_num());
		// Taps until the result screen closes the game, because the first taps may arrive before
		// it is ready.
		Game.await("the result", () -> {
			Game.tap(game, 400, 450);
			return game.isFinishing();
		});
		Game.result(select, game);
		assertEquals(0, Glb.lianliankan_difficulty_completed);
		Glb.lianliankan_difficulty_completed = -1;
		// Clearing the field in memory and starting again restores 0, so the completed level was
		// saved.
		Game.start();
		assertEquals(0, Glb.lianliankan_difficulty_completed);
	}

	/** paths of no, one and two turns, inside and around the board, give their corners; blocked or unequal pairs fail. */
	@Test
	public void pathsOfAtMostTwoTurns() {
		Point p1 = new Point();
		Point p2 = new Point();
		// A straight link's two corners are just its end cells: column 0 and column 2 of row 0.
		assertTrue(board(new int[] {0, o, 0}).f_check(0, 0, 0, 2, p1, p2));
		assertEquals(new Point(0, 0), p1);
		assertEquals(new Point(2, 0), p2);

		// With the middle cell filled, the path runs along row -1 above the board, so the corners
		// are (0,-1) and (2,-1).
		assertTrue(board(new int[] {0, 1, 0}).f_check(0, 0, 0, 2, p1, p2));
		assertEquals(new Point(0, -1), p1);
		assertEquals(new Point(2, -1), p2);

		// A path with one turn gives its single corner, column 0 row 1, in both points.
		assertTrue(board(new int[] {0, 1}, new int[] {o, 0}).f_check(0, 0, 1, 1, p1, p2));
		assertEquals(new Point(0, 1), p1);
		assertEquals(new Point(0, 1), p2);

		LianLianKan inside = board(new int[] {0, o, o}, new int[] {1, 1, o}, new int[] {1, 0, o});
		// Goes right along row 0 to column 2, down to row 2 and back left to column 1. The corners
		// are (2,0) and (2,2).
		assertTrue(inside.f_check(0, 0, 2, 1, p1, p2));
		assertEquals(new Point(2, 0), p1);
		assertEquals(new Point(2, 2), p2);

		LianLianKan blocked = board(new int[] {0, 1}, new int[] {1, 0});
		// Fails for the blocked checkerboard, for unequal icons, for a cell paired with itself,
		// and for two empty cells.
		assertFalse(blocked.f_check(0, 0, 1, 1, p1, p2));
		assertFalse(blocked.f_check(0, 0, 0, 1, p1, p2));
		assertFalse(blocked.f_check(0, 0, 0, 0, p1, p2));
		assertFalse(board(new int[] {o, o}).f_check(0, 0, 0, 1, p1, p2));
	}

	/** f_search_pair finds a linkable pair or reports none; f_data_swap moves only the icons left. */
	@Test
	public void searchPairAndSwap() {
		Point p1 = new Point();
		Point p2 = new Point();
		// No equal icons can link on the checkerboard. In the second board the vertical pair in
		// column 0 is found first.
		assertFalse(board(new int[] {0, 1}, new int[] {1, 0}).f_search_pair(p1, p2));
		assertTrue(board(new int[] {0, 1}, new int[] {0, 1}).f_search_pair(p1, p2));
		assertEquals(new Point(0, 0), p1);
		assertEquals(new Point(0, 1), p2);

		// Shuffles the board and checks that every empty cell stays empty and every icon stays in
		// the set; the icon count of 8 stays the same.
		LianLianKan llk = board(new int[] {0, o, 1, 2}, new int[] {3, 3, o, 0}, new int[] {o, 2, 1, o});
		int[][] before = new int[3][4];
		llk.f_get_data(before);
		llk.f_data_swap();
		int[][] after = new int[3][4];
		llk.f_get_data(after);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				assertEquals(before[i][j] == -1, after[i][j] == -1);
			}
		}
		assertArrayEquals(icons(before), icons(after));
		assertEquals(8, llk.f_get_num());
	}

	/**
	 * Collects a board's icons, leaving out empty cells, sorted so two shuffles can be compared as
	 * multisets.
	 */
	static int[] icons(int[][] data) {
		return Arrays.stream(data).flatMapToInt(Arrays::stream).filter(k -> k != -1).sorted().toArray();
	}
}

/*
 * Holds the 5-row by 9-column lawn grid as static state: per-cell rectangles for seeds and pots,
 * which rows are water, and lily pad and ladder flags. f_ini must run after Glb.r_win and
 * Glb.r_map_cell are set, and the query methods then read that state.
 */
package com.sohu.blog.lzn1007.aavsbb;

import android.graphics.Rect;
import android.graphics.RectF;

public class Map
{
	public static final int row_num = 5;
	public static final int column_num = 9;
	public static Rect r_map;
	public static RectF[][] r_map_cell_seed = new RectF[row_num][column_num];
	// 花钵
	public static RectF[][] r_map_cell_pot = new RectF[row_num][column_num];
	// 是否是水
	public static boolean[] row_is_water = new boolean[row_num];
	// 是否有荷叶
	public static boolean[][] cell_has_lilypad = new boolean[row_num][column_num];
	public static int[][] cell_lilypad_health = new int[row_num][column_num];
	static final int lilypad_quadrate_health_set = 100;
	// 四边形荷叶
	public static boolean[][] cell_has_lilypad_quadrate = new boolean[row_num][column_num];
	public static int[][] cell_lilypad_health_quadrate = new int[row_num][column_num];
	// 梯子
	public static boolean[][] cell_has_ladder = new boolean[row_num][column_num];
	public static Rect[][] rect_cell_ladder = new Rect[row_num][column_num];

	public static void f_ini()
	{
		r_map = new Rect(Glb.r_win.width() * 120 / 800, Glb.r_win.height() * 65 / 480, Glb.r_win.width() * 750 / 800,
			Glb.r_win.height() * 415 / 480);

		// Width and height are divided as ints before becoming floats, so leftover pixels are
		// dropped; on 800x480 the map is 630x350 and each cell 70x70.
		float map_cell_w = r_map.width() / column_num;
		float map_cell_h = r_map.height() / row_num;
		float seed_margen_h = Glb.r_win.height() * 5 / 480;
		// Both margins scale with window height, not width.
		float seed_margen_w = Glb.r_win.height() * 15 / 480;

		for (int i = 0; i < row_num; i++)
		{
			for (int j = 0; j < column_num; j++)
			{
				// Seed boxes are inset 15 horizontally and 5 vertically, pots 5 on every side; for
				// cell 0,0 on 800x480 that gives seed 135,70..175,130 and pot 125,70..185,130.
				r_map_cell_seed[i][j] = new RectF(r_map.left + j * map_cell_w + seed_margen_w, r_map.top + i
					* map_cell_h + seed_margen_h, r_map.left + (j + 1) * map_cell_w - seed_margen_w, r_map.top + (i + 1)
					* map_cell_h - seed_margen_h);

				r_map_cell_pot[i][j] = new RectF(r_map.left + j * map_cell_w + seed_margen_h, r_map.top + i
					* map_cell_h + seed_margen_h, r_map.left + (j + 1) * map_cell_w - seed_margen_h, r_map.top + (i + 1)
					* map_cell_h - seed_margen_h);
			}
		}

		for (int i = 0; i < row_is_water.length; i++)
		{
			row_is_water[i] = false;
		}

		for (int i = 0; i < row_num; i++)
		{
			for (int j = 0; j < column_num; j++)
			{
				cell_has_lilypad[i][j] = false;
				cell_has_lilypad_quadrate[i][j] = false;
				cell_has_ladder[i][j] = false;
				// The ladder area is the cell's right three quarters, measured from Glb.r_map_cell
				// rather than r_map.
				rect_cell_ladder[i][j] = new Rect(Glb.r_map_cell[i][j].left + Glb.r_map_cell[i][j].width() / 4,
					Glb.r_map_cell[i][j].top, Glb.r_map_cell[i][j].right, Glb.r_map_cell[i][j].bottom);
			}
		}

	}

	public static boolean f_check_transform_land(int row)
	{
		// Out-of-range rows give false from both checks instead of throwing.
		return row < row_num && row >= 0 && !row_is_water[row];
	}

	public static boolean f_check_transform_water(int row)
	{
		return row < row_num && row >= 0 && row_is_water[row];
	}

	/**
	 * Tests x at the row's vertical centre, so only x decides; returns -1 when x lies outside
	 * every cell, such as left of the lawn. row must be 0..4, as it indexes the array unchecked.
	 */
	public static int f_get_column_index(int row, int x)
	{
		int column_index = -1;
		for (int j = 0; j < column_num; j++)
		{
			if (Glb.r_map_cell[row][j].contains(x, Glb.r_map_cell[row][0].centerY()))
			{
				column_index = j;
				break;
			}
		}
		return column_index;
	}

	public static void f_add_lilypad_quadrate(int row, int column)
	{
		cell_has_lilypad_quadrate[row][column] = true;
		// Each new square lily pad starts at 100 health.
		cell_lilypad_health_quadrate[row][column] = lilypad_quadrate_health_set;
	}
}

package com.sohu.blog.lzn1007.aavsbb;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Short effects on the lawn: blasts and squash smashes, each shown for a few frames, and the count
 * of zombies climbing ladders.
 */
public class SpecialFunction
{
	static final int blast_frame_set = 8;
	static final int squash_frame_set = 8;
	/** Frames left to show a blast over each cell, 0 = none. */
	static int[][] blast_remain = new int[Map.row_num][Map.column_num];
	/** Frames left to show a squash landing in each row, and where it landed. */
	static int[] squash_remain = new int[Map.row_num];
	static float[] squash_x = new float[Map.row_num];
	static Rect r = new Rect();

	/** Shows pvz_blast_0 over the cell for a few frames. The blasting plant kills on its own. */
	public static void f_add_blast(int row, int column)
	{
		blast_remain[row][column] = blast_frame_set;
	}

	public static void f_draw_blast(Canvas cv, Paint pt)
	{
		if (Bmp.blast == null)
			Bmp.blast = BitmapFactory.decodeResource(Glb.res, R.drawable.pvz_blast_0);
		pt.setAlpha(255);
		for (int i = 0; i < Map.row_num; i++)
		{
			for (int j = 0; j < Map.column_num; j++)
			{
				if (blast_remain[i][j] <= 0)
					continue;
				// The blast covers its cell and half a cell on each side.
				r.set(Glb.r_map_cell[i][j].left - Glb.map_cell_w / 2, Glb.r_map_cell[i][j].top - Glb.map_cell_h / 2,
					Glb.r_map_cell[i][j].right + Glb.map_cell_w / 2, Glb.r_map_cell[i][j].bottom + Glb.map_cell_h / 2);
				cv.drawBitmap(Bmp.blast, null, r, pt);
				blast_remain[i][j]--;
			}
		}
	}

	/**
	 * The squash (plant 23) of cell (row, column) lands on zomb_x and kills every zombie of the row
	 * within half a cell of that spot; it is then shown there for a few frames.
	 */
	public static void f_add_squash_smash(int row, int column, float zomb_x)
	{
		for (int k = 0; k < 200; k++)
		{
			if (Glb.zomb_kind[row][k] != -1 && Math.abs(Glb.zomb_position_x[row][k] - zomb_x) <= Glb.map_cell_w / 2)
			{
				Zomb.f_kill_zomb(row, k, 0);
			}
		}
		squash_remain[row] = squash_frame_set;
		squash_x[row] = zomb_x;
	}

	public static void f_draw_squash_smash(Canvas cv, Paint pt)
	{
		pt.setAlpha(255);
		for (int i = 0; i < Map.row_num; i++)
		{
			if (squash_remain[i] <= 0)
				continue;
			r.set((int) squash_x[i] - Glb.map_cell_w / 2, Glb.r_map_cell[i][0].top, (int) squash_x[i] + Glb.map_cell_w / 2,
				Glb.r_map_cell[i][0].bottom);
			Bmp.f_load_plant(23);
			cv.drawBitmap(Bmp.plant[23], Bmp.f_rect_plant(23, 0), r, pt);
			squash_remain[i]--;
		}
	}

	/** Zombies standing in the ladder part of a cell that has a ladder. */
	public static int f_get_zomb_climb_ladder_num()
	{
		int num = 0;
		for (int i = 0; i < Map.row_num; i++)
		{
			for (int k = 0; k < 200; k++)
			{
				if (Glb.zomb_kind[i][k] == -1)
					continue;
				for (int j = 0; j < Map.column_num; j++)
				{
					if (Map.cell_has_ladder[i][j]
						&& Map.rect_cell_ladder[i][j].contains((int) Glb.zomb_position_x[i][k], Glb.zomb_position_y[i]))
						num++;
				}
			}
		}
		return num;
	}
}

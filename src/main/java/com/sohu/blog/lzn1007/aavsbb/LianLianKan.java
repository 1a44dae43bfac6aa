package com.sohu.blog.lzn1007.aavsbb;

import android.graphics.Point;

/**
 * The link game board: icon kinds by row and column, -1 for an empty cell. Two equal icons link
 * when a path of at most two turns joins them through empty cells; the path may leave the board
 * and run around it, one cell outside its edges. Points give x = column and y = row.
 */
public class LianLianKan
{
	int row_num;
	int column_num;
	int kind_num;
	int[][] data;

	public LianLianKan(int rows, int columns, int kinds)
	{
		row_num = rows;
		column_num = columns;
		kind_num = kinds;
		data = new int[rows][columns];
	}

	/** Deals the board: pairs of kinds 0, 1 ... kind_num-1 in turn, shuffled over the cells. */
	public void f_data_ini()
	{
		int n = row_num * column_num;
		int[] icons = new int[n];
		for (int i = 0; i < n; i++)
			icons[i] = i / 2 < n / 2 ? (i / 2) % kind_num : -1;
		f_shuffle(icons);
		for (int i = 0; i < n; i++)
			data[i / column_num][i % column_num] = icons[i];
	}

	/** Shuffles the icons that are left over the cells that hold them. */
	public void f_data_swap()
	{
		int[] icons = new int[f_get_num()];
		int n = 0;
		for (int i = 0; i < row_num; i++)
			for (int j = 0; j < column_num; j++)
				if (data[i][j] != -1)
					icons[n++] = data[i][j];
		f_shuffle(icons);
		n = 0;
		for (int i = 0; i < row_num; i++)
			for (int j = 0; j < column_num; j++)
				if (data[i][j] != -1)
					data[i][j] = icons[n++];
	}

	static void f_shuffle(int[] a)
	{
		for (int i = a.length - 1; i > 0; i--)
		{
			int c = (int) (Math.random() * (i + 1));
			int t = a[c];
			a[c] = a[i];
			a[i] = t;
		}
	}

	public void f_get_data(int[][] kind)
	{
		for (int i = 0; i < row_num; i++)
			for (int j = 0; j < column_num; j++)
				kind[i][j] = data[i][j];
	}

	public void f_remove_icon(int row, int column)
	{
		data[row][column] = -1;
	}

	/** Icons left on the board. */
	public int f_get_num()
	{
		int num = 0;
		for (int i = 0; i < row_num; i++)
			for (int j = 0; j < column_num; j++)
				if (data[i][j] != -1)
					num++;
		return num;
	}

	/**
	 * True when (r1, c1) and (r2, c2) are two cells holding the same icon and a path of at most two
	 * turns joins them. p1 and p2 get the path's corners, p1 the one nearer the first cell; a path
	 * with fewer turns repeats an end cell.
	 */
	public boolean f_check(int r1, int c1, int r2, int c2, Point p1, Point p2)
	{
		if ((r1 == r2 && c1 == c2) || data[r1][c1] == -1 || data[r1][c1] != data[r2][c2])
			return false;
		// No turn: p1 and p2 both stay on the ends.
		if (f_line(r1, c1, r2, c2))
		{
			p1.set(c1, r1);
			p2.set(c2, r2);
			return true;
		}
		// One turn at a corner of the rectangle the two cells span.
		if (f_one_turn(r1, c1, r2, c2, p2))
		{
			p1.set(p2.x, p2.y);
			return true;
		}
		// Two turns: a first corner in line with the first cell, from which one turn reaches the
		// second cell. Rows and columns run one cell outside the board.
		for (int r = -1; r <= row_num; r++)
		{
			if (r != r1 && f_empty(r, c1) && f_line(r1, c1, r, c1) && f_one_turn(r, c1, r2, c2, p2))
			{
				p1.set(c1, r);
				return true;
			}
		}
		for (int c = -1; c <= column_num; c++)
		{
			if (c != c1 && f_empty(r1, c) && f_line(r1, c1, r1, c) && f_one_turn(r1, c, r2, c2, p2))
			{
				p1.set(c, r1);
				return true;
			}
		}
		return false;
	}

	/** One turn from (r1, c1) to (r2, c2) through an empty corner, which goes into p. */
	boolean f_one_turn(int r1, int c1, int r2, int c2, Point p)
	{
		if (f_empty(r1, c2) && f_line(r1, c1, r1, c2) && f_line(r1, c2, r2, c2))
		{
			p.set(c2, r1);
			return true;
		}
		if (f_empty(r2, c1) && f_line(r1, c1, r2, c1) && f_line(r2, c1, r2, c2))
		{
			p.set(c1, r2);
			return true;
		}
		return false;
	}

	/** A straight row or column between the two cells with nothing in the cells between them. */
	boolean f_line(int r1, int c1, int r2, int c2)
	{
		if (r1 == r2)
		{
			for (int c = Math.min(c1, c2) + 1; c < Math.max(c1, c2); c++)
				if (!f_empty(r1, c))
					return false;
			return true;
		}
		if (c1 == c2)
		{
			for (int r = Math.min(r1, r2) + 1; r < Math.max(r1, r2); r++)
				if (!f_empty(r, c1))
					return false;
			return true;
		}
		return false;
	}

	/** Cells outside the board are always empty. */
	boolean f_empty(int r, int c)
	{
		return r < 0 || r >= row_num || c < 0 || c >= column_num || data[r][c] == -1;
	}

	/** Finds some pair that links; p1 and p2 get its two cells. False when none is left. */
	public boolean f_search_pair(Point p1, Point p2)
	{
		Point corner_1 = new Point();
		Point corner_2 = new Point();
		for (int n1 = 0; n1 < row_num * column_num; n1++)
		{
			for (int n2 = n1 + 1; n2 < row_num * column_num; n2++)
			{
				int r1 = n1 / column_num, c1 = n1 % column_num, r2 = n2 / column_num, c2 = n2 % column_num;
				if (f_check(r1, c1, r2, c2, corner_1, corner_2))
				{
					p1.set(c1, r1);
					p2.set(c2, r2);
					return true;
				}
			}
		}
		return false;
	}
}

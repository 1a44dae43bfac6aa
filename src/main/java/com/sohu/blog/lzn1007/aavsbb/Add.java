package com.sohu.blog.lzn1007.aavsbb;

/**
 * Puts plants, zombies and suns into the Glb tables.
 */
public class Add
{
	/**
	 * Sets the cell's kind at full health with its animation and timers restarted. Transforms call
	 * it too, so a new kind always starts its own delays from the beginning. Kinds of 100 and up
	 * take the health of kind-100.
	 */
	public static void f_add_plant(int row, int column, int kind)
	{
		Glb.plant_kind[row][column] = kind;
		Glb.plant_health[row][column] = Plants.health_set[kind < 100 ? kind : kind - 100];
		Glb.plant_frame[row][column] = 0;
		Glb.plant_frame_delay_cur[row][column] = 0;
		Plants.transform_delay_cur[row][column] = 1;
		Plants.fire_delay_cur[row][column] = 1;
	}

	/**
	 * Puts a zombie of kind at x in the row's first free slot, at full health, and returns the slot.
	 * A row outside 0..4 (kind 7 calls dancers above and below its own row) or a full row adds
	 * nothing and returns -1.
	 */
	public static int f_add_zomb(int row, int x, int kind)
	{
		if (row < 0 || row >= Map.row_num)
			return -1;
		// A local index, not a shared scratch field: touches add zombies while the draw thread does.
		for (int j = 0; j < 200; j++)
		{
			if (Glb.zomb_kind[row][j] == -1)
			{
				Glb.zomb_kind[row][j] = kind;
				Glb.zomb_health[row][j] = Zomb.zomb_health_set[kind];
				Glb.zomb_position_x[row][j] = x;
				Glb.zomb_status[row][j] = 1;
				Glb.zomb_status_time[row][j] = 0;
				Glb.zomb_fire_time[row][j] = 0;
				Glb.zomb_cur_frame[row][j] = 0;
				return j;
			}
		}
		return -1;
	}

	/**
	 * Draws a kind weighted by Glb.zomb_creat_rate, then a random row that kind may walk in: water
	 * kinds only Map.row_is_water rows, land kinds only land rows. The zombie enters at the right
	 * edge of the window. Nothing is added when all rates are 0 or no row suits the kind.
	 */
	public static void f_add_random_zomb()
	{
		float sum = 0;
		for (int i = 0; i < Glb.zomb_creat_rate.length; i++)
			sum += Glb.zomb_creat_rate[i];
		if (sum <= 0)
			return;
		double rdn = Math.random() * sum;
		int kind = 0;
		float cur_sum = 0;
		for (int i = 0; i < Glb.zomb_creat_rate.length; i++)
		{
			cur_sum += Glb.zomb_creat_rate[i];
			if (Glb.zomb_creat_rate[i] > 0 && rdn < cur_sum)
			{
				kind = i;
				break;
			}
		}
		int[] rows = new int[Map.row_num];
		int num = 0;
		for (int i = 0; i < Map.row_num; i++)
		{
			if (Map.row_is_water[i] == Zomb.zomb_water_kind[kind])
				rows[num++] = i;
		}
		if (num == 0)
			return;
		f_add_zomb(rows[(int) (Math.random() * num)], Glb.win_w, kind);
	}

	/**
	 * Puts a sun centred on (x, y) into the first free Glb.r_sun_static slot with a life of 300
	 * frames. All 45 slots in use means no sun.
	 */
	public static void f_add_sun_static(int x, int y)
	{
		for (Glb.i_add_sun_static = 0; Glb.i_add_sun_static < Glb.r_sun_static.length; Glb.i_add_sun_static++)
		{
			if (Glb.sun_static_life[Glb.i_add_sun_static] <= 0)
			{
				Glb.r_sun_static[Glb.i_add_sun_static].set(x - Glb.sun_w / 2, y - Glb.sun_h / 2, x + Glb.sun_w / 2,
					y + Glb.sun_h / 2);
				Glb.sun_static_life[Glb.i_add_sun_static] = 300;
				return;
			}
		}
	}
}

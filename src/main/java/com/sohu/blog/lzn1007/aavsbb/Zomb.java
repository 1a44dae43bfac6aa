package com.sohu.blog.lzn1007.aavsbb;

/**
 * Per-kind zombie tables for the 16 kinds, indexed by zombie kind, and the helpers that kill, move
 * and rate zombies in the Glb slot tables (5 rows of 200 slots, kind -1 = free slot).
 * 0 normal, 1 cone, 2 bucket, 3 football, 4 screen door, 5 ice car, 6 balloon, 7 dancer, 8 backup
 * dancer, 9-11 water (normal, cone, bucket), 12 digger cart, 13 cart going back, 14 snatcher, 15
 * snatcher that has eaten a plant.
 */
public class Zomb
{
	public static final int kind_num = 16;
	/** Speed in pixels per frame on a 900-wide window; Glb.f_ini scales it into zomb_speed. Kind 13 drives back right. */
	public static final float[] zomb_speed_set =
		{0.5f,0.5f,0.5f,1.0f,0.5f,0.6f,0.7f,0.6f,0.6f,0.5f,0.5f,0.5f,0.8f,-0.8f,0.5f,0.6f};
	public static float[] zomb_speed = new float[kind_num];
	public static final float[] zomb_health_set =
		{20,40,70,90,70,60,20,30,20,20,40,70,30,30,20,20};
	public static final int[] zomb_score =
		{10,20,30,40,30,40,20,40,10,10,20,30,30,30,20,20};
	public static final int[] zomb_frame_num =
		{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
	/** Kind a zombie turns into below 10 health (cone and bucket lose them), -1 = none. */
	public static final int[] zomb_transform_near_die =
		{-1,0,0,0,0,-1,0,-1,-1,-1,9,9,-1,-1,-1,-1};
	/** Body left by a zombie that bullets kill; -1 = bullets never kill it. */
	public static final int[] zomb_die_kind =
		{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	/** Plant health eaten per frame while blocked. */
	public static final int[] zomb_attack_point =
		{1,1,1,2,1,2,1,1,1,1,1,1,1,1,1,1};
	/** Frames between a zombie's own actions (kind 7 calls backup dancers), 0 = none. */
	public static final int[] zomb_attack_delay_set =
		{0,0,0,0,0,0,0,300,0,0,0,0,0,0,0,0};
	/** Sun a zombie costs in I, Zombie. */
	public static final int[] zomb_price =
		{50,75,125,175,100,150,100,350,50,50,75,125,125,125,125,125};
	public static final int[] extra_demage_spike =
		{1,1,1,2,1,1,1,1,1,1,1,1,1,1,1,1};
	public static final boolean[] zomb_water_kind =
		{false,false,false,false,false,false,false,false,false,true,true,true,false,false,false,false};

	/**
	 * Frees the slot and adds the zombie's score. A die kind of 0 or more also starts a dying body
	 * in the row's first free body slot, which Draw.f_draw_zomb_die plays and frees; a negative one
	 * leaves no body. An already free slot is left alone.
	 */
	public static void f_kill_zomb(int row, int j, int die_kind)
	{
		if (Glb.zomb_kind[row][j] == -1)
			return;
		Glb.cur_score += zomb_score[Glb.zomb_kind[row][j]];
		if (die_kind >= 0)
		{
			for (int k = 0; k < Glb.zomb_die_cur_frame[row].length; k++)
			{
				if (Glb.zomb_die_cur_frame[row][k] == 0)
				{
					Glb.zomb_die_cur_frame[row][k] = 1;
					Glb.zomb_die_position_x[row][k] = Glb.zomb_position_x[row][j];
					break;
				}
			}
		}
		f_free_slot(row, j);
	}

	/** Puts a slot back to the state Glb.f_ini gives it, x at the right edge so no house check fires. */
	static void f_free_slot(int row, int j)
	{
		Glb.zomb_kind[row][j] = -1;
		Glb.zomb_health[row][j] = -1;
		Glb.zomb_status[row][j] = 1;
		Glb.zomb_status_time[row][j] = 0;
		Glb.zomb_fire_time[row][j] = 0;
		Glb.zomb_cur_frame[row][j] = 0;
		Glb.zomb_position_x[row][j] = Glb.win_w;
	}

	public static void f_set_zomb_rate(float r0, float r1, float r2, float r3, float r4, float r5, float r6, float r7,
		float r8, float r9, float r10, float r11, float r12, float r13, float r14, float r15)
	{
		f_set_zomb_rate(new float[] {r0, r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, r12, r13, r14, r15});
	}

	/** Copies the 16 rates; Add.f_add_random_zomb weighs them against their sum. */
	public static void f_set_zomb_rate(float[] rate)
	{
		for (int i = 0; i < kind_num; i++)
			Glb.zomb_creat_rate[i] = rate[i];
	}

	/**
	 * Moves the zombie in slot j of row into new_row, delta_x further on, keeping its kind, health
	 * and state. As in Bullet.f_change_position the old slot is freed first, so a move within the
	 * same row may reuse it.
	 */
	public static void f_change_position(int row, int j, int new_row, int delta_x)
	{
		int kind = Glb.zomb_kind[row][j];
		float health = Glb.zomb_health[row][j];
		int status = Glb.zomb_status[row][j];
		int status_time = Glb.zomb_status_time[row][j];
		int x = (int) Glb.zomb_position_x[row][j];
		f_free_slot(row, j);
		int k = Add.f_add_zomb(new_row, x + delta_x, kind);
		if (k >= 0)
		{
			Glb.zomb_health[new_row][k] = health;
			Glb.zomb_status[new_row][k] = status;
			Glb.zomb_status_time[new_row][k] = status_time;
		}
	}
}

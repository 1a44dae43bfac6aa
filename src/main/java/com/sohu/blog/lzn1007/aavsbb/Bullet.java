/*
 * Tracks projectiles in per-row slot tables kept in Glb, where a kind of -1 marks a free slot.
 * f_refresh moves each live projectile horizontally, frees any that leave the window, and tests
 * the rest against the zomb entries of the same row. A hit goes to f_beat_zomb, which applies
 * damage by projectile kind, frees the projectile, and may transform or remove the target. f_ini
 * rescales sprite sizes from an 800x480 layout and must run after Glb.r_win is set.
 */
package com.sohu.blog.lzn1007.aavsbb;

public class Bullet
{
	public static final int kind_num = 8;
	
	private static final int[] width_800 = {14,14,18,14,19,14,14,18};
	private static final int[] height_480 = {14,14,18,14,19,14,14,18};
	public static final int[] width = {28,28,37,28,19,28,28,37};
	public static final int[] height = {28,28,37,28,19,15,28,37};
	
	public static void f_ini()
	{//注意width和height是类变量，每个class只有一份，那么在第一个Activity创建的ini时设置的值，在第2、3个Activity里也是有效的
		for (int i = 0; i < Bullet.kind_num; i++)
		{
			// Multiply before dividing to keep precision: kind 2 (18) on a 1600-wide window gives
			// 18*1600/800 = 36.
			Bullet.width[i] = Bullet.width_800[i]*Glb.r_win.width()/800;
			Bullet.height[i] = Bullet.height_480[i]*Glb.r_win.height()/480;
		}
	}
	
	public static void f_add_bullet(int row,int x,int kind)
	{
		// Each row has 72 slots and the first free one is taken; if the row is full the projectile
		// is silently dropped.
		for (int i = 0; i < 72; i++)
		{
			if (Glb.bullet_kind[row][i] == -1)
			{
				Glb.bullet_kind[row][i] = kind;
				Glb.bullet_position_x[row][i] = x;
				break;
			}
		}
	}
	
	public static void f_change_position(int row,int j,int new_row,int delta_x)
	{
		int kind = Glb.bullet_kind[row][j];
		int position_x = Glb.bullet_position_x[row][j];
		// The old slot is freed before adding, so moving within the same row can reuse it; if
		// new_row is full the projectile is lost.
		Glb.bullet_kind[row][j] = -1;
		
		f_add_bullet(new_row,position_x+delta_x,kind);
	}
	
	public static void f_refresh()
	{
		for (int i = 0; i < Map.row_num; i++)
		{
			for (int j = 0; j < 72; j++)
			{
				if (Glb.bullet_kind[i][j] != -1)
				{
					// Kinds 6 and 7 travel leftward; every other kind travels rightward by the
					// same step.
					if (Glb.bullet_kind[i][j] == 6 || Glb.bullet_kind[i][j] == 7)
						Glb.bullet_position_x[i][j] -= Glb.bullet_x_add;
					else//正常
						Glb.bullet_position_x[i][j] += Glb.bullet_x_add;
					
					// A projectile is kept while 0 <= x <= win_w; anything outside is freed
					// without a hit test.
					if (Glb.bullet_position_x[i][j] < 0 || Glb.bullet_position_x[i][j] > Glb.win_w)
						Glb.bullet_kind[i][j] = -1;
					else//检查打击
					{
						for (int z = 0; z < 200; z++)
						{
							// Kind 12 entries are skipped as well as empty ones.
							if (Glb.zomb_kind[i][z] != -1 && Glb.zomb_kind[i][z] != 12)//有植物
							{
								// The hit window uses zomb_w[0] for every kind: a target at 300
								// with zomb_w[0] = 60 is hit for x in 270..330.
								if (Glb.bullet_position_x[i][j] <= Glb.zomb_position_x[i][z]+Glb.zomb_w[0]/2 && Glb.bullet_position_x[i][j] >= Glb.zomb_position_x[i][z]-Glb.zomb_w[0]/2)//子弹打中了
								{
									// Kind 6 targets can only be hit by projectile kind 5; other
									// projectiles pass through and keep scanning later slots.
									if (Glb.zomb_kind[i][z] != 6)
									{
										Bullet.f_beat_zomb(Glb.bullet_kind[i][j],i,j,z);
										// The break limits each projectile to one hit per refresh.
										break;
									}
									else if (Glb.bullet_kind[i][j] == 5)
									{
										Bullet.f_beat_zomb(Glb.bullet_kind[i][j],i,j,z);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}//f_refresh
	
	static void f_beat_zomb(int bullet_kind,int row,int j_bullet,int j_zomb)
	{
		switch (bullet_kind)
		{
			case 0:
			case 3:
			case 4://brain,beach_ball,coconut
			case 5:
			case 6:
				Glb.zomb_health[row][j_zomb] -= 1;
				// Adding 10 only below 10 marks the hit once: status 3 becomes 13 and stays 13 on
				// later hits.
				if (Glb.zomb_status[row][j_zomb] < 10)
					Glb.zomb_status[row][j_zomb] += 10;
				break;
				
			case 2://boom
				Glb.zomb_health[row][j_zomb] -= 2;
				if (Glb.zomb_status[row][j_zomb] < 10)
					Glb.zomb_status[row][j_zomb] += 10;
				break;
				
			case 1://frozen_eyeball
				// A kind-5 target takes no damage or slowdown from kind 1, yet the projectile is
				// still consumed below.
				if (Glb.zomb_kind[row][j_zomb] != 5)
				{
					Glb.zomb_health[row][j_zomb] -= 1;
					Glb.zomb_status[row][j_zomb] = 2;
					Glb.zomb_status_time[row][j_zomb] = 100;
				}
				break;
				
			case 7://ninja
				Glb.zomb_health[row][j_zomb] -= 2;
				if (Glb.zomb_status[row][j_zomb] < 10)
					Glb.zomb_status[row][j_zomb] += 10;
				break;
				
			default:
				break;
		}
		
		Glb.bullet_kind[row][j_bullet] = -1;
		
		// Below 10 health a target with a transform entry scores its points and changes kind;
		// removal below 0 then uses the new kind's die value.
		if ((Glb.zomb_health[row][j_zomb] < 10) && (Zomb.zomb_transform_near_die[Glb.zomb_kind[row][j_zomb]] != -1))//转型
		{
			Glb.cur_score += Zomb.zomb_score[Glb.zomb_kind[row][j_zomb]];
			Glb.zomb_kind[row][j_zomb] = Zomb.zomb_transform_near_die[Glb.zomb_kind[row][j_zomb]];
		}
		
		if (Glb.zomb_health[row][j_zomb] < 0)//消灭
			Zomb.f_kill_zomb(row,j_zomb,Zomb.zomb_die_kind[Glb.zomb_kind[row][j_zomb]]);
	}
}

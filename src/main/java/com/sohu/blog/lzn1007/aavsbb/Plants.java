/*
 * Holds per-kind plant tables indexed by plant kind 0 to 26, plus per-cell timers sized to the Map
 * grid. f_ini clears the seed packets and timers, then f_refresh runs once per tick over every
 * occupied cell. For each cell it advances a fire counter; when the counter reaches the kind's
 * fire delay, it rebuilds the forward and backward targeting grids and runs that kind's action. It
 * then advances a transform counter that can swap the plant for another kind. The targeting grids
 * are marked from zombie positions in Glb; they follow portal pairs in modes 11 and 12 and are
 * pre-marked from lilypad_quadrate cells in mode 4.
 */
package com.sohu.blog.lzn1007.aavsbb;

import java.util.ArrayList;
import java.util.List;

public class Plants
{
	/**
	 * Each per-kind table below has this many entries, and f_get_plant_kind ignores any stored
	 * kind at or above this value.
	 */
	public static final int kind_num = 27;
	/**
	 * Holds -1 after f_ini, meaning no seed packet is selected.
	 */
	public static int seed_selected_index;
	public static final int[]frame_num = {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
	/**
	 * Indexed by plant kind; kinds 15 and 26 get 99999, and kind 16 gets 9, which caps how many
	 * kind-5 zombies it can convert in f_refresh.
	 */
	public static final int[]health_set = 
		{60,60,60,60,60,1200,0,0,600,40,60,60,60,60,60,99999,9,60,40,
		60,30,60,60,1200,60,30,99999};
	public static final int[]price = 
		{50,100,200,175,400,125,0,0,50,0,175,150,0,100,75,150,175,125,75,
		50,50,175,25,50,125,25,25};
	public static final int[]cool_time_set = 
	{
		90,90,90,90,90,900,0,0,360,100,120,90,90,90,90,900,1300,90,90,
		0,90,90,90,900,90,600,0
	};
	public static final int[]frame_delay_set =
	{
		6,5,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,4,50,5,5,8,8
	};
	/**
	 * f_refresh increments the counter and then compares it with this value before resetting it to
	 * 0, so a value of 16 runs the action every 16th tick and a value of 1 runs it every tick.
	 */
	public static final int[]fire_delay_set =
	{
		256,16,16,16,16,16,16,16,16,16,16,8,400,16,80,1000,16,16,512,256,16,
		256,1000,1000,8,1000,1
	};
	//bullet kind 与plant kind不同！
	public static final int[]bullet_kind = 
		{-1,0,0,1,0,-1,-1,-1,-1,4,-1,-1,-1,-1,-1,-1,-1,5,
			-1,-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * A value of -1 means the kind never transforms, because f_refresh only acts on values above
	 * 0; for example, kind 0 becomes kind 9 after 256 ticks.
	 */
	public static final int[]transform_delay_set = 
		{
			256,-1,-1,-1,-1,-1,-1,-1,-1,128,-1,-1,-1,-1,-1,-1,-1,-1,256,5,-1,
			256,1,-1,-1,300,-1
		};
	/**
	 * Only kind 22 is marked true.
	 */
	public static final boolean[]water_plant = 
		{
			false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,
			false,false,false,false,false,true,false,false,false,false
		};
	/***********************          basic data     ****************************/
	/***********************   some data used for game       *******************/
	static boolean[][]need_fire_forward = new boolean[Map.row_num][Map.column_num];
	/**
	 * Both targeting grids are rebuilt from scratch each time any plant's fire counter comes due,
	 * and then read through the f_get_ accessors.
	 */
	static boolean[][]need_fire_backward = new boolean[Map.row_num][Map.column_num];
	/**
	 * Six seed packet slots; f_ini sets each kind to -1.
	 */
	public static int[]seedpacket_kind = new int[6];
	public static int[]seedpacket_cool_cur = new int[6];
	public static int[][]plant_kind = new int[Map.row_num][Map.column_num];
	public static int[][]plant_health = new int[Map.row_num][Map.column_num];
	public static int[][]plant_frame_delay_cur = new int[Map.row_num][Map.column_num];
	public static int[][]fire_delay_cur = new int[Map.row_num][Map.column_num];
	public static int[][]transform_delay_cur = new int[Map.row_num][Map.column_num];		
	//用于plant24的相关数据
	private static boolean[][]plant_24_need_forward_fire = new boolean[Map.row_num][Map.column_num];
	/**
	 * Holds one entry per plant copy to place, so a stage asking for three plants of kind 4 adds 4
	 * three times.
	 */
	static List<Integer>lst_plant_for_place = new ArrayList<Integer>();
	/*                 全局数组定义完成              */
	public static void f_ini()
	{	
		//清空种子包记录
		for(int i = 0;i<seedpacket_kind.length;i++)
			seedpacket_kind[i] = -1;
		//清空选择记录
		seed_selected_index = -1;
		//重置所有plant 的状态
		for(int i = 0;i<Map.row_num;i++)
			for(int j = 0;j<Map.column_num;j++)
			{
				// Timers start at 1 rather than 0, and f_remove_plant restores the same value.
				transform_delay_cur[i][j] = 1;//注意起始转换延时！！！
				fire_delay_cur[i][j] = 1;
			}
			
	}
	
	public static void f_refresh()
	{
		for(int i = 0;i<Map.row_num;i++)
			for(int j = 0;j<Map.column_num;j++)
			{
				// The kind is read from the Glb grid; negative values, values of 100 and above,
				// and hole cells are skipped before any counter moves.
				int kind = Glb.plant_kind[i][j];
				//跳过异常
				if(kind < 0)		continue;//注意，，这里contiunue并不能过滤所有未初始化plant的情况
				if(kind >= 100)		continue;
				if(Glb.map_hole[i][j])continue;
				
				/**********************    fire     *********************************/
				//计时
				fire_delay_cur[i][j]++;
				if(fire_delay_cur[i][j] >= fire_delay_set[kind])
				{
					// Both grids are recomputed here, so every firing plant on this tick sees the
					// current zombie positions.
					f_check_need_fire_forward();
					f_check_need_fire_backward();
					switch(kind)
					{
					// Fires one bullet, offset left of the cell's right edge by plant_margen, only
					// when a zombie is marked ahead.
					case 1:if(f_get_need_fire_forward(i,j))
						Bullet.f_add_bullet(i, Glb.r_map_cell[i][j].right-Glb.plant_margen, bullet_kind[kind]);
						break;
					// Fires two bullets, one plant_margen apart.
					case 2:if(f_get_need_fire_forward(i,j))
					{
						Bullet.f_add_bullet(i, Glb.r_map_cell[i][j].right, bullet_kind[kind]);
						Bullet.f_add_bullet(i, Glb.r_map_cell[i][j].right-Glb.plant_margen, bullet_kind[kind]);
					}break;
					case 3:if(f_get_need_fire_forward(i,j))
						Bullet.f_add_bullet(i, Glb.r_map_cell[i][j].right-Glb.plant_margen, bullet_kind[kind]);
						break;
					// Fires four bullets spaced one plant_margen apart, starting at the cell's
					// right edge.
					case 4:
						if(f_get_need_fire_forward(i,j))
						{
							Bullet.f_add_bullet(i, Glb.r_map_cell[i][j].right, bullet_kind[kind]);
							Bullet.f_add_bullet(i, Glb.r_map_cell[i][j].right - Glb.plant_margen, bullet_kind[kind]);
							Bullet.f_add_bullet(i, Glb.r_map_cell[i][j].right - Glb.plant_margen * 2, bullet_kind[kind]);
							Bullet.f_add_bullet(i, Glb.r_map_cell[i][j].right - Glb.plant_margen * 3, bullet_kind[kind]);
						}break;
					// Scans every zombie slot in the row and skips kinds -1, 5, 6 and 12; it hits
					// a zombie whose distance past the cell's right edge is at least 0 and below
					// 1.5 cell widths, for example under 120 when map_cell_w is 80.
					case 11: 
						if(Glb.zomb_num_row[i] > 0)
						for(Glb.k_draw_plant = 0;
								Glb.k_draw_plant < Glb.zomb_kind[i].length;Glb.k_draw_plant++)
						{
							if(Glb.zomb_kind[i][Glb.k_draw_plant] == -1)continue;
							if(Glb.zomb_kind[i][Glb.k_draw_plant] == 5)continue;
							if(Glb.zomb_kind[i][Glb.k_draw_plant] == 6)continue;
							if(Glb.zomb_kind[i][Glb.k_draw_plant] == 12)continue;
							
							// Glb.d_plant and Glb.k_draw_plant are shared globals that are used
							// here as scratch variables.
							Glb.d_plant = Glb.zomb_position_x[i][Glb.k_draw_plant] - Glb.r_map_cell[i][j].right;
							if(Glb.d_plant >= 0 &&
									Glb.d_plant < (Glb.map_cell_w*1.5))
							{
								// The hit zombie is killed with code -1, and the plant becomes
								// kind 12.
								Zomb.f_kill_zomb(i, Glb.k_draw_plant, -1);//直接转换为墓碑！
								Glb.plant_kind[i][j]=12;//转换为墓碑
							}
						}break;
					case 12:
						// Kind 12 turns back into kind 11 on its next fire tick; its fire delay is
						// 400.
						Glb.plant_kind[i][j]=11;break;
						//地刺，
					case 13:
						// The hit zone runs from a quarter cell width left of the cell's left edge
						// up to its right edge, and kinds 6 and 12 are skipped.
						for(int k = 0;k < 200;k++)
						{
							if(Glb.zomb_kind[i][k] < 0)continue;
							if(Glb.zomb_kind[i][k] == 6)continue;//投桶
							if(Glb.zomb_kind[i][k] == 12)continue;//墓碑
							if(Glb.zomb_position_x[i][k] > 
								Glb.r_map_cell[i][j].left - Glb.r_map_cell[i][j].width()/4 && 
								Glb.zomb_position_x[i][k] < Glb.r_map_cell[i][j].right)
								{
								// A kind-5 zombie is turned into kind 0 with kind 0's starting
								// health and its score is added, and this plant is cleared to -1
								// by direct assignment.
								if(Glb.zomb_kind[i][k] == 5)
								{
									Glb.cur_score += Zomb.zomb_score[5];//读取此僵尸对应的分				
									Glb.zomb_kind[i][k] = 0;
									Glb.zomb_health[i][k] = Zomb.zomb_health_set[0];
									Glb.plant_kind[i][j] = -1;//地刺死掉！
								}
								else
								{
									// Damage comes from extra_demage_spike for the zombie's kind,
									// and the status gains 10 only while it is below 10, so
									// repeated hits add it once.
									Glb.zomb_health[i][k] -= Zomb.extra_demage_spike[Glb.zomb_kind[i][k]];
									if(Glb.zomb_status[i][k] < 10)
									{
										Glb.zomb_status[i][k]+= 10;
									}
									if(Glb.zomb_health[i][k] <= 0)
										Zomb.f_kill_zomb(i, k, 0);
									//处理一些特殊僵尸即将死的情况
									if(Glb.zomb_health[i][k] < 10)
									switch(Glb.zomb_kind[i][k])
									{
									// Kinds 1 to 6 that drop below 10 health add their score and
									// become kind 0.
									case 1:
									case 2:
									case 3:
									case 4:
									case 5:
									case 6:
										Glb.cur_score += Zomb.zomb_score[Glb.zomb_kind[i][k]];//读取此僵尸对应的分
										Glb.zomb_kind[i][k] = 0;
										break;
									default:break;
									}
								}									
								}																
						}break;					
					// Works like kind 13, but deals double damage and loses one health per kind-5
					// zombie converted, clearing itself at 0 or below.
					case 16:
						for(int k = 0;k < 200;k++)
					{
						if(Glb.zomb_kind[i][k] < 0)continue;
						if(Glb.zomb_kind[i][k] == 6)continue;
						if(Glb.zomb_kind[i][k] == 12)continue;//墓碑!!!!!!!!!!
						if(Glb.zomb_position_x[i][k] > Glb.r_map_cell[i][j].left - Glb.r_map_cell[i][j].width()/4
								&& 
							Glb.zomb_position_x[i][k] < Glb.r_map_cell[i][j].right)
							{
							if(Glb.zomb_kind[i][k] == 5)
							{
								Glb.cur_score += Zomb.zomb_score[5];//读取此僵尸对应的分
								Glb.zomb_kind[i][k] = 0;//置为普通僵尸
								Glb.zomb_health[i][k] = Zomb.zomb_health_set[0];//设为普通僵尸的血量
								//植物的血量减少
								Glb.plant_health[i][j]--;
								//魅惑菇死掉
								if(Glb.plant_health[i][j] <= 0)
								{
									Glb.plant_kind[i][j] = -1;
								}																	
							}
							else
							{
								Glb.zomb_health[i][k] -= Zomb.extra_demage_spike[Glb.zomb_kind[i][k]] * 2;
								if(Glb.zomb_status[i][k] < 10)
								{
									Glb.zomb_status[i][k]+= 10;
								}
								if(Glb.zomb_health[i][k] <= 0)
									Zomb.f_kill_zomb(i, k, 0);
								/*************************处理一些特殊的僵尸死后的特殊情况********************************/
								if(Glb.zomb_health[i][k] < 10)//即将死去！！
								switch(Glb.zomb_kind[i][k])
								{
								case 1://白衣
								case 2://黑衣
								case 3://黑皮
								case 4://雀跃
								case 5:
								case 6://纸篓
									Glb.cur_score += Zomb.zomb_score[Glb.zomb_kind[i][k]];//读取此僵尸对应的分
									Glb.zomb_kind[i][k] = 0;
									break;
								default:break;
								}
							}
						}
					}break;
					case 17:
						if(f_get_need_fire_forward(i,j))
							Bullet.f_add_bullet(i, Glb.r_map_cell[i][j].right - Glb.plant_margen, bullet_kind[kind]);
						break;
					// The flag is flipped before it is used, so shots alternate: forward shots use
					// bullet kind 0 from the right edge, and backward shots use kind 6 from the
					// cell center. With a fire delay of 8, each direction fires at most every 16
					// ticks.
					case 24://清香蘑向前向后交替吐孢子
						//此时再更新标记
						plant_24_need_forward_fire[i][j] = !plant_24_need_forward_fire[i][j];
						if(plant_24_need_forward_fire[i][j])
						if(f_get_need_fire_forward(i,j))
							Bullet.f_add_bullet(i, Glb.r_map_cell[i][j].right - Glb.plant_margen, 0);
						if(!plant_24_need_forward_fire[i][j] && f_get_need_fire_backward(i,j))
						{
							Bullet.f_add_bullet(i, Glb.r_map_cell[i][j].centerX(), 6);
						}break;

					// Every zombie except kind 6 whose x position and row y fall inside this cell
					// is killed with code 1; if any were found, a blast is added and the plant is
					// cleared.
					case 26: //格子中有僵尸则爆炸
						boolean blast = false;
						for(int k = 0;k < 200;k++)
						{
							if(Glb.zomb_kind[i][k] < 0)continue;
							if(Glb.zomb_kind[i][k] == 6)continue;
							if(Glb.r_map_cell[i][j].contains((int)Glb.zomb_position_x[i][k], Glb.zomb_position_y[i]))
							{
								blast = true;//此处有僵尸
								Zomb.f_kill_zomb(i, k, 1);//僵尸死掉
							}							
						}
						if(blast)
						{
							SpecialFunction.f_add_blast(i, j);
							//僵尸死掉后此行增加一个爆炸特效。。正好爆炸一个地区
							//原地爆炸，植物死掉
							Glb.plant_kind[i][j] = -1;
						}break;
					default:break;	
					}
					//数组直接赋0
					fire_delay_cur[i][j] = 0;
				}
				
				/******************************      transform  	*************************/		
				//这些模式下不进行转换
				if(Glb.cur_mode == 10 || Glb.cur_mode == 9 || Glb.cur_mode == 13)
					continue;
				// Modes 10, 9 and 13 skip this step, so transform counters freeze there while
				// firing continues.
				transform_delay_cur[i][j]++;
				if(transform_delay_set[kind] > 0 && 
						transform_delay_cur[i][j] >= transform_delay_set[kind])
				{
					switch(kind)
					{
					case 0:Add.f_add_plant(i, j, 9);
						break;
					//转换为不发光版本
					case 18://发光菇转换
						Add.f_add_plant(i, j, 19);break;
					// Kind 18 becomes 19 after 256 ticks, and kind 19 returns to 18 after 5 ticks,
					// adding 25 sun with a floating number at the cell center.
					case 19://增加25阳光并转换回18
						Func.f_floating_number_add(25, 2, Glb.r_map_cell[i][j].centerY(), Glb.r_map_cell[i][j].centerX());				
						Glb.sun_num+=25;	
						Add.f_add_plant(i, j, 18);
						break;
					// Kind 22 leaves a lilypad flag on the cell and removes itself through
					// f_remove_plant, which also resets its timers.
					case 22:Map.cell_has_lilypad[i][j] = true;
						f_remove_plant(i,j);
						//在lily_pad属性中添加。。转换后不用管！！
						break;				
					case 21://原地转换
						Add.f_add_plant(i, j, 14);break;						
					case 25:Add.f_add_plant(i, j, 26);break;//闪光到爆炸
					default:break;
					}
				
				}
			}
	}
	//for method of( fire_forward)
	static void f_check_need_fire_forward()
	{
		// All cells are cleared first, so marks from the previous call do not carry over.
		for(int i = 0;i<Map.row_num;i++)
			for(int j = 0;j<Map.column_num;j++)
				need_fire_forward[i][j] = false;
		
		// In mode 4, every column to the left of a lilypad_quadrate cell in its row is marked.
		if(Glb.cur_mode == 4)
			for(int i = 0;i<Map.row_num;i++)
				for(int j = 0;j<Map.column_num;j++)
					if(Map.cell_has_lilypad_quadrate[i][j])
					{
						for(int p = 0;p<j;p++)
							need_fire_forward[i][p]=true;
					}
		
		for(int i = 0;i<Map.row_num;i++)
			for(int k = 0;k<200;k++)
			{
				if(Glb.zomb_kind[i][k]==-1)
					continue;
				int cur_row = i;
				// For example, with r_map.left at 40 and a cell width of 80, x = 300 gives 3.25,
				// which truncates to 3; the cast truncates toward zero, so x values up to one cell
				// width left of the map still give 0.
				int cur_column =
	(int)((Glb.zomb_position_x[i][k]-Glb.r_map.left)/Glb.map_cell_w);//from 0
				//如果比零都小。。。直接不考虑！下一个
				if(cur_column < 0)
					continue;
				// Zombies past the last column are clamped to column 8, so they still mark the
				// whole row.
				if(cur_column > 8)//比最右边大，看着似乎即将开始走
				{
					cur_column = 8;
				}
				// Marks the zombie's cell and every cell to its left, and stops once the column
				// goes below 0.
				while(true)
				{
					if(cur_column < 0)break;
					//正常情况
					need_fire_forward[cur_row][cur_column]=true;
					cur_column--;
					//看看是不是走到传送门上
					if(Glb.cur_mode == 11 || Glb.cur_mode == 12)
					{
						// Portals pair 0 with 1 and 2 with 3; when the walk steps onto a portal
						// cell, it jumps to the partner, which is marked on the next pass before
						// the walk continues leftward.
						if(Glb.cur_portal[0].row == cur_row 
								&& Glb.cur_portal[0].column == cur_column)
							//从0号到1号
						{
							cur_row = Glb.cur_portal[1].row;
							cur_column = Glb.cur_portal[1].column;
						}
						else if(Glb.cur_portal[1].row == cur_row
								&& Glb.cur_portal[1].column == cur_column)
						{
							cur_row = Glb.cur_portal[0].row;
							cur_column = Glb.cur_portal[0].column;
						}
						else if(Glb.cur_portal[2].row == cur_row
								&& Glb.cur_portal[2].column == cur_column)
							//从第二个到第三个
						{
							cur_row = Glb.cur_portal[3].row;
							cur_column = Glb.cur_portal[3].column;
						}
						else if(Glb.cur_portal[3].row == cur_row
								&& Glb.cur_portal[3].column == cur_column)
						{
							cur_row = Glb.cur_portal[2].row;
							cur_column = Glb.cur_portal[2].column;
						}
					}
				}
			}
	}
	static boolean f_get_need_fire_forward(int row,int column)
	{
		return need_fire_forward[row][column];
	}
	//for method of (fire backward)
	static void f_check_need_fire_backward()
	{
		for(int i = 0;i<Map.row_num;i++)
			for(int j = 0;j<Map.column_num;j++)
				need_fire_backward[i][j] = false;
		// This mirrors the forward pre-marking, marking from column 8 down to just right of each
		// lilypad_quadrate cell.
		if(Glb.cur_mode == 4)//提前标记
			for(int i = 0;i<Map.row_num;i++)
				for(int j = 0;j<Map.column_num;j++)
				{
					if(Map.cell_has_lilypad_quadrate[i][j])
					{
						for(int p = 8;p > j;p--)
							need_fire_backward[i][p] = true;
					}
				}
		//僵尸标记
		for(int i = 0;i<Map.row_num;i++)
			for(int k = 0;k < 200;k++)
			{
				if(Glb.zomb_kind[i][k] == -1)
					continue;
				int cur_row = i;
				// Zombies beyond column 8 are skipped, and negative columns are clamped to 0,
				// which is the reverse of the forward rules.
				int cur_column =
	(int)((Glb.zomb_position_x[i][k]-Glb.r_map.left)/Glb.map_cell_w);//from 0
				//如果比8都大。。。直接不考虑！下一个
				if(cur_column > 8)
					continue;
				if(cur_column < 0)//比最左边小，已经走到或者已经死去
				{
					cur_column = 0;
				}
				while(true)
				{
					if(cur_column > 8)break;
					//正常情况
					need_fire_backward[cur_row][cur_column]=true;
					cur_column++;
					//看看是不是走到传送门上
					if(Glb.cur_mode == 11 || Glb.cur_mode == 12)
					{
						// Because the walk has already stepped right, a portal is matched at
						// column + 1, and the walk resumes at the cell just right of the partner
						// portal.
						if(Glb.cur_portal[0].row == cur_row 
								&& Glb.cur_portal[0].column+1 == cur_column)
							//从0号到1号
						{
							cur_row = Glb.cur_portal[1].row;
							cur_column = Glb.cur_portal[1].column+1;
						}
						else if(Glb.cur_portal[1].row == cur_row
								&& Glb.cur_portal[1].column+1 == cur_column)
						{
							cur_row = Glb.cur_portal[0].row;
							cur_column = Glb.cur_portal[0].column+1;
						}
						else if(Glb.cur_portal[2].row == cur_row
								&& Glb.cur_portal[2].column+1 == cur_column)
							//从第二个到第三个
						{
							cur_row = Glb.cur_portal[3].row;
							cur_column = Glb.cur_portal[3].column+1;
						}
						else if(Glb.cur_portal[3].row == cur_row
								&& Glb.cur_portal[3].column+1 == cur_column)
						{
							cur_row = Glb.cur_portal[2].row;
							cur_column = Glb.cur_portal[2].column+1;
						}
					}
				}
			}
	}
	static boolean f_get_need_fire_backward(int row,int column)
	{
		return need_fire_backward[row][column];
	}
	//放置植物
	public static void f_IZomb_plants_ini(int stage)
	{
		// Cleared first so a replayed stage does not keep leftover entries.
		lst_plant_for_place.clear();
		//add the plant to list_for_place
		for(int i = 0;i<Cst.i_zomb_ini_plant_num[stage].length;i++)
			if(Cst.i_zomb_ini_plant_num[stage][i]>0)
			for(int n = 0;n<Cst.i_zomb_ini_plant_num[stage][i];n++)
				lst_plant_for_place.add(i);
		//lst_plant_for_place 已经初始化
		//set the plant needed static in the map
		for(int i = 0;i<Map.row_num;i++)
			for(int j = 0;j<Map.column_num;j++)
			{
				// Negative entries mean the cell has no fixed plant for this stage.
				if(Cst.i_zomb_static_plant[stage][i][j] >= 0)
				{
					Add.f_add_plant(i, j, Cst.i_zomb_static_plant[stage][i][j]);
				}
				
			}
		//set the rest in the map
		int total_num = lst_plant_for_place.size();
		int cur_num = 0;
		// Fills column by column, top row first within each column, so the left side is filled
		// first; it stops when the list is used up or the grid is full.
		for(int j = 0;(j<Map.column_num)&&(cur_num < total_num);j++)
			for(int i = 0;(i<Map.row_num)&&(cur_num < total_num);i++)
			{
				if(Glb.plant_kind[i][j] == -1)//find one empty
				{
					// Each draw removes the chosen entry, so each listed plant is placed at most
					// once.
					Add.f_add_plant(i, j, f_random_push_from_lst());
					cur_num ++;
				}
			}
	}
	//完全移除植物，顺便去掉梯子的标记！
	public static void f_remove_plant(int row,int column)
	{
		// Resets the timers to 1, the same as f_ini, and clears the ladder flag whether or not one
		// was set.
		Glb.plant_kind[row][column] = -1;
		transform_delay_cur[row][column] = 1;
		fire_delay_cur[row][column] = 1;
		//不用判断是否有梯子！！
		Map.cell_has_ladder[row][column] = false;
	}
	static int f_random_push_from_lst()
	{
		// Picks a uniform index from 0 to size - 1, and remove(int) returns the removed element;
		// an empty list would make this throw.
		int index = (int)(Math.random()*lst_plant_for_place.size());
		return lst_plant_for_place.remove(index);
	}
	//返回该行中x所在格子的植物种类，没有则返回-1
	public static int f_get_plant_kind(int row,int x)
	{
		// Tests x against each cell at the row's center y, and returns the first plant whose kind
		// is from 0 up to kind_num - 1.
		for(int j = 0;j<Map.column_num;j++)
		{
			if(Glb.plant_kind[row][j] >= 0&& Glb.plant_kind[row][j] < kind_num)
				if(Glb.r_map_cell[row][j].contains(x, Glb.r_map_cell[row][0].centerY()))
				return Glb.plant_kind[row][j];
		}
		return -1;
	}
}

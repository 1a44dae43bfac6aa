/*
 * Static helpers that read and write the shared game state held in Glb, Plants, Map and Seed.
 * Touch handling turns screen coordinates into menu actions, sun pickups, seed or shovel
 * selection, and planting on the grid. f_touch_down stores the selection in
 * Plants.seed_selected_index and Glb.seed_selected_kind, and f_touch_and_plant reads it later.
 * Board setup for the pairmatch and lianliankan modes fills Glb.plant_kind through the fall,
 * refill and match routines. Floating numbers are kept in one static list that add, refresh and
 * draw share. Other helpers adjust zombie spawn rates, pace frames, log values and enter scores
 * into the local ranking.
 */
package com.sohu.blog.lzn1007.aavsbb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class Func {
	/**
	 * Sizes for a floating number, given for an 800x480 layout and scaled to the real window size
	 * Glb.r_win in cls_floating_number.
	 */
	private static final int floating_number_width=18;
	private static final int floating_number_height=25;
	private static final int floating_number_height_limit=30;
	
	/**
	 * Frame rate is 1000 divided by the milliseconds since the last call, using integer division.
	 * For example, 50 ms gives 20 fps, which is above 13, so delay_time grows by one. 125 ms gives
	 * 8 fps, which is below 10, so it shrinks. Rates from 10 to 13 leave the delay unchanged, and
	 * the delay is never lowered below zero.
	 */
	public static void f_adj_fps()
	{
		Glb.time_fps=1000/(System.currentTimeMillis()-Glb.time_now);
		// time_now must hold the previous call's timestamp, so this function has to be called once
		// per frame for the measurement to make sense.
		Glb.time_now=System.currentTimeMillis();
		if(Glb.time_fps>13)
			Glb.delay_time=Glb.delay_time+1;
        else if((Glb.time_fps<10)&&(Glb.delay_time>0))
        	Glb.delay_time=Glb.delay_time-1;		
	}
	
	/**
	 * This variant has no dead band. Any rate at or below expected_fps lowers a positive delay, so
	 * delay_time keeps stepping up and down around the target. With a target of 20, a 40 ms frame
	 * (25 fps) adds one and a 50 ms frame (20 fps) removes one.
	 */
	public static void f_adj_fps(int expected_fps)
	{
		Glb.time_fps=1000/(System.currentTimeMillis()-Glb.time_now);
		Glb.time_now=System.currentTimeMillis();
		if(Glb.time_fps>expected_fps)
			Glb.delay_time=Glb.delay_time+1;
        else if(Glb.delay_time>0)
        	Glb.delay_time=Glb.delay_time-1;		
	}
	
	//计算当前字号下，文件名的总宽度
	public static float f_txt_widths(String filename,int txt_size)
	{		
		// Setting the size on the shared Glb.pt remains in effect for anything drawn later with
		// that paint. An empty name gives zero widths and a result of 0.
		Glb.pt.setTextSize(txt_size);
		float txt_kuandu[]=new float[filename.length()];//每个文字的宽度
		int txt_num=Glb.pt.getTextWidths(filename, txt_kuandu);//文件名文字个数
		float txt_width=0;
		for(int i=0;i<txt_num;i=i+1)
		{
			txt_width=txt_width+txt_kuandu[i];
		}
		return txt_width;
	}
	
	//处理屏幕按下：菜单按钮、阳光、主菜单、种子小板和铲子
	public static boolean f_touch_down(int x,int y,boolean b_use_seed_packet,boolean b_use_shovel)
	{
		// Checks run in a fixed order and the first hit wins: menu button, sun on a grid cell,
		// menu items (only while the menu is shown), seed packets, then the shovel. A true result
		// means the touch was handled.
		boolean ret=false;
		if(Glb.r_menu_bn.contains(x, y))
		{
			Glb.show_menu=true;
			ret=true;
		}
		else
		{
			//点击了屏幕上的阳光
			for(int i=0;i<Map.row_num;i=i+1)
				for(int j=0;j<Map.column_num;j=j+1)
				{
					if(Glb.r_map_cell[i][j].contains(x, y))
					{
						//点击的是阳光
						if(Glb.plant_kind[i][j]==9)
						{							
							Func.f_floating_number_add(25, 2, Glb.r_map_cell[i][j].centerY(), Glb.r_map_cell[i][j].centerX());
							Glb.sun_num=Glb.sun_num+25;
							Add.f_add_plant(i, j,0);
							ret=true;
							return ret;
						}
						else if(Glb.plant_kind[i][j]==14)
						{
							Func.f_floating_number_add(50, 2, Glb.r_map_cell[i][j].centerY(), Glb.r_map_cell[i][j].centerX());
							Glb.sun_num=Glb.sun_num+50;//阳光的数量叠加
							Add.f_add_plant(i, j,21);							
							ret=true;
							return ret;
						}
					}
				}
			
			if(Glb.show_menu==true)
			{
				if(Glb.r_menu_return.contains(x, y))
				{
					Glb.show_menu=false;//隐藏主菜单
					ret=true;
					return ret;
				}
				else if(Glb.r_menu_music.contains(x, y))
				{
					// The player is started or paused to match the new flag, and the setting is
					// saved at once so it survives a restart.
					Glb.music_on=!Glb.music_on;
					if(Glb.music_on)
					{
	                    if(!Glb.mplayer_bk.isPlaying()) 
						Glb.mplayer_bk.start();
					}
					else
					{
	                    if(Glb.mplayer_bk.isPlaying()) 
						Glb.mplayer_bk.pause();
					}
					Data.f_save_config();
					ret=true;
					return ret;
				}
				else if(Glb.r_menu_vibrator.contains(x, y))
				{
					Glb.open_vibrator=!Glb.open_vibrator;					
					Data.f_save_config();
					ret=true;
					return ret;
				}				
			}	
			
			if(b_use_seed_packet)
			{
			//可能点击了植物的种子小板
				for(int i=0;i<Glb.r_seedpacket.length;i=i+1)
				{
					if(Glb.r_seedpacket[i].contains(x, y))
					{
						// An empty packet does not return here, so the same touch can still reach
						// the shovel check below.
						if(Plants.seedpacket_kind[i]==-1)
						{
							//点击的是一个空的种子小板，不做任何事情
						}
						else
						{
							// Touching the selected packet again, or any packet holding the same
							// kind as the current selection, clears the selection.
							if(Plants.seed_selected_index==i||Glb.seed_selected_kind==Plants.seedpacket_kind[i])
							{
								//再次选择同一植物，取消选择
								Plants.seed_selected_index=-1;
								Glb.seed_selected_kind=-1;									
							}
							else
							{
								//选择了新的植物
								Plants.seed_selected_index=i;
								// The packet index is kept even when sun is short or the packet is
								// still cooling. Only the kind and the drag start require both
								// conditions. f_touch_and_plant checks price and cooldown again
								// through this index.
								boolean enough_sun = Glb.sun_num>=Plants.price[Plants.seedpacket_kind[i]];
								boolean cooled = Glb.seedpacket_cool_cur[i]==0;
								if(enough_sun&&cooled)
								{
									Glb.seed_selected_kind=Plants.seedpacket_kind[i];
									Glb.mouse_x=x;
									Glb.mouse_y=y;
									Glb.seed_draging=true;
								}									
							}
							ret=true;
							return ret;
						}
					}	
				}	
			}
			
            if(b_use_shovel&&Glb.r_shovel.contains(x, y))
			{
				//点击了铲子
				if(Glb.seed_selected_kind==1000)
				{
					//取消选择铲子
					Glb.seed_selected_kind=-1;
					Plants.seed_selected_index=-1;
					Seed.seed_selected_index=-1;
				}
				else
				{
					Glb.seed_selected_kind=1000;
					Plants.seed_selected_index=-1;
					Seed.seed_selected_index=-1;
					Glb.mouse_x=x;
					Glb.mouse_y=y;
					Glb.seed_draging=true;
				}
				ret=true;
				return ret;
			}
		}
		return ret;
	}
	
	public static boolean f_touch_and_plant(MotionEvent me)
	{
		boolean ret=false;
		int x=(int)me.getX();
		int y=(int)me.getY();
		
    	if(Glb.r_map.contains(x, y))
    	{
    		// The touch point becomes a cell by integer division, clamped to rows 0 to 4 and
    		// columns 0 to 8. For example, with r_map.left 100 and map_cell_w 80, x 350 gives
    		// column 3.
    		int j=(x-Glb.r_map.left)/Glb.map_cell_w;
	    	int i=(y-Glb.r_map.top)/Glb.map_cell_h;
	    	if(j<0)
                j=0;
		    if(i<0)
		        i=0;
		    if(j>8)
		        j=8;
		    if(i>4)
		        i=4;
		    
    		int plant_kind_exist=Glb.plant_kind[i][j];
    		boolean can_plant;
            // The shovel removes whatever is in the cell and ends the shovel selection, whether or
            // not the cell held a plant.
            if(Glb.seed_selected_kind==1000) 
            {
                Plants.f_remove_plant(i,j);
                Glb.seed_selected_kind=-1;//铲除后，取消选择铲子
            }
            else
            {
                int plant_kind_select;
        		if(Plants.seed_selected_index!=-1)
        		{
        			int packet_index=Plants.seed_selected_index;
        			plant_kind_select=Plants.seedpacket_kind[packet_index];
        			// The cost and cooldown are checked again here because f_touch_down keeps a
        			// packet index even when the selection was refused.
        			can_plant = Glb.sun_num>=Plants.price[plant_kind_select];
        	        can_plant = can_plant&&(Glb.seedpacket_cool_cur[packet_index]==0);

        		}
        		else if(Glb.seed_selected_kind!=-1)
        		{
        			// A kind chosen without a packet is allowed without cost. The private
        			// f_add_plant below still requires a packet index, though, so from here only
        			// the mode 16 branch actually places it.
        			plant_kind_select=Glb.seed_selected_kind;
        			can_plant = true;
        		}
        		else
        		{
        			//没有选中植物   啥事不干
        			return ret;
        		}
                // Only an empty cell can be planted. An occupied cell leaves the selection in
                // place and returns false.
                if(plant_kind_exist==-1)
                {
                	//选择空的格子
                	if((Glb.cur_mode==16)&&(Glb.pot_kind[i][j]==-1))
                	{
                		//放下了一棵花，同时花盆内为空
                		Add.f_add_plant(i,j,plant_kind_select);
                        ret=true;
            			Plants.seedpacket_kind[Plants.seed_selected_index]=-1;
            			Plants.seed_selected_index=-1;//放下植物后，取消选择种子
                    	Glb.seed_selected_kind=-1;//放下种子后，取消选择作物
                    	return ret;
                	}
                	
                    if(can_plant)
                    {
                        // A cell counts as free only when it has no tomb and no ice.
                        boolean cell_free = Glb.tomb_kind[i][j]==-1;
                        cell_free = cell_free&&(!Glb.ice[i][j]);
                        if(cell_free)
                        {
                        	// On water rows a lilypad needs a cell without one, and a water plant
                        	// also needs a bare cell. A land plant needs a lilypad or a floating
                        	// pad (quadrate), as f_draw_shadow shows. Other rows take land plants
                        	// only.
                        	if(Map.row_is_water[i])
                        	{
                                if(plant_kind_select==22)
                                {
                                	//如果要添加的植物为荷叶
                                	if(!Map.cell_has_lilypad[i][j])
                                	{
                                        f_add_plant(i,j,plant_kind_select);
                                        // Marking the lilypad lets land plants go on this cell
                                        // later and refuses a second lilypad.
                                        Map.cell_has_lilypad[i][j]=true;//该格子内有荷叶
                                	}                                	
                                }
                                else if(Plants.water_plant[plant_kind_select])
                                {
                                	//添加的植物为水生植物
                                	if(!Map.cell_has_lilypad[i][j])
                                	{
                                        f_add_plant(i,j,plant_kind_select);
                                	}
                                }
                                else if(Map.cell_has_lilypad[i][j] || Map.cell_has_lilypad_quadrate[i][j])
                                {
                                	//添加的植物为陆生植物   且水面上有荷叶
                                    f_add_plant(i,j,plant_kind_select);
                                }
                        	}
                        	else
                        	{
                        		//不是水域
                        		if(!Plants.water_plant[plant_kind_select])
                        		{
                        			//添加的植物为陆生植物
                                    f_add_plant(i,j,plant_kind_select);
                        		}
                        	}	                    
                        }                   
                    }                    
                }
            }    		
    	}
		return ret;
	}
	
	/**
	 * Places the plant, charges its price, starts that packet's cooldown and clears the selection.
	 * For example, 150 sun minus a price of 100 leaves 50. Both the kind and the packet index must
	 * be non-negative; otherwise the call only writes a log line.
	 */
	private static void f_add_plant(int row,int col,int kind_select)
	{
		if(kind_select>=0&&Plants.seed_selected_index>=0)
		{
            Add.f_add_plant(row,col,kind_select);
            Glb.sun_num=Glb.sun_num-Plants.price[kind_select];//阳光数量减少
    		Glb.seedpacket_cool_cur[Plants.seed_selected_index]=Plants.cool_time_set[kind_select];//小板使用后，开始冷却
    		Plants.seed_selected_index=-1;//放下植物后，取消选择种子
    		Glb.seed_selected_kind=-1;//放下种子后，取消选择作物
		}
		else
			Log.i("tst","Error-Func,f_add_plant");
	}
	
	/**
	 * Number of calls to f_auto_collect_sun between collection passes. auto_collect_cur counts up
	 * to it; auto_collected_time is not used by the code here.
	 */
	private static final int auto_collect_set=30;
	private static int auto_collect_cur=0;
	private static int auto_collected_time=0;
	public static void f_auto_collect_sun()
	{
		// A pass runs on every 30th call, and only while Glb.sun_auto_collect_remain is positive.
		if(Glb.sun_auto_collect_remain<=0)
			return ;
		auto_collect_cur=auto_collect_cur+1;
		if(auto_collect_cur<auto_collect_set)	
			return ;
		auto_collect_cur=0;
		boolean collected=false;
        // Every resting sun with positive life is copied into a free moving slot, one whose left
        // is -1, and its life is set to 0. If no slot is free, the method returns at once.
        for(int i=0;i<Glb.r_sun_static.length;i++)
        {
            if(Glb.sun_static_life[i]>0)
            {
                boolean found=false;
                for(int j=0;j<Glb.r_sun_move.length;j++)
                {
                    if(Glb.r_sun_move[j].left==-1)
                    {
                    	//放在此处找到一个可用阳光小板
                        Glb.r_sun_move[j]=new Rect(Glb.r_sun_static[i]);
                        Glb.sun_static_life[i]=0;
                        collected=true;
                        found=true;
                        break;
                    }
                }
                // These early returns also skip the decrement of the remaining count, even when
                // suns were already moved during this pass.
                if(!found)
                	return ;//没有空闲的阳光小板
            }
        }
        // A dropping sun counts as present when left is above 0. Setting left and right to -1
        // below frees its slot.
        for(int i=0;i<Glb.r_sun_drop.length;i++)
        {
            if(Glb.r_sun_drop[i].left>0)
            {
                boolean found=false;
                for(int j=0;j<Glb.r_sun_move.length;j++)
                {
                    if(Glb.r_sun_move[j].left==-1)
                    {
                    	//放在此处找到一个可用阳光小板
                        Glb.r_sun_move[j]=new Rect(Glb.r_sun_drop[i]);
                        Glb.r_sun_drop[i].left=-1;//原位置清空
                        Glb.r_sun_drop[i].right=-1;
                        collected=true;
                        found=true;
                        break;
                    }
                }
                if(!found)
                	return ;//没有空闲的阳光小板
            }
        }
        // The remaining count drops by one per pass that moved anything, not per sun. It is saved
        // each time it reaches a multiple of 50, for example when it goes from 101 to 100.
        if(collected==true)
        {
        	Glb.sun_auto_collect_remain=Glb.sun_auto_collect_remain-1;
        	if(Glb.sun_auto_collect_remain%50==0)
        		DataManageGardenShop.f_save_auto_collect();
        }
	}
	
	/**
	 * Fixes the six falling kinds, fills the board, and sets three seed packets. Levels 0 to 2 set
	 * the zombie count, spawn rates and target pairs from Cst; any other level leaves those values
	 * as they were. The sun count is then reset to 100.
	 */
	public static void f_pairmatch_ini(int level)
	{
		Glb.pairmatch_plants_kind[0]=1;
		Glb.pairmatch_plants_kind[1]=3;
		Glb.pairmatch_plants_kind[2]=8;
		Glb.pairmatch_plants_kind[3]=0;
		Glb.pairmatch_plants_kind[4]=13;
		Glb.pairmatch_plants_kind[5]=17;
		f_pairmatch_ini_plants();//初始化所有的下落花朵，位置等
		Plants.seedpacket_kind[0]=2;
		Plants.seedpacket_kind[1]=5;
		Plants.seedpacket_kind[2]=16;
		for(int i=0;i<Glb.pairmatch_seed_selected.length;i++)
		{
			Glb.pairmatch_seed_selected[i]=false;
		}
		if(level==0)
		{
			Glb.zomb_creat_num_set=3;
			Zomb.f_set_zomb_rate(6, 3, 1, 0, 0, 0, 0, 1, 0,0,0,0,0,0,0,0);
			Glb.pairmatch_match_num_set=Cst.pairmatch_match_num_set[0];
		}
		else if(level==1)
		{
			Glb.zomb_creat_num_set=3;
			Zomb.f_set_zomb_rate(5, 3, 1, 0, 0, 0, 0, 1, 0,0,0,0,0,0,0,0);
			Glb.pairmatch_match_num_set=Cst.pairmatch_match_num_set[1];
		}
		else if(level==2)
		{
			Glb.zomb_creat_num_set=4;
			Zomb.f_set_zomb_rate(4, 4, 1, 0, 0, 0, 0, 1, 0,0,0,0,0,0,0,0);
			Glb.pairmatch_match_num_set=Cst.pairmatch_match_num_set[2];
		}
		Glb.sun_num=100;//关卡开始时候剩余阳光数量
        Glb.pairmatch_match_num=0;//已经消除的对数
        Glb.game_success=false;//还未胜利
	}
	
	public static void f_pairmatch_ini_plants()
	{
		// Clears every cell and hole of the whole grid before filling columns 0 to 6.
		for(int i=0;i<Glb.r_map_cell.length;i++)
        	for(int j=0;j<Glb.r_map_cell[0].length;j++)
		    {			
			    Glb.plant_kind[i][j]=-1;		    
		        Glb.map_hole[i][j]=false;			        
		    }
		// f_plant_fall reports true while any empty non-hole cell has a non-hole cell above it,
		// even if that cell is empty too. Each round therefore shifts contents down one step and
		// refills the top, until columns 0 to 6 are full.
		while(f_plant_fall(7))
		{
			f_add_plant_to_top(Glb.pairmatch_plants_kind,7);
		}
		// Runs of three are removed and the gaps refilled until no run remains, so the starting
		// board holds no ready match.
		while(f_check_eliminate(Glb.plant_kind,true))
		{
			while(f_plant_fall(7))
			{
				f_add_plant_to_top(Glb.pairmatch_plants_kind,7);
			}			
		}
	}
	
	public static boolean f_check_eliminate(int[][] map,boolean b_change)
	{
		// Scans rows 0 to 4 and columns 0 to 6 row by row, testing for a vertical run at each cell
		// before a horizontal one. It stops at the first run of three equal, non-empty values.
		// With b_change false, it only reports whether such a run exists.
		for(int i=0;i<5;i++)
    	{
    		for(int j=0;j<7;j++)
    		{
    			int row_extend=i+2;
    			int col_extend=j+2;
    			//纵向消除
    			if(i+2<map.length&&map[i][j]!=-1&&map[i][j]==map[i+1][j]&&map[i][j]==map[i+2][j])
    			{
    				// A vertical run is extended downward while the next row matches, up to row 4
    				// at most. For example, a run starting at row 0 that matches through row 3
    				// clears rows 0 to 3.
    				if(row_extend<4)
    				{
    					while(row_extend<4)
						{
							row_extend+=1;
							if(map[i][j]!=map[row_extend][j])
							{
								row_extend-=1;
								break;
							}			
						}
    				}
					if(b_change)
					{
						for(int k=i;k<=row_extend;k++)
			    		{
			    			map[k][j]=-1;
			            }
					}
					return true;
    			}
    			if(j+2<map[0].length&&map[i][j]!=-1&&map[i][j]==map[i][j+1]&&map[i][j]==map[i][j+2])
    			{
    				//横向消除
    				if(col_extend<6)
					{
						while(col_extend<6)
						{
							col_extend+=1;
							if(map[i][j]!=map[i][col_extend])
							{
								col_extend-=1;
								break;
							}			
						}
					}
					if(b_change)
					{
						for(int k=j;k<=col_extend;k++)
			    		{
			    			map[i][k]=-1;
			    		}
					}	
    		    	return true;
    			}
    		}    		
    	}
		return false;
	}
	
	public static boolean f_plant_fall(int col_num)
	{
		boolean b_fall=false;
		// Rows are walked from the bottom, row 4, up to row 1. Each empty non-hole cell takes the
		// kind and health of the nearest non-hole cell above it, skipping over holes, and that
		// cell is then emptied.
		for (int i=4;i>0;i--) 
        {
            for(int j=0;j<col_num;j++)
            {
                if((Glb.plant_kind[i][j]==-1)&&(!Glb.map_hole[i][j]))
                {
                	//可能要下落
                	int i_fall=i-1;
                	while(i_fall>=0)
                	{
                		if(Glb.map_hole[i_fall][j])
                			i_fall=i_fall-1;
                		else
                		{
                			break;
                		}
                	}
                	if(i_fall>=0)
                	{
                        Glb.plant_kind[i][j]=Glb.plant_kind[i_fall][j];
                        Glb.plant_health[i][j]=Glb.plant_health[i_fall][j];
                        Glb.plant_kind[i_fall][j]=-1;
                        b_fall=true;
                	}
                    
                }
            }
        }
		return b_fall;
	}
	
	public static void f_add_plant_to_top(int[] kinds,int col_num)
	{
		// In each column the topmost non-hole cell, if empty, gets a kind picked uniformly at
		// random from kinds. A column made entirely of holes is skipped.
		for(int j=0;j<col_num;j++)
		{
			int i=0;
			while(i<Map.row_num&&Glb.map_hole[i][j])
			{
				i++;
			}
			if(i<Map.row_num)
			{
				//该列最上面第一个方格未到底部
				if(Glb.plant_kind[i][j]==-1)
				{
					//该方格为空
					int ran=(int)(Math.random()*kinds.length);
					Add.f_add_plant(i, j, kinds[ran]);
				}
			}			
		}
	}
	
	public static void f_replace_plant(int plant_kind_source,int plant_kind_replace)
	{
		// Every cell of the source kind becomes the replacement kind, with health reset to the
		// replacement kind's full value.
		for(int i=0;i<Glb.r_map_cell.length;i++)
	    {
		    for(int j=0;j<Glb.r_map_cell[0].length;j++)
		    {
			    if(Glb.plant_kind[i][j]==plant_kind_source)
			    {
			    	Glb.plant_kind[i][j]=plant_kind_replace;
		    		Glb.plant_health[i][j]=Plants.health_set[plant_kind_replace];
			    }
		    }
	    }
	}
	
	public static boolean f_repair_hole()
	{
		// Repairs the first hole in the same way, without reporting its position.
		return f_repair_hole(new Point());
	}
	
	public static boolean f_repair_hole(Point p)
	{
		// Scans column by column from the left, and top to bottom within a column. It clears the
		// first hole found, stores its column in p.x and its row in p.y, and returns true. If
		// there is no hole it returns false and leaves p unchanged.
		for(int j=0;j<Glb.r_map_cell[0].length;j++)
	    {
			for(int i=0;i<Glb.r_map_cell.length;i++)
		    {
				if(Glb.map_hole[i][j]==true)
				{
					Glb.map_hole[i][j]=false;
					p.x=j;
					p.y=i;
					return true;
				}
		    }
	    }		
		return false;
	}
	
	public static void f_lianliankan_ini(int level)
	{
		Glb.lianliankan_plants_kind[0]=1;
		Glb.lianliankan_plants_kind[1]=3;
		Glb.lianliankan_plants_kind[2]=4;
		Glb.lianliankan_plants_kind[3]=5;
		Glb.lianliankan_plants_kind[4]=8;
		Glb.lianliankan_plants_kind[5]=0;
		Glb.lianliankan_plants_kind[6]=10;
		Glb.lianliankan_plants_kind[7]=11;
		Glb.lianliankan_plants_kind[8]=13;
		Glb.lianliankan_plants_kind[9]=17;
		// The board is 5 rows by 8 columns with one icon per plant kind. f_get_data_lianliankan
		// converts the icons into plant kinds, and health is then filled in to match.
		Glb.lianliankan_llk=new LianLianKan(5, 8, Glb.lianliankan_plants_kind.length);
		Glb.lianliankan_llk.f_data_ini();
		f_get_data_lianliankan();
		f_reset_plants_health();//设置植物生命值
		for(int i=0;i<Glb.lianliankan_seed_selected.length;i++)
		{
			Glb.lianliankan_seed_selected[i]=false;
		}
		// Levels 0 to 2 set the zombie count, spawn rates, hint time and target pairs; any other
		// level leaves them unchanged. The sun count starts at 200.
		if(level==0)
		{
			Glb.zomb_creat_num_set=3;
			Zomb.f_set_zomb_rate(6, 3, 1, 0, 0, 0, 0, 1, 0,0,0,0,0,0,0,0);
			Glb.lianliankan_suggest_time_set=Cst.lianliankan_suggest_time_set[0];
			Glb.lianliankan_match_num_set=Cst.lianliankan_match_num_set[0];
		}
		else if(level==1)
		{
			Glb.zomb_creat_num_set=4;
			Zomb.f_set_zomb_rate(6, 3, 1, 0, 0, 0, 0, 1, 0,0,0,0,0,0,0,0);
			Glb.lianliankan_suggest_time_set=Cst.lianliankan_suggest_time_set[1];
			Glb.lianliankan_match_num_set=Cst.lianliankan_match_num_set[1];
		}
		else if(level==2)
		{
			Glb.zomb_creat_num_set=5;
			Zomb.f_set_zomb_rate(4, 3, 1, 0, 0, 0, 0, 2, 0,0,0,0,0,0,0,0);
			Glb.lianliankan_suggest_time_set=Cst.lianliankan_suggest_time_set[2];
			Glb.lianliankan_match_num_set=Cst.lianliankan_match_num_set[2];
		}
		Glb.sun_num=200;//关卡开始时候剩余阳光数量
        Glb.lianliankan_match_num=0;//已经消除的对数
        Glb.game_success=false;//还未胜利		
	}
	
	public static void f_get_data_lianliankan()
	{
		// Icon indices outside the kind table produce an empty cell (-1). Only the 5 by 8 area is
		// written, so column 8 keeps its previous value.
		Glb.lianliankan_llk.f_get_data(Glb.lianliankan_icon_kind);//更新图形
        for(int i=0;i<5;i++)
        {
        	for(int j=0;j<8;j++)
        	{
        		if(Glb.lianliankan_icon_kind[i][j]>=0&&Glb.lianliankan_icon_kind[i][j]<Glb.lianliankan_plants_kind.length)
        		{
        			Glb.plant_kind[i][j]=Glb.lianliankan_plants_kind[Glb.lianliankan_icon_kind[i][j]];
        		}
        		else
        		{
        			Glb.plant_kind[i][j]=-1;
        		}
        	}
        }
	}
	
	public static void f_reset_plants_health()
	{
		for(int i=0;i<Map.row_num;i=i+1)
	   	 	for(int j=0;j<Map.column_num;j=j+1)
		   	{
		      	// Every occupied cell gets the full health of its kind; empty cells are left
		      	// untouched.
		      	if(Glb.plant_kind[i][j]!=-1)
		      	{
			      	Glb.plant_health[i][j]=Plants.health_set[Glb.plant_kind[i][j]];
		      	}	   		   
		    }
	}
	
	public static void f_kill_all_zomb()
	{
		for(int i=0;i<Map.row_num;i=i+1)
			 for(int j=0;j<200;j=j+1)
	   		 {
				 Glb.zomb_kind[i][j]=-1;
			 }		 
	}
	
	public static void f_clear_bullets()
	{
		for(int i=0;i<Map.row_num;i=i+1)
	    	for(int j=0;j<72;j=j+1)
	    	{
	    		Glb.bullet_kind[i][j]=-1;
	    	}
	}
	
	public static int f_get_garden_plant_num()
	{
		int num=0;
		// Counts the occupied cells of the 4 by 8 garden grid.
		for(int i=0;i<4;i++)
        {
        	for(int j=0;j<8;j++)
        	{
        		if(Glb.garden_plant_kind[i][j]!=-1)
        		{
        			num=num+1;
        		}
        	}
        }
		return num;
	}
	
	/**
	 * A number that rises from a point and is then dropped. center_h_ini records the starting
	 * height so the rise can be measured. The rectangle is centred on the given point: for an
	 * 800x480 window with spaces 2, it is 36 wide and runs from 12 above the centre to 12 below
	 * it.
	 */
	static private class cls_floating_number
	{
		int num;
		int spaces;
		int center_h_ini;
		int center_h;
		Rect r;
		cls_floating_number(int m_num,int m_spaces,int m_center_h,int m_center_w)
		{	
			num=m_num;
			spaces=m_spaces;
			center_h_ini=m_center_h;
			center_h=m_center_h;
			r=new Rect(
				m_center_w-floating_number_width*spaces*Glb.r_win.width()/800/2,
			    m_center_h-floating_number_height*Glb.r_win.height()/480/2,
			    m_center_w+floating_number_width*spaces*Glb.r_win.width()/800/2,
			    m_center_h+floating_number_height*Glb.r_win.height()/480/2
			);
		}
		void f_refresh()
		{
			// Each refresh moves the number up by 5 pixels at a height of 480, scaled by the
			// window height.
			center_h=center_h-Glb.r_win.height()*5/480;
			r.top=r.top-Glb.r_win.height()*5/480;
			r.bottom=r.bottom-Glb.r_win.height()*5/480;
		}
		void f_draw(Canvas m_cv,Paint m_pt)
		{
			Draw.f_draw_numbers_black(m_cv, m_pt, r, spaces, num);
		}
	}
	
	static private List<cls_floating_number> lst_floating_number=new ArrayList<cls_floating_number>();
	
	public static void f_floating_number_add(int num,int spaces,int center_h,int center_w)
	{
		lst_floating_number.add(new cls_floating_number(num,spaces,center_h,center_w));
	}
	
	public static void f_floating_number_draw(Canvas cv,Paint pt)
	{
		for(int i=0;i<lst_floating_number.size();i++)
		{
			(lst_floating_number.get(i)).f_draw(cv, pt);
		}
	}
	
	public static void f_floating_number_refresh()
	{
		// All numbers move first. Then at most one number whose rise exceeds 30*h/480 is removed
		// per call, so numbers that expire together leave on successive calls. At a height of 480,
		// a number is removed on the seventh refresh, when it has risen 35.
		for(int i=0;i<lst_floating_number.size();i++)
		{
			(lst_floating_number.get(i)).f_refresh();
		}
		for(int i=0;i<lst_floating_number.size();i++)
		{
			if(((lst_floating_number.get(i)).center_h_ini-(lst_floating_number.get(i)).center_h)>Glb.r_win.height()*floating_number_height_limit/480)
			{
				lst_floating_number.remove(i);
				break;
			}
		}
	}
	
	public static void f_change_zomb_rate(float pu_tong_0,float lu_zhang_1,float tie_tong_2,float gan_lan_qiu_3,float tie_zha_men_4,float bing_che_5,
			float qi_qiu_6,float wu_wang_7,float wu_zhe_8)
	{
		// Adds each delta to its spawn rate, then raises any negative rate among the first
		// Zomb.kind_num to 0. For example, a rate of 2 with a delta of -3 ends at 0, not -1.
		Glb.zomb_creat_rate[0]=Glb.zomb_creat_rate[0]+pu_tong_0;
		Glb.zomb_creat_rate[1]=Glb.zomb_creat_rate[1]+lu_zhang_1;
		Glb.zomb_creat_rate[2]=Glb.zomb_creat_rate[2]+tie_tong_2;
		Glb.zomb_creat_rate[3]=Glb.zomb_creat_rate[3]+gan_lan_qiu_3;
		Glb.zomb_creat_rate[4]=Glb.zomb_creat_rate[4]+tie_zha_men_4;
		Glb.zomb_creat_rate[5]=Glb.zomb_creat_rate[5]+bing_che_5;
		Glb.zomb_creat_rate[6]=Glb.zomb_creat_rate[6]+qi_qiu_6;
		Glb.zomb_creat_rate[7]=Glb.zomb_creat_rate[7]+wu_wang_7;
		Glb.zomb_creat_rate[8]=Glb.zomb_creat_rate[8]+wu_zhe_8;
		for(int i=0;i<Zomb.kind_num;i++)
		{
			if(Glb.zomb_creat_rate[i]<0)
			{
				Glb.zomb_creat_rate[i]=0;
			}
		}
	}
	
	public static void f_change_zomb_rate(float pu_tong_0,float lu_zhang_1,float tie_tong_2,float gan_lan_qiu_3,float tie_zha_men_4,float bing_che_5,
			float qi_qiu_6,float wu_wang_7,float wu_zhe_8,float water_normal_9)
	{
		// Same as the nine-value version, with the tenth rate adjusted as well.
		Glb.zomb_creat_rate[0]=Glb.zomb_creat_rate[0]+pu_tong_0;
		Glb.zomb_creat_rate[1]=Glb.zomb_creat_rate[1]+lu_zhang_1;
		Glb.zomb_creat_rate[2]=Glb.zomb_creat_rate[2]+tie_tong_2;
		Glb.zomb_creat_rate[3]=Glb.zomb_creat_rate[3]+gan_lan_qiu_3;
		Glb.zomb_creat_rate[4]=Glb.zomb_creat_rate[4]+tie_zha_men_4;
		Glb.zomb_creat_rate[5]=Glb.zomb_creat_rate[5]+bing_che_5;
		Glb.zomb_creat_rate[6]=Glb.zomb_creat_rate[6]+qi_qiu_6;
		Glb.zomb_creat_rate[7]=Glb.zomb_creat_rate[7]+wu_wang_7;
		Glb.zomb_creat_rate[8]=Glb.zomb_creat_rate[8]+wu_zhe_8;
		Glb.zomb_creat_rate[9]=Glb.zomb_creat_rate[9]+water_normal_9;
		for(int i=0;i<Zomb.kind_num;i++)
		{
			if(Glb.zomb_creat_rate[i]<0)
			{
				Glb.zomb_creat_rate[i]=0;
			}
		}
	}
	
	public static void f_change_zomb_rate(float pu_tong_0,float lu_zhang_1,float tie_tong_2,float gan_lan_qiu_3,float tie_zha_men_4,float bing_che_5,
			float qi_qiu_6,float wu_wang_7,float wu_zhe_8,float water_normal_9,float water_lu_zhang_10,float water_tetong_11,
			float wajue_12,float wajue_back_13,float futi_14,float futi_kongshou_15)
	{
		// Adds to sixteen rate entries, then clamps negatives to 0 as above.
		Glb.zomb_creat_rate[0]=Glb.zomb_creat_rate[0]+pu_tong_0;
		Glb.zomb_creat_rate[1]=Glb.zomb_creat_rate[1]+lu_zhang_1;
		Glb.zomb_creat_rate[2]=Glb.zomb_creat_rate[2]+tie_tong_2;
		Glb.zomb_creat_rate[3]=Glb.zomb_creat_rate[3]+gan_lan_qiu_3;
		Glb.zomb_creat_rate[4]=Glb.zomb_creat_rate[4]+tie_zha_men_4;
		Glb.zomb_creat_rate[5]=Glb.zomb_creat_rate[5]+bing_che_5;
		Glb.zomb_creat_rate[6]=Glb.zomb_creat_rate[6]+qi_qiu_6;
		Glb.zomb_creat_rate[7]=Glb.zomb_creat_rate[7]+wu_wang_7;
		Glb.zomb_creat_rate[8]=Glb.zomb_creat_rate[8]+wu_zhe_8;
		Glb.zomb_creat_rate[9]=Glb.zomb_creat_rate[9]+water_normal_9;
		Glb.zomb_creat_rate[10]=Glb.zomb_creat_rate[10]+water_lu_zhang_10;
		Glb.zomb_creat_rate[11]=Glb.zomb_creat_rate[11]+water_tetong_11;
		Glb.zomb_creat_rate[12]=Glb.zomb_creat_rate[12]+wajue_12;
		Glb.zomb_creat_rate[13]=Glb.zomb_creat_rate[13]+0;
		Glb.zomb_creat_rate[14]=Glb.zomb_creat_rate[14]+futi_14;
		Glb.zomb_creat_rate[15]=Glb.zomb_creat_rate[15]+0;
		for(int i=0;i<Zomb.kind_num;i++)
		{
			if(Glb.zomb_creat_rate[i]<0)
			{
				Glb.zomb_creat_rate[i]=0;
			}
		}
	}
	
	public static void f_log_zomb_rate()
	{
		String str="";
		// Builds "index,rate;" pairs with a line break after every five entries, then writes them
		// to the log under tag tst.
		for(int i=0;i<Glb.zomb_creat_rate.length;i=i+1)
    	{
			str=str+i+","+Glb.zomb_creat_rate[i]+";";
    		if((i+1)%5==0)
    			str=str+"\n";
    	}
		Log.i("tst",str);
	}
	
	public static void f_log_array(String str,float[] price)
	{
		String s=str+":";
		// Writes one "index,value" pair per line after the label.
		for(int i=0;i<price.length;i=i+1)
    	{
			s=s+i+","+price[i]+"\n";
    	}
		Log.i("tst",s);
	}
	
	public static void f_log_array(String str,int[] num)
	{
		String s=str+":";
		for(int i=0;i<num.length;i=i+1)
    	{
			s=s+i+","+num[i]+"\n";
    	}
		Log.i("tst",s);
	}

	public static void f_add_local_list() {
		
		// A negative score is not recorded. An empty user name is stored as "default".
		if(Glb.cur_score<0)
			return;
		//增加 保存到本地 列表代码片段
        String cur_user=DataManageUser.f_get_name();
        if(cur_user.equals(""))
        	cur_user="default";
        int rank=0;
        // Each mode writes to its own ranking table: mode 1 to table 0, 3 to 1, 4 to 2, 5 to 3,
        // and 11 to 4. Glb.localList_cur_rank records which table was used.
        if(Glb.cur_mode==1)
        {
            rank=Data.f_rank_put_score(0,cur_user,Glb.cur_score);
            Glb.localList_cur_rank=0;
        }
        else if(Glb.cur_mode==3)
        {
       	 	rank=Data.f_rank_put_score(1,cur_user,Glb.cur_score);
            Glb.localList_cur_rank=1;
        }
        else if(Glb.cur_mode==11)
        {
       	 	rank=Data.f_rank_put_score(4,cur_user,Glb.cur_score);
            Glb.localList_cur_rank=4;
        }
        else if(Glb.cur_mode==4)
        {
       	 	rank=Data.f_rank_put_score(2,cur_user,Glb.cur_score);
            Glb.localList_cur_rank=2;
        }
        else if(Glb.cur_mode==5)
        {
       	 	rank=Data.f_rank_put_score(3,cur_user,Glb.cur_score);
            Glb.localList_cur_rank=3;
        }
        // A rank inside the table's range becomes the highlighted row; any other rank turns the
        // highlight off with -1.
        if((rank>=0)&&(rank<Data.rank_place_num))
        {
       	    Glb.localList_highlight_index=rank;
        }
        else
        {
       	    Glb.localList_highlight_index=-1;
        }
	}
}

/*
 * Holds the whole game's mutable state as public static fields shared by the other classes:
 * preferences, screen-layout rectangles, per-cell grids for plants, pots, tombs and ice, per-row
 * slot arrays for bullets and zombies, and counters for each game mode. f_ini resets the per-stage
 * state and derives every layout rectangle from win_w, win_h and r_win, so the caller has to set
 * those three first. f_ini also calls Bullet.f_ini near its start and Map.f_ini at its end.
 * f_pot_ini fills pot_kind for the pot mode chosen by pot_mode_row and pot_mode_column, then marks
 * two of the plant pots green. Several array sizes come from Map.row_num, Map.column_num and
 * Zomb.kind_num, so those constants fix the grid shapes when the class loads.
 */
package com.sohu.blog.lzn1007.aavsbb;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Glb {

	public static SharedPreferences sp;
	public static SharedPreferences.Editor sp_ed;

	public static File file_sd;
	public static File file_root_dir;
	public static File file_cur_dir;

	public static Resources res;
	public static Paint pt;
	/**
	 * r_for_draw, r_plant_13 and r_src are only created at the end of f_ini, so they stay null
	 * until it has run.
	 */
	public static Rect r_for_draw;
	public static Rect r_plant_13;
	/**
	 * r_win, win_w and win_h are never assigned here, yet f_ini scales from both the fields and
	 * r_win's size, so all three must describe the same window before f_ini is called.
	 */
	public static Rect r_win;
	public static Rect r_src;
	public static int win_w;
	public static int win_h;

	public static PowerManager.WakeLock wakeLock=null;
	public static long time_fps=0;

	public static int pairmatch_difficulty_completed;
	public static int lianliankan_difficulty_completed;

	public static List<Integer> lst_plant_frame_num=new ArrayList<Integer>();
	public static List<Integer> lst_zombie_frame_num=new ArrayList<Integer>();
	public static String pk_name;
	public static int localList_cur_rank=0;
	public static int localList_highlight_index=-1;
	public static boolean open_vibrator=true;
	public static boolean music_on=true;
	public static Vibrator vb;
	public static MediaPlayer mplayer_bk=new MediaPlayer();
	public static LianLianKan lianliankan_llk;
	public static long time_now=0;
	public static boolean shadow_mode=true;

	public static int cur_mode;
	public static int cur_difficulty;
	public static int cur_stage;//当前进行到第几关
	public static int cur_local_stage;//当前选中的本地模式在列表中的id
	public static int cur_time;
	public static int stage_total_time;
	public static int delay_time;
	public static int cur_score;
	public static boolean stage_complete;
	public static boolean game_success;
	public static boolean game_end;
	public static boolean game_quit;
	public static boolean game_restart;
	public static boolean show_menu;
	public static int sentence_kind=0;
	public static int sentence_remain_frame=0;
	/**
	 * The array is allocated when the class loads, but each cell Rect is null until f_ini builds
	 * it; portal, r_brain and the wall-nut stripe all read these cells.
	 */
	public static Rect[][] r_map_cell=new Rect[Map.row_num][Map.column_num];
	public static int map_cell_w,map_cell_h;
	public static int[] zomb_w=new int[Zomb.kind_num];
	public static int[] zomb_h=new int[Zomb.kind_num];
	public static int plant_margen;
	public static int zomb_x_add_max;
	public static int bullet_x_add;
	public static int sun_y_add;
	public static int sun_w;
	public static int sun_h;
	public static Rect r_map=new Rect();
	public static Rect r_pool_5_edge_up;
	public static Rect r_pool_5_edge_down;
	public static Rect r_pool_5_water;
	public static Rect r_score=new Rect();
	public static Rect r_score_cur=new Rect();
	public static Rect r_score_seprator=new Rect();
	public static Rect r_score_goal=new Rect();
	public static Rect r_sunnum_bk=new Rect();
	public static Rect r_sunnum=new Rect();
	public static Rect r_bk_info=new Rect();
	public static Rect r_slotmachinebody=new Rect();
	public static Rect r_slotmachine_handle=new Rect();
	public static Rect r_seedpacket_bk=new Rect();
	public static Rect[] r_seedpacket=new Rect[6];
	public static int seed_number_margen_right;
	public static int seed_number_margen_bottom;
	public static int seed_number_width;
	public static int seed_number_height;
	public static int seed_plant_margen_h;
	public static int seed_plant_margen_v;
	public static Rect r_shovel=new Rect();
	public static RectF r_conveyor_belt_bk=new RectF();
	public static RectF r_conveyor_belt_zomb_bk=new RectF();
	public static Rect r_menu_bn=new Rect();
	public static Rect r_menu_dlg=new Rect();
	public static Rect r_menu_return=new Rect();
	public static Rect r_menu_quit=new Rect();
	public static Rect r_menu_restart=new Rect();
	public static Rect r_menu_music=new Rect();
	public static Rect r_menu_vibrator=new Rect();
	public static Rect r_flagmeter_bk=new Rect();
	public static Rect[] r_sun_drop=new Rect[45];
	public static Rect[] r_sun_static=new Rect[45];
	public static int[] sun_static_life=new int[45];
	public static Rect[] r_sun_move=new Rect[100];
	public static Rect[] r_brain=new Rect[Map.row_num];
	public static int sun_num;
	public static int sun_num_x;
	public static int sun_num_y;
	public static int sun_select_move_speed;
	public static int sun_destination_x;
	public static int sun_destination_y;
	public static int hamer_w;
	public static int hamer_h;
	public static Rect r_seedbank_bk;
	public static RectF r_dropsun_oval;
	public static RectF r_flag_oval;			//画旗子的椭圆
	public static Rect r_flag_num;
	public static boolean seed_draging=false;
	public static int seed_selected_kind;

	public static int[] seedpacket_cool_cur=new int[6];
	public static int[][] plant_kind=new int[Map.row_num][Map.column_num];
	public static int[][] plant_health=new int[Map.row_num][Map.column_num];
	public static int[][] plant_frame=new int[Map.row_num][Map.column_num];
	public static int[][] plant_frame_delay_cur=new int[Map.row_num][Map.column_num];
	/**
	 * Each row has 72 bullet slots, and f_ini sets every kind to -1. A row's bullets all share one
	 * vertical position, bullet_position_y[row].
	 */
	public static int[][] bullet_kind=new int[Map.row_num][72];
	public static int[][] bullet_position_x=new int[Map.row_num][72];
	public static int[] bullet_position_y=new int[Map.row_num];
	/**
	 * Each row has 200 zombie slots. After f_ini an unused slot has kind -1, health -1, status 1
	 * and x equal to win_w.
	 */
	public static int[][] zomb_kind=new int[Map.row_num][200];
	public static int[][] zomb_fire_time=new int[Map.row_num][200];//僵尸开始攻击后，持续攻击的时间，当存在zomb_status_teme时间的停止前进时，重置为0
	public static int[][] zomb_status=new int[Map.row_num][200];
	public static int[][] zomb_status_time=new int[Map.row_num][200];//ice_time,fall_time,pot_burst_time
	public static int[][] zomb_cur_frame=new int[Map.row_num][200];
	/**
	 * Dying zombies use a separate pool of 10 slots per row, holding only a position and an
	 * animation frame.
	 */
	public static int[][] zomb_die_cur_frame=new int[Map.row_num][10];
	public static float[][] zomb_health=new float[Map.row_num][200];
	public static float[][] zomb_position_x=new float[Map.row_num][200];
	public static float[][] zomb_die_position_x=new float[Map.row_num][10];
	public static int[] zomb_position_y=new int[Map.row_num];
	public static int[] zomb_num_row=new int[Map.row_num];
	public static int zomb_biggroup_num=0;
	public static int zomb_creat_num_cur;
	public static float zomb_creat_num_set;//当前场上，允许多少僵尸
	public static float zomb_creat_time_cur;
	public static float zomb_creat_time_set;
	public static float[] zomb_creat_rate=new float[Zomb.kind_num];
	public static int zomb_start_time;
	public static boolean[][] ice=new boolean[Map.row_num][Map.column_num];
	public static int[][] ice_time=new int[Map.row_num][Map.column_num];
	public static int adventure_playing_stage=1;
	public static int adventure_difficulty=0;
	public static int pot_stage_completed=1;
	/**
	 * f_ini sets -1 in every cell; f_green_pot_ini treats any value from 0 to 99 as a pot that
	 * holds a plant.
	 */
	public static int[][] pot_kind =new int[Map.row_num][Map.column_num];
	public static boolean pot_green[][]=new boolean[Map.row_num][Map.column_num];
	public static int[][] seed_kind=new int[Map.row_num][Map.column_num];
	public static int[][] seed_health =new int[Map.row_num][Map.column_num];
	public static int hamer_frame=-1;
	public static int hamer_x=0;
	public static int hamer_y=0;
	public static int pot_mode_row=-1;
	public static int pot_mode_column=-1;
	public static int[][] tomb_kind=new int[Map.row_num][Map.column_num];
	public static boolean[][] map_hole=new boolean[Map.row_num][Map.column_num];

	public static int[] pairmatch_plants_kind=new int[6];
	public static boolean[] pairmatch_seed_selected=new boolean[6];
	public static boolean pairmatch_plant_refilling=false;
	public static boolean pairmatch_plant_falling =false;
	public static int pairmatch_match_num;
	public static int pairmatch_match_num_set;

	public static int[] lianliankan_plants_kind=new int[10];
	public static boolean[] lianliankan_seed_selected=new boolean[6];
	public static boolean lianliankan_plant_refilling=false;
	public static int lianliankan_suggest_time_set;
	public static int lianliankan_suggest_time_remain;
	public static int lianliankan_match_num;
	public static int lianliankan_match_num_set;
	public static int[][] lianliankan_icon_kind=new int[5][8];

	/**
	 * A portal sits on one map cell; its hit and draw rectangle is built from that cell when the
	 * object is made, so r_map_cell and r_win must already be set by f_ini.
	 */
	public static class portal{
		int kind;			//种类：0红1蓝2粉3棕4灰紫5绿
		int row,column;
		Rect rect;
		portal(int kind,int row,int column){
			this.kind=kind;
			this.row=row;
			this.column=column;
			// The rectangle is a thin vertical strip centred on the cell's right edge and as tall
			// as the cell; e.g. with r_win 900 wide, 900*25/900/2 = 12, so the strip runs from
			// right-12 to right+12.
			this.rect=new Rect(r_map_cell[row][column].right-r_win.width()*25/900/2, r_map_cell[row][column].top,
					r_map_cell[row][column].right+r_win.width()*25/900/2, r_map_cell[row][column].bottom);
		}
	}
	/**
	 * Room for four portals; the slots are null until code elsewhere fills them.
	 */
	public static portal[] cur_portal=new portal[4];

	public static boolean[] brain_exist=new boolean[Map.row_num];
	public static int i_zomb_stage_playing=0;

	/**
	 * The garden uses its own fixed 4 by 8 grid, independent of Map.row_num and Map.column_num.
	 */
	public static int[][] garden_plant_kind =new int[4][8];
	public static int[][] garden_plant_health =new int[4][8];
	public static int[][] garden_plant_frame =new int[4][8];
	public static long[][] garden_plant_care_time=new long[4][8];
	public static int[][] garden_plant_need_care =new int[4][8];
	public static int garden_fertilizer_num=0;
	public static int garden_bug_spray_num=0;
	public static int garden_money;
	public static boolean garden_gold_can=false;
	public static int garden_add_gold_toast=0;
	public static boolean[] shop_seedling_cooldown=new boolean[4];
	public static long[] shop_seedling_buy_time=new long[4];
	public static Rect r_txt_garden_add_gold;
	public static int sun_auto_collect_remain=0;
	public static Rect r_wallnut_bowlingstripe;//坚果保龄球道

	public static int i_draw_plant=0;
	public static int j_draw_plant=0;
	public static int kind_plant=0;
	public static int kind_true_plant=0;
	public static boolean fire_plant=false;
	public static int k_draw_plant=0;
	public static float d_plant=0f;
	public static int x_bullet_draw_plant=0;
	public static int i_draw_bullet=0;
	public static int j_draw_bullet=0;
	public static int kind_bullet=0;
	public static int k_draw_bullet=0;
	public static int i_draw_zomb=0;
	public static int j_draw_zomb=0;
	public static int kind_zomb=0;
	public static int status_zomb=0;
	public static boolean canmove_zomb=false;
	public static int j_draw_seed=0;
	public static int kind_seed=0;
	public static int mouse_x=0;
	public static int mouse_y=0;
	public static int i_add_sun_static=0;
	public static int j_add_bullet=0;
	public static int j_add_zomb=0;

	/**
	 * Resets per-stage state and recomputes layout for the current window. The steps build on each
	 * other: map cells come before anything that reads them (zombie sizes, bowling stripe, brains,
	 * row centres), and Map.f_ini runs last.
	 */
	public static void f_ini(){
		// Each plant and zombie kind gets a -1 placeholder frame count appended to the shared
		// lists.
		for(int i=0;i<Plants.kind_num;i++)lst_plant_frame_num.add(-1);
		for(int i=0;i<Zomb.kind_num;i++)lst_zombie_frame_num.add(-1);
		Glb.cur_stage = 1;
		Glb.stage_complete = false;
		Glb.game_end = false;
		Glb.game_success = false;
		Glb.game_quit = false;
		Glb.game_restart = false;
		Glb.cur_local_stage = 1;
		Glb.cur_time = 1;
		delay_time = 50;
		Glb.show_menu = false;
		Glb.cur_score = 0;
		Glb.sentence_remain_frame=0;

		Bullet.f_ini();

		// Sizes use a 480 by 320 reference design; multiplying before dividing keeps integer
		// precision, e.g. win_w 960 gives 960*50/480 = 100.
		sun_w=Glb.win_w*50/480;
		sun_h=Glb.win_h*50/320;
		// The map area is a fixed fraction of the window; at 800 by 480 it is (120,65)-(750,415),
		// 630 by 350 pixels.
		Glb.r_map = new Rect(Glb.win_w*120/800, Glb.win_h*65/480, Glb.win_w*750/800, Glb.win_h*415/480);
		// Integer division may leave a few pixels at the right and bottom of r_map that no cell
		// covers.
		map_cell_w = r_map.width()/Map.column_num;
		map_cell_h = r_map.height()/Map.row_num;
		plant_margen = Glb.win_w*5/480;
		for (int i=0;i<Map.row_num;i++){
			for (int j=0;j<Map.column_num;j++){
				// Cells tile the map by row then column: cell (i,j) starts at r_map.left +
				// j*map_cell_w and r_map.top + i*map_cell_h.
				r_map_cell[i][j] = new Rect(r_map.left+map_cell_w*j, r_map.top+map_cell_h*i
					, r_map.left+map_cell_w*(j+1), r_map.top+map_cell_h*(i+1));
			}
		}
		for (int i=0;i<Zomb.kind_num;i++){
			// Every zombie kind gets the same box, one cell shrunk by 5/800 of the window width
			// and 5/480 of its height.
			zomb_w[i] = r_map_cell[0][0].width() - r_win.width()*5/800;
			zomb_h[i] = r_map_cell[0][0].height() - r_win.height()*5/480;
		}
		r_sunnum_bk.left=Glb.win_w*120/800;
		r_sunnum_bk.right=Glb.win_w*145/800;
		r_sunnum_bk.top=Glb.r_win.height()*10/480;
		r_sunnum_bk.bottom=Glb.r_win.height()*45/480;
		r_sunnum_bk=new Rect(Glb.win_w*130/800,Glb.r_win.height()*17/480
				,Glb.win_w*155/800,Glb.r_win.height()*52/480);
		Glb.r_sunnum=new Rect(Glb.r_win.width()*170/800,Glb.r_win.height()*22/480
				,Glb.r_win.width()*277/800,Glb.r_win.height()*47/480);
		// The score display puts its boxes side by side on one band, y from 22 to 47 of 480, with
		// the current score, separator and goal to the right.
		Glb.r_score=new Rect(Glb.r_win.width()*400/800,Glb.r_win.height()*22/480
				,Glb.r_win.width()*507/800,Glb.r_win.height()*47/480);
		Glb.r_score_cur=new Rect(Glb.r_win.width()*470/800,Glb.r_win.height()*22/480
				,Glb.r_win.width()*577/800,Glb.r_win.height()*47/480);
		Glb.r_score_seprator=new Rect(Glb.r_win.width()*580/800,Glb.r_win.height()*22/480
				,Glb.r_win.width()*620/800,Glb.r_win.height()*47/480);
		Glb.r_score_goal=new Rect(Glb.r_win.width()*623/800,Glb.r_win.height()*22/480
				,Glb.r_win.width()*730/800,Glb.r_win.height()*47/480);
		// The drop-sun and flag ovals are both 45/800 wide and 45/480 high, at the left and right
		// ends of the top bar.
		Glb.r_dropsun_oval=new RectF(Glb.win_w*120/800,Glb.win_h*12/480
				,Glb.win_w*165/800,Glb.win_h*57/480);
		Glb.r_flag_oval=new RectF(Glb.win_w*710/800,Glb.win_h*12/480
				,Glb.win_w*755/800,Glb.win_h*57/480);
		Glb.r_flag_num=new Rect(Glb.win_w*720/800,Glb.win_h*27/480
				,Glb.win_w*745/800,Glb.win_h*42/480);
		Glb.r_menu_bn=new Rect(Glb.r_win.width() * 700 / 800, Glb.r_win.height() * 440 / 480,
				Glb.r_win.width() * 790 / 800, Glb.r_win.height() * 480 / 480);
		Glb.r_bk_info.left=Glb.win_w*317/900;
		Glb.r_bk_info.right=Glb.win_w*685/900;
		Glb.r_bk_info.top=0;
		Glb.r_bk_info.bottom=Glb.win_h*89/600;
		// The seed bank is a full-height strip down the left edge, 85/800 of the width; the six
		// seed packets below share its x range.
		Glb.r_seedbank_bk=new Rect(0,0,Glb.r_win.width() * 85 / 800, Glb.r_win.height() * 480 / 480);
		Glb.r_slotmachinebody.left=Glb.win_w*317/900;
		Glb.r_slotmachinebody.right=Glb.win_w*602/900;
		Glb.r_slotmachinebody.top=0;
		Glb.r_slotmachinebody.bottom=Glb.win_h*110/600;
		Glb.r_slotmachine_handle.left=Glb.win_w*602/900;
		Glb.r_slotmachine_handle.right=Glb.win_w*666/900;
		Glb.r_slotmachine_handle.top=0;
		Glb.r_slotmachine_handle.bottom=Glb.win_h*130/600;
		Glb.r_seedpacket_bk=new Rect(Glb.win_w*327/900,Glb.win_h*10/600
				,Glb.win_w*675/900,Glb.win_h*80/600);
		int seedpacket_width=Glb.win_w*26/480;
		int seedpacket_height=Glb.r_win.height() * 70 / 480;
		for (int i=0;i<6;i++){
			Glb.r_seedpacket[i]=new Rect();
			Glb.r_seedpacket[i].left=Glb.r_win.width()*0/800;
			Glb.r_seedpacket[i].right=Glb.r_win.width()*85/800;
			// Packets are centred at (i*80+40)/480 of the height with a height of 70/480; at 480
			// high, packet 0 spans 5 to 75 and packet 5 spans 405 to 475.
			Glb.r_seedpacket[i].top=(i*80+40)*Glb.r_win.height()/480-seedpacket_height/2;
			Glb.r_seedpacket[i].bottom=(i*80+40)*Glb.r_win.height()/480+seedpacket_height/2;
		}
		Glb.seed_number_margen_right=Glb.r_win.width()*7/800;
		Glb.seed_number_margen_bottom=Glb.r_win.height()*6/480;
		Glb.seed_number_width=Glb.r_win.width()*42/800;
		Glb.seed_number_height=Glb.r_win.height()*20/480;
		Glb.seed_plant_margen_h=Glb.r_win.width()*1/800;
		Glb.seed_plant_margen_v=Glb.r_win.height()*6/480;
		Glb.r_shovel=new Rect(Glb.r_win.width() * 120 / 800, Glb.r_win.height() * 425 / 480,
				Glb.r_win.width() * 165 / 800, Glb.r_win.height() * 465 / 480);
		Glb.r_conveyor_belt_bk.left=Glb.r_win.width() * 190 / 800;
		Glb.r_conveyor_belt_bk.right=Glb.r_win.width() * 649 / 800;
		Glb.r_conveyor_belt_bk.top=Glb.r_win.height() * 418 / 480;
		Glb.r_conveyor_belt_bk.bottom=Glb.r_win.height() * 478 / 480;
		Glb.r_conveyor_belt_zomb_bk.left=Glb.r_win.width() * 190 / 800;
		Glb.r_conveyor_belt_zomb_bk.right=Glb.r_win.width() * 649 / 800;
		Glb.r_conveyor_belt_zomb_bk.top=Glb.r_win.height() * 418 / 480;
		Glb.r_conveyor_belt_zomb_bk.bottom=Glb.r_win.height() * 478 / 480;
		// The menu dialog is centred in the window; at 800 by 480 it is 400 by 230 pixels.
		Glb.r_menu_dlg=new Rect(Glb.r_win.centerX()-Glb.r_win.width()*200/800, Glb.r_win.centerY()-Glb.r_win.height()*115/480
				, Glb.r_win.centerX()+Glb.r_win.width()*200/800, Glb.r_win.centerY()+Glb.r_win.height()*115/480);
		Glb.r_menu_return=new Rect(Glb.r_win.width() * 500 / 800, Glb.r_win.height() * 280 / 480,
				Glb.r_win.width() * 575 / 800, Glb.r_win.height() * 355 / 480);
		Glb.r_menu_quit=new Rect(Glb.r_win.width() * 225 / 800, Glb.r_win.height() * 280 / 480,
				Glb.r_win.width() * 295 / 800, Glb.r_win.height() * 355 / 480);
		Glb.r_menu_restart=new Rect(Glb.r_win.width() * 360 / 800, Glb.r_win.height() * 280 / 480,
				Glb.r_win.width() * 435 / 800, Glb.r_win.height() * 355 / 480);
		Glb.r_menu_music=new Rect(Glb.r_win.width()*337/800,Glb.r_win.height()*194/480
				,Glb.r_win.width()*371/800,Glb.r_win.height()*231/480);
		Glb.r_menu_vibrator=new Rect(Glb.r_win.width()*522/800,Glb.r_win.height()*194/480
				,Glb.r_win.width()*557/800,Glb.r_win.height()*231/480);
		Glb.r_flagmeter_bk=new Rect(Glb.win_w*365/480, Glb.win_h*300/320, Glb.win_w*450/480, Glb.win_h*314/320);
		// All sun slots get a real Rect at (-1,-1,-1,-1), so code walking these arrays never meets
		// null.
		for (int i=0;i<r_sun_drop.length;i++)r_sun_drop[i]=new Rect(-1,-1,-1,-1);
		for (int i=0;i<r_sun_static.length;i++){
			r_sun_static[i]=new Rect(-1,-1,-1,-1);
			sun_static_life[i]=0;
		}
		for (int i=0;i<r_sun_move.length;i++)r_sun_move[i]=new Rect(-1,-1,-1,-1);
		Glb.r_txt_garden_add_gold=new Rect(Glb.win_w * 340 / 900, Glb.win_h * 570 / 600
				, Glb.win_w * 560 / 900, Glb.win_h * 600 / 600);
		// The bowling stripe is 22/900 of the width, centred on the right edge of column 3, and
		// runs from the top of row 0 to the bottom of row 4, so the map needs at least five rows.
		Glb.r_wallnut_bowlingstripe=new Rect(r_map_cell[0][3].right-r_win.width()*11/900, r_map_cell[0][3].top
				, r_map_cell[0][3].right+r_win.width()*11/900, r_map_cell[4][3].bottom);
		for(int i=0;i<Map.row_num;i++){
			// Each row's brain box lies just left of that row's first cell, 32/900 wide and
			// centred vertically on the cell with a half-height of 16/600.
			r_brain[i]=new Rect(r_map_cell[i][0].left-r_win.width()*32/900,r_map_cell[i][0].centerY()-r_win.height()*16/600
					,r_map_cell[i][0].left,r_map_cell[i][0].centerY()+r_win.height()*16/600);
		}

		// Base speeds are scaled to the window, taking 900 pixels wide as the reference; e.g. a
		// set speed of 1 becomes 2 at 1800 pixels wide.
		for(int i=0;i<Zomb.kind_num;i++)Zomb.zomb_speed[i]=Zomb.zomb_speed_set[i]*r_win.width()/900f;
		zomb_x_add_max=Glb.win_w*2/480;
		sun_y_add = Glb.win_h*5/320;
		Glb.seed_selected_kind = -1;
		for (int i=0;i<seedpacket_cool_cur.length;i++)Glb.seedpacket_cool_cur[i] = 0;
		for (int i=0;i<Map.row_num;i++){
			for (int j=0;j<Map.column_num;j++){
				// Every map cell starts empty, with plant kind -1, animation counters at zero and
				// no hole.
				Glb.plant_kind[i][j] = -1;
				Glb.plant_frame[i][j] = 0;
				Glb.plant_frame_delay_cur[i][j] = 0;
				Glb.map_hole[i][j]=false;
			}
		}
		for (int i=0;i<Map.row_num;i++){
			for (int j=0;j<72;j++)Glb.bullet_kind[i][j] = -1;
		}
		// Bullets travel along the vertical centre of their row's cells.
		for (int i=0;i<Map.row_num;i++)Glb.bullet_position_y[i] = r_map_cell[i][0].top+r_map_cell[i][0].height()/2;
		bullet_x_add = Glb.win_w*10/480;
		Glb.sun_num = 50;
		Glb.sun_num_x = Glb.win_w*147/480;
		Glb.sun_num_y = Glb.win_h*45/320;
		Glb.sun_select_move_speed = Glb.win_w*40/480;
		Glb.sun_destination_x = Glb.win_w*139/480;
		Glb.sun_destination_y = Glb.win_h*5/320;
		for (int i=0;i<Map.row_num;i++){
			for (int j=0;j<200;j++){
				Glb.zomb_kind[i][j] = -1;
				Glb.zomb_status[i][j] = 1;
                Glb.zomb_status_time[i][j] = 0;
				Glb.zomb_health[i][j] = -1;
				// Zombie slots start at the right edge of the window, x = win_w.
				Glb.zomb_position_x[i][j] = Glb.win_w;
				Glb.zomb_cur_frame[i][j] = 0;
			}
		}
        for (int i=0;i<Map.row_num;i++){
			for (int j=0;j<10;j++){
				Glb.zomb_fire_time[i][j] = 0;
                Glb.zomb_die_position_x[i][j] = 0;
				Glb.zomb_die_cur_frame[i][j] = 0;
			}
		}
		for (int i=0;i<Map.row_num;i++)Glb.zomb_position_y[i] = r_map_cell[i][0].top+r_map_cell[i][0].height()/2;
		for (int i=0;i<Glb.zomb_num_row.length;i++)Glb.zomb_num_row[i] = 0;
		Glb.zomb_start_time =180;
		// At most 8 zombies may be on the field at the start, and no zombie has been created yet.
		Glb.zomb_creat_num_set=8;
		Glb.zomb_creat_num_cur=0;
		for (int i=0;i<Zomb.kind_num;i++)Glb.zomb_creat_rate[i] = 0f;
		// Kind 0 gets the only non-zero spawn weight, so at first only kind 0 can be chosen.
		Glb.zomb_creat_rate[0]=1f;
		for (int i=0;i<Map.row_num;i++){
			for (int j=0;j<Map.column_num;j++){
				Glb.pot_kind[i][j] = -1;
				Glb.seed_kind[i][j] = -1;
				Glb.seed_health[i][j] = -1;
			}
		}
		// The hammer is square; both sides scale from win_w alone.
		Glb.hamer_w = Glb.hamer_h = Glb.win_w*30/480;
		for (int i=0;i<Map.row_num;i++){
			for (int j=0;j<Map.column_num;j++){
				Glb.tomb_kind[i][j] = -1;
				Glb.ice[i][j] = false;
				Glb.ice_time[i][j] = 0;
			}
		}
		// The shared Paint and scratch rectangles are replaced with new objects on every call.
		Glb.pt = new Paint();
		Glb.r_for_draw = new Rect();
		Glb.r_plant_13=new Rect();
		Glb.r_src=new Rect();

		// Map.f_ini runs last so it sees the finished cell rectangles and the reset grids.
		Map.f_ini();
	}
	/**
	 * Builds the pot-mode board: it collects pot kinds from the Cst tables for the selected level,
	 * shuffles them, lays them out row by row, then picks the green pots.
	 */
	public static void f_pot_ini(){
		int[] tmp_kind=new int[35];
		int num=0;
		int j_begin=0;
		// The mode row sets the pot count and the first column used: row 0 gives 25 pots from
		// column 4, row 1 gives 30 from column 3, row 2 gives 35 from column 2. Any other value
		// leaves num at 0 and j_begin at 0.
		if(Glb.pot_mode_row==0){
			num=25;
			j_begin=4;
		}else if(Glb.pot_mode_row==1){
			num=30;
			j_begin=3;
		}else if(Glb.pot_mode_row==2){
			num=35;
			j_begin=2;
		}
		int index=0;
		for(int j=0;j<6;j++){
			int n=0;
			// The Cst tables are indexed by pot_mode_row*5 + pot_mode_column (e.g. row 1, column 2
			// gives entry 7). For each of six kinds j, pot_num gives how many pots of kind
			// pot_kind_set[j] to add.
			for(n=0;n<Cst.pot_num[Glb.pot_mode_row*5+Glb.pot_mode_column][j];n++){
				tmp_kind[index]=Cst.pot_kind_set[Glb.pot_mode_row*5+Glb.pot_mode_column][j];
				index++;
				// Copying stops once index passes num, so the tables cannot add more pots than the
				// board receives.
				if(index>num)break;
			}
			if(index>num)break;
		}
		// Each position i is swapped with a random position in [0,num), so only the first num
		// entries are mixed.
		for(int i=0;i<num;i++){
			int c=(int)(Math.random()*num);
			int t=tmp_kind[c];
			tmp_kind[c]=tmp_kind[i];
			tmp_kind[i]=t;
		}
		index=0;
		// The pots fill the board in row order from column j_begin to the last column, one
		// shuffled entry per cell.
		for(int i=0;i<Map.row_num;i++){
			for(int j=j_begin;j<Map.column_num;j++){
				Glb.pot_kind[i][j]=tmp_kind[index];
				index++;
			}
		}
		f_green_pot_ini();
	}

	/**选出两个绿罐子，标为绿色*/
	private static void f_green_pot_ini(){
		// First clears every green flag, so earlier greens do not carry over into this board.
		for(int i=0;i<Glb.pot_green.length;i++)
			for(int j=0;j<Glb.pot_green[0].length;j++)Glb.pot_green[i][j]=false;
		List<Point> plant_pos=new ArrayList<Point>();
		for(int i=0;i< Glb.pot_kind.length;i++){
			for(int j=0;j< Glb.pot_kind[0].length;j++){
				// Only pots with a kind from 0 to 99 are candidates. Point stores the column as x
				// and the row as y, which is why the flags below are indexed [y][x].
				if(Glb.pot_kind[i][j]>=0 && Glb.pot_kind[i][j]<100)plant_pos.add(new Point(j,i));
			}
		}
		// At least two candidates are needed; with none, get throws IndexOutOfBoundsException.
		int index=(int)(Math.random()*plant_pos.size());
		Glb.pot_green[plant_pos.get(index).y][plant_pos.get(index).x]=true;
		// Removing the first pick from the list makes the second pick a different pot.
		plant_pos.remove(index);
		index=(int)(Math.random()*plant_pos.size());
		Glb.pot_green[plant_pos.get(index).y][plant_pos.get(index).x]=true;
	}
}

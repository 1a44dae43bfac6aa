/*
 * Renders each game frame onto an Android Canvas and, while drawing, advances most per-frame game
 * rules: animation frames, ice and cooldown timers, zombie movement and attacks, explosions,
 * bullet conversion, sun collection and death animations. Every method shares state through static
 * fields of Glb, Map, Plants, Zomb, Bmp and Tmp, and most reuse the one Paint Glb.pt and the
 * scratch Rect Glb.r_for_draw, so each draw first resets colour, alpha and rectangle. f_draw_zomb
 * walks zombies with Glb.i_draw_zomb, Glb.j_draw_zomb and Glb.kind_zomb and then calls f_zomb_act,
 * which reads those same fields, so f_zomb_act only makes sense inside that loop. The number and
 * string helpers split values into fixed slots cut from sprite sheets.
 */
package com.sohu.blog.lzn1007.aavsbb;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

//-----------------------------------------------------------------
public final class Draw{
	
	static int flag_left;
	static int margen_draw_flag = 4;
	static Rect r_flag_pos = new Rect();
	static Rect r_zombhead = new Rect();
//-----------------------------------------------------------------
//绘制背景
	public static void f_draw_back(
		Canvas cv, boolean seedbank,boolean selectedplant,boolean sun_num,boolean score,boolean menu_bn){
	//绘制背景
		Func.f_auto_collect_sun();
		// For drawBitmap only the paint's alpha matters, so opaque black here means the bitmaps
		// below draw at full opacity.
		Glb.pt.setARGB(255,0,0,0);				//黑色，100%不透明
		// The target is the whole window; with a null source rect the full background bitmap is
		// stretched to fill it.
		Glb.r_for_draw.left =0;
		Glb.r_for_draw.top = 0;
		Glb.r_for_draw.right = Glb.win_w;
		Glb.r_for_draw.bottom = Glb.win_h ;
		
		// The mode picks the background: the listed modes use the day lawn, modes 3 and 14 the
		// pool, mode 4 the water board. Any other mode paints no background here. Load or draw
		// exceptions in the first two branches are swallowed, so a failure only leaves that layer
		// blank.
		if(Glb.cur_mode==1
			|| Glb.cur_mode==5
			|| Glb.cur_mode==6
			|| Glb.cur_mode==9
			|| Glb.cur_mode==10
			|| Glb.cur_mode==11
			|| Glb.cur_mode==12
			|| Glb.cur_mode==13
			|| Glb.cur_mode==16){	
			try{
				Bmp.f_load_back_day();
				cv.drawBitmap(Bmp.bk_day, null, Glb.r_for_draw, Glb.pt);
			}catch(Exception e){}
		}else if(Glb.cur_mode==3
				|| Glb.cur_mode==14){
			try{
				Bmp.f_load_bk_pool();
				cv.drawBitmap(Bmp.bk_pool, null, Glb.r_for_draw, Glb.pt);
			}catch(Exception e){}
		}else if(Glb.cur_mode==4){
			// Unlike the other branches this one targets Glb.r_win and has no try block, so a
			// failure here propagates to the caller.
			Bmp.f_load_bk_pool_water();
			cv.drawBitmap(Bmp.bk_pool_water, null, Glb.r_win, Glb.pt);
			//绘制睡莲
				Glb.pt.setAlpha(30);
				Bmp.f_load_plant(22);
				for(int i=0;i<Map.row_num;i++){		//行
					for(int j=0;j<Map.column_num;j++){	//列
						Glb.r_for_draw.left = Glb.r_map_cell[i][j].left + Glb.r_win.height()*5/600;
						Glb.r_for_draw.right = Glb.r_map_cell[i][j].right - Glb.r_win.height()*5/600;
						Glb.r_for_draw.top = Glb.r_map_cell[i][j].top + Glb.r_win.height()*5/600;
						Glb.r_for_draw.bottom = Glb.r_map_cell[i][j].bottom - Glb.r_win.height()*5/600;
						cv.drawBitmap(Bmp.plant[22], null, Glb.r_for_draw, Glb.pt);
					}
				}
				Glb.pt.setAlpha(255);
			//绘制四边形荷叶: the floating pads a land plant may stand on
				if(Bmp.lily_pad_quadrate==null){
					Bmp.lily_pad_quadrate = BitmapFactory.decodeResource(Glb.res, R.drawable.pvz_lily_pad_quadrate);
				}
				for(int i=0;i<Map.row_num;i++){
					for(int j=0;j<Map.column_num;j++){
						// Only cells flagged in Map.cell_has_lilypad_quadrate get the pad, drawn
						// to fill the whole cell.
						if(Map.cell_has_lilypad_quadrate[i][j]){
							cv.drawBitmap(Bmp.lily_pad_quadrate, null, Glb.r_map_cell[i][j], Glb.pt);
						}
					}
				}
		}
		
	//绘制冰块
		Tmp.i = 0;					//行
		// Uses the shared Tmp.i/Tmp.j counters, so callers must not rely on Tmp values across this
		// call. Drawing also ticks each iced cell's counter down once per call, so ice lasts as
		// many frames as ice_time was set to (600 in f_draw_zomb).
		while(Tmp.i<Map.row_num){	//只有5行
			Tmp.j = 0;				//列
			while(Tmp.j<Map.column_num){	//只有9列
				if(Glb.ice[ Tmp.i ][	Tmp.j ]==false){
					Tmp.j++;continue;
				}
				Glb.r_for_draw.left = Glb.r_map_cell[ Tmp.i ][	Tmp.j ].left;
				Glb.r_for_draw.right = Glb.r_map_cell[ Tmp.i ][	Tmp.j ].right;
				// Ice keeps the full cell width but is inset vertically by plant_margen.
				Glb.r_for_draw.top = Glb.r_map_cell[ Tmp.i ][	Tmp.j ].top + Glb.plant_margen;
				Glb.r_for_draw.bottom = Glb.r_map_cell[ Tmp.i ][	Tmp.j ].bottom - Glb.plant_margen;
				cv.drawBitmap(Bmp.ice, null, Glb.r_for_draw, Glb.pt);
				
				// The ice is still drawn on the frame its counter reaches 0; the cell clears only
				// afterwards.
				Glb.ice_time[ Tmp.i ][	Tmp.j ]--;
				if(Glb.ice_time[ Tmp.i ][	Tmp.j ]<=0){
					Glb.ice[ Tmp.i ][	Tmp.j ]=false;	//冰融化了
				}

				Tmp.j++;
			}
			Tmp.i++;
		}
		
	//绘制植物种子
		if(seedbank==true){
			Tmp.i = 0;			//序号
			// Six seed slots; a kind of -1 marks an empty slot and draws nothing.
			while(Tmp.i<6){	//只有6个植物种子
				Tmp.k = Plants.seedpacket_kind[Tmp.i];
				if(Tmp.k!=-1){	//负数，表示没植物
					// A packet is dimmed to alpha 100 when the player cannot afford its price or
					// it is still cooling down.
					if(Glb.sun_num<Plants.price[Tmp.k] 
						|| Glb.seedpacket_cool_cur[Tmp.i]>0){
						Glb.pt.setARGB(100,0,0,0);			//黑色，透明度40%
					}else{
						Glb.pt.setARGB(255,0,0,0);			//黑色，透明度100%
					}
					Seed.f_draw(cv, Glb.pt, Tmp.k, Glb.r_seedpacket[Tmp.i]);
						
				//绘制冷却时间
					Glb.pt.setARGB(150,0,0,0);			//黑色，半透明
					Glb.r_for_draw.left = Glb.r_seedpacket[Tmp.i].left;
					Glb.r_for_draw.right = Glb.r_seedpacket[Tmp.i].right;
					Glb.r_for_draw.top = Glb.r_seedpacket[Tmp.i].top;
					Glb.r_for_draw.bottom =	Glb.r_for_draw.top + 
						Glb.r_seedpacket[Tmp.i].height()*
						Glb.seedpacket_cool_cur[Tmp.i]
						/Plants.cool_time_set[Plants.seedpacket_kind[Tmp.i]];
					cv.drawRect(Glb.r_for_draw, Glb.pt);
				}
				Tmp.i++;
			}
		}
			
	//绘制铲子
		Glb.pt.setARGB(255,0,0,0);	//黑，透明度255
			// The shovel slot is hidden in modes 9 and 10.
			if(Glb.cur_mode!=9 
				&& Glb.cur_mode!=10){
		cv.drawBitmap(Bmp.bk_shovel, null, Glb.r_shovel, Glb.pt);
				}
	//绘制已选中的植物种子
		if(selectedplant==true){
			Glb.pt.setARGB(255,0,255,0);			//绿色，不透明
			Glb.pt.setStyle(Paint.Style.STROKE);
			Glb.pt.setStrokeWidth(2);
		//铲子
			if(Glb.seed_selected_kind==1000){
				cv.drawRect(Glb.r_shovel, Glb.pt);
			}else{
		//种子
				Tmp.i = Plants.seed_selected_index;
				if(Tmp.i>=0 && Tmp.i<6){
					cv.drawRect(Glb.r_seedpacket[Tmp.i], Glb.pt);
				}
			}
			// FILL is restored so later drawRect calls fill again; the stroke width of 2 stays on
			// the shared paint.
			Glb.pt.setStyle(Paint.Style.FILL);
		}

	//绘制阳光
		if(sun_num==true){
			Glb.pt.setARGB(255,0,0,0);			//黑色，不透明
			cv.drawBitmap(Bmp.bk_sunbank, null, Glb.r_sunnum_bk, Glb.pt);
			// The sun total is shown as six digit slots with leading zeros, e.g. 150 → 000150.
			Draw.f_draw_numbers_black(cv, Glb.pt, Glb.r_sunnum, 6, Glb.sun_num);
		}
	//绘制分数
		if(score==true){
			Draw.f_draw_numbers_black(cv, Glb.pt, Glb.r_score, 6, Glb.cur_score);
		}
	//绘制菜单钮
		if(menu_bn==true){
			Glb.pt.setARGB(255,0,0,0);			//黑色，不透明
			cv.drawBitmap(Bmp.menu_bn, null, Glb.r_menu_bn, Glb.pt);
		}
	}
//-----------------------------------------------------------------
//绘制菜单对话框
	public static void f_draw_menu(Canvas cv){
		// The two checkbox bitmaps mirror Glb.music_on and Glb.open_vibrator on every call.
		Glb.pt.setARGB(255,0,0,0);			//黑色，不透明
		cv.drawBitmap(Bmp.menu_dlg, null, Glb.r_menu_dlg, Glb.pt);
		if(Glb.music_on==true){
			cv.drawBitmap(Bmp.menu_checked, null, Glb.r_menu_music, Glb.pt);
		}else{
			cv.drawBitmap(Bmp.menu_unchecked, null, Glb.r_menu_music, Glb.pt);
		}
		if(Glb.open_vibrator==true){
			cv.drawBitmap(Bmp.menu_checked, null, Glb.r_menu_vibrator, Glb.pt);
		}else{
			cv.drawBitmap(Bmp.menu_unchecked, null, Glb.r_menu_vibrator, Glb.pt);
		}
	}
//-----------------------------------------------------------------
//绘制植物
	public static void f_draw_plant(Canvas cv){
		Glb.pt.setARGB(255,0,0,0);					//黑色，100%不透明
		
		// Loop indices live in Glb.i_draw_plant/j_draw_plant, so the blast code below and anything
		// it calls see the current cell through them.
		for(Glb.i_draw_plant=0;Glb.i_draw_plant<Map.row_num;Glb.i_draw_plant++){		//行
			for(Glb.j_draw_plant=0;Glb.j_draw_plant<Map.column_num;Glb.j_draw_plant++){	//列
			
			//绘制睡莲
				if(Map.cell_has_lilypad[Glb.i_draw_plant][Glb.j_draw_plant]==true){
					Glb.r_for_draw.left = Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].left + Glb.r_win.height()*5/600;
					Glb.r_for_draw.right = Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].right - Glb.r_win.height()*5/600;
					Glb.r_for_draw.top = Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].top + Glb.r_win.height()*5/600;
					Glb.r_for_draw.bottom = Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].bottom - Glb.r_win.height()*5/600;
					Bmp.f_load_plant(22);
					Glb.pt.setARGB(255,0,0,0);					//黑色，100%不透明
					cv.drawBitmap(Bmp.plant[22], Bmp.f_rect_plant(22,0), Glb.r_for_draw, Glb.pt);
				}
				
				Glb.kind_plant = Glb.plant_kind[Glb.i_draw_plant][Glb.j_draw_plant];
				// Cells with no plant (-1) or with a hole skip both drawing and animation.
				if(Glb.kind_plant == -1){continue;}		//没植物就跳过绘制
				if( (Glb.map_hole[Glb.i_draw_plant][Glb.j_draw_plant])==true){continue;}
				// The per-cell delay counter ticks every frame; the animation frame advances only
				// once it reaches frame_delay_set for the kind.
				Glb.plant_frame_delay_cur[Glb.i_draw_plant][Glb.j_draw_plant] ++ ;//帧动画计时器
				// Kinds of 100 and above use kind-100 for frame counts and delays, but their
				// bitmap is still loaded by the full kind.
				if(Glb.kind_plant<100){
					Glb.kind_true_plant = Glb.kind_plant;
				}else{
					Glb.kind_true_plant = Glb.kind_plant-100;
				}
				
				// A positive entry in lst_plant_frame_num overrides the frame count from
				// Plants.frame_num.
				int frame_num = Plants.frame_num[Glb.kind_true_plant];
				if(Glb.lst_plant_frame_num.get(Glb.kind_true_plant)>0){
					frame_num = Glb.lst_plant_frame_num.get(Glb.kind_true_plant);
				}
				
				if(Glb.plant_frame_delay_cur[Glb.i_draw_plant][Glb.j_draw_plant] >= Plants.frame_delay_set[Glb.kind_true_plant]){
					Glb.plant_frame_delay_cur[Glb.i_draw_plant][Glb.j_draw_plant] =0;
					Glb.plant_frame[Glb.i_draw_plant][Glb.j_draw_plant] ++;
					// After the last frame the animation wraps to 0. For kind 15 the end of the
					// first full cycle is the detonation: the plant is cleared, a blast effect is
					// added and nearby zombies die.
					if(Glb.plant_frame[Glb.i_draw_plant][Glb.j_draw_plant] >= frame_num){	
					//帧播放结束
						Glb.plant_frame[Glb.i_draw_plant][Glb.j_draw_plant] = 0;
						if(Glb.kind_plant==15){	//爆炸果
							Glb.plant_kind[Glb.i_draw_plant][Glb.j_draw_plant] = -1;	//爆炸后植物消失
							SpecialFunction.f_add_blast( Glb.i_draw_plant,Glb.j_draw_plant);
							
						//爆炸果杀本格附近的僵尸
							for(int j=0;j<200;j++){
								if(Glb.zomb_kind[ Glb.i_draw_plant ][j]!=-1 
									&& Glb.zomb_position_x[Glb.i_draw_plant][j]>Glb.r_map_cell[Glb.i_draw_plant ][ Glb.j_draw_plant ].left	
										-	Glb.r_map_cell[Glb.i_draw_plant ][ Glb.j_draw_plant ].width()/2
									&&	Glb.zomb_position_x[Glb.i_draw_plant][j]<Glb.r_map_cell[Glb.i_draw_plant ][ Glb.j_draw_plant ].right	
										+	Glb.r_map_cell[Glb.i_draw_plant ][ Glb.j_draw_plant ].width()/2
									  ){
									Zomb.f_kill_zomb(Glb.i_draw_plant, j, 1);	//杀死僵尸
								}
							}
							// The rows above and below are only hit within the cell's own
							// left/right bounds, with no half-cell extension. The upper row is
							// skipped for row 0 and the lower one for row index 4.
							if(Glb.i_draw_plant>0)		//第一行的往上没有那一格
								for(int j=0;j<200;j++){	//上面那行
								if(Glb.zomb_kind[ Glb.i_draw_plant - 1 ][j]!=-1 
									&& Glb.zomb_position_x[Glb.i_draw_plant-1][j]>Glb.r_map_cell[Glb.i_draw_plant - 1][ Glb.j_draw_plant ].left	
									&&	Glb.zomb_position_x[Glb.i_draw_plant-1][j]<Glb.r_map_cell[Glb.i_draw_plant - 1][ Glb.j_draw_plant ].right	
									  ){
									Zomb.f_kill_zomb(Glb.i_draw_plant - 1, j, 1);	//杀死僵尸
								}
							}
							if(Glb.i_draw_plant<4)		//最后一行的往下没有那一格
								for(int j=0;j<200;j++){	//下面那行
								if(Glb.zomb_kind[ Glb.i_draw_plant + 1 ][j]!=-1 
									&& Glb.zomb_position_x[Glb.i_draw_plant+1][j]>Glb.r_map_cell[Glb.i_draw_plant + 1 ][ Glb.j_draw_plant ].left	
									&&	Glb.zomb_position_x[Glb.i_draw_plant+1][j]<Glb.r_map_cell[Glb.i_draw_plant + 1][ Glb.j_draw_plant ].right	
									  ){
									Zomb.f_kill_zomb(Glb.i_draw_plant + 1, j, 1);	//杀死僵尸
								}
							}
						}
					}
				}
				
				Glb.r_for_draw.left = 
					Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].left + Glb.plant_margen;
				Glb.r_for_draw.right = 
					Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].right - Glb.plant_margen;
				Glb.r_for_draw.top = 
					Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].top + Glb.plant_margen;
				Glb.r_for_draw.bottom = 
					Glb.r_map_cell[Glb.i_draw_plant][Glb.j_draw_plant].bottom - Glb.plant_margen;
				Glb.pt.setARGB(255,0,0,0);					//黑色，100%不透明
				// The per-cell frame index survives kind changes (5→6→7 below), so it is wrapped
				// again against this kind's frame count before picking the source rectangle.
				if(Glb.plant_frame[Glb.i_draw_plant][Glb.j_draw_plant] >= frame_num){	//帧播放结束
					Glb.plant_frame[Glb.i_draw_plant][Glb.j_draw_plant] = 0;
				}
				// kind_plant was read before the blast cleared the cell, so a just-exploded kind
				// 15 still draws its last frame.
				Bmp.f_load_plant(Glb.kind_plant);			//载入，驱动资源调用
				cv.drawBitmap( Bmp.plant[Glb.kind_plant],Bmp.f_rect_plant(Glb.kind_plant, Glb.plant_frame[Glb.i_draw_plant][Glb.j_draw_plant]), 
																Glb.r_for_draw, Glb.pt);
				// Outside modes 9 and 10, damage swaps the look: kind 5 becomes 6 below 2/3 of
				// health_set[5], kind 6 becomes 7 below 1/3. With health_set[5] = 300 the
				// thresholds are 200 and 100. The new kind is drawn from the next frame on.
				if(Glb.cur_mode!=9 && Glb.cur_mode!=10 ){
					//血量低于三分之一时变换形态
					if(Glb.kind_plant==6
						&& Glb.plant_health[Glb.i_draw_plant][Glb.j_draw_plant]<Plants.health_set[5]/3
							){
						Glb.plant_kind[Glb.i_draw_plant][Glb.j_draw_plant] = 7;
					}
					//血量低于三分之二时变换形态
					if(Glb.kind_plant==5
						&& Glb.plant_health[Glb.i_draw_plant][Glb.j_draw_plant]<Plants.health_set[5]*2/3
							){
						Glb.plant_kind[Glb.i_draw_plant][Glb.j_draw_plant] = 6;
					}
				}
				// Kind 10 converts bullets crossing its cell: kind 0 becomes 2 once x -
				// map_cell_w/2 lies in the cell, kind 6 becomes 7 once x + map_cell_w/2 does. With
				// a cell from 200 to 280 and width 80, a kind 0 bullet converts for x in [240,
				// 320).
				if(Glb.kind_plant==10){
					for(Glb.k_draw_plant = 0;Glb.k_draw_plant < 72;Glb.k_draw_plant++){
						if(Glb.bullet_kind[ Glb.i_draw_plant ] [ Glb.k_draw_plant ]==0){	//有豌豆
							Glb.x_bullet_draw_plant = Glb.bullet_position_x[ Glb.i_draw_plant ][ Glb.k_draw_plant ] - Glb.map_cell_w/2;
							if(Glb.r_map_cell[Glb.i_draw_plant][ Glb.j_draw_plant ].contains(Glb.x_bullet_draw_plant, Glb.bullet_position_y[ Glb.i_draw_plant ])
									&& Glb.bullet_kind[ Glb.i_draw_plant ][ Glb.k_draw_plant ]==0){
								Glb.bullet_kind[ Glb.i_draw_plant ][ Glb.k_draw_plant ] = 2;	//穿过本格时改变子弹种类
							}
						}
						else if(Glb.bullet_kind[ Glb.i_draw_plant ] [ Glb.k_draw_plant ]==6){
							Glb.x_bullet_draw_plant = Glb.bullet_position_x[ Glb.i_draw_plant ][ Glb.k_draw_plant ] + Glb.map_cell_w/2;
							
							if(Glb.r_map_cell[Glb.i_draw_plant][ Glb.j_draw_plant ].contains(Glb.x_bullet_draw_plant, Glb.bullet_position_y[ Glb.i_draw_plant ])
									&& Glb.bullet_kind[ Glb.i_draw_plant ][ Glb.k_draw_plant ]==6){
								Glb.bullet_kind[ Glb.i_draw_plant ][ Glb.k_draw_plant ] = 7;	//穿过本格时改变子弹种类
							}
						}
					}
				}
			}
		}

		
	}
//-----------------------------------------------------------------
//绘制子弹(包括豌豆)
public static void f_draw_bullet(Canvas cv){
// Bullets sit in up to 72 slots per row, -1 marking a free slot.
Glb.pt.setARGB(255,0,0,0);					//黑色，100%不透明

	for(int i=0;i<Map.row_num;i++){		//行
		for(int j=0;j<72;j++){	//子弹数量上限
			if(Glb.bullet_kind[ i ][ j ]==-1){	continue; }	//本身等于-1
			
		//绘制当前的子弹
			Glb.r_for_draw.left = Glb.bullet_position_x[i][j] 
			                      - Bullet.width[Glb.bullet_kind[i] [j] ]/2;
			// Each bullet is centred on its own x and on the single y its row shares, and sized
			// per kind from Bullet.width/height.
			Glb.r_for_draw.top = Glb.bullet_position_y[i] 
									- Bullet.height[Glb.bullet_kind[i] [j] ]/2;
			
			Glb.r_for_draw.right = Glb.bullet_position_x[i][j] 
									+ Bullet.width[Glb.bullet_kind[i] [j] ]/2;
			Glb.r_for_draw.bottom = Glb.bullet_position_y[i] 
									+ Bullet.height[Glb.bullet_kind[i] [j] ]/2;
			cv.drawBitmap(Bmp.bullets[ Glb.bullet_kind[i] [j] ], null, Glb.r_for_draw, Glb.pt);
		}
	}
	// Bullet.f_refresh runs after drawing, so this frame shows positions from before it runs.
	Bullet.f_refresh();
}
//-----------------------------------------------------------------
//子弹击中僵尸，数值计算
	static void f_beat_zomb(int bullet_kind, int i,int j_bullet,int j_zomb){
		// Kinds 0, 3, 4 and 5 deal 1 damage, kind 2 deals 2. Both add 10 to the status as a red
		// flash, only when it is below 10, so repeated hits in one frame do not stack. f_draw_zomb
		// takes the 10 back off on the next draw.
		switch(bullet_kind){
			case 0:
			case 3:
			case 4:
			case 5:
				Glb.zomb_health[i][j_zomb]-=1;
				if(Glb.zomb_status[i][j_zomb]<10){
					Glb.zomb_status[i][j_zomb]+=10;	//发红
				}
				break;
			// The slowing bullet does nothing to zombie kind 5. Otherwise it deals 1 damage and
			// sets status 2 for 100 frames, replacing any flash.
			case 1:		//减速子弹
				if(Glb.zomb_kind[i][j_zomb]!=5){
					Glb.zomb_health[i][j_zomb]-=1;
					
				//下面是减速机制
					Glb.zomb_status[i][j_zomb] = 2;
					Glb.zomb_status_time[i][j_zomb] = 100;
				}
				break;
			case 2:
				Glb.zomb_health[i][j_zomb]-=2;	//双倍伤害
				if(Glb.zomb_status[i][j_zomb]<10){
					Glb.zomb_status[i][j_zomb]+=10;//发红
				}
				break;
		}
		// The bullet slot is freed whatever its kind, including kinds with no case that deal no
		// damage.
		Glb.bullet_kind[i][j_bullet]=-1;
		
		// Below 10 health, a kind with a near-death transform awards its score and switches to
		// that kind. The death test below then reads the new kind's zomb_die_kind, and a negative
		// value means the zombie is not killed here.
		if(Glb.zomb_health[i][j_zomb]<10){
			if(Zomb.zomb_transform_near_die[ Glb.zomb_kind[i][j_zomb] ]!=-1){
				Glb.cur_score += Zomb.zomb_score[ Glb.zomb_kind[i][j_zomb] ];
				Glb.zomb_kind[i][j_zomb] = Zomb.zomb_transform_near_die[ Glb.zomb_kind[i][j_zomb] ];
			}
		}
		
		if(Glb.zomb_health[i][j_zomb]<0){	//死亡
			if(Zomb.zomb_die_kind[Glb.zomb_kind[i][j_zomb]]>=0){
				Zomb.f_kill_zomb(i, j_zomb, Zomb.zomb_die_kind[ Glb.zomb_kind[i][j_zomb] ]);
			}
		}
	}
//-----------------------------------------------------------------
//绘制僵尸
	public static void f_draw_zomb(Canvas cv){
		int k_zomb;
		int pos_block_plant;
		Glb.pt.setARGB(255,0,0,0);					//黑色，100%不透明
		
		for(Glb.i_draw_zomb=0;Glb.i_draw_zomb<Map.row_num;Glb.i_draw_zomb++){		//行
			// Per-row zombie counts are rebuilt from zero every frame by the loop below.
			Glb.zomb_num_row[Glb.i_draw_zomb] = 0;	//每行僵尸数清零，加到后面去
		}
		
		for(Glb.i_draw_zomb=0;Glb.i_draw_zomb<Map.row_num;Glb.i_draw_zomb++){		//行
			for(Glb.j_draw_zomb=0;Glb.j_draw_zomb<200;Glb.j_draw_zomb++){	//列
				if(Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] ==-1){continue;}		//没有僵尸就跳过绘制
				Glb.zomb_num_row[Glb.i_draw_zomb]++;
				// Zombie animation advances only on every 4th tick of cur_time.
				if(Glb.cur_time%4==0){
					Glb.zomb_cur_frame[Glb.i_draw_zomb][Glb.j_draw_zomb] ++;	//帧动画计时器
				}
					
				// Frame count per kind, overridden by a positive lst_zombie_frame_num entry, as
				// with plants.
				int frame_num = Zomb.zomb_frame_num[Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]];
				if(Glb.lst_zombie_frame_num.get(Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb])>0){
					frame_num = Glb.lst_zombie_frame_num.get( Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] );
				}
				if(Glb.zomb_cur_frame[Glb.i_draw_zomb][Glb.j_draw_zomb] >= frame_num
					){
					Glb.zomb_cur_frame[Glb.i_draw_zomb][Glb.j_draw_zomb] = 0;
				}
				Glb.kind_zomb = Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb];
				Glb.status_zomb = Glb.zomb_status[Glb.i_draw_zomb][Glb.j_draw_zomb];
				
			//计算僵尸的攻击延时
				if(Zomb.zomb_attack_delay_set[ Glb.kind_zomb ]>0){
					Glb.zomb_fire_time[Glb.i_draw_zomb][Glb.j_draw_zomb] ++;	//僵尸攻击延时
					if(Glb.zomb_fire_time[Glb.i_draw_zomb][Glb.j_draw_zomb] >= Zomb.zomb_attack_delay_set[ Glb.kind_zomb ]){
						Glb.zomb_fire_time[Glb.i_draw_zomb][Glb.j_draw_zomb] =0;
						switch(Glb.kind_zomb){
							case 7:
								Add.f_add_zomb(Glb.i_draw_zomb -1, (int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb]  ,	8);
								Add.f_add_zomb(Glb.i_draw_zomb +1, (int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb]  ,	8);
								Add.f_add_zomb(Glb.i_draw_zomb, (int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] - Glb.map_cell_h  ,	8);
								Add.f_add_zomb(Glb.i_draw_zomb, (int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] + Glb.map_cell_h  ,	8);
								break;
						}
					}
				}
				
				// The tint follows status: 1 is opaque. 2 (slowed) draws at alpha 200 and counts
				// zomb_status_time down before returning to 1. Above 10 (hit flash) draws at alpha
				// 150 for one frame, then 10 is taken off.
				if(Glb.status_zomb == 1){
					Glb.pt.setARGB(255,0,0,0);			//黑色，透明度100%
				}else if(Glb.status_zomb == 2){	//减速中
					Glb.pt.setARGB(200,0,0,0);			//黑色，透明度78%
					if(Glb.zomb_status_time[Glb.i_draw_zomb][Glb.j_draw_zomb]>0){
						Glb.zomb_status_time[Glb.i_draw_zomb][Glb.j_draw_zomb] --;
					}else{
						Glb.zomb_status[Glb.i_draw_zomb][Glb.j_draw_zomb] = 1;
					}
				}else if(Glb.status_zomb > 10){
					Glb.pt.setARGB(150,0,0,0);			//黑色，半透明
					Glb.zomb_status[Glb.i_draw_zomb][Glb.j_draw_zomb] -= 10;
				}
				
				// The draw rectangle is centred on the zombie's x and its row's y, sized per kind
				// from zomb_w/zomb_h.
				Glb.r_for_draw.left = 	(int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] 
										- Glb.zomb_w[Glb.kind_zomb]/2;
				Glb.r_for_draw.top = 	Glb.zomb_position_y[Glb.i_draw_zomb] 
										- Glb.zomb_h[Glb.kind_zomb]/2;
				Glb.r_for_draw.right = 	(int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] 
										+ Glb.zomb_w[Glb.kind_zomb]/2;
				Glb.r_for_draw.bottom = Glb.zomb_position_y[Glb.i_draw_zomb] 
										+ Glb.zomb_h[Glb.kind_zomb]/2;		//坐标变换
				Bmp.f_load_zomb(Glb.kind_zomb);			//载入，驱动资源调用
				cv.drawBitmap( Bmp.zomb[Glb.kind_zomb], 
							Bmp.f_rect_zomb(Glb.kind_zomb , Glb.zomb_cur_frame[Glb.i_draw_zomb][Glb.j_draw_zomb]), 
							Glb.r_for_draw, Glb.pt);		//绘制僵尸图片,随当前帧动画号，变换图片显示区域
				
			//绘制冰块
				Glb.pt.setARGB(255,0,0,0);			//黑色，透明度100%
				// Kind 5 freezes every cell whose left half contains its x: the cell gets 600
				// frames of ice and its plant is removed. Ice then blocks planting (see
				// f_draw_shadow) and melts in f_draw_back.
				if(Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] == 5){
					for(k_zomb = 0;k_zomb<Map.column_num;k_zomb++){
						if(Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] < Glb.r_map_cell[Glb.i_draw_zomb][k_zomb].left + Glb.map_cell_w/2
								&& Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] > Glb.r_map_cell[Glb.i_draw_zomb][k_zomb].left){
							Glb.ice[Glb.i_draw_zomb][k_zomb] = true;
							Glb.ice_time[Glb.i_draw_zomb][k_zomb] = 600;
							Plants.f_remove_plant(Glb.i_draw_zomb,k_zomb);
						}
					}
				}
			//僵尸碰到本行的脑子，脑子消失
				if(	 Glb.cur_mode == 13
					&&Glb.brain_exist[Glb.i_draw_zomb] == true
					&& Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] != 12	//非搬运
					&& Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] != 13	//非搬运回	
					&& Glb.r_brain[Glb.i_draw_zomb].contains((int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb], Glb.zomb_position_y[Glb.i_draw_zomb])
					){
					Glb.brain_exist[Glb.i_draw_zomb] = false;
				}
				
			//计算僵尸是否碰到植物,能走就走，以及遇到了南瓜保护草是否停下来攻击
				Glb.canmove_zomb = true;
				pos_block_plant = 0;
				if(Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]!=6){
					for(k_zomb = 0;k_zomb<Map.column_num;k_zomb++){	//一行九格
						if( Glb.plant_kind[Glb.i_draw_zomb][k_zomb]!=-1	&& Glb.plant_kind[Glb.i_draw_zomb][k_zomb]!=13
								&&	Glb.plant_kind[Glb.i_draw_zomb][k_zomb]!=16 && Glb.plant_kind[Glb.i_draw_zomb][k_zomb]!=26
								&& !(Glb.plant_kind[Glb.i_draw_zomb][k_zomb]>=100)
								&& !Glb.map_hole[Glb.i_draw_zomb][k_zomb] ){
						}else if(Glb.cur_mode!=4 && Map.cell_has_lilypad[Glb.i_draw_zomb][k_zomb]==true ){
							//有睡莲，也要停下
							}else{continue;}
						
						// The cart (kind 12) stops only at kind 26, and only in the column its own
						// x falls in.
						if(Glb.zomb_kind[ Glb.i_draw_zomb ][Glb.j_draw_zomb]==12){	//当前为搬运车
							int cart_column = 
								Map.f_get_column_index(Glb.i_draw_zomb, 
								(int)Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb]);
							if(cart_column>=0 		//列下标
									&& cart_column<Map.column_num){
								if(Glb.plant_kind[Glb.i_draw_zomb][
									                 cart_column
										                ]==26	//南瓜保护草
										){
									Glb.canmove_zomb= false;	//停下
									pos_block_plant = cart_column ;
								}
							}
						}else if(Zomb.zomb_speed[Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]]>0	//向左走
								){	//移动
								if(Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] > (
										Glb.r_map_cell[Glb.i_draw_zomb][k_zomb].right - Glb.r_map_cell[Glb.i_draw_zomb][k_zomb].width()/2)
									&&	Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] <=  Glb.r_map_cell[Glb.i_draw_zomb][k_zomb].right 
									){	//碰到了
									Glb.canmove_zomb = false;	//停下
									pos_block_plant = k_zomb ;
								}
							}else{	//不移动
								if(Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] < (
										Glb.r_map_cell[Glb.i_draw_zomb][k_zomb].left + Glb.r_map_cell[Glb.i_draw_zomb][k_zomb].width()/2)
									&&	Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] >= Glb.r_map_cell[Glb.i_draw_zomb][k_zomb].left 
									){	//碰到了
									Glb.canmove_zomb = false;	//停下
									pos_block_plant = k_zomb ;
								}
							}
						
						// Squash: a non-cart zombie whose x is in (centerX, right + 1.5 × width]
						// triggers it. With cell left 200 and width 80 that is (240, 400]. The
						// squash leaves the cell and a smash effect starts at the zombie's x.
						if(Glb.plant_kind[Glb.i_draw_zomb][k_zomb]==23	&&	//窝瓜，僵尸进入范围就压下去
								 Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] > Glb.r_map_cell[Glb.i_draw_zomb][k_zomb].centerX()
							&&	Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] <= 
								(Glb.r_map_cell[Glb.i_draw_zomb][k_zomb].right + 1.5*	Glb.r_map_cell[Glb.i_draw_zomb][k_zomb].width())
								&& Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]!=12 
							){	//进入范围
							Glb.plant_kind[Glb.i_draw_zomb][k_zomb] = -1;	//植物消失
								SpecialFunction.f_add_squash_smash(Glb.i_draw_zomb,	k_zomb,
										Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb]	);
						}
					}
				}
				
				if(Glb.canmove_zomb){
					// Movement uses the status read before this frame's tint update: 1 moves at
					// full speed, 2 at half, and a flashed status above 10 does not move that
					// frame.
					switch(Glb.status_zomb ){
						case 1:
							Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] -= Zomb.zomb_speed[Glb.kind_zomb];
							break;
						case 2:
							Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] -= Zomb.zomb_speed[Glb.kind_zomb]/2;
							break;
					}
				}else{		//不能走动了，开始啃植物
					// A blocked zombie bites the column instead of moving; f_zomb_act relies on
					// Glb.i_draw_zomb, j_draw_zomb and kind_zomb still being set.
					f_zomb_act(pos_block_plant);
				}
				
			//判断搬运车是否到头
				if(Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]==12){	//搬运车
					// The cart turns into kind 13 once its x minus half a cell is left of 68/800
					// of the window width (68 px on an 800 px screen). Kind 13 is removed once it
					// passes the window's right edge by one cell.
					if(Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] - Glb.r_map_cell[0][0].width()/2 <  Glb.r_win.width()*68/800){
						Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] = 13;			//倒车啦!
					}
				}else if(Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb]==13){			//搬运回
					if(Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] > Glb.r_win.width()+Glb.r_map_cell[0][0].width()){
						Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] = -1;		//搬运回屏幕外后消失
					}
				}
				
			//计算僵尸是否碰到屋子了
				if(Glb.zomb_position_x[Glb.i_draw_zomb][Glb.j_draw_zomb] - Glb.r_map_cell[0][0].width()/2 <  Glb.r_win.width()*65/800){
					if(Glb.cur_mode!=13){
						Glb.game_end = true;								//游戏结束
					}else{
						Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] = -1;		//僵尸消失
					}
				}
			}
		}



		
}
//-----------------------------------------------------------------
//僵尸攻击植物
	static void f_zomb_act(int k){
		int plant_health_origin;
		// A kind of -1 here means the block came from a bare lily pad, so the pad's own health is
		// bitten instead.
		if(Glb.plant_kind[Glb.i_draw_zomb][k]!=-1){
			plant_health_origin = Glb.plant_health[Glb.i_draw_zomb][k];
			Glb.plant_health[Glb.i_draw_zomb][k] -= Zomb.zomb_attack_point[Glb.kind_zomb];
			
			// In mode 13, plant 0 pays 25 sun each time a bite crosses one of its twelfth marks
			// from 7/12 down to 0. With health_set[0] = 1200 the marks are 700, 600, …, 100, 0, so
			// a bite from 720 to 690 pays once. The else-if chain pays at most 25 per bite, even
			// if several marks are crossed.
			if(Glb.cur_mode==13 && Glb.plant_kind[Glb.i_draw_zomb][k]==0){	//植物0每掉十二分之一血量给25阳光
				if( plant_health_origin>7*Plants.health_set[0]/12 
					&&	Glb.plant_health[Glb.i_draw_zomb][k]<=7*Plants.health_set[0]/12){	
					Func.f_floating_number_add(25,2, 
							Glb.r_map_cell[Glb.i_draw_zomb][k].centerY(),	
							Glb.r_map_cell[Glb.i_draw_zomb][k].centerX()	);
					Glb.sun_num += 25;
				
				}else if( plant_health_origin>6*Plants.health_set[0]/12 
						&&	Glb.plant_health[Glb.i_draw_zomb][k]<=6*Plants.health_set[0]/12){	
						Func.f_floating_number_add(25,2, 
								Glb.r_map_cell[Glb.i_draw_zomb][k].centerY(),	
								Glb.r_map_cell[Glb.i_draw_zomb][k].centerX()	);
						Glb.sun_num += 25;
						
				}else if( plant_health_origin>5*Plants.health_set[0]/12 
						&&	Glb.plant_health[Glb.i_draw_zomb][k]<=5*Plants.health_set[0]/12){	
						Func.f_floating_number_add(25,2, 
								Glb.r_map_cell[Glb.i_draw_zomb][k].centerY(),	
								Glb.r_map_cell[Glb.i_draw_zomb][k].centerX()	);
						Glb.sun_num += 25;
						
				}else if( plant_health_origin>4*Plants.health_set[0]/12 
							&&	Glb.plant_health[Glb.i_draw_zomb][k]<=4*Plants.health_set[0]/12){	
							Func.f_floating_number_add(25,2, 
									Glb.r_map_cell[Glb.i_draw_zomb][k].centerY(),	
									Glb.r_map_cell[Glb.i_draw_zomb][k].centerX()	);
							Glb.sun_num += 25;
							
				}else if( plant_health_origin>3*Plants.health_set[0]/12 
					&&	Glb.plant_health[Glb.i_draw_zomb][k]<=3*Plants.health_set[0]/12){	
					Func.f_floating_number_add(25,2, 
							Glb.r_map_cell[Glb.i_draw_zomb][k].centerY(),	
							Glb.r_map_cell[Glb.i_draw_zomb][k].centerX()	);
					Glb.sun_num += 25;
					
			}else if( plant_health_origin>2*Plants.health_set[0]/12 
					&&	Glb.plant_health[Glb.i_draw_zomb][k]<=2*Plants.health_set[0]/12){	
					Func.f_floating_number_add(25,2, 
							Glb.r_map_cell[Glb.i_draw_zomb][k].centerY(),	
							Glb.r_map_cell[Glb.i_draw_zomb][k].centerX()	);
					Glb.sun_num += 25;
					
			}else if( plant_health_origin>1*Plants.health_set[0]/12 
					&&	Glb.plant_health[Glb.i_draw_zomb][k]<=1*Plants.health_set[0]/12){	
					Func.f_floating_number_add(25,2, 
							Glb.r_map_cell[Glb.i_draw_zomb][k].centerY(),	
							Glb.r_map_cell[Glb.i_draw_zomb][k].centerX()	);
					Glb.sun_num += 25;
					
			}else if( plant_health_origin>0 
						&&	Glb.plant_health[Glb.i_draw_zomb][k]<=0){	
						Func.f_floating_number_add(25,2, 
								Glb.r_map_cell[Glb.i_draw_zomb][k].centerY(),	
								Glb.r_map_cell[Glb.i_draw_zomb][k].centerX()	);
						Glb.sun_num += 25;
					}
			}
			
			// Kind 14 swallows the plant whatever its health left, then becomes kind 15 with full
			// kind 15 health.
			if(Glb.kind_zomb == 14 //直接吞掉植物
					){
				Plants.f_remove_plant(Glb.i_draw_zomb ,k);
				Glb.zomb_kind[Glb.i_draw_zomb][Glb.j_draw_zomb] = 15;	//直接转成吃了植物的状态
				Glb.zomb_health[Glb.i_draw_zomb][Glb.j_draw_zomb] = Zomb.zomb_health_set[15];
			}else if(Glb.plant_health[Glb.i_draw_zomb][k] < 0){		//已经死了
				Plants.f_remove_plant(Glb.i_draw_zomb ,k);
		//这两种模式下，吃完植物要留下洞
				if(Glb.cur_mode==9
					 || Glb.cur_mode==10
					  ){
					Glb.map_hole[Glb.i_draw_zomb][k] = true;
				}
				// Vibration failures are ignored so a bite never aborts the frame.
				if(Glb.open_vibrator){
					try {
						Glb.vb.vibrate(100);
					} catch (Exception e) {
					} 
				}
				
			}else if(Glb.plant_kind[Glb.i_draw_zomb][k]==20){//金坚果
				f_func_plant_20(Glb.kind_zomb , Glb.i_draw_zomb, Glb.j_draw_zomb);
			}
		}else{	//吞睡莲
			Map.cell_lilypad_health[Glb.i_draw_zomb][k] -= Zomb.zomb_attack_point[Glb.kind_zomb];
			if(Map.cell_lilypad_health[Glb.i_draw_zomb][k]<=0){
				Map.cell_has_lilypad[Glb.i_draw_zomb][k] = false;	//无睡莲了
			}
		}
	
	}

//-----------------------------------------------------------------
//金坚果功能具体实现，换路
	static void f_func_plant_20(int zomb_kind, int row,int j_zomb){
		// Water zombies may only move to water rows, land zombies only to land rows.
		if(Zomb.zomb_water_kind[zomb_kind]==false){	//非水中僵尸
			// When both neighbouring rows accept the zombie, a coin flip picks one (row+1 when
			// Math.random() > 0.5). When only one does, it moves there; when neither does, it
			// stays. Each move also shifts it left by a fifth of a cell, 16 px for an 80 px cell.
			if(Map.f_check_transform_land(row +1) && Map.f_check_transform_land(row -1)
				){
				if(Math.random()>0.5){	//上下两行都可去，随机选一行
					Zomb.f_change_position(
						row, j_zomb, row +1, -Glb.r_map_cell[0][0].width()/5);	//往左移1/5格
				}else{
					Zomb.f_change_position(
						row, j_zomb, row -1, -Glb.r_map_cell[0][0].width()/5);
				}
			}else{
				if(Map.f_check_transform_land(row +1)){
					Zomb.f_change_position(
						row, j_zomb, row +1, -Glb.r_map_cell[0][0].width()/5);
				}
				if(Map.f_check_transform_land(row -1)){
					Zomb.f_change_position(
						row, j_zomb, row -1, -Glb.r_map_cell[0][0].width()/5);
				}
			}
		}else{	//水中僵尸
			// Same choice for water zombies, with the row test done by
			// Map.f_check_transform_water.
			if(Map.f_check_transform_water(row +1) && Map.f_check_transform_water(row -1)
				){
				if(Math.random()>0.5){	//上下两行都可去，随机选一行
					Zomb.f_change_position(
						row, j_zomb, row +1, -Glb.r_map_cell[0][0].width()/5);	//往左移1/5格
				}else{
					Zomb.f_change_position(
						row, j_zomb, row -1, -Glb.r_map_cell[0][0].width()/5);
				}
			}else{
				if(Map.f_check_transform_water(row +1)){
					Zomb.f_change_position(
						row, j_zomb, row +1, -Glb.r_map_cell[0][0].width()/5);
				}
				if(Map.f_check_transform_water(row -1)){
					Zomb.f_change_position(
						row, j_zomb, row -1, -Glb.r_map_cell[0][0].width()/5);
				}
			}
		}
	}
//-----------------------------------------------------------------
//绘制僵尸尸体
	// Each of the three body pictures zomb_d_0..2 shows for this many frames.
	static final int zomb_die_frame_delay = 4;
	/**
	 * Plays the bodies Zomb.f_kill_zomb leaves: a slot in use has a frame count above 0, and it is
	 * freed (back to 0) once the last picture has shown.
	 */
	public static void f_draw_zomb_die(Canvas cv){
		Glb.pt.setARGB(255,0,0,0);
		for(int i=0;i<Map.row_num;i++){
			for(int j=0;j<Glb.zomb_die_cur_frame[i].length;j++){
				if(Glb.zomb_die_cur_frame[i][j]<=0){continue;}
				// Picture index = (count - 1) / 4, so counts 1–4 show picture 0, 5–8 picture 1 and
				// 9–12 picture 2.
				int k = (Glb.zomb_die_cur_frame[i][j]-1)/zomb_die_frame_delay;
				// Each body picture is decoded by drawable name the first time it is needed and
				// cached in Bmp.zomb_die.
				if(Bmp.zomb_die[k]==null){
					Bmp.zomb_die[k] = BitmapFactory.decodeResource(Glb.res,
							Glb.res.getIdentifier("zomb_d_"+k, "drawable", Glb.pk_name));
				}
				// Bodies use kind 0's size at the stored death x and the row's y, whatever kind
				// died.
				Glb.r_for_draw.left = (int)Glb.zomb_die_position_x[i][j] - Glb.zomb_w[0]/2;
				Glb.r_for_draw.top = Glb.zomb_position_y[i] - Glb.zomb_h[0]/2;
				Glb.r_for_draw.right = (int)Glb.zomb_die_position_x[i][j] + Glb.zomb_w[0]/2;
				Glb.r_for_draw.bottom = Glb.zomb_position_y[i] + Glb.zomb_h[0]/2;
				cv.drawBitmap(Bmp.zomb_die[k], null, Glb.r_for_draw, Glb.pt);
				Glb.zomb_die_cur_frame[i][j]++;
				// The slot is freed once the count passes 4 × picture count: with three pictures,
				// drawing at 12 bumps it to 13 and it resets to 0.
				if(Glb.zomb_die_cur_frame[i][j] > zomb_die_frame_delay*Bmp.zomb_die.length){
					Glb.zomb_die_cur_frame[i][j] = 0;
				}
			}
		}
	}



//-----------------------------------------------------------------
//绘制植物种子放置阴影,以及铲子
	public static void f_draw_shadow(Canvas cv){
	//1、绘制植物或铲子
		Tmp.k = Glb.seed_selected_kind;
		
		// -1 means nothing is selected. Kind 25 is previewed as kind 26.
		if(Tmp.k==-1){return;}
		
		if(Tmp.k == 25
				){
			Tmp.k = 26;	//改为南瓜保护草
		}
		
		// The preview and the pointer image only show while a seed is being dragged.
		if(Glb.seed_draging == false	// 没在拖动
		){return;}
		
		if(Glb.r_map.contains(Glb.mouse_x, Glb.mouse_y)){//在绘图地图范围内，则画半透明
			// Pointer to cell by integer division, e.g. x - r_map.left = 170 with 80 px cells →
			// column 2. Column is clamped to 0..8 and row to 0..4 to absorb rounding at the edges.
			Tmp.j = (Glb.mouse_x - Glb.r_map.left)/Glb.map_cell_w ;	//列 x
			Tmp.i = (Glb.mouse_y - Glb.r_map.top)/Glb.map_cell_h ;	//行 y
			
		//比例失调时的边界处理
			if(Tmp.j < 0){Tmp.j = 0;}
			if(Tmp.i < 0){Tmp.i = 0;}
			
			if(Tmp.j > 8){Tmp.j = 8;}
			if(Tmp.i >= 4){Tmp.i = 4;}
			
		//种子跟随鼠标
			if(Tmp.k != 1000
				&& ( Map.row_is_water[Tmp.i] == false
					|| Plants.water_plant[Tmp.k]==true	//水上生植物
					|| Map.cell_has_lilypad[Tmp.i][Tmp.j]==true	//有睡莲
					|| Map.cell_has_lilypad_quadrate[Tmp.i][Tmp.j]==true	//棋盘格状，可种植
				)
				)
			{			//没在水行，或者种了水上生植物
				Glb.pt.setARGB(100,0,0,0);					//黑色，半透明
				
				// A lily-pad ghost shows only on a water row cell that has no pad yet, inset 2/600
				// of window height on the sides and bottom and 26/600 at the top.
				if(Tmp.k == 22){	//睡莲
					if(Map.row_is_water[Tmp.i] ==true
							&& Map.cell_has_lilypad[Tmp.i][Tmp.j]==false ){
					Glb.r_for_draw.left = Glb.r_map_cell[Tmp.i][Tmp.j].left + Glb.r_win.height()*2/600;
					Glb.r_for_draw.right = Glb.r_map_cell[Tmp.i][Tmp.j].right - Glb.r_win.height()*2/600;
					Glb.r_for_draw.top = Glb.r_map_cell[Tmp.i][Tmp.j].top + Glb.r_win.height()*26/600;
					Glb.r_for_draw.bottom = Glb.r_map_cell[Tmp.i][Tmp.j].bottom - Glb.r_win.height()*2/600;
					
					Bmp.f_load_plant(Tmp.k);
					cv.drawBitmap(Bmp.plant[Tmp.k], Bmp.f_rect_plant(Tmp.k, 0), Glb.r_for_draw, Glb.pt);
					}
				}else if( (Glb.plant_kind[Tmp.i][Tmp.j]==-1
						&& Glb.pot_kind[Tmp.i][Tmp.j]==-1 )			//花盆否
						&& (Glb.tomb_kind[Tmp.i][Tmp.j]==-1)	//墓碑否
						&& Glb.ice[Tmp.i][Tmp.j]==false		//有冰否
						){
					Glb.r_for_draw.left = Glb.r_map_cell[Tmp.i][Tmp.j].left + Glb.plant_margen;
					Glb.r_for_draw.right = Glb.r_map_cell[Tmp.i][Tmp.j].right - Glb.plant_margen;
					Glb.r_for_draw.top = Glb.r_map_cell[Tmp.i][Tmp.j].top + Glb.plant_margen;
					Glb.r_for_draw.bottom = Glb.r_map_cell[Tmp.i][Tmp.j].bottom - Glb.plant_margen;
					
					Bmp.f_load_plant(Tmp.k);
					cv.drawBitmap(Bmp.plant[Tmp.k], Bmp.f_rect_plant(Tmp.k, 0), Glb.r_for_draw, Glb.pt);
				}
			}
		}

		Glb.pt.setARGB(255,0,0,0);					//黑色，100%不透明
		// The pointer image is centred on the touch point and sized like a cell minus
		// plant_margen; it is always drawn while dragging, even off the map.
		Glb.r_for_draw.left = Glb.mouse_x - Glb.map_cell_w / 2 + Glb.plant_margen;
		Glb.r_for_draw.top = Glb.mouse_y - Glb.map_cell_h / 2 + Glb.plant_margen;
		Glb.r_for_draw.right = Glb.mouse_x + Glb.map_cell_w / 2 - Glb.plant_margen;
		Glb.r_for_draw.bottom = Glb.mouse_y + Glb.map_cell_h / 2 - Glb.plant_margen;
		if(Tmp.k==1000){	//此处画铲子
			cv.drawBitmap(Bmp.shovel, null, Glb.r_for_draw, Glb.pt);
		}else{
			Log.i("tst","draw kind,"+Tmp.k);
			Bmp.f_load_plant(Tmp.k);
			cv.drawBitmap(Bmp.plant[Tmp.k], Bmp.f_rect_plant(Tmp.k, 0), Glb.r_for_draw, Glb.pt);
		}
	}
//-----------------------------------------------------------------
//绘制僵尸种子放置阴影
	public static void f_draw_zomb_seed_shadow(Canvas cv){
	//绘制僵尸
		Tmp.k = Seed.zomb_seed_selected_kind;
		// Unlike f_draw_shadow, there is no drag check and no occupancy check: the ghost shows on
		// any allowed cell and the zombie image always follows the pointer.
		if(Tmp.k==-1){return;}
		
		if(Glb.r_map.contains(Glb.mouse_x, Glb.mouse_y)){//在绘图地图范围内，则画半透明
			Tmp.j = (Glb.mouse_x - Glb.r_map.left)/Glb.map_cell_w ;	//列 x
			Tmp.i = (Glb.mouse_y - Glb.r_map.top)/Glb.map_cell_h ;	//行 y
			
		//比例失调时的边界处理
			if(Tmp.j < 0){Tmp.j = 0;}
			if(Tmp.i < 0){Tmp.i = 0;}
			
			if(Tmp.j > 8){Tmp.j = 8;}
			if(Tmp.i >= 4){Tmp.i = 4;}
			
		//种子跟随鼠标
			if(Tmp.k != 1000
				&& ( Map.row_is_water[Tmp.i] == false
					|| Plants.water_plant[Tmp.k]==true
					|| Map.cell_has_lilypad[Tmp.i][Tmp.j]==true	//有睡莲
					|| Map.cell_has_lilypad_quadrate[Tmp.i][Tmp.j]==true	//棋盘格状
				)
				)
			{
				Glb.pt.setARGB(100,0,0,0);					//黑色，半透明
					Glb.r_for_draw.left = Glb.r_map_cell[Tmp.i][Tmp.j].left + Glb.plant_margen;
					Glb.r_for_draw.right = Glb.r_map_cell[Tmp.i][Tmp.j].right - Glb.plant_margen;
					Glb.r_for_draw.top = Glb.r_map_cell[Tmp.i][Tmp.j].top + Glb.plant_margen;
					Glb.r_for_draw.bottom = Glb.r_map_cell[Tmp.i][Tmp.j].bottom - Glb.plant_margen;
					
					Bmp.f_load_zomb(Tmp.k);
					cv.drawBitmap(Bmp.zomb[Tmp.k], Bmp.f_rect_zomb(Tmp.k, 0), Glb.r_for_draw, Glb.pt);
					}

		}

		Glb.pt.setARGB(255,0,0,0);					//黑色，100%不透明
		Glb.r_for_draw.left = Glb.mouse_x - Glb.map_cell_w / 2 + Glb.plant_margen;
		Glb.r_for_draw.top = Glb.mouse_y - Glb.map_cell_h / 2 + Glb.plant_margen;
		Glb.r_for_draw.right = Glb.mouse_x + Glb.map_cell_w / 2 - Glb.plant_margen;
		Glb.r_for_draw.bottom = Glb.mouse_y + Glb.map_cell_h / 2 - Glb.plant_margen;
		
		Bmp.f_load_zomb(Tmp.k);
		cv.drawBitmap(Bmp.zomb[Tmp.k], Bmp.f_rect_zomb(Tmp.k, 0), Glb.r_for_draw, Glb.pt);
	}
//-----------------------------------------------------------------
//绘制阳光及浮动数字
	public static void f_draw_sun(Canvas cv){
		// A fresh default Paint each call draws opaque, independent of Glb.pt's current alpha.
		Paint pt = new Paint();

	//绘制地上的阳光，寿命逐帧递减
		for (int i = 0; i < Glb.r_sun_static.length; i++) {
			// Ground suns show while their life is above 0, and life drops once per frame, so it
			// counts frames.
			if (Glb.sun_static_life[i] > 0) {
				cv.drawBitmap(Bmp.sun, null, Glb.r_sun_static[i], pt);
				Glb.sun_static_life[i]--;
			}
		}
	//收集的阳光飞向阳光库，到达后加25阳光
		for (int i = 0; i < Glb.r_sun_move.length; i++) {
			Rect r = Glb.r_sun_move[i];
			// A left of -1 marks a free flying-sun slot.
			if (r.left == -1) {continue;}
			int dx = Glb.sun_destination_x - r.left;
			int dy = Glb.sun_destination_y - r.top;
			// Each frame a sun moves sun_select_move_speed px straight toward the destination,
			// measured from its top-left corner. Example: dx 300, dy -400 → d 500; at speed 20 the
			// offset is (12, -16). Once d ≤ speed it arrives: the slot is freed and 25 sun is
			// added without a last draw.
			double d = Math.sqrt(dx * dx + dy * dy);
			if (d <= Glb.sun_select_move_speed) {
				r.set(-1, -1, -1, -1);
				Glb.sun_num += 25;
				Func.f_floating_number_add(25, 2, Glb.r_sunnum.centerY(), Glb.r_sunnum.centerX());
			} else {
				r.offset((int) (dx * Glb.sun_select_move_speed / d), (int) (dy * Glb.sun_select_move_speed / d));
				cv.drawBitmap(Bmp.sun, null, r, pt);
			}
		}

	//刷新渐变值
		Func.f_floating_number_refresh();
	//再绘制渐变项
		Func.f_floating_number_draw(cv, pt);
	
	}

//-----------------------------------------------------------------
//绘制杂句
	public static void f_draw_sentence(Canvas cv){
		// Shown only while sentence_remain_frame is positive, one frame used per call.
		if(Glb.sentence_remain_frame<=0){return;}
		// A band along the bottom: on 800×480 the rect is (240, 430, 560, 470).
		Rect r = new Rect(
			Glb.r_win.width()*240/800,
			Glb.r_win.height()*430/480,
			Glb.r_win.width()*560/800,
			Glb.r_win.height()*470/480
			);
		cv.drawBitmap(Bmp.sentence, null, r, Glb.pt);
		Glb.sentence_remain_frame--;
	}
//-----------------------------------------------------------------
//绘制墓碑
	public static void f_draw_tomb(Canvas cv){
		Glb.pt.setARGB(255,0,0,0);					//黑色，100%不透明
			for(int i=0;i<Map.row_num;i++){		//行
				for(int j=0;j<Map.column_num;j++){	//列
					if(Glb.tomb_kind[i][j]!=-1){	//墓碑
						// Tombstones fill their whole cell.
						cv.drawBitmap(Bmp.tomb_stone, null, Glb.r_map_cell[i][j], Glb.pt);
					}
				}
			}
	}
//-----------------------------------------------------------------
//绘制梯子
	public static void f_draw_ladder(Canvas cv, Paint pt){
	}

//-----------------------------------------------------------------
//每60帧自动加25阳光，并绘制进度圈
	public static void f_draw_dropsun(Canvas cv, Paint pt){
		// Every tick where cur_time is a multiple of 60 grants 25 sun.
		if(Glb.cur_time % 60==0){
			Glb.sun_num += 25;
			Func.f_floating_number_add(25,2, 
					Glb.r_sunnum.centerY(),	
					Glb.r_sunnum.centerX()	);
		}
		
	//绘制圆形进度条
		float percent = (float)(Glb.cur_time % 60) / 60;
		pt.setStyle(Paint.Style.STROKE);
		pt.setStrokeWidth(Glb.r_win.width()*5/800);
		pt.setARGB(100,100,100,100);				//灰色
		cv.drawArc(Glb.r_dropsun_oval, 0, 360, false , pt);
		pt.setARGB(255,35,201,177);	//#23C9B1
		cv.drawArc(Glb.r_dropsun_oval, -90, 360*percent, false , pt);
	}
	
//-----------------------------------------------------------------
//绘制大波来袭的红圈圈及数
	public static void f_draw_flag(Canvas cv, Paint pt, float percent, int num){
		// Draws the ring, then the count as two digit slots in r_flag_num, e.g. 3 → 03.
		f_draw_flag(cv, pt, percent);
	//绘制数字.
		f_draw_numbers_black(cv,pt,Glb.r_flag_num,2,num);
	}
	
//-----------------------------------------------------------------
//绘制大波来袭的红圈圈
	public static void f_draw_flag(Canvas cv, Paint pt, float percent){
		//底弧
		pt.setStyle(Paint.Style.STROKE);
		pt.setStrokeWidth(Glb.r_win.width()*5/800);
		pt.setARGB(100,100,100,100);				//灰色
		// A grey full circle is drawn first as the track under the red progress arc.
		cv.drawArc(Glb.r_flag_oval, 0, 360, false , pt);
		
	//绘制圆环
		pt.setARGB(255,255,0,0);					//红色
		// Above 0.99 the arc is drawn filled, so the finished ring becomes a solid red disc. The
		// paint keeps whichever style was last set.
		if(percent>0.99){
			pt.setStyle(Paint.Style.FILL);
		}
		cv.drawArc(Glb.r_flag_oval, -90, 360*percent, false , pt);
	}
	
//-----------------------------------------------------------------
//绘制数字绿
	static void f_draw_numbers_green(Canvas cv, Paint pt, Rect r, int spaces, int num){
		int cur_num, cur_space;
		pt.setAlpha(255);
		Rect cur_rect = new Rect();
		
		// Slots run from the highest place to the lowest. The digit for place s is num % 10^s /
		// 10^(s-1): with spaces 6 and num 1234 the slots read 0,0,1,2,3,4. Digits above the slot
		// count are dropped, so 1234567 shows as 234567.
		for(cur_space = spaces; cur_space>0 ; cur_space--){
			cur_num = num % ( (int)Math.pow(10, cur_space)) / (int)Math.pow(10, cur_space-1 ) ;	//取出当前位上的数字
			// Each slot is r.width()/spaces wide and takes the full height of r.
			cur_rect.left = r.left + (spaces-cur_space) * r.width()/spaces;
			cur_rect.right = r.left + (spaces-cur_space+1) * r.width()/spaces;
			cur_rect.top = r.top;
			cur_rect.bottom = r.bottom;
			cv.drawBitmap(Bmp.numbers_green, Bmp.f_get_number_green_rect(cur_num), cur_rect, pt);
		}
	}
	
//-----------------------------------------------------------------
//绘制数字黑
	public static void f_draw_numbers_black(Canvas cv, Paint pt, Rect r, int spaces, int num){
		int cur_num, cur_space;
		pt.setAlpha(255);
		Rect cur_rect = new Rect();
		
		// Same digit split as the green version, but the digits are cut from the numbers_black
		// sheet.
		for(cur_space = spaces; cur_space>0 ; cur_space--){
			cur_num = num % ( (int)Math.pow(10, cur_space)) / (int)Math.pow(10, cur_space-1 ) ;	//取出当前位上的数字
			cur_rect.left = r.left + (spaces-cur_space) * r.width()/spaces;
			cur_rect.right = r.left + (spaces-cur_space+1) * r.width()/spaces;
			cur_rect.top = r.top;
			cur_rect.bottom = r.bottom;
			cv.drawBitmap(Bmp.numbers_black, Bmp.f_get_number_green_rect(cur_num), cur_rect, pt);
		}
	}
//-----------------------------------------------------------------
//绘制数字白
	public static void f_draw_numbers_white(Canvas cv, Paint pt, Rect r, int spaces, int num){
		int cur_num, cur_space;
		pt.setAlpha(255);
		Rect cur_rect = new Rect();
		
		// Same digit split again, cut from the numbers_white sheet.
		for(cur_space = spaces; cur_space>0 ; cur_space--){
			cur_num = num % ( (int)Math.pow(10, cur_space)) / (int)Math.pow(10, cur_space-1 ) ;	//取出当前位上的数字
			cur_rect.left = r.left + (spaces-cur_space) * r.width()/spaces;
			cur_rect.right = r.left + (spaces-cur_space+1) * r.width()/spaces;
			cur_rect.top = r.top;
			cur_rect.bottom = r.bottom;
			cv.drawBitmap(Bmp.numbers_white, Bmp.f_get_number_green_rect(cur_num), cur_rect, pt);
		}
	}

//-----------------------------------------------------------------
//绘制字符串，左下对齐
	static void f_draw_string_left(Canvas cv, Paint pt, String str, Point p_down_left, int height){
		char c;
		pt.setAlpha(255);
		// Each character takes a box 0.7 × height wide; a height of 20 gives 14 px per character.
		float alphabet_w = height *0.7f;
		float left = p_down_left.x;
		Rect cur_rect = new Rect();
		
		for(int i=0; i<str.length(); i++){
			c = str.charAt(i);

			// Characters run rightward from p_down_left.x with their bottom edge on p_down_left.y.
			cur_rect.left = (int) ( i * alphabet_w + left);
			cur_rect.right = (int) ( (i+1) * alphabet_w + left);
			cur_rect.top = p_down_left.y - height;
			cur_rect.bottom = p_down_left.y;

			cv.drawBitmap(Bmp.alphabets, Bmp.f_get_alphabets_rect(c), cur_rect, pt);
		}
	}
	
//-----------------------------------------------------------------
//绘制字符串，底边水平居中
	static void f_draw_string(Canvas cv, Paint pt, String str, Point p_down_center, int height){
		char c;
		pt.setAlpha(255);
		float alphabet_w = height *0.7f;
		// Centring: the string starts half its total width left of the point. Example: "ABC",
		// height 20, x 400 → width 14, start 379, boxes at 379, 393 and 407, ending at 421.
		float left = p_down_center.x - str.length()*alphabet_w/2;
		Rect cur_rect = new Rect();
		
		for(int i=0; i<str.length(); i++){
			c = str.charAt(i);

			cur_rect.left = ( (int) ( i * alphabet_w + left) );
			cur_rect.right = ( (int) ( (i+1) * alphabet_w + left) );
			cur_rect.top = p_down_center.y - height;
			cur_rect.bottom = p_down_center.y;

			cv.drawBitmap(Bmp.alphabets, Bmp.f_get_alphabets_rect(c), cur_rect, pt);
		}
	}

}

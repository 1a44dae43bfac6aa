/*
 * Runs a tile-swap board mode as a full-screen activity: the player drags a plant one cell
 * sideways or up/down, and the swap stays only if it makes an elimination. A background thread in
 * DrawGame.run() repeatedly settles the board (fall, elimination check, top refill), counts
 * matches toward the goal and draws each frame. The touch handler on the UI thread and the draw
 * thread share the click_/change_ fields, the board arrays and the flags is_drawing and looping.
 * is_drawing pauses logic and drawing without ending the thread; looping ends it, and onDestroy
 * joins the thread before recycling the mode's bitmaps.
 */
package com.sohu.blog.lzn1007.aavsbb.mini;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.blog.lzn1007.aavsbb.Add;
import com.sohu.blog.lzn1007.aavsbb.Bmp;
import com.sohu.blog.lzn1007.aavsbb.Cst;
import com.sohu.blog.lzn1007.aavsbb.DataManageGardenShop;
import com.sohu.blog.lzn1007.aavsbb.Draw;
import com.sohu.blog.lzn1007.aavsbb.Func;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.Map;
import com.sohu.blog.lzn1007.aavsbb.Plants;
import com.sohu.blog.lzn1007.aavsbb.R;
import com.sohu.blog.lzn1007.aavsbb.Seed;

public class ShowPairMatch extends Activity{
	DrawGame dg;
	/**
	 * Guards the game-over branch in run() so finish() is called only once for a lost game.
	 */
	boolean show_end=false;//主要用于记录当前关是否结束，以便退出弹出对话框
	boolean draw_end=true;//当前帧绘制是否结束，便于退出时等待当前帧绘制完成
	boolean draw_complete=true;//surfaceDestroyed()对bitmap回收时需要等待surface所占用的bitmap绘制完成
	/**
	 * Loop condition of run(); it is cleared by the quit dialogs, onDestroy, game over and game
	 * success, and the thread cannot be restarted afterwards.
	 */
	volatile boolean looping=true;//线程是否继续
	/**
	 * While false the draw thread sleeps one second per pass instead of stepping the board, and
	 * ACTION_DOWN on the board is ignored.
	 */
	volatile boolean is_drawing=false;//是否在绘制
	
	/**
	 * Plant kinds drawn on seed packets 0 to 2, in the same order as cases 2, 5 and 16 in
	 * onTouchEvent.
	 */
	final int[] seedKind={2,5,16};
	/**
	 * Frames per zombie wave, counted from Glb.zomb_start_time; see f_generate_zomb.
	 */
	int zomb_biggroup_time=500;//刷怪时的大循环时间

    /**
     * click_kind == -1 means no plant is selected; the others are valid only while it is not -1.
     */
    int click_row=-1,click_column=-1,click_x=0,click_y=0,click_kind=-1;//点中的行、列，x,y坐标，类型
    /**
     * change_kind == -1 means no swap is pending; once set, both cells hold -1 until the finger is
     * lifted.
     */
    int change_kind=-1,change_row,change_column;//要交换的替换那一行那一列
    
    /**
     * With the set value 1 the board logic runs on every second drawn frame: a frame runs it and
     * reloads 1, the next frame counts down to 0, and the one after runs it again.
     */
    int plant_fall_delay=0;//植物交换时，每隔 plant_fall_delay_set 延时进行检测一次
    int plant_fall_delay_set=1;
    
    int mouse_x=0,mouse_y=0;//鼠标坐标
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Glb.cur_mode=9;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg=new DrawGame(this);
		setContentView(dg);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        if(Glb.music_on){
            try{//播放背景音乐
            	Glb.mplayer_bk.start();
            }catch(IllegalStateException e){//非法启动，抛出异常
            	Log.i("tst","music on error");
            }        	
        }
        // Lets the draw thread start stepping and drawing as soon as surfaceCreated starts it.
        is_drawing=true;
	}
	
	@Override
	protected void onPause(){
		if(Glb.mplayer_bk.isPlaying()){
			Glb.mplayer_bk.pause();
		}
		// Freezes the board while the activity is hidden; onResume turns it back on only if the
		// game has neither ended nor been won.
		is_drawing=false;
		try{
			// Any exception from releasing the lock is ignored, for example when it is not
			// currently held.
			Glb.wakeLock.release();//屏幕常亮释放
		}catch(Exception e){
			
		}
		DataManageGardenShop.f_save_auto_collect();//自动收集金币信息保存到文件
		super.onPause();
	}	
	
	@Override
	protected void onResume(){
		if(Glb.music_on){
			if(!Glb.mplayer_bk.isPlaying()){
				try{
					Glb.mplayer_bk.start();
				}catch(IllegalStateException e){
					
				}
			}
		}
		// A finished game stays frozen after resume, so the final frame is not overwritten.
		if(!Glb.game_end&&!Glb.game_success){//游戏还未结束时
			is_drawing=true;
		}
		try{
			Glb.wakeLock.acquire();//屏幕常亮
		}catch(Exception e){
			
		}
		super.onResume();
	}	

	@Override
	protected void onDestroy(){
		super.onDestroy();
		is_drawing=false;
		// Setting looping to false lets the draw thread leave its loop, which is waited for
		// before the bitmaps are recycled.
		looping=false;
		// Music is paused, not stopped, because the same player object is global and is restarted
		// by other screens' onResume.
		if(Glb.mplayer_bk.isPlaying()){
			Glb.mplayer_bk.pause();
		}				
		try{ dg.m_thread.join(); }catch(InterruptedException e){}
		f_recycle_bmp();
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean flag;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Paused while the dialog is open; OK ends the activity, Cancel or a back-dismiss sets
			// is_drawing again.
			is_drawing=false;
	        new AlertDialog.Builder(this)
	        .setTitle("")//标题
	        .setMessage(getResources().getString(R.string.msg_quit))//提示消息
	        .setPositiveButton(getResources().getString(R.string.str_ok),//确定按钮
	                new DialogInterface.OnClickListener(){
	            @Override
	            public void onClick(DialogInterface dialog,int which){//点击确定按钮之后要执行的事件
	            	// Clearing looping before finish() lets run() leave its loop, so onDestroy's
	            	// join can return.
	            	looping=false;
	            	finish();
	            }
	        })
	        .setNegativeButton(getResources().getString(R.string.str_cancel),//取消按钮
	                new DialogInterface.OnClickListener(){
	            @Override
	            public void onClick(DialogInterface dialog,int which){
	            	is_drawing=true;
	            }
	        })
	        .setOnCancelListener(new DialogInterface.OnCancelListener() {
	        	public void onCancel(DialogInterface dialog) {
	        		is_drawing=true;
	        	}
	        })
	        .show();//在按键响应事件中显示此对话框
			
			// Returning true consumes BACK so the default handling does not close the activity
			// without asking.
			flag=true;
		}else{
			flag=super.onKeyDown(keyCode,event);
		}
		return flag;
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		boolean flag=false;
		// After a win any touch returns RESULT_OK with the launching intent; the rest of the
		// method still runs for this event.
		if(Glb.game_success){//游戏成功时，正常退出，点击屏幕跳转
			Intent it=getIntent();
            setResult(RESULT_OK,it);//回传数据
            finish();
		}
		
		int x=(int)ev.getX();
		int y=(int)ev.getY();
		mouse_x=x;
		mouse_y=y;
		
		if(ev.getAction()==MotionEvent.ACTION_DOWN){//down时
			if(!Glb.show_menu){//不显示菜单时
				// Taps are ignored while the board is settling or refilling, so a selection cannot
				// start on cells that are about to move.
				if(is_drawing&&!Glb.pairmatch_plant_falling//正在绘制且没有消除
						&&!Glb.pairmatch_plant_refilling){//也没有重置植物时
					flag=false;
					// The first non-empty cell under the finger becomes the selection and the
					// method returns at once, so a tap never also buys a packet.
					for(int irow=0;irow<Map.row_num;irow++){
						for(int icolumn=0;icolumn<7;icolumn++){
							if(Glb.r_map_cell[irow][icolumn].contains(x,y)
									&&Glb.plant_kind[irow][icolumn]!=-1){//记录下所点击的植物
								click_row=irow;
								click_column=icolumn;
								click_x=x;
								click_y=y;
								click_kind=Glb.plant_kind[irow][icolumn];
								flag=true;
								return flag;
							}
						}
					}
					
					// Packets 0 to 2 can each be bought once per game when sun covers the cost.
					// For example a tap on a packet of kind 5 writes 5 into slot 2 of
					// pairmatch_plants_kind, calls Func.f_replace_plant(8, 5) and subtracts that
					// packet's cost.
					for(int i=0;i<3;i++){//选种,直接获得植物
						if(Plants.seedpacket_kind[i]!=-1
								&&Glb.r_seedpacket[i].contains(x,y)
								&&!Glb.pairmatch_seed_selected[i]
								&&Glb.sun_num>=Cst.pairmatch_plants_cost[i]){
							switch(Plants.seedpacket_kind[i]){
							case 2:
								Glb.pairmatch_plants_kind[0]=2;
								Func.f_replace_plant(1,Glb.pairmatch_plants_kind[0]);
								Glb.sun_num-=Cst.pairmatch_plants_cost[i];
								break;
							case 5:
								Glb.pairmatch_plants_kind[2]=5;
								Func.f_replace_plant(8,Glb.pairmatch_plants_kind[2]);
								Glb.sun_num-=Cst.pairmatch_plants_cost[i];
								break;
							case 16:
								Glb.pairmatch_plants_kind[4]=16;
								Func.f_replace_plant(13,Glb.pairmatch_plants_kind[4]);
								Glb.sun_num-=Cst.pairmatch_plants_cost[i];
								break;	
							default:
								break;
							}
							// Marked as used whenever the checks above pass, even when the kind
							// matches no case.
							Glb.pairmatch_seed_selected[i]=true;
						}
					}
					
					// Packet 3 empties every cell and sets the refilling flag. The draw thread
					// then refills from the top, and any matches found during that refill neither
					// count toward the goal nor pay sun.
					if(Glb.sun_num>=Cst.pairmatch_plants_cost[3]&&Glb.r_seedpacket[3].contains(x,y)){//冰冻激活
						for(int irow=0;irow<Glb.r_map_cell.length;irow++){
							for(int icol=0;icol<Glb.r_map_cell[0].length;icol++){
								Glb.plant_kind[irow][icol]=-1;
							}
						}
						Glb.sun_num-=Cst.pairmatch_plants_cost[3];
						Glb.pairmatch_plant_refilling=true;//重怖植物了
					}
					
					// The && chain calls f_repair_hole only when sun suffices and the packet was
					// hit, and sun is taken only if it returns true.
					if(Glb.sun_num>=Cst.pairmatch_plants_cost[4]&&Glb.r_seedpacket[4].contains(x,y)
						&&Func.f_repair_hole()){//修补
						Glb.sun_num-=Cst.pairmatch_plants_cost[4];
					}
					
					// flag is always false here, since a hit on a board cell has already returned
					// above.
					Func.f_touch_down(x,y,flag,false);
				}else{
					return false;
				}
			}else{//显示菜单时
				// While the menu is shown only the quit and restart areas open dialogs; any other
				// tap goes to Func.f_touch_down with both flags true.
				if(Glb.r_menu_quit.contains(x,y)){
					is_drawing=false;
			        new AlertDialog.Builder(this)
			        .setTitle("")//标题
			        .setMessage(getResources().getString(R.string.msg_quit))//提示消息
			        .setPositiveButton(getResources().getString(R.string.str_ok),//确定按钮
			                new DialogInterface.OnClickListener(){
			            @Override
			            public void onClick(DialogInterface dialog,int which){//点击确定按钮之后要执行的事件
			            	looping=false;
			            	finish();
			            }
			        })
			        .setNegativeButton(getResources().getString(R.string.str_cancel),//取消按钮
			                new DialogInterface.OnClickListener(){
			            @Override
			            public void onClick(DialogInterface dialog,int which){
			            	Glb.show_menu=false;
			            	is_drawing=true;
			            }
			        })
			        .setOnCancelListener(new DialogInterface.OnCancelListener() {
			        	public void onCancel(DialogInterface dialog) {
			        		Glb.show_menu=false;
			        		is_drawing=true;
			        	}
			        })
			        .show();//在按键响应事件中显示此对话框
			        return true;
				}else if(Glb.r_menu_restart.contains(x,y)){
					new AlertDialog.Builder(this)
                    .setTitle("")//标题
                    .setMessage(getResources().getString(R.string.msg_restart))//提示消息
                    .setPositiveButton(getResources().getString(R.string.str_ok),//选择确定按钮
                            new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog,int whichButton){//点击确定按钮之后要执行的事件
                            // Order matters: the globals and plant data are reset before the board
                            // is rebuilt for the current difficulty, then the menu is closed and
                            // drawing resumes.
                            Glb.f_ini();
                            Plants.f_ini();
                            Func.f_pairmatch_ini(Glb.cur_difficulty);
                            
                            Glb.show_menu=false;
                            is_drawing=true;
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.str_cancel),//选择取消按钮   
                            new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog,int whichButton){
                        	Glb.show_menu=false;
                        	is_drawing=true;
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                      public void onCancel(DialogInterface dialog) {
                        Glb.show_menu=false;
                        is_drawing=true;
                      }
                    })
                    .show();//在按键响应事件中显示此对话框
                    return true;
				}else{//点击资源
					Func.f_touch_down(x,y,true,true);
				}
			}	
		}else if(ev.getAction()==MotionEvent.ACTION_MOVE){//移动时
			// A MOVE does nothing without a selection or once a swap target is chosen, so one drag
			// makes at most one swap.
			if(click_kind==-1||change_kind!=-1){
				//不执行
			}else{//滑到其他点时寻找相邻位置点，边交换，直到检测正确
				//若小于1/6格子时，不执行
				if(Math.abs(x-click_x)>Glb.map_cell_w/6||Math.abs(y-click_y)>Glb.map_cell_h/6){
					// The larger displacement picks the axis, and ties go horizontal: dx = 12, dy
					// = -12 picks the column to the right.
					if(Math.abs(x-click_x)>=Math.abs(y-click_y)){//左右移
						change_row=click_row;
						if(x>click_x){
							change_column=click_column+1;
						}else{
							change_column=click_column-1;
						}
					}else{//上下移
						change_column=click_column;
						if(y>click_y){
							change_row=click_row+1;
						}else{
							change_row=click_row-1;
						}
					}
					//若边界检测通过
					if(change_row<0||change_column<0
							||change_row>4||change_column>6
							||(change_row==click_row&&change_column==click_column)
							||Glb.plant_kind[change_row][change_column]==-1){
						//不执行
					}else{
						change_kind=Glb.plant_kind[change_row][change_column];
						// Both cells are blanked while dragging so only f_draw_changing draws the
						// two plants; run() also skips falling and refilling while change_kind is
						// set, so nothing drops into the gaps.
						Glb.plant_kind[click_row][click_column]=-1;//交换,将移除的位置设置为-1
						Glb.plant_kind[change_row][change_column]=-1;
					}
				}
			}
		}else if(ev.getAction()==MotionEvent.ACTION_UP){
			if(click_kind!=-1&&change_kind!=-1){//首先确认已经有交换
				//实现有检测和只有两种过程，第一种一次则回归，第二种一次
				Glb.plant_kind[click_row][click_column]=change_kind;
				Glb.plant_kind[change_row][change_column]=click_kind;
				if(!Func.f_check_eliminate(Glb.plant_kind,false)){//若检测没有通过，则返回
					Glb.plant_kind[click_row][click_column]=click_kind;
					Glb.plant_kind[change_row][change_column]=change_kind;
				}
			}
			// Selection and swap state are cleared on every release, whether or not a swap
			// happened, between two frames so the draw thread never reads half of it.
			synchronized(dg.sh){
				click_row=-1;click_column=-1;click_kind=-1;
				change_kind=-1;change_row=-1;change_column=-1;
			}
		}else if(ev.getAction()==MotionEvent.ACTION_MOVE){//移动时
			Glb.mouse_x=x;//触摸坐标赋值给全局变量供铲铲子使用
			Glb.mouse_y=y;
		}
		// The result of the base class replaces any flag set by the DOWN handling above.
		flag=super.onTouchEvent(ev);
		return flag;
	}
	
	/**
	 * SurfaceView that owns the draw thread; the holder sh also serves as the lock between a frame
	 * and the touch-release reset.
	 */
	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback,Runnable{
		SurfaceHolder sh;
        Thread m_thread=null;
        Canvas cv;
        Paint pt;//定义画笔
        int margen_draw_flag=0,flag_left=0;//进度栏旗子
        String txt_drraw_flag="";
        float widths_flag[]=new float[10];
        float w_flag=0;
        long num_flag=0;
        int i_flag=0,i_cool_cal=0,i_add_sun_drop=0;
        Rect r_flag_pos=new Rect(),r_zombhead=new Rect();	        
        
		public DrawGame(Context context) {
			super(context);
			// Highlight drawn over the selected cell and over the dragged plant.
			Bmp.plant_select=BitmapFactory.decodeResource(getResources(), R.drawable.pvz_plant_select);
			
			// Created here but started only in surfaceCreated, once a surface exists.
			m_thread=new Thread(this);
			sh=this.getHolder();
			sh.addCallback(this);
			this.setFocusable(true);
			
			pt=new Paint();//定义画笔
		}
		@Override
		public void surfaceChanged(SurfaceHolder holder,int format,
				int width,int height) {
			
		}
		@Override
		public void run() {
			while(looping){
				if(!Glb.game_success){//没有结束时
					// A lost game ends the activity at once, without a result.
					if(Glb.game_end&&!show_end){//游戏结束
						is_drawing=false;
						show_end=true;
						looping=false;
						finish();
					}
					if(!is_drawing){
						try{
							Thread.sleep(1000);//暂停1s
						}catch(InterruptedException e){
						
						}
					}else{
						// cur_time advances only in f_draw, so this runs on each drawn frame whose
						// counter is a multiple of 100.
						if(Glb.cur_time%100==0){
							System.gc();//每100帧，强制GC
						}
						if(Glb.delay_time>0){
							try{
								Thread.sleep(Glb.delay_time);//帧间延时
							}catch(InterruptedException e){
							
							}
						}
						
						draw_end=false;
						if(plant_fall_delay>0){
							plant_fall_delay--;
						}else{
							// Board logic is skipped during a pending swap because the two blank
							// cells would otherwise be filled.
							if(change_kind==-1){//没有交换时
								// Eliminations are checked only once nothing fell. Each positive
								// check outside a refill adds one match and 25 sun, and reaching
								// pairmatch_match_num_set wins the game; a check that finds
								// nothing clears both flags and re-enables taps.
								boolean r=Func.f_plant_fall(7);//先下填植物，再补充植物，并每次进行检测
								if(!r){//如果没有下降
									r=Func.f_check_eliminate(Glb.plant_kind,true);//若突然检测通过
									if(r){
										if(!Glb.pairmatch_plant_refilling){
											Glb.pairmatch_match_num++;//若检测消除
											if(Glb.pairmatch_match_num>=Glb.pairmatch_match_num_set){
												Glb.game_success=true;
												is_drawing=false;
											}
											Glb.sun_num+=25;
										}
										Glb.pairmatch_plant_falling=true;//植物正在下降或消除
									}else{
										Glb.pairmatch_plant_refilling=false;//重置植物动作完成
										Glb.pairmatch_plant_falling=false;//下降动作完成
									}
								}
								// Runs on every logic step, whether or not anything fell or was
								// eliminated.
								Func.f_add_plant_to_top(Glb.pairmatch_plants_kind,7);//在顶部补充植物
							}
							plant_fall_delay=plant_fall_delay_set;//位置交换完毕后，延时停顿帧数
						}    
						
						// Same lock as the selection reset on ACTION_UP, so a frame never sees
						// half-cleared selection state.
						synchronized(sh){
							draw_complete=false;
							cv=sh.lockCanvas();//锁定，获取cv的整个屏幕内容
							// No surface yet (resumed before surfaceCreated): skip the frame, nothing to post.
							if(cv==null) continue;
							// Called every frame, but the null checks in f_load_bmp make it decode
							// only once.
							f_load_bmp();
							if(Glb.show_menu){//展开菜单时
								Bmp.f_load_menu();
								Draw.f_draw_menu(cv);
							}else{
								Bmp.f_recycle_menu();
								try{
									f_draw();
									// This frame also shows the win banner; on the next pass
									// game_success sends run() into its exit branch.
									if(Glb.game_success==true){//游戏要结束的最后一帧
										Log.i("tst","draw success");
										Bmp.f_load_sentence(1);
										//播放胜利标语
										Glb.sentence_remain_frame=10;
										Draw.f_draw_sentence(cv);
									}
								}catch(Exception e){
									Log.i("tst","pair match draw error");
								}
							}
							
							sh.unlockCanvasAndPost(cv);//释放锁
							draw_complete=true;
						}
					}
				}else{
					// A won game stops the thread; from then on a touch returns the result through
					// onTouchEvent.
					looping=false;
					break;
				}
			}
		}
		
		//绘制画面
		void f_draw(){
			// Draws back to front (background, score, packets, plants, holes, bullets, zombies,
			// sun, selection), so later items cover earlier ones. It then advances the frame
			// counter, spawns zombies and counts down cooldowns.
			Draw.f_draw_back(cv,false,false,true,false,true);
			Draw.f_draw_numbers_black(cv,Glb.pt,Glb.r_score_cur,6,Glb.pairmatch_match_num);
			cv.drawBitmap(Bmp.numbers_seprator,null,Glb.r_score_seprator,Glb.pt);
			Draw.f_draw_numbers_black(cv,Glb.pt,Glb.r_score_goal,6,Glb.pairmatch_match_num_set);
			// Packets 0 to 2 are plant packets; 3 and 4 are tiles from the pairmatch_seeds sheet.
			// A packet that is bought or unaffordable is covered by a rectangle drawn at alpha
			// 100.
			for(int i=0;i<5;i++){
				pt.setAlpha(255);
				if(i<3){
				Seed.f_draw(cv,pt,seedKind[i],Glb.r_seedpacket[i],Cst.pairmatch_plants_cost[i]);//绘制捡起植物的小图标
				}else
				cv.drawBitmap(Bmp.pairmatch_seeds,Bmp.f_rect_pairmatch_seeds(i-3),Glb.r_seedpacket[i],pt);//绘制捡起植物的小图标
				if(i<3){
					if(Glb.pairmatch_seed_selected[i]
						||Glb.sun_num<Cst.pairmatch_plants_cost[i]){//阳光不足或选择时
						pt.setAlpha(100);
						cv.drawRect(Glb.r_seedpacket[i],pt);
					}
				}else{
					if(Glb.sun_num<Cst.pairmatch_plants_cost[i]){//阳光不足时
						pt.setAlpha(100);
						cv.drawRect(Glb.r_seedpacket[i],pt);
					}
				}
			}	
			
			Draw.f_draw_plant(cv);//绘制植物
			Plants.f_refresh();
			
			pt.setAlpha(255);
			for(int irow=0;irow<Glb.r_map_cell.length;irow++){
				for(int icol=0;icol<Glb.r_map_cell[0].length;icol++){
					if(Glb.map_hole[irow][icol]){//绘制洞
						cv.drawBitmap(Bmp.map_hole,null,Glb.r_map_cell[irow][icol],pt);
					}
				}
			}
			Draw.f_draw_bullet(cv);//画子弹
			Draw.f_draw_zomb(cv);//绘制僵尸
			Draw.f_draw_zomb_die(cv);//绘制死亡僵尸
			
			Draw.f_draw_sun(cv);//绘制阳光
			
			// Highlight only before a swap starts; during a swap f_draw_changing draws it on the
			// moving plant instead.
			if(click_kind!=-1&&change_kind==-1){//已点中但还没有交换时
				cv.drawBitmap(Bmp.plant_select,null,Glb.r_map_cell[click_row][click_column],pt);
			}
			if(change_kind!=-1){//框选出交换
				f_draw_changing(click_row,click_column,click_kind,change_row,
						change_column,change_kind,mouse_x,mouse_y);
			}
			Glb.cur_time++;
			
			f_generate_zomb();
			//seedpacket冷却计算
			for(i_cool_cal=0;i_cool_cal<6;i_cool_cal++){
			   if(Glb.seedpacket_cool_cur[i_cool_cal]>0){
					   Glb.seedpacket_cool_cur[i_cool_cal]--;
			   }
			}
			
			Func.f_adj_fps();//调节FPS
		}
		
		/**
		 * Places the two swapping plants by the finger position on the swap axis: the dragged
		 * plant follows the finger and the other moves the same distance the opposite way, clamped
		 * between the two cell centres. Example with row1 < row2, y1 = 100, y2 = 160: finger y =
		 * 130 gives both at 130, y = 170 gives a full swap (160 and 100), and y < 100 leaves both
		 * in place.
		 */
		void f_draw_changing(int row1,int column1,int kind1,int row2,int column2,int kind2,int x,int y){
			int x1=Glb.r_map_cell[row1][column1].centerX();
			int y1=Glb.r_map_cell[row1][column1].centerY();
			int x2=Glb.r_map_cell[row2][column2].centerX();
			int y2=Glb.r_map_cell[row2][column2].centerY();
			
			int new_x1=x1,new_y1=y1,new_x2=x2,new_y2=y2;
			
			if(row1!=row2){
				if(row1<row2){//上移下
					if(y>=y1){//不能超过自己的y1
						if(y>y2){
							new_y1=y2;
							new_y2=y1;
						}else{
							new_y1=y;
							new_y2=y2-(y-y1);
						}
					}
				}else{//row1>=row2
					// Mirror case where the target is above: a finger past y2 shows the full swap,
					// one below y1 leaves both in place, and anything between follows the finger.
					if(y<y2){//不能超过目标的y2
						new_y1=y2;
						new_y2=y1;
					}else{
						if(y>y1){
						}else{
							new_y1=y;
							new_y2=y2-(y-y1);
						}
					}
				}
			}else{
				if(column1<column2){//左移右边
					if(x>=x1){//不能超过自己的x1
						if(x>x2){
							new_x1=x2;
							new_x2=x1;
						}else{
							new_x1=x;
							new_x2=x2-(x-x1);
						}
					}
				}else{//column1>=column2
					if(x<x2){//不能超过目标的x2
						new_x1=x2;
						new_x2=x1;
					}else{
						if(x>x1){
						}else{
							new_x1=x;
							new_x2=x2-(x-x1);
						}
					}
				}
			}
			// Each plant is drawn in a cell-sized rectangle centred on its computed point.
			Rect r1=new Rect(new_x1-Glb.map_cell_w/2,new_y1-Glb.map_cell_h/2,
					Glb.map_cell_w/2+new_x1,Glb.map_cell_h/2+new_y1);
			
			Rect r2=new Rect(new_x2-Glb.map_cell_w/2,new_y2-Glb.map_cell_h/2,
					Glb.map_cell_w/2+new_x2,Glb.map_cell_h/2+new_y2);
			
			// The target plant is drawn first so the dragged plant and its highlight end up on
			// top.
			cv.drawBitmap(Bmp.plant[kind2],Bmp.f_rect_plant(kind2,0),r2,pt);
			cv.drawBitmap(Bmp.plant[kind1],Bmp.f_rect_plant(kind1,0),r1,pt);
			cv.drawBitmap(Bmp.plant_select,null,r1,pt);
		}


		@Override
		public void surfaceCreated(SurfaceHolder holder) {
            // A Java Thread cannot be started twice, and surfaceCreated can be called again when
            // the surface returns, also after a win has ended the thread.
            if(m_thread.getState()==Thread.State.NEW){
            	m_thread.start();//启动线程
            }
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			
		}
		//—————————————————————————————————————————————————————
		//僵尸生成
		//—————————————————————————————————————————————————————
		void f_generate_zomb(){
			// Waves start every zomb_biggroup_time frames after zomb_start_time, and within a wave
			// a zombie is added whenever created * wave length < target * phase. With 500 frames
			// and a target of 10, zombies appear at phases 1, 51, 101 and so on up to 451, ten in
			// all.
			if(Glb.cur_time>Glb.zomb_start_time){
				if((Glb.cur_time-Glb.zomb_start_time)%(zomb_biggroup_time)==0){
					Glb.zomb_creat_num_cur=0;//当前僵尸数清零
					Glb.cur_stage++;
					f_set_creat_zomb_data();
				}
				if(Glb.zomb_creat_num_cur*(zomb_biggroup_time)<Glb.zomb_creat_num_set*((Glb.cur_time-Glb.zomb_start_time)%(zomb_biggroup_time))){
					Add.f_add_random_zomb();//添加随机僵尸
					Glb.zomb_creat_num_cur++;//创建僵尸数+1
				}
			}
		}
		
		//设置各种僵尸的数据
		void f_set_creat_zomb_data(){
			//设置本大群僵尸的创建个数
			Glb.zomb_creat_num_set*=1.2;//下一大群僵尸的创建个数增多
		}
		
	}
	
	//加载图片
	void f_load_bmp(){
		// Decoded lazily on the draw thread and kept in shared fields until f_recycle_bmp clears
		// them.
		if(Bmp.pairmatch_seeds==null){
			Bmp.pairmatch_seeds=BitmapFactory.decodeResource(getResources(),R.drawable.pvz_pairmatch_seedpackets);//植物picture
		}
		if(Bmp.map_hole==null){
			Bmp.map_hole=BitmapFactory.decodeResource(getResources(),R.drawable.pvz_map_hole);//洞picture
		}
	}
	
	//回收图片资源
	void f_recycle_bmp(){
		// Fields are set to null after recycling so a later f_load_bmp decodes fresh bitmaps.
		if(Bmp.pairmatch_seeds!=null){
			if(Bmp.pairmatch_seeds.isRecycled()!=true){
				Bmp.pairmatch_seeds.recycle();
			}
			Bmp.pairmatch_seeds=null;
		}
		if(Bmp.map_hole!=null){
			if(Bmp.map_hole.isRecycled()!=true){
				Bmp.map_hole.recycle();
			}
			Bmp.map_hole=null;
		}
	}
	
}

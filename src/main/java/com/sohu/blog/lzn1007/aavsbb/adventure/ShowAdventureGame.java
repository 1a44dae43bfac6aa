/*
 * Runs one adventure-mode level on a full-screen SurfaceView whose own thread draws a frame on
 * each pass, advances the shared clock Glb.cur_time, spawns zombies and declares victory once the
 * final wave is cleared. The UI thread (lifecycle callbacks, dialogs, touches) and the render
 * thread share the fields is_drawing and looping: clearing is_drawing makes the loop sleep instead
 * of drawing, and clearing looping ends it. Game state lives in static Glb fields, so a restart
 * goes through GameIni rather than a new activity. After the game is won or lost, the next touch
 * finishes the activity with RESULT_OK or RESULT_CANCELED.
 */
package com.sohu.blog.lzn1007.aavsbb.adventure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.sohu.blog.lzn1007.aavsbb.GameIni;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.Map;
import com.sohu.blog.lzn1007.aavsbb.Plants;
import com.sohu.blog.lzn1007.aavsbb.R;
import com.sohu.blog.lzn1007.aavsbb.SpecialFunction;

// 冒险模式主程序
public class ShowAdventureGame extends Activity {
	DrawGame dg;
	/**
	 * Set once when a loss is first seen, so the loss branch in run() runs a single time.
	 */
	boolean show_end = false;
	// 绘图结束标记
	boolean draw_end = true;
	// 绘图完成标记    
	boolean draw_complete = true;    
	// 游戏循环进行标志
	boolean looping = true;  
	// 是否正在绘图标志
	boolean is_drawing = false; 
	boolean set_data_1 = false;
	boolean set_data_2 = false;
	boolean set_data_3 = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏模式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view builds its render thread here, but the thread is only started in
        // surfaceCreated.
        dg = new DrawGame(this);
        setContentView(dg);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        if(Glb.music_on){
			try{
				Glb.mplayer_bk.start();
	        }catch(IllegalStateException e){
	        	Log.i("tst", "music on error");
	        }
		}
        is_drawing = true; // 开始绘图
    }
	
	/**
	 * 前中后期丧尸生成率选择
	 */
	void f_set_creat_zomb_data(){
		// Picks the rate table by thirds of stage_total_time, using the absolute cur_time. For
		// example, with a total of 3000, cur_time 0–999 uses table 1, 1000–1999 uses table 2, and
		// 2000 or more uses table 3. The table row is adventure_playing_stage-1, so stages are
		// numbered from 1.
		if(Glb.cur_time*3<Glb.stage_total_time){
			for(int i=0; i<Glb.zomb_creat_rate.length; i++){
				Glb.zomb_creat_rate[i] = Cst.adventure_zomb_rate_1[Glb.adventure_playing_stage-1][i];
			}
		}else if(Glb.cur_time*3<Glb.stage_total_time*2){
			for(int i=0; i<Glb.zomb_creat_rate.length; i++){
				Glb.zomb_creat_rate[i] = Cst.adventure_zomb_rate_2[Glb.adventure_playing_stage-1][i];
			}
		}else{
			for(int i=0; i<Glb.zomb_creat_rate.length; i++){
				Glb.zomb_creat_rate[i] = Cst.adventure_zomb_rate_3[Glb.adventure_playing_stage-1][i];
			}
		}
	}
	
	@Override
    protected void onPause() {
    	if (Glb.mplayer_bk.isPlaying()){
			Glb.mplayer_bk.pause();
		}
    	// With is_drawing false the render thread keeps looping but only sleeps one second per
    	// pass.
    	is_drawing = false;
    	// Any exception from releasing the wake lock is swallowed, so a lock that is not held does
    	// not stop the pause.
    	try{
			Glb.wakeLock.release();
		}catch (Exception e) {
		}
    	// 保存自动收集数据
    	DataManageGardenShop.f_save_auto_collect();
        super.onPause();
    }
    @Override
    protected void onResume() {
    	if (Glb.music_on && !Glb.mplayer_bk.isPlaying()){
            try{
    			Glb.mplayer_bk.start();
    		}catch(IllegalStateException e){
    			
    		}
		}
    	// A finished game stays frozen on its last frame after resuming; only an unfinished one
    	// draws again.
    	if(!Glb.game_end && !Glb.game_success){
    		is_drawing = true;
    	}
    	try{
			Glb.wakeLock.acquire();
		}catch (Exception e) {
		}
        super.onResume();
    }
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	is_drawing = false;
    	// Lets run() leave its loop on its next check.
    	looping = false;
    	if (Glb.mplayer_bk.isPlaying()){
			Glb.mplayer_bk.pause();
		}		
    	Bmp.f_recycle_bmp();  	
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {	
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Drawing is held while the dialog is up. Confirming ends the loop and finishes;
    		// cancelling or dismissing resumes drawing.
    		is_drawing = false;
    		new AlertDialog.Builder(ShowAdventureGame.this)
    		// 标题
    		.setTitle("")
    		.setMessage(getResources().getString(R.string.msg_quit))

    		.setPositiveButton(getResources().getString(R.string.str_ok),
    				new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						looping = false;
    						finish(); 
    					}
    				})
    				.setNegativeButton(getResources().getString(R.string.str_cancel),
    						new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						is_drawing = true;
    					}
    				})
    				.setOnCancelListener(new DialogInterface.OnCancelListener() {
    					public void onCancel(DialogInterface dialog) {
    						is_drawing = true;
    					}
    				}).show();
    		// Consuming the key keeps the platform from finishing the activity on its own.
    		return true;// 返回为true  
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}   	
    }
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x,y;
		
		// Once the game is over, any touch returns to the caller with the launching intent: OK for
		// a win, CANCELED for a loss.
		if(Glb.game_success){
			Intent intent = getIntent();
	        setResult(Activity.RESULT_OK, intent);
			this.finish();
		}else if(Glb.game_end){
			Intent intent = getIntent();
	        setResult(Activity.RESULT_CANCELED, intent);
			this.finish();
		}
		
		// Touches are ignored while drawing is held, for example while a dialog is open.
		if(!is_drawing) return true; 
		
		x = (int)event.getX();
		y = (int)event.getY();
		 
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// While the menu is open, the quit and restart areas open dialogs, and any other touch
			// goes to f_touch_down.
			if(Glb.show_menu){ // 主菜单处理
				if(Glb.r_menu_quit.contains(x, y)){ // 退出
					is_drawing = false;
					new AlertDialog.Builder(this)
	        		.setTitle("")
	        		.setMessage(getResources().getString(R.string.msg_quit))  	
	        		.setPositiveButton(getResources().getString(R.string.str_ok),
	        				new DialogInterface.OnClickListener() {
	        					public void onClick(DialogInterface dialog, int which) {
	        						looping = false;
	        						finish(); 
	        					}
	        				})
	        				.setNegativeButton(getResources().getString(R.string.str_cancel),
	        						new DialogInterface.OnClickListener() {
	        					public void onClick(DialogInterface dialog, int which) {
	        						Glb.show_menu = false;
	        						is_drawing = true;
	        					}
	        				})
	        				.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        					public void onCancel(DialogInterface dialog) {
	        						Glb.show_menu = false;
	        						is_drawing = true;
	        					}
	        				}).show();
	        		return true;
				}else if(Glb.r_menu_restart.contains(x, y)){ // 重来
					is_drawing = false;
					new AlertDialog.Builder(this)
	        		.setTitle("")
	        		.setMessage(getResources().getString(R.string.msg_restart))  	
	        		.setPositiveButton(getResources().getString(R.string.str_ok),
	        				new DialogInterface.OnClickListener() {
	        					public void onClick(DialogInterface dialog, int which) {
	        						// Restart resets the adventure state in place before drawing
	        						// resumes.
	        						GameIni.f_adventure_ini();
	        						Glb.show_menu = false;
	        						is_drawing = true;
	        					}
	        				})
	        				.setNegativeButton(getResources().getString(R.string.str_cancel),
	        						new DialogInterface.OnClickListener() {
	        					public void onClick(DialogInterface dialog, int which) {
	        						Glb.show_menu = false;
	        						is_drawing = true;
	        					}
	        				})
	        				.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        					public void onCancel(DialogInterface dialog) {
	        						Glb.show_menu = false;
	        						is_drawing = true;
	        					}
	        				}).show();
	        		return true;
				}else{
					Func.f_touch_down(x, y, true, true);
				}
			}else{
				// During play, a press goes to both the planting handler and f_touch_down.
				Func.f_touch_and_plant(event);
				Func.f_touch_down(x, y, true, true);
			}			
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			// A release finishes any planting gesture, then ends seed dragging.
			Func.f_touch_and_plant(event);
			Glb.seed_draging = false;
		}else if(event.getAction()==MotionEvent.ACTION_MOVE){
			// The pointer position is stored in Glb so the dragged seed can follow it.
			Glb.mouse_x = x;
			Glb.mouse_y = y;
		}
		 		
		return super.onTouchEvent(event);
	}

	/**
	 * Surface view that owns the render thread and the per-frame game step.
	 */
	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable {
		Thread m_thread = null;
		Canvas cv;
		Paint pt;
		int margen_draw_flag = 0;
		int flag_left = 0;
		int i_cool_cal = 0;
		// 掉落阳光参数
		int i_add_sun_drop = 0;
		Rect r_flag_pos = new Rect();
		// 僵尸头部位置
		Rect r_zombhead = new Rect();
		SurfaceHolder sh;
		public DrawGame(Context context) {
			super(context);
			m_thread = new Thread(this);
			sh = this.getHolder();
			sh.addCallback(this);
			setFocusable(true);
			pt = new Paint();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {	
		}
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// surfaceCreated can come again after the activity resumes. A Thread can be started
			// only once, so it is started only if it never ran (a lost game ends it).
			if(m_thread.getState() == Thread.State.NEW){
				m_thread.start();
        	}
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		@Override
		public void run() {
			while (looping) {
				// A win only stops drawing; the loop keeps sleeping until looping is cleared.
				if(Glb.game_success){
					is_drawing = false;
				}
				
				// A loss stops both drawing and the loop, so the thread exits after one more
				// one-second sleep.
				if(Glb.game_end && !show_end){
					is_drawing = false;
					show_end = true;
					looping = false;
				}
				if (!is_drawing) { // Paused
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				} else {
					// cur_time only advances inside f_draw, so while the menu is shown and
					// cur_time sits on a multiple of 100, this runs on every frame.
					if(Glb.cur_time%100==0){
						System.gc();
					}
					
                    if(Glb.delay_time>0){
                    	try { // 保证一个最高帧数
        					Thread.sleep(Glb.delay_time);
					    } catch (InterruptedException e) {
					    }
                    }
					
					draw_end = false;
					// draw_complete is false while a frame is being built.
					synchronized (sh) {
						draw_complete = false;
						 
						cv = sh.lockCanvas();
						// No surface yet (resumed before surfaceCreated): skip the frame, nothing to post.
						if (cv == null) continue;
						// 绘图代码
						if(Glb.show_menu){ // 显示菜单
							// While the menu shows, the game step is skipped entirely, so the
							// clock, spawning and cooldowns are frozen.
							Bmp.f_load_menu();
							Draw.f_draw_menu(cv);	
						}else{
							Bmp.f_recycle_menu();
							
							// Exceptions from the game step are caught, so the locked canvas is
							// still posted and the loop continues.
							try{
								f_draw();
							}catch (Exception e) {
								Log.i("tst", "adventure draw error");
							}
						}
						
						sh.unlockCanvasAndPost(cv);
						draw_complete = true;
					}
				}
			}
		}
		
		void f_draw(){
			// Draw order sets layering: later calls paint over earlier ones.
			Draw.f_draw_back(cv, true, true, true, false, true);
			
			pt.setARGB(255, 255, 211, 156);
			
			Draw.f_draw_plant(cv);
			Plants.f_refresh();
			Draw.f_draw_bullet(cv);
			Draw.f_draw_zomb(cv);
			Draw.f_draw_zomb_die(cv);
			SpecialFunction.f_draw_blast(cv, pt); // 爆炸动画
			SpecialFunction.f_draw_squash_smash(cv, pt); // 窝瓜砸
			// 按进度绘制旗帜
			if(Glb.cur_time>Glb.zomb_start_time){
				// Progress is measured from the zombie start time and clamped to 1. For example,
				// with start 200 and a total of 3000, cur_time 1700 gives 1500/3000 = 0.5.
				float percent = (float)(Glb.cur_time-Glb.zomb_start_time)/Glb.stage_total_time;
				if(percent>1){
					percent = 1;
				}
				Draw.f_draw_flag(cv, pt, percent);
			}
			
			Draw.f_draw_shadow(cv);
			Draw.f_draw_sun(cv);
			
			// The clock advances before the rate and spawn checks, so they see this frame's new
			// value.
			Glb.cur_time++;
			// 更新丧尸生成率
			f_set_creat_zomb_data();
			f_generate_zomb(); // 生成丧尸
			
			// 显示句子
			if(Glb.game_success){
				Bmp.f_load_sentence(1);
				// Resetting the counter every frame keeps the win or loss sentence on screen for
				// good.
				Glb.sentence_remain_frame = 10;
				Draw.f_draw_sentence(cv);
			}else if(Glb.game_end){
				Bmp.f_load_sentence(2);
				Glb.sentence_remain_frame = 10;
				Draw.f_draw_sentence(cv);
			}else{		
				// Triggers the last shout 100 frames before the big wave. For example, with start
				// 200 and a total of 3000, it fires at cur_time 3100.
				if(Glb.cur_time-Glb.zomb_start_time==Glb.stage_total_time-100){
					// 最后大喊
					Glb.sentence_kind = 0;
					Glb.sentence_remain_frame = 50;
				}
				if(Glb.sentence_remain_frame>0){
					Bmp.f_load_sentence(Glb.sentence_kind);
					Draw.f_draw_sentence(cv);
				}else{
					Bmp.f_recycle_sentence();
				}
			}
			
			if(Glb.cur_mode==5){
				Draw.f_draw_dropsun(cv, pt);
			}
			
			// Seed packet cooldowns count down in frames and stop at zero; only the first six
			// entries are handled.
			for(i_cool_cal=0; i_cool_cal<6; i_cool_cal++){
				if(Glb.seedpacket_cool_cur[i_cool_cal]>0){
					Glb.seedpacket_cool_cur[i_cool_cal]--;
				}
			}
			
			// 帧数限制
			Func.f_adj_fps();
		}
		/**
		 * 生成丧尸
		 */
		void f_generate_zomb(){
			// Branches on elapsed = cur_time - zomb_start_time. At exactly stage_total_time the
			// big wave spawns once. Past it, the level is won when the per-row zombie counts over
			// Map.row_num rows sum to zero. Before it, zombies are spread evenly.
			if(Glb.cur_time>Glb.zomb_start_time){ // 到开始生成丧尸的时候
				if(Glb.cur_time-Glb.zomb_start_time==Glb.stage_total_time){ // 最后一大波
					for(int i=0; i<Glb.zomb_biggroup_num; i++){
						Add.f_add_random_zomb();
					}
				}else if(Glb.cur_time-Glb.zomb_start_time>Glb.stage_total_time){ // 消灭所有丧尸后算成功
					int i_zombs = 0;
					int num_zombs = 0;
					for(i_zombs=0; i_zombs<Map.row_num; i_zombs++){
						num_zombs += Glb.zomb_num_row[i_zombs];
					}
					if(num_zombs==0){
						Glb.game_success = true;
					}
				}else{
					// 每个生成时间点生成一个丧尸
					if(Glb.zomb_creat_num_cur*Glb.stage_total_time 
							< Glb.zomb_creat_num_set*((Glb.cur_time-Glb.zomb_start_time)%Glb.stage_total_time)){
						Add.f_add_random_zomb();
						Glb.zomb_creat_num_cur++;
					}
				}
			}
		}
	}
}

/*
 * Runs a mini-game in which grid cells may hold pots, drawn by a background thread on a
 * full-screen SurfaceView while touches arrive on the UI thread. A tap on a pot records its cell
 * and starts a hammer countdown in the shared Glb.hamer_frame. The render loop counts it down and,
 * at zero, breaks the pot into a seed packet or a zombie. The game is won once no pots and no
 * zombies remain, and the next tap closes the activity with RESULT_OK. The is_drawing and looping
 * fields pause and end that loop; lifecycle callbacks, dialogs and the render thread all write
 * them.
 */
package com.sohu.blog.lzn1007.aavsbb.mini;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.sohu.blog.lzn1007.aavsbb.Add;
import com.sohu.blog.lzn1007.aavsbb.Bmp;
import com.sohu.blog.lzn1007.aavsbb.DataManageGardenShop;
import com.sohu.blog.lzn1007.aavsbb.Draw;
import com.sohu.blog.lzn1007.aavsbb.Func;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.Map;
import com.sohu.blog.lzn1007.aavsbb.Plants;
import com.sohu.blog.lzn1007.aavsbb.R;

public class Show_mode_pot extends Activity {
	DrawGame dg;
	/**
	 * Row and column of the pot last hit. f_draw reads them when the hammer countdown reaches
	 * zero, so they are set before Glb.hamer_frame.
	 */
	int i_hit = 0;
	int j_hit = 0;
	/**
	 * False makes the render loop idle, polling once a second, and makes onTouchEvent ignore
	 * input. It is cleared during pause, while dialogs are up and after the game is decided.
	 */
	boolean is_drawing = true;
	/**
	 * Ends the render thread's loop for good. It is cleared on destroy or when quitting is
	 * confirmed.
	 */
	boolean looping = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dg = new DrawGame(this);
		setContentView(dg);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		if(Glb.music_on){
		try{
			// Starting the shared player can throw IllegalStateException when it is not in a
			// startable state; the error is ignored and play continues without music.
			Glb.mplayer_bk.start();
		}catch(IllegalStateException e){}
		}
	}
	void f_ini(){
		// Resets the frame counter that f_draw increments once per drawn frame.
		Glb.cur_time = 0;
	}
	@Override
	protected void onPause() {
		// Stops drawing first, so the render thread idles while the activity is in the background.
		is_drawing = false;
		if(Glb.mplayer_bk.isPlaying()){ 			
			Glb.mplayer_bk.pause();
		}
		try{
			// Released here and re-acquired in onResume; exceptions, such as releasing a lock that
			// is not held, are swallowed.
			Glb.wakeLock.release();
		}catch(Exception e){}
		DataManageGardenShop.f_save_auto_collect();
		super.onPause();
	}
	@Override
	protected void onResume() {
		is_drawing = true;
		if(Glb.music_on){
		if(!Glb.mplayer_bk.isPlaying()){
			try{
				Glb.mplayer_bk.start();
			}catch(IllegalStateException e){}				
		}
		}
		try{
			Glb.wakeLock.acquire();
		}catch(Exception e){}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
	    // Leaving before a win or a loss reports RESULT_CANCELED. Otherwise the result already set
	    // by onTouchEvent stands.
	    if(!Glb.game_end&&!Glb.game_success){
	    	Intent i = getIntent();
	    	setResult(RESULT_CANCELED,i);
	    }
		// Lets the render thread leave its loop after its current iteration.
		looping = false;
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = false;
		// Back asks for confirmation instead of finishing at once; returning true consumes the
		// key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			f_finish();			
			rtn = true;
		}else{
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}
	void f_finish(){
		// Freezes the game while the dialog is up. Each way out of the dialog either ends the
		// activity or restores is_drawing.
		is_drawing = false;
        new AlertDialog.Builder(this)
        .setTitle("")
        .setMessage(getResources().getString(R.string.msg_quit))
        .setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				looping = false;
				finish();		
			}
		})
		.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Also hides the in-game menu, since this dialog is opened from the menu's quit
				// area as well.
				Glb.show_menu = false;
				is_drawing = true;
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Glb.show_menu = false;
				is_drawing = true;
			}
		})
        .show();		
	}
	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable {
		Thread m_thread = null;
		SurfaceHolder sh;
		Canvas cv;
		Paint pt;
		public DrawGame(Context context) {
			super(context);
			// The thread is created here but started only in surfaceCreated, once a canvas can be
			// locked.
			m_thread = new Thread(this);
			sh = getHolder();
			sh.addCallback(this);
	        pt = new Paint();
			setFocusable(true);
		}	
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Guards against a second start while the thread still runs, for example when the
			// surface is created again after returning to the foreground.
			if (!m_thread.isAlive()) {
				m_thread.start();
			}		
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {}
		public void run() {		
			while (looping) {
				// Once the game is decided, the last frame, which carries the result sentence,
				// stays on screen and the loop idles.
				if (Glb.game_success || Glb.game_end) {
					is_drawing = false;
				}
				if(!is_drawing) {
					try{
						Thread.sleep(1000);
					}catch(InterruptedException e){}
					continue;
				}
				if(Glb.delay_time > 0){
					try{
						Thread.sleep(Glb.delay_time);
					}catch(InterruptedException e){}
				}
				// Counts the hammer down before drawing, so f_draw sees 0 on exactly one frame. A
				// tap sets 2, the next frames leave 1 and then 0 (the pot opens), and the third
				// leaves -1, which f_refresh no longer changes.
				f_refresh();
				f_check_success();
				synchronized (sh) {
					cv = sh.lockCanvas();
					// No surface yet (resumed before surfaceCreated): skip the frame, nothing to post.
					if (cv == null) continue;
					if(Glb.show_menu){
						// Menu bitmaps are loaded before drawing. If drawing still throws, they
						// are loaded again and the frame is posted as is.
						Bmp.f_load_menu();
						try {
							Draw.f_draw_menu(cv);
						} catch (Exception e) {
							Bmp.f_load_menu();
						}						
					}else{
						try {
							f_draw();
						} catch (Exception e) {
							Log.i("tst", "show pot draw error");
							// After a drawing failure the pot bitmaps are reloaded, and the partly
							// drawn frame is still posted below.
							Bmp.f_load_pot();
						}			
					}				
					sh.unlockCanvasAndPost(cv);
				}
			}
		}
		void f_refresh(){
			if(Glb.hamer_frame >= 0){
				Glb.hamer_frame--;
			}
		}
		/**
		 * Declares a win only when no cell holds a pot and every row's 200 zombie slots are empty.
		 * The early return means zombies are counted only after the last pot breaks.
		 */
		void f_check_success(){
			int i,j;
			int num_pot = 0;
			for(i = 0;i < Map.row_num;i++){
				for(j = 0;j < Map.column_num;j++){
					if(Glb.pot_kind[i][j] != -1){
						num_pot++;
					}
				}
			}
			if(num_pot > 0){ 
				return; 
			}
			int num_zomb = 0;
			for(i = 0;i < Map.row_num;i++){
				for(j = 0;j < 200;j++){
					if(Glb.zomb_kind[i][j] != -1){
						num_zomb++;
					}
				}
			}
			if(num_zomb == 0){
				Glb.game_success = true;
			}
		}
		void f_draw(){
			int i,j;
			Glb.cur_time++;
			Draw.f_draw_back(cv, true, true, false, false, true);
			// draw the remaining pots
			for(i = 0;i < Map.row_num;i++){
				for(j = 0;j < Map.column_num;j++){
					if(Glb.pot_kind[i][j] != -1){
						Bmp.f_load_pot();
						if(!Glb.pot_green[i][j]){
							cv.drawBitmap(Bmp.pot, null, Map.r_map_cell_pot[i][j], pt);
						}else{
							cv.drawBitmap(Bmp.pot_green, null, Map.r_map_cell_pot[i][j], pt);
						}
					}
					// Every frame also ages each cell's seed timer; at zero the seed kind is set
					// to -1, so a seed lasts as many frames as its starting health.
					if(Glb.seed_health[i][j] > 0){
						Glb.seed_health[i][j]--;
					}else{
						Glb.seed_kind[i][j] = -1;
					}
				}
			}
			Draw.f_draw_plant(cv);
			Plants.f_refresh();
			Draw.f_draw_zomb(cv);
			Draw.f_draw_zomb_die(cv);
			Draw.f_draw_bullet(cv);
			Draw.f_draw_shadow(cv);
			// The hammer has just reached zero, so the hit pot opens. Kinds below 100 are seeds,
			// placed in the first empty packet among slots 1 and 4, where a negative value marks
			// empty; if both are full the seed is lost. Kinds of 100 and above spawn zombie kind
			// pot_kind-100 (103 gives kind 3) at the horizontal centre of the hit cell. Either way
			// the pot is cleared.
			if(Glb.hamer_frame == 0){
				if(Glb.pot_kind[i_hit][j_hit] < 100){
					for(i = 0;i < Plants.seedpacket_kind.length;i++){
						if((i == 1 || i == 4)&&Plants.seedpacket_kind[i] < 0){
							Plants.seedpacket_kind[i] = Glb.pot_kind[i_hit][j_hit];
							break;
						}
					}
				}else{
					Add.f_add_zomb(i_hit, 
							       Glb.r_map_cell[i_hit][j_hit].left+Glb.r_map_cell[i_hit][j_hit].width()/2, 
							       Glb.pot_kind[i_hit][j_hit]-100);
				}
				Glb.pot_kind[i_hit][j_hit] = -1;
			}
			// The result sentence is drawn in the same frame the flag is seen, because the loop
			// stops drawing on its next iteration.
			if(Glb.game_success) {
				Bmp.f_load_sentence(1);
				Glb.sentence_remain_frame = 10;
				Draw.f_draw_sentence(cv);
			}else if(Glb.game_end) {
				Bmp.f_load_sentence(2);
				Glb.sentence_remain_frame = 10;
				Draw.f_draw_sentence(cv);
			}
			Func.f_adj_fps();
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean rtn = true;
		// Once the game is decided, any touch closes the activity with its result. After the
		// render loop has seen the flag, is_drawing is false and the rest is skipped.
		if(Glb.game_success){
			Intent i = getIntent();
			setResult(RESULT_OK,i);
			finish();
		}else if(Glb.game_end){
			Intent i = getIntent();
			setResult(RESULT_CANCELED,i);
			finish();
		}
		if(is_drawing){
		int i,j;
		int kind;
		int x,y;
		x = (int)event.getX();
		y = (int)event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(!Glb.show_menu){
			// Captured before f_touch_and_plant runs, so the check below uses the selection as it
			// was at touch down.
			kind = Glb.seed_selected_kind;
			Func.f_touch_and_plant(event);
				for(i = 0;i < Map.row_num;i++){
					for(j = 0;j < Map.column_num;j++){
						if(Glb.r_map_cell[i][j].contains(x,y)){
							// With both packet slots 1 and 4 full a pot cannot be opened, and
							// tapping one shows a warning unless the selected kind is 1000.
							if(Plants.seedpacket_kind[1] >= 0 && Plants.seedpacket_kind[4] >= 0){
								if(Glb.pot_kind[i][j] != -1 && kind != 1000){
									Toast.makeText(this,getResources().getString(R.string.msg_seed_max_num), Toast.LENGTH_LONG).show();
								}								
							}else{
								if(Glb.pot_kind[i][j] != -1){
									i_hit = i;
									j_hit = j;
									Glb.hamer_x = Glb.r_map_cell[i][j].right;
									Glb.hamer_y = Glb.r_map_cell[i][j].top;
									Glb.hamer_frame = 2;
									// Returning here skips f_touch_down and the superclass
									// handler, so a pot tap does nothing else.
									return rtn;
								}
							}
						}
					}
				}
			Func.f_touch_down(x,y,true,true);
			}else{
				if(Glb.r_menu_quit.contains(x,y)){
					f_finish();
					return rtn;
				}else if (Glb.r_menu_restart.contains(x, y)) {
					is_drawing = false;
					new AlertDialog.Builder(this)
						.setTitle("")
						.setMessage(getResources().getString(R.string.msg_restart))
						.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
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
						})
						.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Restart resets globals, plants and pots, and cancels any pending
								// hammer so f_draw cannot open a cell in the new layout.
								Glb.f_ini();
								Plants.f_ini();
								Glb.hamer_frame = -1;
								Glb.f_pot_ini();
								Glb.show_menu = false;
								is_drawing = true;
							}
						})
						.show();
					return rtn;
				}else{
					Func.f_touch_down(x,y,false,false);
				}
				
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			Func.f_touch_and_plant(event);
			// Lifting the finger ends any seed drag.
			Glb.seed_draging = false;
		}else if(event.getAction() == MotionEvent.ACTION_MOVE){
			Glb.mouse_x = x;
			Glb.mouse_y = y;
		}
		rtn = super.onTouchEvent(event);
		}
		return rtn;
	}

}

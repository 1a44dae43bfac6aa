/*
 * Shows a full-screen chooser for four survival modes and a back area, with hit rectangles scaled
 * from fixed reference layouts to the window size. A touch in a mode area prepares the shared game
 * state for that mode and starts its activity. It also records the choice in selected_mode, so the
 * view darkens that area and later touches are ignored. Day and the two pool modes finish this
 * chooser. The challenge mode leaves it on the back stack, and onResume clears the choice when the
 * user returns.
 */
package com.sohu.blog.lzn1007.aavsbb.survive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sohu.blog.lzn1007.aavsbb.Ad;
import com.sohu.blog.lzn1007.aavsbb.Bmp;
import com.sohu.blog.lzn1007.aavsbb.Cst;
import com.sohu.blog.lzn1007.aavsbb.GameIni;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.Plants;
import com.sohu.blog.lzn1007.aavsbb.SelectPlant;

public class Select_survive_mode extends Activity {
	/**
	 * -1 means nothing is chosen; otherwise 1, 3, 4 or 5, which both blocks further touches and
	 * picks the rectangle onDraw darkens.
	 */
	int selected_mode = -1;
	Rect r_back;
	Rect r_pool;
	Rect r_day;
	Rect r_pool_5;
	Rect r_challenge;
	show_screen sh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sh = new show_screen(this);
		RelativeLayout rl = new RelativeLayout(this);
		rl.addView(sh);
		setContentView(Ad.f_get_layout(this, rl));
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		f_set_rect();
	}
	void f_set_rect(){
		// The back area scales from a 480x320 layout and the mode areas from 800x480. With integer
		// math on an 800x480 window, r_back spans x 716..800 and y 0..75, and r_day is
		// (50,100)-(240,192).
		r_back = new Rect(Glb.win_w*430/480,0,Glb.win_w,Glb.win_h*50/320);
		r_day = new Rect(Glb.win_w*50/800,Glb.win_h*100/480,Glb.win_w*240/800,Glb.win_h*192/480);
		r_pool = new Rect(Glb.win_w*305/800,Glb.win_h*100/480,Glb.win_w*495/800,Glb.win_h*192/480);
		r_pool_5 = new Rect(Glb.win_w*562/800,Glb.win_h*100/480,Glb.win_w*750/800,Glb.win_h*192/480);
		r_challenge = new Rect(Glb.win_w*50/800,Glb.win_h*270/480,Glb.win_w*240/800,Glb.win_h*362/480);
	}
	@Override
	protected void onResume() {
		// Clears the choice made before the challenge flow, which does not finish this activity,
		// so the chooser accepts a new tap on return.
		selected_mode = -1;
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Frees the bitmaps that onDraw requests through Bmp.f_load_survive_mode.
		Bmp.f_recycle_survive_mode();
		super.onDestroy();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x,y;
		boolean rtn = false;
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// A mode is already being launched, so the touch is swallowed and a second tap cannot
			// start another.
			if(selected_mode != -1){
				return true;
			}
			x = (int) event.getX();
			y = (int) event.getY();
			if(r_back.contains(x,y)){
				finish();	
			}else if(r_day.contains(x,y)){
				// Day mode resets shared state with Glb.f_ini and Plants.f_ini and takes its
				// zombie count from the first entry of Cst.survive_zomb_num.
				Glb.f_ini();
				Glb.zomb_creat_num_set = Cst.survive_zomb_num[0];
				Plants.f_ini();
				Glb.cur_mode = 1;
				selected_mode = 1;
				// postInvalidate only schedules the highlight; the activity may finish before it
				// appears.
				sh.postInvalidate();	
				f_start_game();
			}else if(r_challenge.contains(x,y)){
				selected_mode = 5;
				GameIni.f_challenge_ini();
				sh.postInvalidate();
				Intent i = new Intent();
				i.setClass(this, SelectPlant.class);
				// Unlike the other modes, this does not call finish, so the chooser stays beneath
				// the plant selection screen.
				startActivity(i);
			}else if(r_pool.contains(x,y)){
				GameIni.f_pool_1_ini();
				Glb.cur_mode = 3;
				selected_mode = 3;
				sh.postInvalidate();
				Intent i = new Intent();
				i.setClass(this, ShowModePool.class);
				startActivity(i);
				finish();
			}else if(r_pool_5.contains(x,y)){
				GameIni.f_pool_5_ini();
				Glb.cur_mode = 4;
				selected_mode = 4;
				sh.postInvalidate();
				Intent i = new Intent();
				i.setClass(this, ShowModeFullWater.class);
				startActivity(i);
				finish();
			}
			
		}
		rtn = super.onTouchEvent(event);
		return rtn;
	}
	private class show_screen extends View implements Runnable{
		/**
		 * Sized from the window dimensions when the view is built, matching the scaled hit
		 * rectangles.
		 */
		Rect r_win = new Rect(0,0,Glb.win_w,Glb.win_h);
		public show_screen(Context context) {
			super(context);
		}
		public void run() {
	
		}
		@Override
		protected void onDraw(Canvas canvas) {
			Paint pt = new Paint();
			pt.setARGB(255, 0, 0, 0);
			
			// Bitmaps are requested on every draw rather than once at creation.
			Bmp.f_load_survive_mode();
			canvas.drawBitmap(Bmp.background, null, r_win, pt);
			canvas.drawBitmap(Bmp.bk_select_survive_mode, null, r_win, pt);
			
			// Alpha 100 of 255 dims the chosen area to mark it as taken.
			pt.setARGB(100, 0, 0, 0);
			switch(selected_mode){
			    case 1:
			    	canvas.drawRect(r_day,pt);
			        break;
			    case 3:
			    	canvas.drawRect(r_pool,pt);
			        break;
			    case 4:
			    	canvas.drawRect(r_pool_5,pt);
			        break;
			    case 5:
			    	canvas.drawRect(r_challenge,pt);
			    	break;
	           default:
				break;
			}
			super.onDraw(canvas);
		}
	}
	/**
	 * Day mode's launcher opens the main game screen and finishes the chooser so Back does not
	 * return to it.
	 */
	void f_start_game(){
		Intent i = new Intent();
		i.setClass(this, ShowGame.class);
		startActivity(i);
		finish();
	}
}

/*
 * Shows the pot mini-game stage grid of 3 rows by 5 columns and launches the chosen stage. A tap
 * on an unlocked tile resets shared game state in Glb and Plants, then starts Show_mode_pot for a
 * result. When that activity returns RESULT_OK with Glb.game_success set, and the stage played is
 * the highest unlocked one, Glb.pot_stage_completed advances (capped at 15) and is saved through
 * Data.f_pot_save. Bitmaps are loaded on every draw and recycled in onPause and onDestroy, so a
 * resumed screen reloads them before drawing.
 */
package com.sohu.blog.lzn1007.aavsbb.mini;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.blog.lzn1007.aavsbb.Bmp;
import com.sohu.blog.lzn1007.aavsbb.Data;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.Plants;

public class Mode_pot extends Activity{
	Mode_pot_view mpv;
	
	/**
	 * One-based stage number of the last tapped tile (i*5+j+1), kept so onActivityResult knows
	 * which stage just ended.
	 */
	int playing_stage = 1;
	/**
	 * Flags for the last tile of each row, read from this activity's preferences under keys
	 * achieve_0 to achieve_2.
	 */
	boolean[] achieve = new boolean[3];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences sp = getPreferences(0);
		achieve[0] = sp.getBoolean("achieve_0", false);
		achieve[1] = sp.getBoolean("achieve_1", false);
		achieve[2] = sp.getBoolean("achieve_2", false);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mpv = new Mode_pot_view(this);
		setContentView(mpv);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			if(Glb.game_success){
				// Replaying an already finished stage never advances progress; only finishing the
				// newest unlocked stage does, and 15 matches the grid's tile count.
				if(playing_stage == Glb.pot_stage_completed){
					SharedPreferences sp = getPreferences(0);
					SharedPreferences.Editor sp_ed = sp.edit();
					if(Glb.pot_stage_completed < 15){
						Glb.pot_stage_completed++;
						Data.f_pot_save();
					}
					
					sp_ed.commit();
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		// Redraws so a stage unlocked during the game just left appears at full opacity.
		mpv.postInvalidate();
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		Bmp.f_recycle_bmp();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Recycling here is safe for this screen because onDraw calls Bmp.f_load_pot_mode before
		// drawing.
		Bmp.f_recycle_pot_mode();
	}
	
	private class Mode_pot_view extends View implements Runnable{
		Rect r_win = new Rect(0, 0, Glb.win_w, Glb.win_h);
		Rect[][] r_stage = new Rect[3][5];
		Rect r_achieve = new Rect();
		
		/**
		 * Grid area scaled from an 800x480 layout; an 800x480 window gives (80, 80, 720, 400), a
		 * 640x320 area.
		 */
		Rect r_stages = new Rect(Glb.r_win.width()*80/800, Glb.r_win.height()*80/480,
				Glb.r_win.width()*720/800, Glb.r_win.height()*400/480);
		int width = Glb.r_win.width()*100/800;
		int height = Glb.r_win.height()*100/480;
		/**
		 * Integer division happens before the float conversion; for 800x480 it gives (640-500)/10
		 * = 14 pixels on each side of a tile.
		 */
		float margen_w = (r_stages.width() - width*5)/(5*2);
		float margen_h = (r_stages.height() - height*3)/(3*2);
		
		Rect r_back = new Rect(Glb.win_w*430/480, 0, Glb.win_w, Glb.win_h*50/320);
		
		public Mode_pot_view(Context context) {
			super(context);
			
			for(int i=0; i<3; i++){
				for(int j=0; j<5; j++){
					r_stage[i][j] = new Rect();
					// Each tile gets one margin before it and two between neighbours; for column 1
					// at 800x480, left = 80+100+14*3 = 222 and right = 322.
					r_stage[i][j].left = (int) (r_stages.left + width*j + margen_w*(j*2+1));
					r_stage[i][j].right = (int) (r_stages.left + width*(j+1) + margen_w*(j*2+1));
					r_stage[i][j].top = (int) (r_stages.top + height*i + margen_h*(i*2+1));
					r_stage[i][j].bottom = (int) (r_stages.top + height*(i+1) + margen_h*(i*2+1));
				}
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			if(r_back.contains(x, y)){
				finish();
				return true;
			}
			else{
				for(int i=0; i<3; i++){
					for(int j=0; j<5; j++){
						if(r_stage[i][j].contains(x, y)){
							// Row 1, column 2 gives stage 8; a stage above Glb.pot_stage_completed
							// is locked and the tap is dropped.
							playing_stage = i*5+j+1;
							if(playing_stage > Glb.pot_stage_completed){
								return false;
							}
							Glb.pot_mode_row = i;
							Glb.pot_mode_column = j;
							
							// Shared state is reset before Show_mode_pot starts, because that
							// activity reads these globals, with mode 16 and no win or end
							// recorded.
							Glb.f_ini();
							Plants.f_ini();
							Glb.cur_mode = 16;
							Glb.hamer_frame = -1;
							Glb.f_pot_ini();
							Glb.game_end = false;
							Glb.game_success = false;
							Glb.cur_time = 0;
							
							Intent i_show = new Intent();
							i_show.setClass(Mode_pot.this, Show_mode_pot.class);
							Mode_pot.this.startActivityForResult(i_show, 0);
						}
					}
				}
			}
			
			return super.onTouchEvent(event);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			Paint pt = new Paint();
    		pt.setARGB(255, 0, 0, 0);
    		
			Bmp.f_load_pot_mode();
    		canvas.drawBitmap(Bmp.background, null, r_win, pt);
			canvas.drawBitmap(Bmp.bk_pot_mode, null, r_win, pt);
			
			for(int i=0; i<3; i++){
				for(int j=0; j<5; j++){
					// Locked stages are drawn at alpha 100 and unlocked ones fully opaque.
					if(i*5+j+1 > Glb.pot_stage_completed)
						pt.setARGB(100, 0, 0, 0);
					else
						pt.setARGB(255, 0, 0, 0);
					Bmp.f_load_pot();
					canvas.drawBitmap(Bmp.pot, null, r_stage[i][j], pt);
					
					// When a row's flag is set, r_achieve becomes the top-left third of that row's
					// last tile.
					if(achieve[0] == true && i == 0 && j == 4){
						r_achieve.left = r_stage[i][j].left;
						r_achieve.top = r_stage[i][j].top;
						r_achieve.right = r_stage[i][j].left + r_stage[i][j].width()/3;
						r_achieve.bottom = r_stage[i][j].top + r_stage[i][j].height()/3;
					}
					else if(achieve[1] == true && i == 1 && j == 4){
						r_achieve.left = r_stage[i][j].left;
						r_achieve.top = r_stage[i][j].top;
						r_achieve.right = r_stage[i][j].left + r_stage[i][j].width()/3;
						r_achieve.bottom = r_stage[i][j].top + r_stage[i][j].height()/3;
					}
					else if(achieve[2] == true && i == 2 && j == 4){
						r_achieve.left = r_stage[i][j].left;
						r_achieve.top = r_stage[i][j].top;
						r_achieve.right = r_stage[i][j].left + r_stage[i][j].width()/3;
						r_achieve.bottom = r_stage[i][j].top + r_stage[i][j].height()/3;
					}
				}
			}
			
			super.onDraw(canvas);
		}
		
		@Override
		public void run() {}
	}
}

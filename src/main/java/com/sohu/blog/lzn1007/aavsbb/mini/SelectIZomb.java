/*
 * Stage selection for the I-Zombie mini game: 15 tiles in 3 rows of 5, placed from a 900x600
 * layout. Stages up to Data's highest unlocked index show an icon, star rating and number; later
 * ones show a lock, and the top bar shows the total stars as two digits. A tap on an unlocked tile
 * records game_selected, prepares the stage with GameIni.f_i_zomb_ini and starts ShowIZomb for a
 * result. On RESULT_OK, the next stage unlocks if the newest one was played, and the sun left in
 * Glb.sun_num is stored for that stage. game_selected is -1 while idle and resets in onResume;
 * while it is set, touches are ignored and its tile is shaded.
 */
package com.sohu.blog.lzn1007.aavsbb.mini;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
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
import com.sohu.blog.lzn1007.aavsbb.Draw;
import com.sohu.blog.lzn1007.aavsbb.GameIni;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.R;

public class SelectIZomb extends Activity{
	DrawScreen ds;
	/**
	 * Zero-based index of the tile tapped, or -1 when nothing is pending.
	 */
	int game_selected;
	
	Rect[] r_stages = new Rect[15];
	Rect[] r_stage_index = new Rect[15];
	Rect[] r_scores = new Rect[15];
	
	Rect r_cur_score_1;
	Rect r_cur_score_2;
	
	Rect r_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Rectangles are built before the view exists, since both drawing and touch handling read
		// them.
		f_set_rect();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ds = new DrawScreen(this);
		setContentView(ds);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	            WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	}

	@Override
	protected void onResume() {
		game_selected = -1;
		// Reloads the stage background each time the screen returns, since onDestroy recycles it.
		f_load_bmp();
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		f_recycle_bmp();
		
		super.onDestroy();
	}
	
	void f_set_rect(){
		// Tile and star-badge sizes scale with the window from the 900x600 layout.
		int stage_width = Glb.r_win.width()*125/900;
		int stage_height = Glb.r_win.height()*125/600;
		int score_width = Glb.r_win.width()*98/900;
		int score_height = Glb.r_win.height()*51/600;
		for(int s=0; s<r_stages.length; s++){
			int i = s/5;
			int j = s%5;
			// Tile s sits in row s/5 and column s%5, centred on (j*175+100, i*150+150) in layout
			// units; s=7 in a 900x600 window centres on (450, 300) and spans (388, 238, 512, 362).
			r_stages[s] = new Rect(
					(j*175+100)*Glb.r_win.width()/900 - stage_width/2,
					(i*150+150)*Glb.r_win.height()/600 - stage_height/2,
					(j*175+100)*Glb.r_win.width()/900 + stage_width/2,
					(i*150+150)*Glb.r_win.height()/600 + stage_height/2
					);
			// Number box 80 units wide, reaching 40 above the tile centre and 10 below it.
			r_stage_index[s] = new Rect(
					r_stages[s].centerX() - Glb.r_win.width()*40/900,
					r_stages[s].centerY() - Glb.r_win.height()*40/600,
					r_stages[s].centerX() + Glb.r_win.width()*40/900,
					r_stages[s].centerY() + Glb.r_win.height()*10/600);
			// Star badge fills the tile's bottom-right corner.
			r_scores[s] = new Rect(
					r_stages[s].right - score_width,
					r_stages[s].bottom - score_height,
					r_stages[s].right,
					r_stages[s].bottom
			);
		}
		
		r_cur_score_1 = new Rect(Glb.r_win.width()*50/900, Glb.r_win.height()*8/480,
				Glb.r_win.width()*90/900, Glb.r_win.height()*45/480);
		r_cur_score_2 = new Rect(Glb.r_win.width()*90/900, Glb.r_win.height()*8/480,
				Glb.r_win.width()*130/900, Glb.r_win.height()*45/480);
		
		r_back = new Rect(Glb.win_w*430/480, 0, Glb.win_w, Glb.win_h*50/320);
	}
	
	void f_load_bmp(){
		// Decodes only when no bitmap is held, so repeated resumes do not decode again.
		if(Bmp.i_zomb_select_stage_bk == null)
			Bmp.i_zomb_select_stage_bk = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_i_zomb_select_stage);
	}
	
	void f_recycle_bmp(){
		if(Bmp.i_zomb_select_stage_bk != null){
			if(Bmp.i_zomb_select_stage_bk.isRecycled() == false)
				Bmp.i_zomb_select_stage_bk.recycle();
			// Clearing the field lets f_load_bmp decode again and lets the draw fallback detect
			// the missing bitmap.
			Bmp.i_zomb_select_stage_bk = null;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once a stage is chosen, further taps are swallowed until onResume clears game_selected.
		if(game_selected != -1)
			return true;
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		if(r_back.contains(x, y)){
			finish();
			return true;
		}
		
		for(int i=0; i<15; i++){
			// Tile index i is zero-based and playable when it does not exceed the highest unlocked
			// index from Data.
			if(r_stages[i].contains(x, y) && i <= Data.f_i_zomb_get_max_unlocked_stage()){
				this.game_selected = i;
				ds.postInvalidate();
				Glb.i_zomb_stage_playing = i;
				GameIni.f_i_zomb_ini(Glb.i_zomb_stage_playing);
				Intent intent = new Intent();
				intent.setClass(this, ShowIZomb.class);
				startActivityForResult(intent, 0);
			}
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			// Replaying an older stage leaves the unlocked count unchanged.
			if(Glb.i_zomb_stage_playing == Data.f_i_zomb_get_max_unlocked_stage()){
				// 进入新关卡
				Data.f_i_zomb_increase_unlocked_stage();
			}
			
			// Sun left at the end of play is stored for the stage whether or not a new stage was
			// unlocked.
			Data.f_i_zomb_set_sun_remain(Glb.i_zomb_stage_playing, Glb.sun_num);
			
			ds.postInvalidate();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private class DrawScreen extends View implements Runnable{
		public DrawScreen(Context context) {
			super(context);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			Paint pt = new Paint();
    		pt.setARGB(255, 0, 0, 0);
    		// If drawing throws for want of the stage background, it is reloaded and another draw
    		// is scheduled; any other error is not retried, so no redraw loop spins.
    		try{
    			f_draw(canvas, pt);
    		} catch(Exception e){
    			if(Bmp.i_zomb_select_stage_bk == null){
    				f_load_bmp();
	    			ds.postInvalidate();
    			}
	    		e.printStackTrace();
    		}
		}
		
		void f_draw(Canvas canvas, Paint pt){
			canvas.drawBitmap(Bmp.background, null, Glb.r_win, pt);
			canvas.drawBitmap(Bmp.i_zomb_select_stage_bk, null, Glb.r_win, pt);
			
			pt.setARGB(255, 100, 100, 100);
			for(int i=0; i<r_stages.length; i++){
				if(i > Data.f_i_zomb_get_max_unlocked_stage()){
					// 需要绘制锁
					canvas.drawBitmap(Bmp.select_stage_locked, null, r_stages[i], pt);
				}
				else{
					canvas.drawBitmap(Bmp.select_stage_icon, null, r_stages[i], pt);
					// Data's star count for the stage picks which star image is drawn.
					canvas.drawBitmap(Bmp.select_stage_star[Data.f_i_zomb_get_stage_star(i)],
							null, r_scores[i], pt);
					// Shows the one-based stage number as two white digits.
					Draw.f_draw_numbers_white(canvas, pt, r_stage_index[i], 2, i+1);
				}
			}
			
			pt.setARGB(255, 100, 100, 100);
			// Total stars over all 15 stages is drawn as tens and units digits, so 37 shows 3 then
			// 7.
			int total_star = 0;
			for(int i=0; i<15; i++)
				total_star += Data.f_i_zomb_get_stage_star(i);
			canvas.drawBitmap(Bmp.numbers_white,
					Bmp.f_get_number_white_rect(total_star/10),
					r_cur_score_1, pt);
			canvas.drawBitmap(Bmp.numbers_white,
					Bmp.f_get_number_white_rect(total_star%10),
					r_cur_score_2, pt);
			
			// Translucent overlay marks the tile whose stage is being launched.
			pt.setARGB(50, 100, 100, 100);
			if(game_selected != -1){
				canvas.drawRect(r_stages[game_selected], pt);
			}
		}
		
		@Override
		public void run() {}
	}
}

/*
 * Mini-game menu: six tiles in two rows of three, placed from an 800x480 layout, plus a back
 * button. On ACTION_DOWN, a tap on a tile sets selected_mode so that tile is shaded. It then sets
 * any Glb state the chosen game needs, starts the next activity and finishes this one. A second
 * tap is ignored while selected_mode is set, and onResume clears it. The drawing view is placed in
 * a RelativeLayout wrapped by Ad.f_get_layout. Bitmaps are loaded on each draw and recycled in
 * onDestroy.
 */
package com.sohu.blog.lzn1007.aavsbb.mini;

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
import com.sohu.blog.lzn1007.aavsbb.Func;
import com.sohu.blog.lzn1007.aavsbb.GameIni;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.Plants;
import com.sohu.blog.lzn1007.aavsbb.SelectDifficulty;
import com.sohu.blog.lzn1007.aavsbb.ShowPortal;
import com.sohu.blog.lzn1007.aavsbb.Show_mode_beat;
import com.sohu.blog.lzn1007.aavsbb.Zomb;

public class Select_mini_game extends Activity{
	show_screen sh;
	
	Rect r_pot;
	Rect r_slotmachine;
	Rect r_beat;
	Rect r_i_zomb;
	Rect r_portal;
	Rect r_slotmachine_portal;
	Rect r_pairmatch;
	Rect r_lianliankan;
	Rect r_back;
	
	/**
	 * Tile being launched: -1 when idle, the named constants below, or the literal codes 9 to 13
	 * that the draw switch also uses.
	 */
	int selected_mode = -1;
	
	/**
	 * Declared final with constant values so they can serve as case labels in the draw switch.
	 */
	final int mode_pot = 1;
	final int mode_beat = 2;
	final int mode_slotmachine = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sh = new show_screen(this);
		RelativeLayout rl = new RelativeLayout(this);
		rl.addView(sh);
		setContentView(Ad.f_get_layout(this, rl));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	            WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		// The slot machine tiles are given no region here.
		f_set_rect();
	}
	
	void f_set_rect(){
		r_back = new Rect(Glb.win_w*430/480, 0, Glb.win_w, Glb.win_h*50/320);
		// Top row spans 100 to 192 and bottom row 270 to 362 in layout units; an 800x480 window
		// puts the pot tile at (50, 100, 240, 192).
		r_pot = new Rect(Glb.win_w*50/800, Glb.win_h*100/480,
				Glb.win_w*240/800, Glb.win_h*192/480);
		r_lianliankan = new Rect(Glb.win_w*305/800, Glb.win_h*100/480,
				Glb.win_w*495/800, Glb.win_h*192/480);
		r_pairmatch = new Rect(Glb.win_w*562/800, Glb.win_h*100/480,
				Glb.win_w*750/800, Glb.win_h*192/480);
		r_portal = new Rect(Glb.win_w*50/800, Glb.win_h*270/480,
				Glb.win_w*240/800, Glb.win_h*362/480);
		r_beat = new Rect(Glb.win_w*305/800, Glb.win_h*270/480,
				Glb.win_w*495/800, Glb.win_h*362/480);
		r_i_zomb = new Rect(Glb.win_w*562/800, Glb.win_h*270/480,
				Glb.win_w*750/800, Glb.win_h*362/480);
	}
	
	@Override
	protected void onResume() {
		// Clears the shading and re-enables taps when the menu is shown again.
		selected_mode = -1;
		sh.postInvalidate();
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		Bmp.f_recycle_mini_game();
		super.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger press selects; move and release events go straight to the base handler.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(selected_mode != -1)
				return true;
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			if(r_back.contains(x, y)){
				finish();
			}
			else if(r_pot.contains(x, y)){
				selected_mode = mode_pot;
				sh.postInvalidate();
				Intent i = new Intent();
				i.setClass(this, Mode_pot.class);
				startActivity(i);
				finish();
			}
			else if(r_pairmatch.contains(x, y)){
				// Pair match and the tile after it both open SelectDifficulty; Glb.cur_mode set to
				// 9 or 10 is what tells that screen which game follows.
				this.selected_mode = 9;
				Glb.cur_mode = 9;
				sh.postInvalidate();
				
				Intent i = new Intent();
				i.setClass(this, SelectDifficulty.class);
				startActivity(i);
				finish();
			}
			else if(r_lianliankan.contains(x, y)){
				this.selected_mode = 10;
				Glb.cur_mode = 10;
				sh.postInvalidate();
				
				Intent i = new Intent();
				i.setClass(this, SelectDifficulty.class);
				startActivity(i);
				finish();
			}
			else if(r_portal.contains(x, y)){
				this.selected_mode = 11;
				sh.postInvalidate();
				
				// Portal state is set up before ShowPortal starts, since that activity reads it.
				GameIni.f_portal_ini();
				
				Intent i = new Intent();
				i.setClass(this, ShowPortal.class);
				startActivity(i);
				finish();
			}
			else if(r_beat.contains(x, y)){
				selected_mode = mode_beat;
				// Beat plays on the day lawn that Draw.f_draw_back gives mode 6.
				Glb.cur_mode = 6;
				sh.postInvalidate();
				Intent i = new Intent();
				i.setClass(this, Show_mode_beat.class);
				startActivity(i);
				finish();
			}
			else if(r_i_zomb.contains(x, y)){
				// No mode or game state is set here; SelectIZomb prepares each stage itself
				// through GameIni when one is chosen.
				selected_mode = 13;
				sh.postInvalidate();
				Intent i = new Intent();
				i.setClass(this, SelectIZomb.class);
				startActivity(i);
				finish();
			}
		}
		
		return super.onTouchEvent(event);
	}
	
	/**
	 * Prepares a pair-match round: six plant kinds for the board, three seed packets, all seed
	 * selections cleared, zombie rates and count set, 100 sun and no matches or win yet.
	 */
	void f_pairmatch_ini(){
		Glb.pairmatch_plants_kind[0] = 1;
		Glb.pairmatch_plants_kind[1] = 3;
		Glb.pairmatch_plants_kind[2] = 8;
		Glb.pairmatch_plants_kind[3] = 9;
		Glb.pairmatch_plants_kind[4] = 13;
		Glb.pairmatch_plants_kind[5] = 17;
		Func.f_pairmatch_ini_plants();
		Plants.seedpacket_kind[0] = 2;
		Plants.seedpacket_kind[1] = 5;
		Plants.seedpacket_kind[2] = 16;
		for(int i=0; i<Glb.pairmatch_seed_selected.length; i++)
			Glb.pairmatch_seed_selected[i] = false;
		Zomb.f_set_zomb_rate(5, 4, 1, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0);
		Glb.zomb_creat_num_set = 5;
		Glb.sun_num = 100;
		Glb.pairmatch_match_num = 0;
		Glb.game_success = false;
	}
	
	private class show_screen extends View implements Runnable{
		Rect r_win = new Rect(0, 0, Glb.win_w, Glb.win_h);
		
		public show_screen(Context context) {
			super(context);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			Paint pt = new Paint();
    		pt.setARGB(255, 0, 0, 0);
    		
    		// Loading on every draw restores bitmaps that onDestroy's Bmp.f_recycle_mini_game may
    		// have freed.
    		Bmp.f_load_mini_game();
    		canvas.drawBitmap(Bmp.background, null, r_win, pt);
    		canvas.drawBitmap(Bmp.bk_select_mini_game, null, r_win, pt);
    		
    		// Translucent black overlay for whichever tile selected_mode names; -1 matches no
    		// case, so nothing is shaded.
    		pt.setARGB(100, 0, 0, 0);
    		switch(selected_mode){
    			case mode_pot:
    				canvas.drawRect(r_pot, pt);
    				break;
 
    			case mode_beat:
    				canvas.drawRect(r_beat, pt);
    				break;
    				
    			case mode_slotmachine:
    				canvas.drawRect(r_slotmachine, pt);
    				break;
    				
    			case 11:
    				canvas.drawRect(r_portal, pt);
    				break;
    				
    			case 12:
    				canvas.drawRect(r_slotmachine_portal, pt);
    				break;
    				
    			case 13:
    				canvas.drawRect(r_i_zomb, pt);
    				break;
    				
    			case 9:
    				canvas.drawRect(r_pairmatch, pt);
    				break;
    				
    			case 10:
    				canvas.drawRect(r_lianliankan, pt);
    				break;
    		}
    		
			super.onDraw(canvas);
		}

		@Override
		public void run() {}
	}
}

/*
 * Shows a grid of 3 rows by 7 columns, draws stages 1 to 19 in it, and launches
 * AdventureGameTransition for a tapped unlocked stage. A tap stores the stage number in
 * Glb.adventure_playing_stage and clears Glb.game_success. When the game started from the
 * transition screen ends, its result comes back to onActivityResult, which reads Glb.game_success
 * and Glb.adventure_difficulty to set the matching Data completion flag and possibly raise the
 * unlocked stage. The stage rects are built in the DrawScreen constructor, so they exist once
 * onCreate has created the view. onDestroy saves progress and recycles the shared bitmaps.
 */
package com.sohu.blog.lzn1007.aavsbb.adventure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sohu.blog.lzn1007.aavsbb.Ad;
import com.sohu.blog.lzn1007.aavsbb.Bmp;
import com.sohu.blog.lzn1007.aavsbb.Data;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.R;

public class Select_adventure_game extends Activity {
	DrawScreen ds; //绘图视图
	Rect r_win;
	/**
	 * Indexed [row][column]; cell (i, j) is stage i*7+j+1, so [1][1] is stage 9.
	 */
	Rect[][] r_stage = new Rect[3][7];
	Rect[][] r_stage_mark = new Rect[3][7];
	Handler progresshandler;
	boolean show_msg=false;
	/**
	 * Plant kind drawn on each unlocked cell, indexed by stage minus one for stages 1 to 19.
	 */
	int[] plant_kind = new int[] { 1,
										   0,
										   2,
										   3,
										   8,
										   4,
										   10,
										   5,
										   11,
										   13,
										   15,
										   16,
										   17,
										   18,
										   20,
										   21,
										   23,
										   24,
										   26
	                                 };
	Rect r_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ds = new DrawScreen(this);
		RelativeLayout rl = new RelativeLayout(this);
		rl.addView(ds);
		// The grid view is wrapped in a RelativeLayout and handed to Ad.f_get_layout, whose
		// returned view becomes the content.
		setContentView(Ad.f_get_layout(this, rl));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// requestCode and resultCode are not read; the outcome travels through Glb.game_success,
		// which f_action clears before each launch, so only a game that sets it to true marks a
		// completion.
		if(Glb.game_success) {
			switch(Glb.adventure_difficulty) {
			case 0:
				Data.adventure_easy_complete[Glb.adventure_playing_stage-1] = true;
				break;
			case 1:
				Data.adventure_normal_complete[Glb.adventure_playing_stage-1] = true;
				break;
			case 2:
				Data.adventure_hard_complete[Glb.adventure_playing_stage-1] = true;
				break;
			}
			// Only finishing the highest unlocked stage advances the unlock: with stage 4 highest,
			// winning stage 4 calls Data.f_increase_unlocked_stage, but replaying stage 2 does
			// not.
			if(Glb.adventure_playing_stage==Data.f_get_max_unlocked_stage())
				Data.f_increase_unlocked_stage();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		// Resetting last_clicked lets the same stage be tapped again after returning from the
		// transition screen or the game.
		last_clicked = -1;
		ds.postInvalidate();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// A failing save is ignored, so the bitmaps below are still recycled.
		try {
			Data.f_save_adventure(); //保存存档数据
		} catch(Exception e) {}
		f_recycle_bmp();
		super.onDestroy();
	}
	
	/**
	 * Runs before onCreate, so r_win takes whatever Glb.win_w and Glb.win_h hold when the activity
	 * object is made.
	 */
	public Select_adventure_game() {
		r_win = new Rect(0, 0, Glb.win_w, Glb.win_h);
		show_msg = false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return f_action(event);
	}
	
	/**
	 * Stage of the last handled tap; f_action ignores further events on the same stage, so the
	 * move and release events of one tap do not act again.
	 */
	int last_clicked;
	boolean f_action(MotionEvent event) {
		int tx, ty; 
		tx = (int)event.getX();
		ty = (int)event.getY();
		// Every touch action reaches here, not only down, so the back test also runs for moves and
		// releases.
		if(r_back.contains(tx, ty)) {
			finish();
			return true;
		}
		for(int i=0;i<3;i++)
		for(int j=0;j<7;j++) {
			if(r_stage[i][j].contains(tx, ty)) {
				// Stages run in row order, 7 per row; the third row's last two cells give stages
				// 20 and 21, which are not drawn but are still tested here.
				Glb.adventure_playing_stage = i*7+j+1;
				Glb.game_success = false;
				if(last_clicked==Glb.adventure_playing_stage) return true;
				last_clicked = Glb.adventure_playing_stage;
				
				//紧接在已解锁关卡之后的一关：不响应
				if(Glb.adventure_playing_stage<19 &&
						Glb.adventure_playing_stage==Data.f_get_max_unlocked_stage()+1){
					return true;
				}
				// A stage past the highest unlocked one starts nothing; the check above only
				// changes the return value for the stage right after it.
				if(Glb.adventure_playing_stage>Data.f_get_max_unlocked_stage()) {
					return false;
				}
				Intent i_show = new Intent();
				i_show.setClass(this, AdventureGameTransition.class);
				// Started for result so that the game's outcome, forwarded through the transition
				// screen, reaches onActivityResult here.
				startActivityForResult(i_show, 0);
			}
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Called on every draw; each decode runs only while its Bmp field is null, which happens again
	 * after this screen or the transition screen recycles it.
	 */
	void f_load_bmp() {
		if(Bmp.bk_select_adventure_mode==null)
			Bmp.bk_select_adventure_mode = BitmapFactory.decodeResource(getResources(), 
					R.drawable.pvz_mode_adventure_bk);
		if(Bmp.adventure_mode_locked==null)
			Bmp.adventure_mode_locked= BitmapFactory.decodeResource(getResources(), 
					R.drawable.pvz_locked);
		if(Bmp.stage_complete_yes==null)
			Bmp.stage_complete_yes = BitmapFactory.decodeResource(getResources(), 
					R.drawable.pvz_stage_yes);
		if(Bmp.stage_complete_no==null)
			Bmp.stage_complete_no = BitmapFactory.decodeResource(getResources(), 
					R.drawable.pvz_stage_no);
	}
	
	void f_recycle_bmp() {
		if(Bmp.bk_select_adventure_mode!=null) {
			if(!Bmp.bk_select_adventure_mode.isRecycled())
				Bmp.bk_select_adventure_mode.recycle();
			Bmp.bk_select_adventure_mode = null;
		}
		if(Bmp.adventure_mode_locked!=null) {
			if(!Bmp.adventure_mode_locked.isRecycled())
				Bmp.adventure_mode_locked.recycle();
			Bmp.adventure_mode_locked = null;
		}
		if(Bmp.stage_complete_yes!=null) {
			if(!Bmp.stage_complete_yes.isRecycled())
				Bmp.stage_complete_yes.recycle();
			Bmp.stage_complete_yes = null;
		}
		if(Bmp.stage_complete_no!=null) {
			if(!Bmp.stage_complete_no.isRecycled())
				Bmp.stage_complete_no.recycle();
			Bmp.stage_complete_no = null;
		}
	}
	private class DrawScreen extends View implements Runnable {
		public DrawScreen(Context context) {
			super(context); 
			// Cells are spaced 96 by 120 design units on an 800 by 480 layout, with 80 by 80 icons
			// centred from (112, 120); at 800 by 480, stage 9 spans (168, 200) to (248, 280).
			float cell_width = 96*Glb.win_w/800f;
			float cell_height= 120*Glb.win_h/480f;
			float icon_w = 80*Glb.win_w/800f;
			float icon_h = 80*Glb.win_h/480f;
			for(int i=0;i<r_stage.length;i++)
			for(int j=0;j<r_stage[0].length;j++) {
				r_stage[i][j] = new Rect();
				r_stage[i][j].left = (int)(Glb.r_win.width()*112/800 + j*cell_width - icon_w/2);
				r_stage[i][j].right = (int)(Glb.r_win.width()*112/800 + j*cell_width + icon_w/2);
				r_stage[i][j].top = (int)(Glb.r_win.height()*120/480 + i*cell_height - icon_h/2);
				r_stage[i][j].bottom = (int)(Glb.r_win.height()*120/480 + i*cell_height + icon_h/2);
				// The mark sits below and right of the cell centre, offset by win_w on both axes
				// so it stays square; at 800 wide, stage 9's mark is (224, 256, 258, 290).
				r_stage_mark[i][j] = new Rect(
						r_stage[i][j].centerX()+Glb.win_w*15/720, r_stage[i][j].centerY()+Glb.win_w*15/720,
						r_stage[i][j].centerX()+Glb.win_w*45/720, r_stage[i][j].centerY()+Glb.win_w*45/720
						);
			}
			//back
			r_back = new Rect(Glb.win_w*430/480, 0, Glb.win_w, Glb.win_h*50/320);
		}
		@Override
		public void run() {
		}
		@Override
		protected void onDraw(Canvas canvas) {
			Paint pt = new Paint();
			pt.setARGB(255, 255, 255, 255);
			f_load_bmp();
			// Bmp.background is drawn here but neither loaded nor recycled by this activity.
			canvas.drawBitmap(Bmp.background, null, r_win, pt);
			try {
			canvas.drawBitmap(Bmp.bk_select_adventure_mode, null, r_win, pt);
			} catch(Exception e) {}
			
			for(int i=0;i<r_stage.length;i++)
			for(int j=0;j<r_stage[0].length;j++) {
				// r_stage[i].length*i+j+1 is the stage number; cells past 19 stay blank, and
				// stages above the highest unlocked get the lock bitmap instead of a plant.
				if(r_stage[i].length*i+j+1>19) continue;
				if(r_stage[i].length*i+j+1>Data.f_get_max_unlocked_stage()) {
					try {
					canvas.drawBitmap(Bmp.adventure_mode_locked, null, r_stage[i][j], pt);
					} catch(Exception e) {}
					continue;
				}
				Bmp.f_load_plant(plant_kind[r_stage[i].length*i+j]);
				int kind = plant_kind[r_stage[i].length*i+j];
				canvas.drawBitmap(Bmp.plant[kind], Bmp.f_rect_plant(kind, 0),
						r_stage[i][j], pt);
				// Each cell shows a single mark, set only when hard is complete; easy and normal
				// progress is shown on the transition screen.
				if(Data.adventure_hard_complete[r_stage[i].length*i+j]) {
					try {
					canvas.drawBitmap(Bmp.stage_complete_yes, null, r_stage_mark[i][j], pt);
					} catch(Exception e) {}
				}
				else {
					try{
					canvas.drawBitmap(Bmp.stage_complete_no, null, r_stage_mark[i][j], pt);
					} catch(Exception e) {}
				}
			}
			
			super.onDraw(canvas);
		}
	}
}

/*
 * Shows the briefing screen for the adventure stage held in Glb.adventure_playing_stage, which
 * Select_adventure_game sets before launching it, and lets the player pick easy, normal or hard.
 * onCreate scales the layout rects once. DrawGame lazily loads bitmaps into the static Bmp holders
 * and paints the stage's plant, a second plant or zombie, the stage text and one completion mark
 * per difficulty. A tap on an unlocked difficulty stores it in Glb.adventure_difficulty and calls
 * f_start_game, which sets up the game, opens ShowAdventureGame and closes this screen. The Bmp
 * fields this screen loads are recycled and nulled in onDestroy, so the next visit decodes them
 * again.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.sohu.blog.lzn1007.aavsbb.Bmp;
import com.sohu.blog.lzn1007.aavsbb.Data;
import com.sohu.blog.lzn1007.aavsbb.GameIni;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.R;

public class AdventureGameTransition extends Activity {
	DrawGame dg;
	/**
	 * Plant kind shown for each stage, indexed by stage minus one; the 19 entries cover stages 1
	 * to 19, so stage 1 shows kind 1 and stage 2 kind 0.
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
										   25
	                                 };
							
	//值>=100时为僵尸（减去100后为僵尸种类），否则为植物，-1表示不显示
	int[] image2_kind = new int[]{100, 
	                                      9,
	                                      -1, 
	                                      -1, 
	                                      -1, 
	                                      -1, 
	                                      -1, 
	                                      -1, 
	                                      -1,
	                                      105,
	                                      -1,
	                                      105,
	                                      106,
	                                      19,
	                                      -1,
	                                      14,
	                                      -1,
	                                      -1,
	                                      26
	                                      };
	int index_bn_update = 10;
	Rect r_plant;
	Rect r_image2;  //显示和 plant对应的图像（植物或僵尸）
	Rect r_plant_txt;
	Rect r_easy;
	Rect r_normal;
	Rect r_hard;
	/**
	 * Each mark rect sits inside the right end of its button rect; at 800 wide, easy spans x 605
	 * to 720 and its mark spans 680 to 715.
	 */
	Rect r_easy_mark;
	Rect r_normal_mark;
	Rect r_hard_mark;
	
	/**
	 * Set by f_start_game; once true, onTouchEvent swallows every touch, so a second tap before
	 * this screen closes cannot start the game again.
	 */
	boolean game_start = false;
	/**
	 * Last difficulty button tapped: 0 easy, 1 normal, 2 hard, -1 none. f_draw darkens that
	 * button, and f_action uses it to show a locked-button toast only once for repeated taps on
	 * the same button.
	 */
	int bn_last_clicked;
	Rect r_back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg = new DrawGame(this); 
		setContentView(dg);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Rects are laid out on an 800 by 480 design and scaled to Glb.r_win with integer math; on
		// a 1600 by 960 window r_plant becomes (250, 240, 450, 440).
		r_plant = new Rect(Glb.r_win.width()*125/800, Glb.r_win.height()*120/480,
				           Glb.r_win.width()*225/800, Glb.r_win.height()*220/480);
		r_image2 = new Rect(Glb.r_win.width()*400/800, Glb.r_win.height()*120/480,
				            Glb.r_win.width()*500/800, Glb.r_win.height()*220/480);
		r_plant_txt = new Rect(Glb.r_win.width()*115/800, Glb.r_win.height()*250/480,
				               Glb.r_win.width()*515/800, Glb.r_win.height()*400/480);
		r_easy = new Rect(Glb.r_win.width()*605/800, Glb.r_win.height()*150/480,
				          Glb.r_win.width()*720/800, Glb.r_win.height()*195/480);
		r_easy_mark = new Rect(Glb.r_win.width()*680/800, Glb.r_win.height()*155/480,
				                Glb.r_win.width()*715/800, Glb.r_win.height()*190/480);
		r_normal = new Rect(Glb.r_win.width()*605/800, Glb.r_win.height()*230/480,
		          		 	Glb.r_win.width()*720/800, Glb.r_win.height()*275/480);
		r_normal_mark = new Rect(Glb.r_win.width()*680/800, Glb.r_win.height()*235/480,
						         Glb.r_win.width()*715/800, Glb.r_win.height()*270/480);
		r_hard = new Rect(Glb.r_win.width()*605/800, Glb.r_win.height()*305/480,
				          Glb.r_win.width()*720/800, Glb.r_win.height()*350/480);
		r_hard_mark = new Rect(Glb.r_win.width()*680/800, Glb.r_win.height()*310/480,
				         Glb.r_win.width()*715/800, Glb.r_win.height()*345/480);
		// The back button uses a 480 by 320 design and Glb.win_w/win_h instead; at 800 by 480 it
		// spans x 716 to 800 and y 0 to 75.
		r_back = new Rect(Glb.win_w*430/480, 0, Glb.win_w, Glb.win_h*50/320);
		bn_last_clicked = -1;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!game_start)
			return f_action(event);
		return true;
	}
	
	boolean f_action(MotionEvent event) {
		int tx = 0, ty = 0; 
		// Only ACTION_DOWN is acted on, so a tap starts or refuses a difficulty once, not again on
		// each move or release.
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tx = (int)event.getX();
			ty = (int)event.getY();
			// Back is tested first, so a tap there closes the screen and no button is tested.
			if(r_back.contains(tx, ty)) {
				finish();
				return true;
			}
			// Easy is never locked: it marks itself, asks for a redraw and starts the game with
			// difficulty 0.
			if(r_easy.contains(tx, ty)) {
				bn_last_clicked = 0;
			    dg.postInvalidate();
				Glb.adventure_difficulty = 0;
				f_start_game();
			}
			else if(r_normal.contains(tx, ty)) {
				// Normal opens once easy is complete for this stage; for stage 3 that is
				// adventure_easy_complete[2].
				if(Data.adventure_easy_complete[Glb.adventure_playing_stage-1]) {
					bn_last_clicked = 1;
					dg.postInvalidate();
					Glb.adventure_difficulty = 1;
					f_start_game();
				}
				else {
					// The toast appears only on the first tap on a locked button; further taps on
					// it show nothing until another button has been tapped.
					if(bn_last_clicked!=1) {
					Toast.makeText(this, getResources().getString(R.string.msg_need_complete_easy), 
							Toast.LENGTH_SHORT).show();
					bn_last_clicked = 1;
					dg.postInvalidate();
					}
				}
			}
			else if(r_hard.contains(tx, ty)) {
				// Hard needs normal to be complete for the same stage, checked the same way.
				if(Data.adventure_normal_complete[Glb.adventure_playing_stage-1]) {
					bn_last_clicked = 2;
					dg.postInvalidate();
					Glb.adventure_difficulty = 2;
					f_start_game();
				}
				else {
					if(bn_last_clicked!=2) {
					Toast.makeText(this, getResources().getString(R.string.msg_need_complete_normal), 
							Toast.LENGTH_SHORT).show();
					bn_last_clicked = 2;
					dg.postInvalidate();
					}
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	/**
	 * finish() removes this screen, so leaving the game goes back past it to whatever started it,
	 * and the game's result is forwarded there, to Select_adventure_game.
	 */
	void f_start_game() {
		game_start = true;
		GameIni.f_adventure_ini(); //安排好一切基本參數、初始狀態
		Intent i_show = new Intent();
		i_show.setClass(this, ShowAdventureGame.class);
		i_show.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT); 
		startActivity(i_show);
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		f_recycle_bmp();
		super.onDestroy();
	}
	
	/**
	 * Called from every draw; each BitmapFactory decode here runs only while its Bmp field is
	 * null, so normally only the first frame of a visit decodes.
	 */
	void f_load_bmp() {
		if(Bmp.adventure_game_transition_bk==null)
			Bmp.adventure_game_transition_bk = BitmapFactory.decodeResource(getResources(), 
					R.drawable.pvz_mode_adventure_transition);
		// For image2, a value of 100 or more goes to Bmp.f_load_zomb minus 100, so stage 10's 105
		// loads zombie kind 5; -1 loads nothing.
		Bmp.f_load_plant(plant_kind[Glb.adventure_playing_stage-1]);
		if(image2_kind[Glb.adventure_playing_stage-1]>=0) {
			if(image2_kind[Glb.adventure_playing_stage-1]<100)
				Bmp.f_load_plant(image2_kind[Glb.adventure_playing_stage-1]);
			else
				Bmp.f_load_zomb(image2_kind[Glb.adventure_playing_stage-1]-100);
		}
		// plant_txt differs per stage, so it must be null on entry; f_recycle_bmp clearing it on
		// destroy stops an earlier stage's text from being shown again.
		if(Bmp.plant_txt==null) {
			// The resource is found by name, e.g. "pvz_plant_txt_7" for stage 7. A missing name
			// yields id 0 and no bitmap; drawing then throws, and onDraw swallows the error. The
			// bitmap is decoded on its own, so recycling it leaves the resource cache intact.
			int id = getResources().getIdentifier(
                    "pvz_plant_txt_" + Glb.adventure_playing_stage, "drawable", getPackageName()); 
			Bmp.plant_txt = BitmapFactory.decodeResource(getResources(), id);  
		}
		// The two mark bitmaps are the same Bmp fields Select_adventure_game uses; whichever
		// screen is destroyed recycles and nulls them, and these null checks make the next draw of
		// either screen reload them.
		if(Bmp.stage_complete_yes==null)
			Bmp.stage_complete_yes = BitmapFactory.decodeResource(getResources(), 
					R.drawable.pvz_stage_yes);
		if(Bmp.stage_complete_no==null)
			Bmp.stage_complete_no = BitmapFactory.decodeResource(getResources(), 
					R.drawable.pvz_stage_no);
	}
	
	/**
	 * Each bitmap is recycled only if it is not already recycled and is then set to null, so a
	 * second call, or a field already cleared by the other screen, is skipped. Bmp.background and
	 * the plant and zombie bitmaps are left loaded.
	 */
	void f_recycle_bmp() {
		if(Bmp.adventure_game_transition_bk!=null) {
			if(!Bmp.adventure_game_transition_bk.isRecycled())
				Bmp.adventure_game_transition_bk.recycle();
			Bmp.adventure_game_transition_bk = null;
		}
		if(Bmp.plant_txt!=null) {
			if(!Bmp.plant_txt.isRecycled())
				Bmp.plant_txt.recycle();
			Bmp.plant_txt = null;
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
	
	/**
	 * Full-screen view; each draw repaints everything from the current stage and the shared
	 * completion flags.
	 */
	private class DrawGame extends View implements Runnable {
		public DrawGame(Context context) {
			super(context);
		}
		@Override
		public void run() {
		}
		@Override
		protected void onDraw(Canvas canvas) {
			// Errors from f_draw are discarded, so the frame keeps whatever was painted before the
			// failure.
			try {
				f_draw(canvas);
			} catch(Exception e) {
			}
			super.onDraw(canvas);
		}
		void f_draw(Canvas canvas) {
			Paint pt = new Paint();
			pt.setARGB(255, 0, 0, 0);
			Rect r_win = new Rect(0, 0, Glb.win_w, Glb.win_h);
			int kind = plant_kind[Glb.adventure_playing_stage-1];
			int image2 = image2_kind[Glb.adventure_playing_stage-1];
			// Loading happens here rather than in onCreate, so the first frame pays for the
			// decodes.
			f_load_bmp();
			// Bmp.background is drawn under this screen's image but is neither loaded nor recycled
			// by this activity.
			canvas.drawBitmap(Bmp.background, null, r_win, pt);
			canvas.drawBitmap(Bmp.adventure_game_transition_bk, null, r_win, pt);
			canvas.drawBitmap(Bmp.plant[kind], Bmp.f_rect_plant(kind, 0), r_plant, pt);
			if(image2>=0) {
				if(image2<100)
					canvas.drawBitmap(Bmp.plant[image2], Bmp.f_rect_plant(image2, 0), r_image2, pt);
				else
					canvas.drawBitmap(Bmp.zomb[image2-100], Bmp.f_rect_zomb(image2-100, 0), r_image2, pt);
			}
			canvas.drawBitmap(Bmp.plant_txt, null, r_plant_txt, pt);
			// One mark per difficulty: the yes bitmap when that difficulty is complete for this
			// stage, else the no bitmap.
			if(Data.adventure_easy_complete[Glb.adventure_playing_stage-1])
				canvas.drawBitmap(Bmp.stage_complete_yes, null, r_easy_mark, pt);
			else
				canvas.drawBitmap(Bmp.stage_complete_no, null, r_easy_mark, pt);
			if(Data.adventure_normal_complete[Glb.adventure_playing_stage-1])
				canvas.drawBitmap(Bmp.stage_complete_yes, null, r_normal_mark, pt);
			else
				canvas.drawBitmap(Bmp.stage_complete_no, null, r_normal_mark, pt);
			if(Data.adventure_hard_complete[Glb.adventure_playing_stage-1])
				canvas.drawBitmap(Bmp.stage_complete_yes, null, r_hard_mark, pt);
			else
				canvas.drawBitmap(Bmp.stage_complete_no, null, r_hard_mark, pt);
			
			// Black at alpha 100 dims locked buttons and the last tapped one; a locked button that
			// was also tapped is painted twice and so looks darker.
			pt.setARGB(100, 0, 0, 0);
			if(!Data.adventure_easy_complete[Glb.adventure_playing_stage-1])
				canvas.drawRect(r_normal, pt);
			if(!Data.adventure_normal_complete[Glb.adventure_playing_stage-1])
				canvas.drawRect(r_hard, pt);
			if(bn_last_clicked==0) canvas.drawRect(r_easy, pt);
			if(bn_last_clicked==1) canvas.drawRect(r_normal, pt);
			if(bn_last_clicked==2) canvas.drawRect(r_hard, pt);
		}
	}
}

/*
 * Runs a survival game screen. onCreate either resumes a saved day game or sends the player to
 * SelectPlant, and a RESULT_OK reply then prepares the lawn and enables drawing. A background
 * thread in the inner SurfaceView loops while looping is true. Each pass draws one frame under the
 * holder lock, advances the shared Glb time, spawns zombies per flag and handles stage completion
 * and game end. The UI thread and the draw thread coordinate only through the is_drawing and
 * looping flags and the static Glb state, which touches, the back key, dialogs and lifecycle
 * callbacks set to pause or resume drawing.
 */
package com.sohu.blog.lzn1007.aavsbb.survive;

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

import com.sohu.blog.lzn1007.aavsbb.Add;
import com.sohu.blog.lzn1007.aavsbb.Bmp;
import com.sohu.blog.lzn1007.aavsbb.Cst;
import com.sohu.blog.lzn1007.aavsbb.Data;
import com.sohu.blog.lzn1007.aavsbb.DataManageGardenShop;
import com.sohu.blog.lzn1007.aavsbb.Draw;
import com.sohu.blog.lzn1007.aavsbb.Func;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.LocalList;
import com.sohu.blog.lzn1007.aavsbb.Map;
import com.sohu.blog.lzn1007.aavsbb.Plants;
import com.sohu.blog.lzn1007.aavsbb.R;
import com.sohu.blog.lzn1007.aavsbb.SelectPlant;
import com.sohu.blog.lzn1007.aavsbb.SpecialFunction;
import com.sohu.blog.lzn1007.aavsbb.Zomb;

public class ShowGame extends Activity {
	/**
	 * Set once game end has been handled, so the end branch in run fires a single time.
	 */
	boolean show_end = false;
	boolean draw_end = true;
	/**
	 * Loop condition of the draw thread; once false, run returns.
	 */
	boolean looping = true;
	/**
	 * While false, run sleeps a second per pass without drawing, and onTouchEvent ignores input.
	 */
	boolean is_drawing = false;
	/**
	 * Frames per flag; the flag progress and the spawn pacing are both taken modulo this value.
	 */
	int zomb_biggroup_time = 900;
	DrawGame dg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg = new DrawGame(this);
		setContentView(dg);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// saved stays false unless mode 1 finds a saved game, so every other mode goes to plant
		// selection.
		boolean saved = false;
		if (Glb.cur_mode == 1) {		// load saved
			Data.f_survive_day_saved_load();
			saved = Data.f_survive_day_check_saved();
			if (saved) {
				Data.f_survive_day_load();
			}
		}
		if (saved) {
			// A filled last seed packet slot means packets were already chosen, so play resumes
			// without SelectPlant.
			if (Plants.seedpacket_kind[Plants.seedpacket_kind.length-1] != -1) { // seed packet filled
				is_drawing = true;
			} else {		
				is_drawing = false;
				Intent i = new Intent();
				i.setClass(this, SelectPlant.class);
				startActivityForResult(i, 0);
			}
		} else {
			is_drawing = false;
			Intent i = new Intent();
			i.setClass(this, SelectPlant.class);
			startActivityForResult(i, 0);
		}
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  { 
	    super.onActivityResult(requestCode, resultCode, data);
	    // Any result other than RESULT_OK stops the draw loop and closes the screen.
	    switch (resultCode){
	       case RESULT_OK:
	    	   if (Glb.cur_mode == 2) {		// night, add tombs
	    		   // One tomb per 20 stages plus one, e.g. stage 45 gives 45/20+1 = 3.
	    		   int tomb_add_num = Glb.cur_stage/20+1;
	    		   int row, column;
	    		   for (int i=0; i<tomb_add_num; i++) {
	    			   row = (int) (Math.random()*Map.row_num);
	    			   // Picks a column from 2 to 8.
	    			   column = (int) (Math.random()*7)+2;
	    			   // Iced cells are skipped and a cell may be picked twice, so fewer tombs
	    			   // than tomb_add_num can appear.
	    			   if (!Glb.ice[row][column]) {
	    				   Glb.plant_kind[row][column]=-1; 
	    				   Glb.tomb_kind[row][column]=1;
	    			   }
	    		   }
	    	   }
	    	   for (int i=0; i<Map.row_num; i++) {
	    		   // Clears all 72 bullet slots of each row before play starts.
	    		   for (int j=0; j<72; j++) {
	    			   Glb.bullet_kind[i][j]=-1;
	    		   }
	    	   }
		       is_drawing = true;
	   		   break;
	       default:
	    	   looping = false;
	    	   is_drawing = false;
	           finish();
		}
	}

	/** Zombie kind rates per flag; the pool screens give their own tables. */
	float[][] f_zomb_rate_table() {
		return Cst.survive_zomb_rate;
	}

	/** Resets the game for a restart from the menu; the pool screens set their own lawn. */
	void f_restart_ini() {
		Glb.f_ini();
		// The spawn count of the first flag comes from the night table in mode 2 and from the day
		// table otherwise.
		Glb.zomb_creat_num_set = Glb.cur_mode == 2 ? Cst.survive_night_zomb_num[0] : Cst.survive_zomb_num[0];
		Plants.f_ini();
	}

	@Override
	protected void onPause() {
		if (Glb.mplayer_bk.isPlaying()) {Glb.mplayer_bk.pause();}
		is_drawing = false;
		// Exceptions from release, e.g. when the lock is not held, are ignored.
		try {Glb.wakeLock.release();} catch (Exception e) {};
		
		DataManageGardenShop.f_save_auto_collect();
		
		super.onPause();
	}
	@Override
	protected void onResume() {
		if (Glb.music_on) {
			if (!Glb.mplayer_bk.isPlaying()) {
				try {Glb.mplayer_bk.start();} catch (IllegalStateException e) {};
			}
		}
		// Drawing is not resumed once the game has ended or succeeded.
		if (!Glb.game_end && !Glb.game_success) {
			is_drawing = true;
		}
		try {Glb.wakeLock.acquire();} catch (Exception e) {};
		super.onResume();
	}	
	@Override
    protected void onDestroy() {
		is_drawing = false;
		looping = false;
		if (Glb.mplayer_bk.isPlaying()) {
			Glb.mplayer_bk.pause();
		}
		// Unfinished day games are saved so onCreate in mode 1 can load them.
		if (!Glb.game_end && Glb.cur_mode==1) {Data.f_survive_day_save();}
	    Bmp.f_recycle_bmp();
	    super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Drawing pauses while the dialog is open; cancel or back-out resumes it, and OK
			// finishes the screen, whose onDestroy then stops the loop.
			is_drawing = false;
			new AlertDialog.Builder(ShowGame.this).setTitle("")
			.setMessage(getResources().getString(R.string.msg_quit))   
			.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener(){    
			    public void onClick(DialogInterface dialog, int which) {
			    	finish();
			    } 
			})
			.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener(){    
			  public void onClick(DialogInterface dialog, int which) {
			    is_drawing = true;
			  }     
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					is_drawing = true;
				}
			})
			.show(); 	
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches while paused are not handled by the game.
		if (!is_drawing) {
			return super.onTouchEvent(event);
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			if (Glb.show_menu) {
				if (Glb.r_menu_quit.contains(x, y)) {
					is_drawing = false;
					new AlertDialog.Builder(ShowGame.this).setTitle("")
					.setMessage(getResources().getString(R.string.msg_quit))   
					.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener(){    
					    public void onClick(DialogInterface dialog, int which) {
					    	looping = false;
					    	finish();
					    } 
					})
					.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener(){    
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
					.show(); 
					return true;
				} else if (Glb.r_menu_restart.contains(x, y)) {
					is_drawing = false;
					new AlertDialog.Builder(ShowGame.this).setTitle("")
					.setMessage(getResources().getString(R.string.msg_restart))   
					.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener(){    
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
					.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener(){    
					    public void onClick(DialogInterface dialog, int which) {
					    	f_restart_ini();
					    	if (Glb.cur_mode == 1) {
					    		Data.f_survive_day_saved_save(false);
					    	} else if (Glb.cur_mode == 2) {
					    		Data.f_survive_night_saved_save(false);
					    	}
					    	Intent i = new Intent();
							i.setClass(ShowGame.this, SelectPlant.class);
							startActivityForResult(i, 0);
					    } 
					})
					.show(); 
					return true;
				} else {
					// Touches outside the quit and restart areas go to f_touch_down while the menu
					// is shown.
					Func.f_touch_down(x, y, true, true);
				}
			} else {
				// During play a press is first handled as a planting touch, then as a general
				// touch.
				Func.f_touch_and_plant(event);
				Func.f_touch_down(x, y, true, true);
			}
		} else if (event.getAction()==MotionEvent.ACTION_UP) {
			// Releasing ends any seed drag after the drop is handled as a planting touch.
			Func.f_touch_and_plant(event);
            Glb.seed_draging = false;
		} else if (event.getAction()==MotionEvent.ACTION_MOVE) {
			// Tracks the pointer so a dragged seed can follow the finger.
			Glb.mouse_x = x;
			Glb.mouse_y = y;
		}
		return super.onTouchEvent(event);
	}
	
	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable {
		Context m_context = null;
		Thread m_thread = null;
		SurfaceHolder sh;		
	    Paint pt;
		/**
		 * Counting fields are kept on the object and reused each frame.
		 */
		int num_zombs = 0;
		int i_zombs = 0;
		int i_cool_cal = 0;
	    Canvas cv;
		public DrawGame(Context context) {
			super(context);
			m_context = context;
		    // The thread is created here but started only in surfaceCreated, once a surface
		    // exists.
		    m_thread = new Thread(this);
		    sh = getHolder();
		    sh.addCallback(this);
		    setFocusable(true);	     
		    this.pt = new Paint();
		}
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}		
		@Override
		public void run() {
			while (looping) {
				// stage_complete is set further down this loop when the last flag is cleared;
				// drawing stays off until SelectPlant returns.
				if (Glb.stage_complete) {	
					is_drawing = false;
					Glb.stage_complete = false;
					Intent i = new Intent();
					i.setClass(m_context, SelectPlant.class);
					ShowGame.this.startActivityForResult(i, 0);
				} else if ((Glb.game_end == true) && (show_end==false)) {
					is_drawing = false;
					show_end=true;
					looping=false;
					if (Glb.cur_mode == 1) {
						Data.f_survive_day_saved_save(false);
					} else if (Glb.cur_mode == 2) {
						Data.f_survive_night_saved_save(false);
					}
					Func.f_add_local_list();
					Intent i = new Intent();
					i.setClass(m_context, LocalList.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);					
					finish();
				}
				if (is_drawing==false) {
					try {Thread.sleep(1000);} catch (InterruptedException e) {};
					continue;
				}
				// Requests garbage collection every 100 frames of game time.
				if ((Glb.cur_time % 100) == 0) {
					System.gc();
				}
				// After the third flag no more zombies spawn, so the stage is complete once no row
				// holds a zombie and none is on a ladder.
				if (Glb.cur_local_stage>3) {
					num_zombs = 0;
					for (i_zombs = 0; i_zombs<Map.row_num; i_zombs++) {
						num_zombs += Glb.zomb_num_row[i_zombs];
					}
					if ((num_zombs == 0) && (SpecialFunction.f_get_zomb_climb_ladder_num() == 0)) {
						Glb.cur_local_stage = 1;
						Glb.cur_time = 1;
						Glb.stage_complete = true;
					}
				}
				// Optional extra delay per frame.
				if (Glb.delay_time>0) {try {Thread.sleep(Glb.delay_time);} catch (InterruptedException e) {}}					
				draw_end = false;
				synchronized(sh) {
					cv=sh.lockCanvas();
					// No surface yet (resumed before surfaceCreated): skip the frame, nothing to post.
					if (cv == null) continue;
					// Menu images are loaded only while the menu shows and recycled otherwise.
					if (Glb.show_menu) {
						Bmp.f_load_menu();
						try {Draw.f_draw_menu(cv);
						} catch (Exception e) {Log.i("tst", "show game draw menu error");
							Bmp.f_load_menu();
						}
					} else {
						Bmp.f_recycle_menu();
						f_draw();
					}
					sh.unlockCanvasAndPost(cv);
				}
			}
		}

		void f_draw() {
			// Steps run back to front, so later layers cover earlier ones.
			Draw.f_draw_back(cv, true, true, true, true, true);
			Draw.f_draw_plant(cv);
			Plants.f_refresh();
			Draw.f_draw_bullet(cv);
			Draw.f_draw_zomb(cv);
			Draw.f_draw_zomb_die(cv);
			SpecialFunction.f_draw_blast(cv, pt);
			SpecialFunction.f_draw_squash_smash(cv, pt);
			if (Glb.cur_time > Glb.zomb_start_time) {
				// Progress through the current flag, e.g. start 500 and time 950 gives (450 %
				// 900)/900 = 0.5.
				float percent = (float)((Glb.cur_time - Glb.zomb_start_time) % zomb_biggroup_time)/zomb_biggroup_time;
				if (percent>1) {percent=1;}
				if (Glb.cur_local_stage<=3) {
					Draw.f_draw_flag(cv, pt, percent, Glb.cur_stage);
				}
			}
			Draw.f_draw_shadow(cv);
			Draw.f_draw_sun(cv);
			// Game time advances once per drawn frame, before spawning checks it.
			Glb.cur_time++;
			f_generate_zomb();
			Draw.f_draw_dropsun(cv, pt);
			
			// Counts down the cooldown of each of the six seed packets by one per frame, stopping
			// at zero.
			for (i_cool_cal=0; i_cool_cal<6; i_cool_cal++) {
				if (Glb.seedpacket_cool_cur[i_cool_cal] > 0) {Glb.seedpacket_cool_cur[i_cool_cal]--;}
			}
			Func.f_adj_fps();
		}
		
		void f_generate_zomb() {
			// generate zombie
			if (Glb.cur_time > Glb.zomb_start_time) {
				// Each time the elapsed time reaches a multiple of 900, a new flag begins: the
				// spawn counter resets and the stage counters advance. A fourth flag ends
				// spawning.
				if ((Glb.cur_local_stage<=3)&&((Glb.cur_time - Glb.zomb_start_time) % zomb_biggroup_time) == 0) {		// start a new flag
					Glb.zomb_creat_num_cur = 0;
					Glb.cur_stage++;
					Glb.cur_local_stage++;
					f_set_creat_zomb_data();
				}
				// Spawns at most one zombie per frame, keeping the count in line with the elapsed
				// part of the flag. E.g. with 10 set and 450 frames elapsed, 10*450 = 4500, so
				// spawning continues while count*900 < 4500, that is up to 5 zombies by mid-flag.
				if ((Glb.cur_local_stage<=3)									// current flag haven't finish
						&& (Glb.zomb_creat_num_cur*zomb_biggroup_time 
								< Glb.zomb_creat_num_set*((Glb.cur_time - Glb.zomb_start_time) % zomb_biggroup_time))) {
					Add.f_add_random_zomb();
					Glb.zomb_creat_num_cur++;
				}
			}		
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Starts the thread only the first time; a recreated surface reuses the running
			// thread.
			if (!m_thread.isAlive()) {
				m_thread.start();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
		
		void f_set_creat_zomb_data() {
			// set zombie count and zombie kind rates for the current stage
			if (Glb.cur_mode == 1 || Glb.cur_mode == 3 || Glb.cur_mode == 4) {
				// Modes 1, 3 and 4 use the day counts and mode 2 the night counts. Past the end of
				// a table the last count grows 6% per extra stage, e.g. 20 at two stages past
				// gives 20*1.06^2 ≈ 22.47.
				if (Glb.cur_stage<=Cst.survive_zomb_num.length) {
					Glb.zomb_creat_num_set = Cst.survive_zomb_num[Glb.cur_stage-1];
				} else {
					Glb.zomb_creat_num_set = (float) (Cst.survive_zomb_num[Cst.survive_zomb_num.length-1]
					                                  *Math.pow(1.06, Glb.cur_stage-Cst.survive_zomb_num.length));
				}
			} else if (Glb.cur_mode == 2) {
				if (Glb.cur_stage<=Cst.survive_night_zomb_num.length) {
					Glb.zomb_creat_num_set = Cst.survive_night_zomb_num[Glb.cur_stage-1];
				} else {
					Glb.zomb_creat_num_set = (float) (Cst.survive_night_zomb_num[Cst.survive_night_zomb_num.length-1]
					                                  *Math.pow(1.06, Glb.cur_stage-Cst.survive_night_zomb_num.length));
				}
			}
			// Stages covered by the rate table take their row, at index stage-1.
			if (Glb.cur_stage<=f_zomb_rate_table().length) {
				Zomb.f_set_zomb_rate(f_zomb_rate_table()[Glb.cur_stage-1]);
			} else {
				// d_rate lies in (-0.25, 0.25] and moves weight between the sixth and fifteenth
				// rates. The sixth also gains 0.01 per stage past 20, e.g. stage 30 gives 0.2 plus
				// d_rate.
				float d_rate = (float) (0.5*(0.5-Math.random()));
				Zomb.f_set_zomb_rate(0,0,0,0.35f, 0.3f, 0.1f+(Glb.cur_stage-20)/100f+d_rate, 
								0.05f, 0.05f, 0,0,0,0, 0.05f, 0, 0.1f-d_rate, 0);
			}
		}		
	}
}

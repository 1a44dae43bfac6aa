/*
 * Runs the challenge-mode game screen. The activity hosts a SurfaceView whose own thread loops
 * drawing frames, advancing the shared game clock in Glb and spawning zombies in waves. Meanwhile
 * the UI thread handles touches, the back key and lifecycle events. The two threads share looping,
 * which ends the loop for good, and is_drawing, which pauses frame work while a dialog is up, the
 * activity is paused or the game is over. On destroy the loop is stopped and joined before bitmaps
 * are recycled, and a positive score is recorded before the local list screen opens.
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
import com.sohu.blog.lzn1007.aavsbb.DataManageGardenShop;
import com.sohu.blog.lzn1007.aavsbb.Draw;
import com.sohu.blog.lzn1007.aavsbb.Func;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.LocalList;
import com.sohu.blog.lzn1007.aavsbb.Plants;
import com.sohu.blog.lzn1007.aavsbb.R;
import com.sohu.blog.lzn1007.aavsbb.SpecialFunction;

public class Show_challenge_mode extends Activity {
	DrawGame dg;
	/**
	 * Keeps the game-end finish to a single call even if the loop sees game_end again.
	 */
	boolean show_end=false;
	boolean draw_end=true;
	boolean draw_complete=true;
	/**
	 * Read by the draw thread and written by UI callbacks, hence volatile; looping false ends
	 * run() for good, while is_drawing false only makes it idle in one-second sleeps.
	 */
	volatile boolean looping=true;
	volatile boolean is_drawing=false;
		
	/**
	 * Wave length in frames: cur_time rises by one per drawn frame, and every 900 frames after
	 * zomb_start_time a new stage begins.
	 */
	int zomb_biggroup_time=900;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		dg=new DrawGame(this);
         setContentView(dg);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         if (Glb.music_on){
     		try{
     			Glb.mplayer_bk.start();
     	 		    }catch (IllegalStateException e){
     	 		    	Log.i("tst","music on error");
     		}
     	}     	     
         // Drawing is enabled here, but the loop thread only starts once the surface exists.
         this.is_drawing=true;         
	}	
	@Override
	protected void onPause() {		
		if (Glb.mplayer_bk.isPlaying()){			
    		Glb.mplayer_bk.pause();
    	}
		// Stops frame work so game time and spawning freeze while paused; the thread itself keeps
		// polling.
		this.is_drawing=false;
		// Any exception from releasing the wake lock is ignored, so pausing still reaches the
		// save.
		try{
			Glb.wakeLock.release();
		}catch (Exception e){
			
		}
		DataManageGardenShop.f_save_auto_collect();
		super.onPause();
	}
	@Override
	protected void onResume() {
		if (Glb.music_on){
			if (!Glb.mplayer_bk.isPlaying()){
				try{
					Glb.mplayer_bk.start();
		 		    }catch (IllegalStateException e){
		 		    	
	     		}
			}        	
    	}
		// A finished or won game stays frozen after resume.
		if ((!Glb.game_end)&&(!Glb.game_success)){
			   this.is_drawing=true;
		} 
		try{
			Glb.wakeLock.acquire();
		}catch (Exception e){
		}
		super.onResume();
	}
	protected void onDestroy() {
		super.onDestroy();	
		is_drawing=false;
		looping=false;
		if (Glb.mplayer_bk.isPlaying()){
    		Glb.mplayer_bk.pause();    		
    	}
		// The draw thread ends its frame before the bitmaps it draws are recycled.
		try{ dg.m_thread.join(); }catch (InterruptedException e){}
		Bmp.f_recycle_bmp();	
		// A score above zero is added to the local list, which is then shown with CLEAR_TOP.
		if (Glb.cur_score>0){
			Func.f_add_local_list();
			Intent i=new Intent();
			i.setClass(Show_challenge_mode.this, LocalList.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}	
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		boolean flag=true;
		if (keyCode==KeyEvent.KEYCODE_BACK){
				    // Freezes the game while the quit dialog shows; OK ends the loop and finishes,
				    // while cancel or dismiss resumes drawing.
				    this.is_drawing=false;
					new  AlertDialog.Builder(this)        
					.setTitle("")
					.setMessage(this.getResources().getString(R.string.msg_quit))        
					.setPositiveButton(this.getResources().getString(R.string.str_ok),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							looping=false;
							Show_challenge_mode.this.finish();
						}
					})		        
		     .setNegativeButton(this.getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {            
		    	 public void onClick(DialogInterface dialog, int whichButton) {
		    		 is_drawing=true;
		    	 }        
		     })
		     .setOnCancelListener(new DialogInterface.OnCancelListener() {
		     	public void onCancel(DialogInterface dialog) {
		     		is_drawing=true;
		     	}
		     }).show();
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override    
	public boolean onTouchEvent(MotionEvent ev) {	
		final int x,y;
		boolean flag=false;
		// Touches are ignored, returning false, while drawing is paused or a dialog is up.
		if (this.is_drawing){
		   x=(int)ev.getX();
		   y=(int)ev.getY();		   
		   if (ev.getAction()==MotionEvent.ACTION_DOWN) {             
			   // With the menu open, the quit area asks for confirmation, and cancelling also
			   // closes the menu; other presses go to f_touch_down.
			   if (Glb.show_menu){
				   if (Glb.r_menu_quit.contains(x, y)){
					   this.is_drawing=false;
					   new  AlertDialog.Builder(this)        
						.setTitle("")
						.setMessage(this.getResources().getString(R.string.msg_quit))        
						.setPositiveButton(this.getResources().getString(R.string.str_ok),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							looping=false;
							Show_challenge_mode.this.finish();
						}
					})		        
	     .setNegativeButton(this.getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {            
	    	 public void onClick(DialogInterface dialog, int whichButton) {
	    		 Glb.show_menu=false;
	    		 is_drawing=true;
	    	 }        
	     })
	     .setOnCancelListener(new DialogInterface.OnCancelListener() {
	     	public void onCancel(DialogInterface dialog) {
	     		Glb.show_menu=false;
	     		is_drawing=true;
	     	}
	     }).show();
	    return true;
				   }
				   Glb.r_menu_restart.contains(x,y);
				   Func.f_touch_down(x, y,true,true);				   
			   }else{ 
		         // During play a press goes through the planting handler first, then f_touch_down.
		         Func.f_touch_and_plant(ev);        
		         Func.f_touch_down(x, y,true,true);	
			   }		         
        }else if (ev.getAction()==MotionEvent.ACTION_UP){
           // Release finishes a possible drag-and-plant and clears the drag flag.
           Func.f_touch_and_plant(ev);
           Glb.seed_draging=false;   
        }else if (ev.getAction()==MotionEvent.ACTION_MOVE){
        	// Stores the finger position in Glb for other code to read.
        	Glb.mouse_x=x;Glb.mouse_y=y;
        }     
        flag=super.onTouchEvent(ev); 
		}
        return flag;                
    }	
	
	  /**
	   * Surface view that owns the game loop thread; the loop runs in run() and is started from
	   * surfaceCreated.
	   */
	  private class DrawGame  extends SurfaceView implements SurfaceHolder.Callback,Runnable{
		  Thread m_thread=null;
		  SurfaceHolder sh;   
		  Paint pt;	
		  int i_cool_cal=0;
		  int i_add_sun_drop=0;
		  Canvas cv;
		  public DrawGame(Context context) {
				super(context);				
				m_thread=new Thread(this);
			    sh=this.getHolder() ;                              		  
			    sh.addCallback(this);
			    this.setFocusable(true);		    
			    pt=new Paint();
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {}

			public void run() {
				while (looping){					
					// On game end the loop stops and the activity finishes, with show_end limiting
					// this to one call.
					if (Glb.game_end){
						if (!show_end){
							is_drawing=false;
							show_end=true;
							looping=false;	
							Show_challenge_mode.this.finish();
						}
					}	
					if (is_drawing){						
						// Uses game time, not wall time: the collection request fires when
						// cur_time is a multiple of 100.
						if (Glb.cur_time%100==0){
							System.gc();
						}
						if (Glb.delay_time>0){
							try{
								Thread.sleep(Glb.delay_time);		
							}catch (InterruptedException e){}
						}
					    draw_end=false;							
					    // The holder's lock is held for the whole frame; the continue below leaves
					    // the block and releases it.
					    synchronized(sh){	
					    	draw_complete=false;					    	
					    	cv=sh.lockCanvas();	
					    	// No surface yet (resumed before surfaceCreated): skip the frame, nothing to post.
					    	if (cv==null) continue;
					    	// Menu bitmaps are loaded only while the menu shows and recycled
					    	// otherwise; f_draw, which advances cur_time, is skipped, so the game
					    	// stands still behind the menu.
					    	if (Glb.show_menu){		
								Bmp.f_load_menu();
								Draw.f_draw_menu(cv);
							}else{											    	
					    	   Bmp.f_recycle_menu();	
					    	   // A failing frame is logged and still posted, so the canvas is
					    	   // unlocked either way.
					    	   try{
					    	     f_draw();	 
					    	   }catch (Exception e){
					    		   Log.i("tst","challenge draw error");
					    	   } 											
							}						 
							sh.unlockCanvasAndPost(cv);					
							draw_complete=true;					    	
					    }							 
					}else{
						try { Thread.sleep(1000);} catch (InterruptedException e) {}
					} 					
				}				
			}			
			 /**
			  * Draws one frame back to front, then advances game time, spawns zombies, ticks the
			  * cooldowns and adjusts the frame rate.
			  */
			 void f_draw(){
					Draw.f_draw_back(cv,true, true,true, true,true);	
				 pt.setARGB(255,255,211,156);	
				 Draw.f_draw_plant(cv);
				 Plants.f_refresh();
			     Draw.f_draw_bullet(cv);			
				 Draw.f_draw_zomb(cv);
				 Draw.f_draw_zomb_die(cv);
			     SpecialFunction.f_draw_blast(cv,pt);
				 SpecialFunction.f_draw_squash_smash(cv, pt); 				 					
				 if (Glb.cur_time>Glb.zomb_start_time){						 
					 // Progress through the current wave, in [0,1): for example, 450 frames in
					 // gives 450/900 = 0.5.
					 float percent=(float)((Glb.cur_time-Glb.zomb_start_time)%zomb_biggroup_time)/zomb_biggroup_time ;
				     if (percent>1){
				    	  percent=1;
				     }				     
				     Draw.f_draw_flag(cv, pt,percent,Glb.cur_stage);		
				 }				 
			     Draw.f_draw_shadow(cv);
				 Draw.f_draw_sun(cv);	
				 Glb.cur_time++;								
				 f_generate_zomb();			 
				 Draw.f_draw_dropsun(cv,pt);
				 i_cool_cal=0;			        
		        // Each of the six seed packet cooldowns counts down by one per frame and stops at
		        // zero.
		        while (i_cool_cal<6){
		     	  if (Glb.seedpacket_cool_cur[i_cool_cal]>0){
		     		  Glb.seedpacket_cool_cur[i_cool_cal]--;
		     	  }
		     	i_cool_cal++;			 	
		     }
		     Func.f_adj_fps();			    	
			}
			 /**
			  * Spreads a wave's spawns evenly, adding at most one zombie per frame while
			  * spawned*900 < target*offset. For example, with target 10 and 450 frames in, 10*450
			  * = 4500, so spawning goes on until 5 zombies, since 5*900 = 4500 is not less.
			  */
			 void f_generate_zomb(){ 
				 if (Glb.cur_time>Glb.zomb_start_time){		
					// At each wave boundary the count resets, the stage rises and the target
					// grows; offset 0 makes the right side zero, so nothing spawns that frame.
					if (((Glb.cur_time-Glb.zomb_start_time)%zomb_biggroup_time)==0){
						    	Glb.zomb_creat_num_cur=0;
						    	Glb.cur_stage++;		    	
						    	f_set_creat_zomb_data();						    	
						    }
					   if (Glb.zomb_creat_num_cur*zomb_biggroup_time<(Glb.zomb_creat_num_set*((Glb.cur_time-Glb.zomb_start_time)%zomb_biggroup_time))){
							    Add.f_add_random_zomb();				  
								Glb.zomb_creat_num_cur++;
							}
				 }
			 }
			 
				/**
				 * Puts a new sun in the first free slot among the first 45, a free slot being
				 * marked by left == -1; if all are taken, nothing is added. The sun starts just
				 * above the top edge at a random x inside the map.
				 */
				void f_add_sun_drop(){
					i_add_sun_drop=0;
					while (Glb.r_sun_drop[i_add_sun_drop].left!=-1){
						i_add_sun_drop++;
						if (i_add_sun_drop>=45){
							return ;
						}
					}		
					Glb.r_sun_drop[i_add_sun_drop].left=(int)(Glb.r_map.left+(Glb.r_map.width()-Glb.sun_w)*Math.random());		
					Glb.r_sun_drop[i_add_sun_drop].right=Glb.r_sun_drop[i_add_sun_drop].left+Glb.sun_w;
					Glb.r_sun_drop[i_add_sun_drop].top=-Glb.sun_h;
					Glb.r_sun_drop[i_add_sun_drop].bottom=0;			
				}
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Starts the loop thread on the first surface; a thread that is still alive is not
				// started again.
				if (!m_thread.isAlive()){
					m_thread.start();
				}
			}
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {				
			}		
			
			 void f_set_creat_zomb_data(){
					// The target grows by 20% per wave, for example 10 becomes 12, and the zombie
					// rate table is shifted by fixed amounts.
					Glb.zomb_creat_num_set=(float)(Glb.zomb_creat_num_set*1.2);		
					Func.f_change_zomb_rate(-0.1f,-0.085f,0.02f,0.01f,0.02f,0.005f,0.015f,0.02f,0.0f,0.0f,0.0f,0.0f,0.005f, 0,0.005f, 0);				
				}
	  }
}

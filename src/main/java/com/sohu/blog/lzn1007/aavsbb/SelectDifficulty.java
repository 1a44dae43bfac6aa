/*
 * Shows a full-screen picker of easy, normal and hard levels for mini-game modes 9 and 10. An
 * inner custom View draws it, and touches on its rectangles drive it. onCreate scales the hit and
 * draw rectangles from an 800x480 reference layout, then f_load reads the furthest level completed
 * in the current mode. A touch on an unlocked level calls f_start_game, which launches the
 * matching game activity; a touch on a locked level shows a toast. When the game returns
 * RESULT_OK, onActivityResult raises and saves the stored progress. Bitmaps live in shared static
 * slots, are loaded lazily while drawing and are released in onDestroy.
 */
package com.sohu.blog.lzn1007.aavsbb;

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

import com.sohu.blog.lzn1007.aavsbb.mini.ShowLianLianKan;
import com.sohu.blog.lzn1007.aavsbb.mini.ShowPairMatch;

public class SelectDifficulty extends Activity {

	DrawGame dg;
	/**
	 * Set true once a game is launched, so touches that arrive before the game covers this screen
	 * are ignored; onResume clears it.
	 */
	boolean game_start;
	Rect r_plant,r_plant_2,r_plant_txt;
	Rect r_normal,r_easy,r_hard;
	Rect r_back;
	Rect r_easy_mark,r_normal_mark,r_hard_mark;
	/**
	 * Index of the last touched level button (0 easy, 1 normal, 2 hard, -1 none); it picks the
	 * darkened highlight and stops repeated toasts.
	 */
	int bn_last_clicked;
	/**
	 * Highest level finished in the current mode, or -1 for none; normal unlocks at 0 or more and
	 * hard at 1 or more.
	 */
	int difficulty_completed;
	
	public SelectDifficulty(){
		game_start = false;
		difficulty_completed = -1;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//do not show title

	    dg = new DrawGame(this);
	    setContentView(dg);

	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    // Each rectangle scales the reference coordinates to the real window, multiplying before
	    // dividing to keep integer precision; on a 1600x960 window the left edge becomes
	    // 1600*125/800 = 250.
	    r_plant = new Rect(Glb.r_win.width()*125/800,
	    		Glb.r_win.height()*120/480,
	    		Glb.r_win.width()*225/800,
	    		Glb.r_win.height()*220/480);
	    
	    r_plant_2 = new Rect(Glb.r_win.width()*400/800,
	    		Glb.r_win.height()*120/480,
	    		Glb.r_win.width()*500/800,
	    		Glb.r_win.height()*220/480);
	    
	    r_plant_txt = new Rect(Glb.r_win.width()*115/800,
	    		Glb.r_win.height()*250/480,
	    		Glb.r_win.width()*515/800,
	    		Glb.r_win.height()*400/480);
	    
	    r_easy = new Rect(Glb.r_win.width()*605/800,
	    		Glb.r_win.height()*150/480,
	    		Glb.r_win.width()*720/800,
	    		Glb.r_win.height()*195/480);
	    
	    // The tick mark sits inside the right end of the easy button (x 680..715 within 605..720);
	    // the other two marks repeat this offset.
	    r_easy_mark = new Rect(Glb.r_win.width()*680/800,
	    		Glb.r_win.height()*155/480,
	    		Glb.r_win.width()*715/800,
	    		Glb.r_win.height()*190/480);
	    
	    r_normal = new Rect(Glb.r_win.width()*605/800,
	    				Glb.r_win.height()*230/480,
	    				Glb.r_win.width()*720/800,
	    				Glb.r_win.height()*275/480);
	    
	    r_normal_mark = new Rect(Glb.r_win.width()*680/800,
	    		Glb.r_win.height()*235/480,
	    		Glb.r_win.width()*715/800,
	    		Glb.r_win.height()*270/480);	    
	    
	    r_hard = new Rect(	Glb.r_win.width()*605/800,
						    Glb.r_win.height()*305/480,
						    Glb.r_win.width()*720/800,
						    Glb.r_win.height()*350/480);
	    
	    r_hard_mark = new Rect(Glb.r_win.width()*680/800,
	    		Glb.r_win.height()*310/480,
	    		Glb.r_win.width()*715/800,
	    		Glb.r_win.height()*345/480);	    	    
	    
	    // The back area is scaled against a 480x320 reference using win_w and win_h, covering the
	    // top-right corner.
	    r_back = new Rect(Glb.win_w*430/480,0,Glb.win_w,Glb.win_h*50/320);
	    bn_last_clicked = -1;
	    Glb.f_ini();
	    Plants.f_ini();
	    f_load();
	}
	

	/**
	 * Only modes 9 and 10 copy stored progress; for any other mode the constructor's -1 stays, so
	 * only easy is unlocked.
	 */
	void f_load(){
		if(Glb.cur_mode==9)
			difficulty_completed = Glb.pairmatch_difficulty_completed;
		else if(Glb.cur_mode==10)
			difficulty_completed = Glb.lianliankan_difficulty_completed;		
	}
		

	/**
	 * The event action is not checked, so a down, move or up event whose point lies inside a
	 * rectangle all act the same way.
	 */
	public boolean onTouchEvent(final MotionEvent event) {
		if(!game_start)
		{
			int x = (int)event.getX();
			int y = (int)event.getY();
			// Back is tested first, so a point inside both back and a level button closes the
			// screen.
			if (r_back.contains(x, y))
			{
				finish();
			}
			else if (r_easy.contains(x, y))
			{
				bn_last_clicked = 0;
				dg.postInvalidate();
				
				f_start_game(0);
			}
			else if (r_normal.contains(x, y))
			{
				// On a locked level, the first touch shows the toast and marks the button; further
				// touches while it stays marked show nothing, so a drag across the button raises
				// only one toast.
				if(difficulty_completed>=0)
				{
					bn_last_clicked = 1;
					dg.postInvalidate();
					f_start_game(1);
				}
				else if(bn_last_clicked!=1)
				{
					Toast.makeText(this,getResources().getString(R.string.msg_need_complete_easy),
							Toast.LENGTH_SHORT).show();
					bn_last_clicked = 1;
					dg.postInvalidate();
				}
			}
			else if (r_hard.contains(x, y))
			{
				if(difficulty_completed>=1)
				{
					bn_last_clicked = 2;
					dg.postInvalidate();
					f_start_game(2);
				}
				else if(bn_last_clicked!=2)
				{
					Toast.makeText(this,getResources().getString(R.string.msg_need_complete_normal),
							Toast.LENGTH_SHORT).show();
					bn_last_clicked = 2;
					dg.postInvalidate();
				}
			}
		}
		return super.onTouchEvent(event);
	}


	/**
	 * Globals and plants are re-initialised before the chosen mode's game state is set up for this
	 * difficulty.
	 */
	void f_start_game(final int difficulty){
		Glb.f_ini();
		Plants.f_ini();
		
		game_start = true;
		Intent i = new Intent();
		
		if(Glb.cur_mode==9){
			Func.f_pairmatch_ini(difficulty);		
			i.setClass(this,ShowPairMatch.class);
		}
		if(Glb.cur_mode==10){
			Func.f_lianliankan_ini(difficulty);
			i.setClass(this,ShowLianLianKan.class);
		}
		
		// Kept globally so onActivityResult can tell which level the returning game was played at.
		Glb.cur_difficulty = difficulty;
		startActivityForResult(i, 0);		
	}
		
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if (resultCode == RESULT_OK) {
			// Progress only rises: with 1 already completed, a successful easy run (0) changes
			// nothing, while a successful hard run (2) stores and saves 2.
			if(Glb.cur_difficulty>difficulty_completed)
			{
				difficulty_completed = Glb.cur_difficulty;
				if(Glb.cur_mode==9){
					Glb.pairmatch_difficulty_completed = Glb.cur_difficulty;
					Data.f_pairmatch_save();
				}
				else if(Glb.cur_mode==10){
					Glb.lianliankan_difficulty_completed = Glb.cur_difficulty;
					Data.f_lianliankan_save();
				}				
			}			
		}
		super.onActivityResult(requestCode, resultCode, data);		
	}
	
	/**
	 * Coming back from a game clears the launch lock and the highlight, then redraws so any newly
	 * unlocked level shows.
	 */
	protected void onResume() { 
		bn_last_clicked = -1;
		game_start = false;
		dg.postInvalidate();
	    super.onResume();  
	}  	 	
    protected void onPause() {    	
    	super.onPause();
    }
	protected void onDestroy() {
	    f_recycle_bmp();
	    super.onDestroy();
	}
	
	/**
	 * Each bitmap is decoded only when its static slot is null, so calling this on every frame
	 * decodes once; plant_txt is chosen by mode.
	 */
	void f_load_bmp(){
		if(Bmp.adventure_game_transition_bk==null)
			Bmp.adventure_game_transition_bk = BitmapFactory.decodeResource(getResources(), 
    				R.drawable.pvz_mode_adventure_transition);		
    	Bmp.f_load_plant(1);
    	
    	if(Bmp.plant_txt==null)
    		switch(Glb.cur_mode){
	    		case 9:
	    	    	Bmp.plant_txt = BitmapFactory.decodeResource(getResources(), 
	    				R.drawable.pvz_pairmatch_txt);    	
	    			break;
	    		case 10:	    		
	    	    	Bmp.plant_txt = BitmapFactory.decodeResource(getResources(), 
	    				R.drawable.pvz_lianliankan_txt);   	    		
	    			break;
    		}

    	if(Bmp.stage_complete_yes==null)
    		Bmp.stage_complete_yes = BitmapFactory.decodeResource(getResources(), 
    				R.drawable.pvz_stage_yes);  
    	if(Bmp.stage_complete_no==null)
    		Bmp.stage_complete_no = BitmapFactory.decodeResource(getResources(), 
    				R.drawable.pvz_stage_no);  		
	}
	
	/**
	 * Each bitmap is recycled unless it already is, then nulled so a later f_load_bmp decodes it
	 * again.
	 */
	void f_recycle_bmp(){
    	if(Bmp.adventure_game_transition_bk!=null){
    		if(!Bmp.adventure_game_transition_bk.isRecycled())
    			Bmp.adventure_game_transition_bk.recycle();    		
    		Bmp.adventure_game_transition_bk = null;
    	}  
    	
    	Bmp.f_recycle_plant();
    	

    	
    	if(Bmp.plant_txt!=null){
    		if(!Bmp.plant_txt.isRecycled())
    			Bmp.plant_txt.recycle();    		
    		Bmp.plant_txt = null;
    	}

    	if(Bmp.stage_complete_yes!=null){
    		if(!Bmp.stage_complete_yes.isRecycled())
    			Bmp.stage_complete_yes.recycle();    		
    		Bmp.stage_complete_yes = null;
    	}    	
    	if(Bmp.stage_complete_no!=null){
    		if(!Bmp.stage_complete_no.isRecycled())
    			Bmp.stage_complete_no.recycle();    		
    		Bmp.stage_complete_no = null;
    	}      	
 	}
	    
    private class DrawGame extends View implements Runnable {
         public DrawGame(Context context) {
                 super(context);
         }

         @Override      
         protected void onDraw(Canvas canvas) {
                 // Any exception thrown by f_draw is caught and dropped, leaving that frame partly
                 // drawn.
                 try{ f_draw(canvas); }catch(Exception ex){}
                 super.onDraw(canvas);
         }         
         /**
          * Layers are drawn back to front: background, transition panel, two plant sprites, text,
          * tick marks, then translucent overlays.
          */
         void f_draw(final Canvas canvas){
     		Paint pt = new Paint();
         	pt.setARGB(255, 0, 0, 0);

         	Rect r_win = new Rect(0,0,Glb.win_w,Glb.win_h);
         	
         	f_load_bmp();
     		canvas.drawBitmap(Bmp.background, null, Glb.r_win, pt);    	
     		
     		canvas.drawBitmap(Bmp.adventure_game_transition_bk, null, r_win, pt);	
     		canvas.drawBitmap(Bmp.plant[1], Bmp.f_rect_plant(1, 0), r_plant, pt);
     		canvas.drawBitmap(Bmp.plant[1], Bmp.f_rect_plant(1, 0), r_plant_2, pt);
     		canvas.drawBitmap(Bmp.plant_txt, null, r_plant_txt, pt);	

    		
    		if(difficulty_completed>=0)
    			canvas.drawBitmap(Bmp.stage_complete_yes, null, r_easy_mark, pt);
    		else
    			canvas.drawBitmap(Bmp.stage_complete_no, null, r_easy_mark, pt);
    		
    		if(difficulty_completed>=1)
    			canvas.drawBitmap(Bmp.stage_complete_yes, null, r_normal_mark, pt);
    		else
    			canvas.drawBitmap(Bmp.stage_complete_no, null, r_normal_mark, pt);    
    		
    		if(difficulty_completed>=2)
    			canvas.drawBitmap(Bmp.stage_complete_yes, null, r_hard_mark, pt);
    		else
    			canvas.drawBitmap(Bmp.stage_complete_no, null, r_hard_mark, pt);
    		
    		
    		
			// A black fill at alpha 100 dims the locked buttons and the last touched one; a locked
			// button that was just touched is filled twice and looks darker.
			pt.setARGB(100,0,0,0);
			if(difficulty_completed<0)
	    		canvas.drawRect(r_normal, pt);
			if(difficulty_completed<1)
	    		canvas.drawRect(r_hard, pt);
	    		
	    	if(bn_last_clicked==0)
	    		canvas.drawRect(r_easy, pt);
	    	
	    	if(bn_last_clicked==1)
	    		canvas.drawRect(r_normal, pt);
	    	else if(bn_last_clicked==2)
	    		canvas.drawRect(r_hard, pt);
	    		
        } 
        
		/**
		 * The body is empty; the view repaints only through postInvalidate.
		 */
		public void run() {
		} 	
    }	  
}

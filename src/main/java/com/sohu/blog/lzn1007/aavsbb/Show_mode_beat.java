/*
 * Runs a zombie-whacking game mode as a full-screen activity. A tap on a zombie starts a hammer
 * swing, and the render thread of the inner SurfaceView applies the hit when the swing counter
 * reaches zero. The activity and its view share state through static Glb, Plants and Zomb fields
 * and through fields such as is_drawing, looping, i_hit and j_hit. f_ini must run before the view
 * is built, and the thread starts only from surfaceCreated. Each round lasts stage_time drawn
 * frames and raises the spawn rates and zombie speeds. When Glb.game_end is set, the loop returns
 * RESULT_OK and finishes, and onDestroy then opens LocalList.
 */
package com.sohu.blog.lzn1007.aavsbb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

public class Show_mode_beat extends Activity{
	/**
	 * i_hit/j_hit hold the row and slot of the zombie picked at touch time until the swing lands;
	 * is_drawing pauses the loop without ending it.
	 */
	DrawGame dg;
	int i_hit=0,j_hit=0;
	boolean is_drawing=true;
	/**
	 * Chance that each tombstone spawns a zombie on each drawn frame; at 0.005 that is about one
	 * spawn per tombstone every 200 frames.
	 */
	double zomb_create_rate=0.005;
	/**
	 * Splits spawns by kind: below this value kind 3, below 3x kind 2, below 7x kind 1, otherwise
	 * kind 0; at 0.01 that is 1%, 2%, 4% and 93%.
	 */
	double zomb_create_big_rate=0.01;
	int stage_time=30*20;//stage length in frames
	int tomb_create_num=2;
	/**
	 * Chance that each landed hammer hit drops a sun, whether or not the zombie dies.
	 */
	double sun_rate=0.05;
	int zomb_num=0;
	/**
	 * Cleared by the quit dialog and by onDestroy to end the render thread's while loop.
	 */
	boolean looping=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		f_ini();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg=new DrawGame(this);
		setContentView(dg);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * Resets both the globals and this activity's fields, so it serves onCreate and the restart
	 * dialog alike. Eight random tombstones go into rows 0..row_num-1 and columns 2..8; repeated
	 * positions collapse, so fewer than eight may appear. Every call doubles each zombie kind's
	 * speed again.
	 */
	void f_ini()
	{
		Glb.f_ini();
		Plants.f_ini();
		Plants.seedpacket_kind[0]=14;
		Plants.seedpacket_kind[1]=11;
		Plants.seedpacket_kind[2]=13;
		Glb.cur_stage=0;
		Glb.sun_num=0;
		Glb.game_end=false;
		Glb.stage_complete=false;
		Glb.cur_time=0;
		
		i_hit=0;
		j_hit=0;
		is_drawing=true;
		zomb_create_rate=0.005;
		zomb_create_big_rate=0.01;
		stage_time=30*20;//stage length in frames
		tomb_create_num=2;
		sun_rate=0.05;		
		zomb_num=0;
		int i_plant;
		for(i_plant=0;i_plant<8;i_plant++)
		{
			int i_pos=(int)(Math.random()*Map.row_num);
			int j_pos=(int)(Math.random()*7)+2;
			Glb.tomb_kind[i_pos][j_pos]=1;
		}
		for(i_plant=0;i_plant<Zomb.kind_num;i_plant++)
			Zomb.zomb_speed[i_plant]*=2.0f;
	}
	/**
	 * Stops drawing, pauses the music and releases the wake lock, then saves. WakeLock.release
	 * throws if the lock is not held, which the empty catch absorbs.
	 */
	protected void onPause() {
		is_drawing=false;
		if(Glb.mplayer_bk.isPlaying())
		{
			try{
				Glb.mplayer_bk.pause();
			}
			catch(IllegalStateException e)
			{
				
			}
		}
		try
		{
			Glb.wakeLock.release();
		}
		catch(Exception e){}
		
		DataManageGardenShop.f_save_auto_collect();
		super.onPause();
	}
	
	/**
	 * Bitmaps are reloaded before drawing resumes; an ended or won game stays paused.
	 */
	protected void onResume() {
		Bmp.f_load_bmps();
		if(Glb.music_on&&!Glb.mplayer_bk.isPlaying())
		{
			try
			{
				Glb.mplayer_bk.start();
			}
			catch(IllegalStateException e)
			{
				
			}
		}
		if(!Glb.game_end&&!Glb.game_success)
			is_drawing=true;
		try
		{
			Glb.wakeLock.acquire();
		}
		catch(Exception e){}
		super.onResume();
	}
	
	/**
	 * Stops the render loop, then opens LocalList with FLAG_ACTIVITY_CLEAR_TOP after
	 * Func.f_add_local_list.
	 */
	protected void onDestroy() {
		super.onDestroy();
		is_drawing=false;
		looping=false;
		Func.f_add_local_list();
		Intent i=new Intent();
		i.setClass(Show_mode_beat.this, LocalList.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			f_finish();
			result=true;
			break;
		default:
			result=super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}	

	/**
	 * Drawing pauses while the dialog is up. OK stops the loop and finishes; Cancel or a back
	 * dismissal closes the menu and resumes drawing.
	 */
	void f_finish()
	{
		is_drawing=false;
		new AlertDialog.Builder(Show_mode_beat.this)
		.setTitle("")
		.setMessage(getResources().getString(R.string.msg_quit))
		.setPositiveButton(getResources().getString(
				R.string.str_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						{
							looping=false;
							Show_mode_beat.this.finish();
						}
					}
				})
				.setNegativeButton(getResources().getString( R.string.str_cancel),
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						Glb.show_menu=false;
						is_drawing=true;
					}
				}
						)
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						Glb.show_menu=false;
						is_drawing=true;
					}
				}
						).show();
	}
	public boolean onTouchEvent(MotionEvent event) {
		int i_down,j_down; 
		boolean result=true;
		int x=(int)event.getX();
		int y=(int)event.getY();		

		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			// With the menu open, quit and restart rectangles are tested first; any other tap goes
			// to Func.f_touch_down.
			if(Glb.show_menu)
			{
				if(Glb.r_menu_quit.contains(x, y))
				{
					f_finish();
					return true;
				}
				else if(Glb.r_menu_restart.contains(x, y))
				{
					is_drawing=false;
					new AlertDialog.Builder(Show_mode_beat.this)
					.setTitle("")
					.setMessage(getResources().getString(R.string.msg_restart))
					.setNegativeButton(getResources().getString( R.string.str_cancel),
							new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,int which)
						{
							Glb.show_menu=false;
							is_drawing=true;
						}
					}
							)
					.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						public void onCancel(DialogInterface dialog)
						{
							Glb.show_menu=false;
							is_drawing=true;
						}
					}
							)
							.setPositiveButton(getResources().getString(
									R.string.str_ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											{
												// Restart runs f_ini in place, so the same activity
												// and render thread carry on with fresh state.
												f_ini();
												Glb.show_menu=false;
												is_drawing=true;
											}
										}
									}).show();
					return true;
				}
				else
				{
					Func.f_touch_down(x, y,true,true);
				}
			}
			else
			{
				// start a hammer swing on the touched zombie
				if(Glb.hamer_frame<0)
				{
					// The hit box spans the zombie's width centred on its x and the full height of
					// its row; for x 300 and width 80 that is 260..340. The first match wins, and
					// hamer_frame 2 makes the hit land two loop passes later.
					Rect r_zomb=new Rect();
					for(i_down=0;i_down<Map.row_num;i_down++)
					{
						for(j_down=0;j_down<200;j_down++)
						{
							if(Glb.zomb_kind[i_down][j_down]==-1)
								continue;
							r_zomb.left=(int)(Glb.zomb_position_x[i_down][j_down]-Glb.zomb_w[Glb.zomb_kind[i_down][j_down]]/2);
							r_zomb.right=(int)(Glb.zomb_position_x[i_down][j_down]+Glb.zomb_w[Glb.zomb_kind[i_down][j_down]]/2);
							r_zomb.top=Glb.r_map_cell[i_down][0].top;
							r_zomb.bottom=Glb.r_map_cell[i_down][0].bottom;
							if(r_zomb.contains(x, y))
							{
								Glb.hamer_x=r_zomb.right;
								Glb.hamer_y=r_zomb.top;
								Glb.hamer_frame=2;
								i_hit=i_down;
								j_hit=j_down;
								return true;
							}
						}
					}
				}
				// Taps that miss every zombie, or come during a swing, fall through to
				// Func.f_touch_down.
				Func.f_touch_down(x, y,true,true);
			}
		}
		else if(event.getAction()==MotionEvent.ACTION_UP)
		{
			if(Glb.seed_selected_kind!=-1)
			{
				// Drops off the lawn snap to the nearest edge cell, 0..8 by 0..4.
				int new_j_map=(x-Glb.r_map.left)/Glb.map_cell_w;
				int new_i_map=(y-Glb.r_map.top)/Glb.map_cell_h;
				if(new_j_map<0)
					new_j_map=0;
				if(new_i_map<0)
					new_i_map=0;
				if(new_j_map>8)
					new_j_map=8;
				if(new_i_map>4)
					new_i_map=4;
				
				// 1000 is the shovel, 14 can only be placed on a tombstone
				if(Glb.seed_selected_kind==1000)
					Glb.plant_kind[new_i_map][new_j_map]=-1;
				else if(Glb.seed_selected_kind==14)
				{
					if(Glb.tomb_kind[new_i_map][new_j_map]!=-1)
					{
						Add.f_add_plant(new_i_map, new_j_map,Glb.seed_selected_kind);
						// The price is deducted only when a plant is actually added; the sun
						// balance is not checked here.
						Glb.sun_num-=Plants.price[Glb.seed_selected_kind];
					}
				}
				else if((Glb.plant_kind[new_i_map][new_j_map]==-1)&&
						(Glb.tomb_kind[new_i_map][new_j_map]==-1))
				{
					Add.f_add_plant(new_i_map, new_j_map,Glb.seed_selected_kind);
					Glb.sun_num-=Plants.price[Glb.seed_selected_kind];
				}
				
				// The selection is cleared whether or not the drop placed anything.
				Glb.seed_selected_kind=-1;
			}
		}
		else if(event.getAction()==MotionEvent.ACTION_MOVE)
		{
			Glb.mouse_x=x;
			Glb.mouse_y=y;
		}
		// For events that reach here, the value from super replaces the true set above.
		result=super.onTouchEvent(event);
		return result;
	}
	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable {
		Thread m_thread = null;
		SurfaceHolder sh;
		Paint pt;
		Canvas cv;
		public DrawGame(Context context) {
			super(context);
			// The thread is created once. surfaceCreated starts it only if it is not alive; a
			// finished Thread cannot be restarted, and start would throw
			// IllegalThreadStateException, which is caught and printed.
			m_thread = new Thread(this);
			sh = this.getHolder();
			sh.addCallback(this);
			pt = new Paint();
			setFocusable(true);
		}


		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		public void surfaceCreated(SurfaceHolder holder) {
			try
			{
				if(!m_thread.isAlive())
					m_thread.start();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {

		}

		@Override
		public void run() {
			 // Each pass sleeps Glb.delay_time, skips while paused, applies any landing hit,
			 // checks the round boundary, then draws one frame.
			 while(looping)			 {
				if(Glb.delay_time>0)
				{					
					try
					{
						Thread.sleep(Glb.delay_time);
					}
					catch(InterruptedException e)
					{

					}
				}

				if(!Glb.game_end)
				{
					if(!is_drawing)
					{
						try
						{
							// While paused, the loop sleeps 100 ms and draws nothing, so cur_time
							// does not advance.
							Thread.sleep(100);
						}
						catch(InterruptedException e)
						{	

						}
						continue;
					}
					// hammer hit lands on the chosen zombie
					if(Glb.hamer_frame==0)
					{
						// Each hammer hit takes 28 health from the zombie stored at touch time in
						// i_hit/j_hit. A survivor at or under the kind-0 health is demoted to kind
						// 0.
						Glb.zomb_health[i_hit][j_hit]-=28.0f;
						if(Glb.zomb_health[i_hit][j_hit]<=0)
						{
							Zomb.f_kill_zomb(i_hit, j_hit,0);
							zomb_num++;
							Glb.cur_score=zomb_num;
						}
						else if(Glb.zomb_health[i_hit][j_hit]<=Zomb.zomb_health_set[0])
							Glb.zomb_kind[i_hit][j_hit]=0;
						// The sun appears at the hit zombie's slot, offset by half the kind-0
						// size.
						if(Math.random()<sun_rate)
							Add.f_add_sun_static((int)Glb.zomb_position_x[i_hit][j_hit]+
									Glb.zomb_w[0]/2,
									Glb.zomb_position_y[i_hit]+Glb.zomb_h[0]/2);
					}
					// The swing counts down 2, 1, 0 (the hit), then rests at -1 for the next tap.
					if(Glb.hamer_frame>=0)
						Glb.hamer_frame--;
					// next round: more zombies, more tombstones, faster zombies. Each multiple of
					// stage_time raises one round, also while time stands (menu open, no surface).
					if(Glb.cur_time%(stage_time)==0&&Glb.cur_time/stage_time>=Glb.cur_stage)
					{
						Glb.cur_stage++;
						// Rates compound per round: after ten rounds, 0.005*1.05^10 is about
						// 0.0081.
						zomb_create_rate*=1.05;
						zomb_create_big_rate*=1.1;
						int i_plant;
						for(i_plant=0;i_plant<tomb_create_num;i_plant++)
						{
							int i_pos=(int)(Math.random()*Map.row_num);
							int j_pos=(int)(Math.random()*7)+2;
							// New tombstones go only on cells without a plant.
							if(Glb.plant_kind[i_pos][j_pos]==-1)
								Glb.tomb_kind[i_pos][j_pos]=1;
						}
						for(i_plant=0;i_plant<Zomb.kind_num;i_plant++)
							Zomb.zomb_speed[i_plant]*=1.04;
					}
					Func.f_adj_fps();
					synchronized(sh)
					{
						// The holder lock keeps lockCanvas and unlockCanvasAndPost paired inside
						// one block.
						cv = sh.lockCanvas();						
						// No surface yet (resumed before surfaceCreated): skip the frame, nothing to post.
						if(cv==null)
							continue;
						if(Glb.show_menu)
						{
							Bmp.f_load_menu();
							Draw.f_draw_menu(cv);
						}
						else
						{							
							try
							{
								// A draw exception is logged and swallowed, so the canvas is still
								// posted and the loop goes on.
								f_draw();
							}
							catch(Exception e)
							{
								Log.i("tst","beat mode draw error");
							}
						}
						sh.unlockCanvasAndPost(cv);
					}
				}
				else
				{
					// The game_end flag is cleared before finishing, and break ends the thread.
					is_drawing=false;
					Glb.game_end=false;
					Intent i=Show_mode_beat.this.getIntent();  
					Show_mode_beat.this.setResult(Activity.RESULT_OK, i);
					Show_mode_beat.this.finish();
					break;
				}
			}
		}

        /**
         * cur_time advances once per drawn game frame, which drives both the round timer and the
         * flag meter. Items drawn later appear on top: background, tombstones, plants, bullets,
         * zombies, dying zombies, meter, suns, then shadow.
         */
        void f_draw()
        {       	
        	int i_plant,j_plant;
        	Glb.cur_time++;
        	Draw.f_draw_back(cv,true,false,true,true,true);
        	for(i_plant=0;i_plant<Map.row_num;i_plant++)
        	{
        		for(j_plant=0;j_plant<Map.column_num;j_plant++)
        		{
        			if(Glb.tomb_kind[i_plant][j_plant]!=-1)
        			{
        				cv.drawBitmap(Bmp.tomb_stone, null, Glb.r_map_cell[i_plant][j_plant], pt);
        				// tombstones randomly spawn zombies, rarer kinds less often
        				if(Math.random()<zomb_create_rate)
        				{
        					int kind_temp=0;
            				double rand_temp=Math.random();
            				if(rand_temp<zomb_create_big_rate)
            					kind_temp=3;
            				else if(rand_temp<zomb_create_big_rate*3)
            					kind_temp=2;
            				else if(rand_temp<zomb_create_big_rate*7)
            					kind_temp=1;
            				// A spawned zombie starts at the horizontal centre of its tombstone's
            				// cell.
            				Add.f_add_zomb(i_plant, Glb.r_map_cell[i_plant][j_plant].left+
            						Glb.r_map_cell[i_plant][j_plant].width()/2, kind_temp);
        				}
        			}
        		}
        	}
        	Draw.f_draw_plant(cv);
    		Plants.f_refresh();
    		Draw.f_draw_bullet(cv);
			Draw.f_draw_zomb(cv);
			Draw.f_draw_zomb_die(cv);
			f_draw_flag();
    		Draw.f_draw_sun(cv);
    		Draw.f_draw_shadow(cv);
        }
        
        int margen_draw_flag=0;
        int flag_left=0;
        Rect r_zombhead=new Rect();
        /**
         * Fills the meter from its right edge leftward over each round. With a meter width of 100,
         * margin 4 and cur_time%600 = 300, the bar is 92*0.5 = 46 wide. The zombie-head icon is a
         * square ending at the bar's left edge plus the margin. The round label is right-aligned
         * 10 px left of the meter.
         */
        void f_draw_flag()
        {
        	pt.setARGB(255, 255, 255, 126);
    		cv.drawBitmap(Bmp.bk_flagmeter, null, Glb.r_flagmeter_bk, pt);
    		margen_draw_flag=4;
    		r_flag_pos.right=Glb.r_flagmeter_bk.right-margen_draw_flag;
    		flag_left=(int)(r_flag_pos.right-(Glb.r_flagmeter_bk.width()-margen_draw_flag*2)*
    				(((float)Glb.cur_time)%stage_time/stage_time));
    		r_flag_pos.left=flag_left;
    		r_flag_pos.top=Glb.r_flagmeter_bk.top+margen_draw_flag;
    		r_flag_pos.bottom=Glb.r_flagmeter_bk.bottom-margen_draw_flag;
    		cv.drawRect(r_flag_pos, pt);
    		
    		r_zombhead.top=Glb.r_flagmeter_bk.top-margen_draw_flag;
    		r_zombhead.bottom=Glb.r_flagmeter_bk.bottom;
    		
    		r_zombhead.right=r_flag_pos.left+margen_draw_flag;
    		r_zombhead.left=r_zombhead.right-r_zombhead.height();
    		cv.drawBitmap(Bmp.zombhead,null,r_zombhead, pt);
    		pt.setARGB(255, 0, 0, 0);
            switch (Cst.cur_language) {
            case Chinese:
            	txt_drraw_flag = "\u7b2c" + Glb.cur_stage + "\u8f6e";
                break;
            case English:
            	txt_drraw_flag = "ROUND "+Glb.cur_stage;
                break;
            }
            pt.setTextSize(Glb.r_flagmeter_bk.height());
        	
            // The label width is the sum of its glyph widths, which positions the text so that it
            // ends before the meter.
            num_flag = pt.getTextWidths(txt_drraw_flag, widths_flag);
            w_flag=0;
            for (i_flag=0;i_flag<num_flag;i_flag++){
                w_flag+=widths_flag[i_flag];
            }
            cv.drawText(txt_drraw_flag, Glb.r_flagmeter_bk.left-10-w_flag, Glb.r_flagmeter_bk.bottom, pt);
        	
        }
    	String txt_drraw_flag="";
    	float[] widths_flag = new float[10];
    	float w_flag=0;
        long num_flag=0;
        int i_flag=0;
    	Rect r_flag_pos=new Rect();
	}
}

/*
 * Runs the link-matching mini game in which pairs of equal plants are cleared from the lawn board
 * while zombie waves keep coming. The UI thread turns taps into selections and, when a second tap
 * matches, asks Glb.lianliankan_llk whether the pair can link, then sets linked. The DrawGame
 * render thread picks up that flag on its next frame, removes the pair, draws the link, pays sun,
 * and checks the match goal. Both threads share the selection fields, linked, is_drawing and
 * looping, as well as the Glb state. A tap made at least 500 ms after a win returns RESULT_OK and
 * closes the screen.
 */
package com.sohu.blog.lzn1007.aavsbb.mini;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.blog.lzn1007.aavsbb.Add;
import com.sohu.blog.lzn1007.aavsbb.Bmp;
import com.sohu.blog.lzn1007.aavsbb.Cst;
import com.sohu.blog.lzn1007.aavsbb.DataManageGardenShop;
import com.sohu.blog.lzn1007.aavsbb.Draw;
import com.sohu.blog.lzn1007.aavsbb.Func;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.Map;
import com.sohu.blog.lzn1007.aavsbb.Plants;
import com.sohu.blog.lzn1007.aavsbb.R;

public class ShowLianLianKan extends Activity {
  /**
   * Surface view that owns the render thread; created in onCreate and set as the content view.
   */
  DrawGame dg;
  /**
   * Makes sure the game-end path in run calls finish only once.
   */
  boolean show_end = false;
  boolean draw_end = true;
  /**
   * False while run holds a locked canvas, true after the frame is posted.
   */
  boolean draw_complete = true;
  
  /**
   * Keeps the render loop alive. Once cleared, the thread exits and surfaceCreated never starts it
   * again.
   */
  boolean looping = true;
  /**
   * Pause switch: while false, run sleeps one second per pass, and taps on the board are ignored.
   */
  boolean is_drawing = false;
  
  /**
   * Counted in frames, since Glb.cur_time advances once per drawn frame.
   */
  int zomb_biggroup_time = 500;  //连连看中每个大波僵尸的间隔时间
  
  /**
   * Set on the UI thread when the second pick links, and cleared by f_draw_link after it removes
   * the pair. It stays true after the winning match.
   */
  boolean linked = false;
  /**
   * First pick of a pair; -1 in all three means nothing is selected.
   */
  int pre_kind,pre_row,pre_column;
  int cur_kind,cur_row,cur_column;
  /**
   * Hint pair filled by f_search_pair each frame, with x as column and y as row.
   */
  Point p_suggest_1=new Point(),p_suggest_2=new Point();
  /**
   * Turning points of the link path from f_check, in cell units (x column, y row); f_draw_link
   * turns them into pixel centres.
   */
  Point p_connect_1=new Point(0,0),p_connect_2=new Point(0,0);

  /**
   * Filled by Func.f_repair_hole with the repaired cell, x column and y row.
   */
  Point repaired_pos=new Point();
  int mouse_x=0,mouse_y=0;

  /**
   * A tap within 500 ms of this time is ignored, so only a later tap closes the finished game.
   */
  long success_time = 0;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Glb.cur_mode = 10;
      
      // Must come before setContentView, or Android rejects the window feature.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      
      // The constructor only creates the render thread; surfaceCreated starts it.
      dg=new DrawGame(this);
      setContentView(dg);
      
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);   
      
      //background music  
      if (Glb.music_on)
        try {
          // A player in the wrong state throws here; the game then simply runs without music.
          Glb.mplayer_bk.start();
        } catch (IllegalStateException e) {} 
  
      is_drawing = true;
    }
    
    /**
     * Stops the render loop from drawing, so it idles while the screen is hidden, and saves
     * auto-collect data.
     */
    protected void onPause() {
    	if(Glb.mplayer_bk.isPlaying()) Glb.mplayer_bk.pause();
      is_drawing=false;

      // Any exception, such as releasing a lock that is not held, is ignored.
      try{Glb.wakeLock.release();}catch(Exception e){}
      DataManageGardenShop.f_save_auto_collect();
      super.onPause();
    }
  
    protected void onResume() {
      //reset selection
      pre_row = -1;
      pre_column = -1;
      pre_kind = -1;
      cur_row = -1;
      cur_column = -1;
      cur_kind = -1;
      
      if (Glb.music_on && !Glb.mplayer_bk.isPlaying())
        try {
          Glb.mplayer_bk.start();
        } catch (IllegalStateException e) {}
        
      // A won or lost game stays paused, so the loop never redraws after its end.
      if (!Glb.game_end && !Glb.game_success) is_drawing=true;
      //reset suggestion countdown
      Glb.lianliankan_suggest_time_remain=Glb.lianliankan_suggest_time_set;
      
			try{Glb.wakeLock.acquire();}catch(Exception e){}
      super.onResume();
    }
    
    protected void onDestroy(){
    	// Ending looping lets the thread leave run on its next check; the two bitmaps from
    	// f_load_bmp are then freed.
    	super.onDestroy();
      is_drawing=false;
      looping=false;
      if(Glb.mplayer_bk.isPlaying()) Glb.mplayer_bk.pause();
  
      f_recycle_bmp();
  	}    
    
  public boolean onKeyDown(int keyCode,KeyEvent event){
    // Back pauses drawing and asks for confirmation: OK ends the loop and the activity, while
    // Cancel or dismissing the dialog resumes drawing.
    if(keyCode==KeyEvent.KEYCODE_BACK){
      is_drawing=false;
      new AlertDialog.Builder(this).setTitle("").setMessage(this.getResources().getString(R.string.msg_quit))
      .setPositiveButton(this.getResources().getString(R.string.str_ok),new DialogInterface.OnClickListener(){
        public void onClick(DialogInterface dialog, int which) {
          looping=false;
          ShowLianLianKan.this.finish();
        }
      })      
      .setNegativeButton(this.getResources().getString(R.string.str_cancel),new DialogInterface.OnClickListener(){
        public void onClick(DialogInterface dialog, int which) {
          is_drawing=true;
        }
      })
      .setOnCancelListener(new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
          is_drawing=true;
        }
      })
      .show();
      // Consumes Back so the activity does not close without the dialog.
      return true;
    }

    return super.onKeyDown(keyCode,event); 	
  }
  
  public boolean onTouchEvent(MotionEvent me){
    if(Glb.game_success){
      if(System.currentTimeMillis()-success_time<500) return false;
      Intent i=getIntent();
      this.setResult(RESULT_OK,i);
      this.finish();
    }
    
    int x = (int) me.getX();
    int y = (int) me.getY();
    mouse_x=x;
    mouse_y=y;

    // Only a finger-down acts; other actions fall through to the default handler.
    if (me.getAction()==MotionEvent.ACTION_DOWN)
      if(!Glb.show_menu){
        // Taps on the board are dropped while paused, while plants are being refilled, or while
        // a found link waits for the draw thread to remove its pair.
        if(!is_drawing || Glb.lianliankan_plant_refilling || linked) return false;
      
        // Rows come from Map.row_num, but the column count is fixed at 8.
        for(int i=0;i<Map.row_num;i++)
          for(int j=0;j<8;j++){
            // Only a cell holding a plant (kind not -1) that is not a hole can be picked.
            if(Glb.r_map_cell[i][j].contains(x,y) && Glb.plant_kind[i][j]!=-1 && !Glb.map_hole[i][j]){

              // Same kind at a different cell: try to link. For example, (2,3) then (4,3), both of
              // kind 5, goes to f_check.
              if(pre_kind!=-1 && pre_kind==Glb.plant_kind[i][j] && (pre_row!=i || pre_column!=j)){
              	cur_row=i;
              	cur_column=j;
              	cur_kind=Glb.plant_kind[i][j];
              	// On success f_check also fills p_connect_1/2, which f_draw_link needs for the
              	// line.
              	linked = Glb.lianliankan_llk.f_check(pre_row, pre_column, cur_row, cur_column, p_connect_1, p_connect_2);
              	// A failed link keeps the newer tap as the pending first pick.
              	if (!linked){
              		pre_row=cur_row;
              		pre_column=cur_column;
              		pre_kind=cur_kind;
              	}
              }
              else{
                // No pick yet, a different kind, or the same cell tapped again: this cell becomes
                // the first pick.
                pre_row=i;
                pre_column=j;
                pre_kind=Glb.plant_kind[i][j];
              }      
              // A board hit ends here, so the seed-packet checks and Func.f_touch_down are
              // skipped.
              return true;
            }
          }
              
        //刷新植物
        if (Glb.sun_num>=Cst.lianliankan_plants_cost[0] && Glb.r_seedpacket[0].contains(x,y)){
          // Packet 0 resets the whole board; sun is charged only after the cost check passes.
          f_refill_plants();
          Glb.sun_num-=Cst.lianliankan_plants_cost[0];
        }
        
        //修复地图坑洼
        if(Glb.sun_num>=Cst.lianliankan_plants_cost[1] && Glb.r_seedpacket[1].contains(x,y) && Func.f_repair_hole(repaired_pos)){
          // f_repair_hole is reached only when the sun suffices and packet 1 was hit; its result
          // gates the charge, and the board is re-read from the link data.
          Func.f_get_data_lianliankan();
          try{
            // Full health is restored only when the repaired cell holds a kind in [0,
            // Plants.kind_num); any index error is ignored.
            if(Glb.plant_kind[repaired_pos.y][repaired_pos.x]>=0 && Glb.plant_kind[repaired_pos.y][repaired_pos.x]<Plants.kind_num){
              Glb.plant_health[repaired_pos.y][repaired_pos.x]=Plants.health_set[Glb.plant_kind[repaired_pos.y][repaired_pos.x]];
            }
          }catch(Exception e){}
          Glb.sun_num-=Cst.lianliankan_plants_cost[1];
        }
        // Any tap not on the board, seed packets included, is then passed on with both flags
        // false.
        Func.f_touch_down(x,y,false,false);
      }else{
        //while showing menu
        if (Glb.r_menu_quit.contains(x, y)){
          is_drawing=false;
          new AlertDialog.Builder(this).setTitle("").setMessage(this.getResources().getString(R.string.msg_quit))
              .setPositiveButton(this.getResources().getString(R.string.str_ok),new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
              looping=false;
              ShowLianLianKan.this.finish();
            }
          })      
          .setNegativeButton(this.getResources().getString(R.string.str_cancel),new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
              Glb.show_menu=false;
              is_drawing=true;
            }
          })
          .setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
              Glb.show_menu=false;
              is_drawing=true;
            }
          })
          .show();
          return true;
        }

        // Confirming a restart resets the global state, the plants, and the link board for the
        // current difficulty, then closes the menu.
        if (Glb.r_menu_restart.contains(x, y)){
          new AlertDialog.Builder(this).setTitle("").setMessage(this.getResources().getString(R.string.msg_restart))
          .setPositiveButton(this.getResources().getString(R.string.str_ok),new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
              Glb.f_ini();
              Plants.f_ini();

              Func.f_lianliankan_ini(Glb.cur_difficulty);

              Glb.show_menu=false;
              is_drawing=true;
            }
          })      
          .setNegativeButton(this.getResources().getString(R.string.str_cancel),new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
              Glb.show_menu=false;
              is_drawing=true;
            }
          })
          .setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
              Glb.show_menu=false;
              is_drawing=true;
            }
          })
          .show();
          return true;
        }
        
        // Other taps while the menu is shown are passed on with both flags true.
        Func.f_touch_down(x, y, true, true);
      }
    
    return super.onTouchEvent(me);
  }
  
  /**
   * Rebuilds the link data, copies it to the plants, and clears zombies and bullets; used by seed
   * packet 0 and when the board runs empty.
   */
  void f_refill_plants(){
    Glb.lianliankan_llk.f_data_ini();
    Func.f_get_data_lianliankan();
    Func.f_reset_plants_health();
    Func.f_kill_all_zomb();
    Func.f_clear_bullets();    
  }
  
  /**
   * Called every frame; the null checks mean each bitmap is decoded once until f_recycle_bmp
   * clears it.
   */
  void f_load_bmp(){
    if(Bmp.lianliankan_seeds==null)
      Bmp.lianliankan_seeds = BitmapFactory.decodeResource(this.getResources(), R.drawable.pvz_lianliankan_seedpackets);
    
    if(Bmp.map_hole==null)
      Bmp.map_hole=BitmapFactory.decodeResource(this.getResources(),R.drawable.pvz_map_hole);
  }
  
  /**
   * Nulls each reference after recycling, so a later f_load_bmp decodes it again.
   */
  void f_recycle_bmp(){
    if(Bmp.lianliankan_seeds != null){
      if(!Bmp.lianliankan_seeds.isRecycled()) Bmp.lianliankan_seeds.recycle();
      Bmp.lianliankan_seeds=null;
    }
    if(Bmp.map_hole!=null){
      if(!Bmp.map_hole.isRecycled()) Bmp.map_hole.recycle();
      Bmp.map_hole=null;
    }
  }
  
  private class DrawGame extends SurfaceView implements SurfaceHolder.Callback,Runnable{
    Thread m_thread=null;
    SurfaceHolder sh;
    Canvas cv;
    Paint pt;
    
    public DrawGame(Context context){
      super(context);
      
      // Selection frame used for both the picked cell and the hint cells.
      Bmp.plant_select=BitmapFactory.decodeResource(ShowLianLianKan.this.getResources(), R.drawable.pvz_plant_select);
      
      m_thread=new Thread(this);
      sh=getHolder();
      sh.addCallback(this);
      
      this.setFocusable(true);
      pt=new Paint();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
        int height) {}

    /**
     * Starting a thread that has already ended throws IllegalThreadStateException, so the state
     * check is required.
     */
    public void surfaceCreated(SurfaceHolder holder) {
      // The thread is started only once. A later surfaceCreated finds it running, or ended after a win.
      if(m_thread.getState() == Thread.State.NEW) m_thread.start();
    }
  
    public void surfaceDestroyed(SurfaceHolder holder) {}
    
    /**
     * Each new big wave raises the spawn target by 20%, e.g. 10 becomes 12, then about 14.
     */
    void f_set_creat_zomb_data(){
      //增加下一波僵尸数
      Glb.zomb_creat_num_set*=1.2;
    }

    /**
     * Per pass: exit on a win, finish once on game end, idle while paused, throttle, make sure a
     * pair exists, then lock, draw and post one frame.
     */
    public void run() {
    	while(looping){
        // The win frame with its sentence was already posted by the pass that set game_success.
        if(Glb.game_success){
          looping = false;
          break;
        }
        if (Glb.game_end && !show_end){
          is_drawing=false;
          show_end = true;
          looping = false;
          ShowLianLianKan.this.finish();
        }        
        if(!is_drawing) {
          try{
            Thread.sleep(1000);
          }catch(InterruptedException e){}
          continue;
        }

        // Requests a collection once every 100 frames.
        if( Glb.cur_time%100==0 ) System.gc();
        if(Glb.delay_time>0) try{Thread.sleep(Glb.delay_time);}catch(InterruptedException e){}

        // 没有可消除项时重新排列
        if(!Glb.lianliankan_llk.f_search_pair(p_suggest_1,p_suggest_2)){
          // Shuffles with f_data_swap until f_search_pair finds a pair, which also leaves the hint
          // in p_suggest_1/2; the plants and their health are then reset from the new layout.
          while (true){
            if( Glb.lianliankan_llk.f_search_pair(p_suggest_1,p_suggest_2))
              break;
            Glb.lianliankan_llk.f_data_swap();
          }
          Func.f_get_data_lianliankan();
          Func.f_reset_plants_health();
        }

        draw_end = false;
        
        // The holder lock serialises locking, drawing and posting of the canvas.
        synchronized(sh){
        	draw_complete = false;
          cv = sh.lockCanvas();
          // No surface yet (resumed before surfaceCreated): skip the frame, nothing to post.
          if(cv == null) continue;
          f_load_bmp();
          
          // The menu and the board are exclusive; menu bitmaps are freed while the board is shown.
          if(Glb.show_menu){
            Bmp.f_load_menu();
            Draw.f_draw_menu(cv);
          }else{
            Bmp.f_recycle_menu();
            // A drawing exception is swallowed so the locked canvas is still posted.
            try{
              f_draw();
              if (Glb.game_success) {
                Bmp.f_load_sentence(1);
                Glb.sentence_remain_frame=10;
                Draw.f_draw_sentence(cv);
              }
            }catch(Exception e){}
          }
          
          sh.unlockCanvasAndPost(cv);
          draw_complete = true;
        }
    	}
    }

    /**
     * Drawing order sets the layering: background, seed packets, link, score, plants, holes over
     * plants, bullets, zombies, sun, selection, hint. The frame then advances time, spawns zombies
     * and adjusts the frame rate.
     */
    void f_draw(){
      pt.setAlpha(255);

      Draw.f_draw_back(cv, false, false, true, false, true);

      //绘制植物栏目
      for(int i=0;i<=1;i++){
        pt.setAlpha(255);
        cv.drawBitmap(Bmp.lianliankan_seeds,Bmp.f_rect_lianliankan_seeds(i), Glb.r_seedpacket[i],pt);
        //阳光不足时遮暗格子
        if(Glb.sun_num < Cst.lianliankan_plants_cost[i]){
          pt.setAlpha(100);
          cv.drawRect(Glb.r_seedpacket[i], pt);          
        }
      }
      
      pt.setAlpha(255);
      // This also applies a pending link, so the board changes before the plants are drawn.
      f_draw_link();
      
      //写上分数
      Draw.f_draw_numbers_black(cv,Glb.pt,Glb.r_score_cur,6,Glb.lianliankan_match_num);
      cv.drawBitmap(Bmp.numbers_seprator, null, Glb.r_score_seprator, Glb.pt);
      Draw.f_draw_numbers_black(cv,Glb.pt,Glb.r_score_goal,6,Glb.lianliankan_match_num_set);
      
      //画植物//僵尸//子弹//阳光
      Draw.f_draw_plant(cv);
      Plants.f_refresh();

      pt.setAlpha(255);
      // Holes are drawn after the plants so they cover them.
      for(int i=0;i<Glb.r_map_cell.length;i++)
        for(int j=0;j<Glb.r_map_cell[0].length;j++){
          if(Glb.map_hole[i][j])
            cv.drawBitmap(Bmp.map_hole, null, Glb.r_map_cell[i][j], pt);
        }
      Draw.f_draw_bullet(cv);
      Draw.f_draw_zomb(cv);
      Draw.f_draw_zomb_die(cv);
      Draw.f_draw_sun(cv);
      
      //画选中项
      if(pre_kind!=-1)
        cv.drawBitmap(Bmp.plant_select, null, Glb.r_map_cell[pre_row][pre_column], pt);
      
      //画提示项的选择框
      if(Glb.lianliankan_suggest_time_remain>0)
        Glb.lianliankan_suggest_time_remain--;
      else {
      	pt.setAlpha(100);
      	if (!Glb.map_hole[p_suggest_1.y][p_suggest_1.x])
					cv.drawBitmap(Bmp.plant_select, null, Glb.r_map_cell[p_suggest_1.y][p_suggest_1.x], pt);
				if (!Glb.map_hole[p_suggest_2.y][p_suggest_2.x])
					cv.drawBitmap(Bmp.plant_select, null, Glb.r_map_cell[p_suggest_2.y][p_suggest_2.x], pt);
      }
      
      // This tick drives both the zombie schedule and the GC interval.
      Glb.cur_time++;
      f_generate_zomb();
      Func.f_adj_fps();
    }
  
    /**
     * Runs on the render thread and applies the link flagged by onTouchEvent: it removes both
     * icons and counts the match. Below the goal, it refills an empty board, draws the path,
     * clears the picks, pays 25 sun and restarts the hint countdown. At the goal, it marks the win
     * and stops drawing.
     */
    void f_draw_link(){
    	//画连接链
      if (linked) {
        pt.setARGB(255, 0, 0, 255);
        pt.setStrokeWidth(2);
        //在排序组中删除
        Glb.lianliankan_llk.f_remove_icon(pre_row, pre_column);
        Glb.lianliankan_llk.f_remove_icon(cur_row, cur_column);
        Func.f_get_data_lianliankan();
        Glb.lianliankan_match_num++;
        if(Glb.lianliankan_match_num<Glb.lianliankan_match_num_set){
        	//没有图标时重新填充
        	if(Glb.lianliankan_llk.f_get_num()<=0) f_refill_plants();
        	//绘制直线,画线的坐标数组
        	int i;
        	int x[]=new int[4],y[]=new int[4];
        	x[0] = Glb.r_map_cell[pre_row][pre_column].centerX();
        	y[0] = Glb.r_map_cell[pre_row][pre_column].centerY();
        	// Cell units become pixel centres: with a left edge of 20, a cell width of 60 and
        	// column 2, x = 20 + 60 × 2.5 = 170.
        	x[1] = (int) (Glb.r_map.left+Glb.map_cell_w*(p_connect_1.x+0.5));
        	y[1] = (int) (Glb.r_map.top+Glb.map_cell_h*(p_connect_1.y+0.5));
        	x[2] = (int) (Glb.r_map.left+Glb.map_cell_w*(p_connect_2.x+0.5));
        	y[2] = (int) (Glb.r_map.top+Glb.map_cell_h*(p_connect_2.y+0.5));
        	x[3] = Glb.r_map_cell[cur_row][cur_column].centerX();
        	y[3] = Glb.r_map_cell[cur_row][cur_column].centerY();
        	// Three segments: first cell, corner 1, corner 2, second cell.
        	for (i = 0; i < 3; i++)
        		cv.drawLine(x[i],y[i],x[i+1],y[i+1], pt);
  
        	pre_row = -1;
        	pre_column = -1;
        	pre_kind = -1;
        	cur_row = -1;
        	cur_column = -1;
        	cur_kind = -1;
        	Glb.sun_num += 25;
        	linked=false;
        	//重置提示倒计时
        	Glb.lianliankan_suggest_time_remain = Glb.lianliankan_suggest_time_set;
        }else{
          Glb.game_success=true;
          is_drawing=false;
          success_time=System.currentTimeMillis();
        }
      }
    }
    
    /**
     * Waves start every zomb_biggroup_time frames after Glb.zomb_start_time. Within a wave, the
     * k-th zombie comes once the phase exceeds k × zomb_biggroup_time / target. For a target of 10
     * and a wave length of 500, that is one zombie every 50 frames, at most one per frame.
     */
    void f_generate_zomb() {
      if (Glb.cur_time > Glb.zomb_start_time) {
        //生成新一大波
        if((Glb.cur_time-Glb.zomb_start_time)%zomb_biggroup_time==0){
          Glb.zomb_creat_num_cur=0;
          Glb.cur_stage++;
          f_set_creat_zomb_data();
        }
        //放置下一个僵尸
        if(Glb.zomb_creat_num_cur*zomb_biggroup_time
            < Glb.zomb_creat_num_set*((Glb.cur_time-Glb.zomb_start_time)%zomb_biggroup_time)){
          Add.f_add_random_zomb();
          Glb.zomb_creat_num_cur++;
        }
      }
    }
  }
}

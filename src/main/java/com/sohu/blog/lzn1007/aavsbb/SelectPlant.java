/*
 * Runs the plant-selection screen shown before a level: a 5x5 grid of seeds that the player copies
 * into the shared `Plants.seedpacket_kind` slots, plus a column of five zombie previews for the
 * coming stage. `onCreate` resets per-game counters, scales every hit rectangle from reference
 * screen sizes, and decides per mode which grid cells may be picked. It also marks cells whose
 * kind already sits in a slot. Touches edit the slots and the `seed_store_selected` marks
 * together, then call `postInvalidate` so `DrawScreen` repaints from those fields. The OK button
 * works only when every slot is filled. It then either opens the challenge screen (mode 5) or
 * returns `RESULT_OK` to the caller.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.sohu.blog.lzn1007.aavsbb.survive.Show_challenge_mode;

public class SelectPlant extends Activity {

	/**
	 * Repaints the whole screen from the activity's fields on each invalidate and keeps no state
	 * of its own.
	 */
	private class DrawScreen extends View implements Runnable {
		private Canvas cv;
		private Paint pt;
		
		public DrawScreen(Context context){
			super(context);
			setFocusable(true);
		}
		
		protected void onDraw(Canvas canvas) {
			cv = canvas;
			pt = new Paint();
			
			pt.setARGB(255, 0, 0, 0);
			Bmp.f_load_select_plant();
			Draw.f_draw_back(cv, true, false, true, true, false);

			cv.drawBitmap(Bmp.bk_seedstore, null, r_store_bk, pt);
			
			// Only the first five rows and columns of `seed_store_kind` are read, and cells
			// holding -1 stay blank.
			for(int i=0; i<seed_row_num; i++){
				for(int j=0; j<seed_column_num; j++){
					int seed_kind = seed_store_kind[i][j];
					if(seed_kind != -1){
						Seed.f_draw(cv, pt, seed_kind, r_seed_store[i][j]);
					}
				}
			}

			// A translucent black box (alpha 200) dims cells that are already in a slot or that
			// the current mode forbids.
			pt.setARGB(200, 0, 0, 0);
			for(int i=0; i<seed_row_num; i++){
				for(int j=0; j<seed_column_num; j++){
					if(seed_store_kind[i][j] >= 0){
						if(seed_store_selected[i][j] || !seed_can_select[i][j]){
							cv.drawRect(r_seed_store[i][j], pt);
						}
					}
				}
			}
			
			// The OK button image switches to `bn_4` only when no slot holds -1, the same test the
			// touch handler uses.
			boolean is_ok = true;
			
			for(int i=0; i<Plants.seedpacket_kind.length; i++){
				if(Plants.seedpacket_kind[i] == -1){
					is_ok = false;
					break;
				}
			}

			pt.setARGB(255, 0, 0, 0);
			if(is_ok){
				cv.drawBitmap(Bmp.bn_4, null, r_ok, pt);
			}
			else{
				cv.drawBitmap(Bmp.bn_3, null, r_ok, pt);
			}
			
			cv.drawBitmap(Bmp.menu_bn_quit, null, Glb.r_menu_bn, pt);
			
			// Modes not matched below keep this all-zero array, so the preview loop falls to kind
			// 0 and draws it in all five spots.
			float[] zomb_rate = new float[Zomb.kind_num];
			if(Glb.cur_mode == 1 || Glb.cur_mode == 2){
				// Survival modes look one stage ahead and clamp to the last row once the stage
				// passes the table's end.
				if(Glb.cur_stage+1 < Cst.survive_zomb_rate.length){
					zomb_rate = Cst.survive_zomb_rate[Glb.cur_stage+1];
				}
				else{
					zomb_rate = Cst.survive_zomb_rate[Cst.survive_zomb_rate.length-1];
				}
			}
			else if(Glb.cur_mode == 3 || Glb.cur_mode == 14){
				zomb_rate = Cst.pool_1_zomb_rate[Glb.cur_stage-1];
			}
			else if(Glb.cur_mode == 4){
				zomb_rate = Cst.pool_5_zomb_rate[Glb.cur_stage-1];
			}
			else if(Glb.cur_mode == 5){
				zomb_rate[15] = 0;
				zomb_rate[14] = 0.1f;
				zomb_rate[13] = 0;
				zomb_rate[12] = 0.1f;
				zomb_rate[11] = 0;
				zomb_rate[10] = 0;
				zomb_rate[9] = 0;
				zomb_rate[8] = 0;
				zomb_rate[7] = 0.1f;
				zomb_rate[6] = 0.1f;
				zomb_rate[5] = 0.1f;
				zomb_rate[4] = 0.1f;
				zomb_rate[3] = 0.1f;
				zomb_rate[2] = 0.1f;
				zomb_rate[1] = 0.1f;
				zomb_rate[0] = 0.1f;
			}
			
			// Walks kinds down from 15, so the rate array needs at least 16 entries, and fills
			// preview spots 4 down to 0 with the highest-numbered kinds that have a positive rate.
			// With the mode-5 rates, spots 4..0 get kinds 14, 12, 7, 6, 5, as the sum climbs 0.1
			// to 0.5.
			float rate_sum = 0;
			int k = 15;
			for(int i=4; i>=0; i--){
				while(zomb_rate[k]<=0 && k>0){
					k -= 1;
				}
				rate_sum += zomb_rate[k];
				
				Glb.r_for_draw.left = zomb_x[i] - Glb.zomb_w[k]/2;
				Glb.r_for_draw.top = zomb_y[i] - Glb.zomb_h[k]/2;
				Glb.r_for_draw.right = zomb_x[i] + Glb.zomb_w[k]/2;
				Glb.r_for_draw.bottom = zomb_y[i] + Glb.zomb_h[k]/2;
				Bmp.f_load_zomb(k);
				cv.drawBitmap(Bmp.zomb[k], Bmp.f_rect_zomb(k, 0), Glb.r_for_draw, pt);
				
				// Once the summed rates reach 1, k stops moving, so the remaining spots repeat the
				// same zombie.
				if(k>0 && rate_sum<1){
					k -= 1;
				}
			}

			super.onDraw(canvas);
		}

		public void run() {
		}
	}
	
	DrawScreen dg;

	final int seed_row_num = 5;
	final int seed_column_num = 5;

	boolean start_game = false;
	Rect r_win = new Rect();
	Rect r_seedbank = new Rect();
	/**
	 * Slots whose entry is not -1 are fixed in mode 4: slot 0 always holds kind 22 and cannot be
	 * removed by touch.
	 */
	final int[] constant_seed_pool_5 = { 22, -1, -1, -1, -1, -1 };
	Rect r_store_bk = new Rect();
	Rect r_store = new Rect();
	Rect[][] r_seed_store = new Rect[seed_row_num][seed_column_num];
	Rect r_ok = new Rect();

	/**
	 * Grid of plant kinds by row and column, where -1 means an empty cell.
	 */
	int[][] seed_store_kind = {
		{0, 1, 2, 3, 4},
		{5, 8, 10, 11, 13},
		{15, 16, 17, 20, 21},
		{23, 24, 25, 22, 18},
		{-1, -1, -1, -1, -1},
		{-1, -1, -1, -1, -1, -1}};

	/**
	 * Mode-4 selectability mask, of which only the first five rows and columns are copied.
	 */
	final boolean[][] seed_usable_pool_5 = {
		{true, true, true, true, true, false, true, false},
		{true, true, true, false, true, false, true, false},
		{true, true, true, false, true, true, false, false},
		{false, false, false, false, false, false, false, false},
		{false, false, false, false, false, false, false, false},
		{false, false, false, false, false, false, false, false}};

	// 挑战模式中不是所有植物都能选
	final boolean[][] seed_selectable_challenge = {
		{false, true, true, true, true},
		{false, true, true, true, true},
		{true, true, true, true, false},
		{true, true, true, false, false},
		{false, false, false, false, false}};

	// 是否可以选中该植物
	boolean[][] seed_can_select = new boolean[seed_row_num][seed_column_num];

	
	// 僵尸位置
	int[] zomb_x = new int[5]; 
	int[] zomb_y = new int[5];

	/**
	 * True where a cell's kind is currently in a slot; touches must keep this in step with
	 * `Plants.seedpacket_kind`.
	 */
	boolean[][] seed_store_selected = new boolean[seed_row_num][seed_column_num];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Game counters are reset before the view is built, so the level that follows starts from
		// time 1 with zero cooldowns.
		f_setdata();
		
		// Android requires `requestWindowFeature` before `setContentView`, otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg = new DrawScreen(this);
		setContentView(dg);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		r_win = new Rect(0, 0, Glb.win_w, Glb.win_h);
		r_seedbank = new Rect(r_win.width()*128/480, r_win.height()*0/320,
				r_win.width()*365/480, r_win.height()*48/320);
		r_store_bk = new Rect(Glb.r_win.width()*94/800, Glb.r_win.height()*60/480,
				Glb.r_win.width()*494/800, Glb.r_win.height()*460/480);
		r_store = new Rect(r_win.width()*10/480, r_win.height()*64/320,
				r_win.width()*248/480, r_win.height()*312/320);
		
		// Cell (i,j) is `seed_w` wide, with `(j+1)` margins before it. On an 800x480 window, cell
		// (0,0) spans x 109 to 179 and cell (0,1) spans x 184 to 254.
		Rect r_seed_store_region = new Rect(Glb.r_win.width()*105/800, Glb.r_win.height()*70/480,
				Glb.r_win.width()*482/800, Glb.r_win.height()*413/480);
		int seed_w = Glb.r_win.width()*70/800;
		int seed_h = Glb.r_win.height()*50/480;
		float margen_w = 4.5f*Glb.r_win.width()/800;
		float margen_h = 15.5f*Glb.r_win.height()/480;
		for(int i=0; i<r_seed_store.length; i++){
			for(int j=0; j<r_seed_store[0].length; j++){
				r_seed_store[i][j] = new Rect((int)(r_seed_store_region.left+(j+1)*margen_w+seed_w*j),
						(int)(r_seed_store_region.top+(i+1)*margen_h+seed_h*i),
						(int)(r_seed_store_region.left+(j+1)*margen_w+(j+1)*seed_w),
						(int)(r_seed_store_region.top+(i+1)*margen_h+(i+1)*seed_h));
			}
		}
		
		// Mode 4 also writes its fixed packets into the shared slots here, before the marks below
		// are computed, so they appear selected.
		if(Glb.cur_mode == 4){
			for(int i=0; i<seed_row_num; i++){
				for(int j=0; j<seed_column_num; j++){
					seed_can_select[i][j] = seed_usable_pool_5[i][j];
				}
			}

			for(int i=0; i<Plants.seedpacket_kind.length; i++){
				if(constant_seed_pool_5[i] != -1){
					Plants.seedpacket_kind[i] = constant_seed_pool_5[i];
				}
			}
		}
		else if(Glb.cur_mode == 5){
			for(int i=0; i<seed_row_num; i++){
				for(int j=0; j<seed_column_num; j++){
					seed_can_select[i][j] = seed_selectable_challenge[i][j];
				}
			}
			// Mode 5 shows a toast, since some grid cells are disabled in challenge mode.
			Toast.makeText(this,
					Glb.res.getString(R.string.msg_challenge_select_plant),
					Toast.LENGTH_LONG).show();
		}
		else{
			for(int i=0; i<seed_row_num; i++){
				for(int j=0; j<seed_column_num; j++){
					seed_can_select[i][j] = true;
				}
			}
		}
		
		r_ok = new Rect(Glb.r_win.width()*610/800, Glb.r_win.height()*0/480,
				Glb.r_win.width()*790/800, Glb.r_win.height()*50/480);
		
		zomb_x[0] = Glb.win_w*435/480;
		zomb_x[1] = Glb.win_w*360/480;
		zomb_x[2] = Glb.win_w*421/480;
		zomb_x[3] = Glb.win_w*338/480;
		zomb_x[4] = Glb.win_w*384/480;
		zomb_y[0] = Glb.win_h*256/320;
		zomb_y[1] = Glb.win_h*213/320;
		zomb_y[2] = Glb.win_h*170/320;
		zomb_y[3] = Glb.win_h*128/320;
		zomb_y[4] = Glb.win_h*96/320;
		
		// Slots may already hold kinds when the screen opens, so matching cells start dimmed and
		// cannot be added twice.
		for(int i=0; i<seed_row_num; i++){
			for(int j=0; j<seed_column_num; j++){
				boolean select = false;
				for(int p=0; p<Plants.seedpacket_kind.length; p++){
					if(Plants.seedpacket_kind[p] >= 0 && Plants.seedpacket_kind[p]
							== seed_store_kind[i][j]){
						select = true;
						break;
					}
				}
				seed_store_selected[i][j] = select;
			}
		}
		
		dg.postInvalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so the quit button's dialog is the only way out without choosing.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event); 
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			// A tap on a slot is resolved here and returns at once, so it never reaches the grid,
			// OK or quit checks. An empty slot returns false.
			for(int i=0; i<Glb.r_seedpacket.length; i++){
				if(Glb.r_seedpacket[i].contains(x, y)){
					if(Glb.cur_mode == 4 && constant_seed_pool_5[i] != -1){
						return true;
					}
					else if(Plants.seedpacket_kind[i] != -1){
						
						for(int i_row=0; i_row<seed_row_num; i_row++){
							for(int j_column=0; j_column<seed_column_num; j_column++){
								// Unmarks every grid cell of that kind, which makes it selectable
								// again.
								if(seed_store_kind[i_row][j_column] == Plants.seedpacket_kind[i]){
									seed_store_selected[i_row][j_column] = false;
								}
							}
						}
						
						Plants.seedpacket_kind[i] = -1;
						
						// Later slots shift left and the last is cleared, keeping filled slots
						// contiguous. With six slots, removing slot 1 from [3,5,8,-1,-1,-1] gives
						// [3,8,-1,-1,-1,-1].
						for(int m=i; m<Plants.seedpacket_kind.length-1; m++){
							Plants.seedpacket_kind[m] = Plants.seedpacket_kind[m+1];
						}
						Plants.seedpacket_kind[Plants.seedpacket_kind.length-1] = -1;
						
						dg.postInvalidate();
						return true;
					}
					else {
						return false;
					}
				}
			}

			for(int i=0; i<seed_row_num; i++){
				for(int j=0; j<seed_column_num; j++){
					// Only unmarked, allowed cells can be added.
					if(r_seed_store[i][j].contains(x, y)
							&& !seed_store_selected[i][j]
							&& seed_can_select[i][j]){
						int index = 0;
						// Finds the first -1 slot. If all slots are full, index reaches the array
						// length and the tap is ignored.
						while(Plants.seedpacket_kind[index] != -1){
							index += 1;
							if(index >= Plants.seedpacket_kind.length){
								break;
							}
						}
						if(index<Plants.seedpacket_kind.length){
							Plants.seedpacket_kind[index] = seed_store_kind[i][j];
							seed_store_selected[i][j] = true;
							dg.postInvalidate();
						}
					}
				}
			}
			
			// Starting requires every slot filled, so a partly filled bank does nothing on OK.
			if(r_ok.contains(x, y)){
				boolean is_ok = true;
				for(int i=0; i<Plants.seedpacket_kind.length; i++){
					if(Plants.seedpacket_kind[i] == -1){
						is_ok = false;
						break;
					}
				}
				if(is_ok){
					// Setting this flag stops `onDestroy` from overwriting the result with
					// `RESULT_CANCELED`.
					start_game = true;
					if(Glb.cur_mode == 5){
						Intent i = new Intent();
						i.setClass(SelectPlant.this, Show_challenge_mode.class);
						startActivity(i);
					}
					else {
						Intent i = getIntent();
				      	setResult(RESULT_OK, i);
					}
					finish();
				}
			}
			
			// Confirming the dialog finishes without setting `start_game`, so `onDestroy` reports
			// the screen as cancelled.
			if(Glb.r_menu_bn.contains(x, y)){
				new AlertDialog.Builder(SelectPlant.this)
					.setTitle("")
					.setMessage(getResources().getString(R.string.msg_quit))
					.setPositiveButton(getResources().getString(R.string.str_ok), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									SelectPlant.this.finish();
								}
							})
					.setNegativeButton(getResources().getString(R.string.str_cancel), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {}
							})
					.show();
				
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Leaving any way other than a successful OK reports `RESULT_CANCELED` to the caller.
		if(!start_game){
			Intent i = getIntent();
	      	setResult(RESULT_CANCELED, i);
		}
		
		// The arrays are nulled and the screen's bitmaps recycled before a garbage collection is
		// requested.
		seed_store_kind = null;
		seed_can_select = null;
		seed_store_selected = null;
		dg = null;
		
		Bmp.f_recycle_select_plant();
		
		System.gc();
		super.onDestroy();
	}

	/**
	 * Resets time, local stage, spawned-zombie count, chosen-seed index and delay, and zeroes each
	 * slot's cooldown, for the next level.
	 */
	void f_setdata(){
		Glb.cur_time = 1;
		Glb.cur_local_stage = 1;
		Glb.zomb_creat_num_cur = 0;
		Plants.seed_selected_index = -1;
		Glb.delay_time = 30;

		for(int i=0; i<Glb.seedpacket_cool_cur.length; i++){
			Glb.seedpacket_cool_cur[i] = 0;
		}
	}
}

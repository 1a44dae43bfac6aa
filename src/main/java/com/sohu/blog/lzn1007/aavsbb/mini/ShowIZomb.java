package com.sohu.blog.lzn1007.aavsbb.mini;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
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
import com.sohu.blog.lzn1007.aavsbb.GameIni;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.Map;
import com.sohu.blog.lzn1007.aavsbb.Plants;
import com.sohu.blog.lzn1007.aavsbb.R;
import com.sohu.blog.lzn1007.aavsbb.Seed;
import com.sohu.blog.lzn1007.aavsbb.SpecialFunction;
import com.sohu.blog.lzn1007.aavsbb.Zomb;

/**
 * I, Zombie (cur_mode 13), set up by GameIni.f_i_zomb_ini: the plants stand ready and the player
 * buys zombies from the belt with sun. Touch a seed the sun can pay for, drag it and let go on the
 * lawn: the zombie starts in the cell its shadow shows. Eating all five brains wins and a tap then
 * returns RESULT_OK to SelectIZomb; with no zombie left and too little sun for any seed on the belt
 * or in its store, the stage is lost.
 */
public class ShowIZomb extends Activity {
	DrawGame dg;
	boolean looping = true;
	boolean is_drawing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg = new DrawGame(this);
		setContentView(dg);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Glb.music_on) {
			try {Glb.mplayer_bk.start();} catch (IllegalStateException e) {Log.i("tst", "music on error");}
		}
		is_drawing = true;
	}

	@Override
	protected void onPause() {
		if (Glb.mplayer_bk.isPlaying()) {Glb.mplayer_bk.pause();}
		is_drawing = false;
		try {Glb.wakeLock.release();} catch (Exception e) {}
		DataManageGardenShop.f_save_auto_collect();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (Glb.music_on && !Glb.mplayer_bk.isPlaying()) {
			try {Glb.mplayer_bk.start();} catch (IllegalStateException e) {}
		}
		if (!Glb.game_end && !Glb.game_success) {
			is_drawing = true;
		}
		try {Glb.wakeLock.acquire();} catch (Exception e) {}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		is_drawing = false;
		looping = false;
		if (Glb.mplayer_bk.isPlaying()) {Glb.mplayer_bk.pause();}
		Bmp.f_recycle_bmp();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			f_quit(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void f_quit(final boolean from_menu) {
		is_drawing = false;
		new AlertDialog.Builder(this).setTitle("")
		.setMessage(getResources().getString(R.string.msg_quit))
		.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				looping = false;
				finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (from_menu) {Glb.show_menu = false;}
				is_drawing = true;
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (from_menu) {Glb.show_menu = false;}
				is_drawing = true;
			}
		})
		.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once the stage is won or lost, a tap returns the outcome.
		if (Glb.game_success) {
			setResult(RESULT_OK, getIntent());
			finish();
			return true;
		} else if (Glb.game_end) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		if (!is_drawing) {
			return true;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (Glb.show_menu) {
				if (Glb.r_menu_quit.contains(x, y)) {
					f_quit(true);
					return true;
				} else if (Glb.r_menu_restart.contains(x, y)) {
					is_drawing = false;
					new AlertDialog.Builder(this).setTitle("")
					.setMessage(getResources().getString(R.string.msg_restart))
					.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							GameIni.f_i_zomb_ini(Glb.i_zomb_stage_playing);
							Glb.show_menu = false;
							is_drawing = true;
						}
					})
					.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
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
				}
				Func.f_touch_down(x, y, false, false);
			} else if (Seed.f_touch_belt_zomb(x, y)) {
				// The belt gives the seed up at once; one the sun cannot pay for goes back on it.
				if (Glb.sun_num < Zomb.zomb_price[Seed.zomb_seed_selected_kind]) {
					Seed.f_add_belt_zomb(Seed.zomb_seed_selected_kind);
					Seed.zomb_seed_selected_kind = -1;
				}
			} else {
				Func.f_touch_down(x, y, false, false);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			Glb.mouse_x = x;
			Glb.mouse_y = y;
		} else if (event.getAction() == MotionEvent.ACTION_UP && Seed.zomb_seed_selected_kind != -1) {
			f_drop_zomb(x, y);
		}
		return super.onTouchEvent(event);
	}

	/** Adds the carried zombie to the row let go on and pays for it; off the lawn it goes back on the belt. */
	void f_drop_zomb(int x, int y) {
		int kind = Seed.zomb_seed_selected_kind;
		if (!Glb.r_map.contains(x, y)) {
			Seed.f_add_belt_zomb(kind);
			Seed.zomb_seed_selected_kind = -1;
			return;
		}
		// The cell under the finger, as Draw.f_draw_zomb_seed_shadow shows it.
		int row = Math.min((y - Glb.r_map.top) / Glb.map_cell_h, 4);
		int column = Math.min((x - Glb.r_map.left) / Glb.map_cell_w, 8);
		Add.f_add_zomb(row, Glb.r_map_cell[row][column].centerX(), kind);
		Glb.sun_num -= Zomb.zomb_price[kind];
		// Put down only once it walks or is back on the belt, so the draw thread never sees it nowhere.
		Seed.zomb_seed_selected_kind = -1;
	}

	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable {
		Thread m_thread = null;
		SurfaceHolder sh;
		Paint pt;
		Canvas cv;

		public DrawGame(Context context) {
			super(context);
			m_thread = new Thread(this);
			sh = getHolder();
			sh.addCallback(this);
			setFocusable(true);
			pt = new Paint();
			if (Bmp.brain == null) {
				Bmp.brain = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_brain);
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

		public void surfaceCreated(SurfaceHolder holder) {
			if (!m_thread.isAlive()) {
				m_thread.start();
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {}

		public void run() {
			while (looping) {
				// The frame that ends the stage still draws its sentence; then drawing stops.
				if (!is_drawing || Glb.game_success || Glb.game_end) {
					try {Thread.sleep(1000);} catch (InterruptedException e) {}
					continue;
				}
				if (Glb.delay_time > 0) {
					try {Thread.sleep(Glb.delay_time);} catch (InterruptedException e) {}
				}
				synchronized (sh) {
					cv = sh.lockCanvas();
					// No surface yet (resumed before surfaceCreated): skip the frame, nothing to post.
					if (cv == null) continue;
					if (Glb.show_menu) {
						Bmp.f_load_menu();
						Draw.f_draw_menu(cv);
					} else {
						Bmp.f_recycle_menu();
						try {
							f_draw();
						} catch (Exception e) {
							Log.i("tst", "i zombie draw error");
						}
					}
					sh.unlockCanvasAndPost(cv);
				}
			}
		}

		void f_draw() {
			Draw.f_draw_back(cv, false, false, true, false, true);
			pt.setAlpha(255);
			for (int i = 0; i < Glb.brain_exist.length; i++) {
				if (Glb.brain_exist[i]) {
					cv.drawBitmap(Bmp.brain, null, Glb.r_brain[i], pt);
				}
			}
			Draw.f_draw_plant(cv);
			Plants.f_refresh();
			Draw.f_draw_bullet(cv);
			Draw.f_draw_zomb(cv);
			Draw.f_draw_zomb_die(cv);
			SpecialFunction.f_draw_blast(cv, pt);
			SpecialFunction.f_draw_squash_smash(cv, pt);
			Seed.f_draw_conveyor_belt_zomb(cv, pt);
			Seed.f_refresh_conveyor_zomb();
			Draw.f_draw_zomb_seed_shadow(cv);
			Draw.f_draw_sun(cv);
			Glb.cur_time++;
			f_check_end();
			if (Glb.game_success || Glb.game_end) {
				Bmp.f_load_sentence(Glb.game_success ? 1 : 2);
				Glb.sentence_remain_frame = 10;
				Draw.f_draw_sentence(cv);
			}
			Func.f_adj_fps();
		}

		/** Won when no brain is left; lost when no zombie walks or is carried and the sun buys no seed left. */
		void f_check_end() {
			boolean brain_left = false;
			for (int i = 0; i < Glb.brain_exist.length; i++) {
				brain_left |= Glb.brain_exist[i];
			}
			if (!brain_left) {
				Glb.game_success = true;
				return;
			}
			// The carried seed is read first and the zombies counted afresh: a drop between them is seen.
			boolean carried = Seed.zomb_seed_selected_kind != -1;
			int num_zombs = 0;
			for (int i = 0; i < Map.row_num; i++) {
				for (int j = 0; j < 200; j++) {
					num_zombs += Glb.zomb_kind[i][j] == -1 ? 0 : 1;
				}
			}
			boolean can_buy = false;
			for (int kind : Seed.belt_zomb_seed_kind) {
				can_buy |= Glb.sun_num >= Zomb.zomb_price[kind];
			}
			for (int kind : Seed.belt_zomb_seed_stroe) {
				can_buy |= Glb.sun_num >= Zomb.zomb_price[kind];
			}
			if (num_zombs == 0 && !carried && !can_buy) {
				Glb.game_end = true;
			}
		}
	}
}

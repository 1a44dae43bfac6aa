package com.sohu.blog.lzn1007.aavsbb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

/**
 * Portal mode (cur_mode 11), set up by GameIni.f_portal_ini. Plants come free on the conveyor belt:
 * tap a belt seed, then a free cell. A zombie that walks into a portal comes out of its partner and
 * walks on; shots pass through the same way, as Plants' fire check expects. Waves grow by a fifth;
 * when a zombie reaches the house the score goes to ranking page 4.
 */
public class ShowPortal extends Activity {
	DrawGame dg;
	boolean show_end = false;
	boolean looping = true;
	boolean is_drawing = false;
	int zomb_biggroup_time = 900;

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
		// WakeLock.release throws when the lock is not held.
		try {Glb.wakeLock.release();} catch (Exception e) {}
		DataManageGardenShop.f_save_auto_collect();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (Glb.music_on && !Glb.mplayer_bk.isPlaying()) {
			try {Glb.mplayer_bk.start();} catch (IllegalStateException e) {}
		}
		if (!Glb.game_end) {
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

	/** Asks before quitting; drawing waits while the dialog is up and Cancel goes back to the game. */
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
		if (!is_drawing) {
			return super.onTouchEvent(event);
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
							GameIni.f_portal_ini();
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
			} else if (!Seed.f_touch_belt(x, y)) {
				f_plant_belt_seed(x, y);
				Func.f_touch_down(x, y, false, true);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only the shovel is handled there: no seed packet is in use in this mode.
			Func.f_touch_and_plant(event);
			Glb.seed_draging = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			Glb.mouse_x = x;
			Glb.mouse_y = y;
		}
		return super.onTouchEvent(event);
	}

	/** Plants the selected belt seed in the tapped cell when it is free; the seed then leaves the belt. */
	void f_plant_belt_seed(int x, int y) {
		int kind = Seed.f_get_seed_selected();
		if (kind == -1 || !Glb.r_map.contains(x, y)) {
			return;
		}
		int i = Math.min((y - Glb.r_map.top) / Glb.map_cell_h, 4);
		int j = Math.min((x - Glb.r_map.left) / Glb.map_cell_w, 8);
		if (Glb.plant_kind[i][j] == -1 && Glb.tomb_kind[i][j] == -1 && !Glb.ice[i][j]) {
			Add.f_add_plant(i, j, kind);
			Seed.f_remove_selected_seed();
		}
	}

	/**
	 * Sends zombies and shots that are inside a portal to its partner: 0 with 1, 2 with 3. They come
	 * out just past the partner on their way, so they do not enter it again.
	 */
	static void f_pass_portal() {
		for (int n = 0; n < Glb.cur_portal.length; n++) {
			Glb.portal p = Glb.cur_portal[n];
			Glb.portal q = Glb.cur_portal[n ^ 1];
			for (int k = 0; k < 200; k++) {
				int x = (int) Glb.zomb_position_x[p.row][k];
				if (Glb.zomb_kind[p.row][k] != -1 && p.rect.contains(x, p.rect.centerY())) {
					int new_x = Zomb.zomb_speed[Glb.zomb_kind[p.row][k]] > 0 ? q.rect.left - 1 : q.rect.right + 1;
					Zomb.f_change_position(p.row, k, q.row, new_x - x);
				}
			}
			for (int k = 0; k < 72; k++) {
				int x = Glb.bullet_position_x[p.row][k];
				if (Glb.bullet_kind[p.row][k] != -1 && p.rect.contains(x, p.rect.centerY())) {
					// Kinds 6 and 7 fly left, the others right.
					boolean left = Glb.bullet_kind[p.row][k] == 6 || Glb.bullet_kind[p.row][k] == 7;
					Bullet.f_change_position(p.row, k, q.row, (left ? q.rect.left - 1 : q.rect.right + 1) - x);
				}
			}
		}
	}

	private class DrawGame extends SurfaceView implements SurfaceHolder.Callback, Runnable {
		Thread m_thread = null;
		SurfaceHolder sh;
		Paint pt;
		Canvas cv;
		Bitmap[] bmp_portal = new Bitmap[2];

		public DrawGame(Context context) {
			super(context);
			m_thread = new Thread(this);
			sh = getHolder();
			sh.addCallback(this);
			setFocusable(true);
			pt = new Paint();
			bmp_portal[0] = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_portal_0);
			bmp_portal[1] = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_portal_1);
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

		public void surfaceCreated(SurfaceHolder holder) {
			// A Thread can be started only once, and this callback comes again with a new surface.
			if (!m_thread.isAlive()) {
				m_thread.start();
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {}

		public void run() {
			while (looping) {
				if (Glb.game_end && !show_end) {
					is_drawing = false;
					show_end = true;
					looping = false;
					Func.f_add_local_list();
					Intent i = new Intent();
					i.setClass(ShowPortal.this, LocalList.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
					break;
				}
				if (!is_drawing) {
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
							Log.i("tst", "portal draw error");
						}
					}
					sh.unlockCanvasAndPost(cv);
				}
			}
		}

		void f_draw() {
			Draw.f_draw_back(cv, false, false, false, true, true);
			Seed.f_draw_conveyor_belt(cv, pt);
			Draw.f_draw_plant(cv);
			Plants.f_refresh();
			Draw.f_draw_bullet(cv);
			f_pass_portal();
			Draw.f_draw_zomb(cv);
			Draw.f_draw_zomb_die(cv);
			pt.setAlpha(255);
			for (int n = 0; n < Glb.cur_portal.length; n++) {
				cv.drawBitmap(bmp_portal[Glb.cur_portal[n].kind], null, Glb.cur_portal[n].rect, pt);
			}
			SpecialFunction.f_draw_blast(cv, pt);
			SpecialFunction.f_draw_squash_smash(cv, pt);
			if (Glb.cur_time > Glb.zomb_start_time) {
				float percent = (float) ((Glb.cur_time - Glb.zomb_start_time) % zomb_biggroup_time) / zomb_biggroup_time;
				Draw.f_draw_flag(cv, pt, percent, Glb.cur_stage);
			}
			Draw.f_draw_shadow(cv);
			Draw.f_draw_sun(cv);
			Glb.cur_time++;
			f_generate_zomb();
			Seed.f_refresh_conveyor();
			Func.f_adj_fps();
		}

		/** Waves every zomb_biggroup_time frames, each a fifth bigger, spread evenly over the wave. */
		void f_generate_zomb() {
			if (Glb.cur_time > Glb.zomb_start_time) {
				if ((Glb.cur_time - Glb.zomb_start_time) % zomb_biggroup_time == 0) {
					Glb.zomb_creat_num_cur = 0;
					Glb.cur_stage++;
					Glb.zomb_creat_num_set *= 1.2f;
				}
				if (Glb.zomb_creat_num_cur * zomb_biggroup_time
						< Glb.zomb_creat_num_set * ((Glb.cur_time - Glb.zomb_start_time) % zomb_biggroup_time)) {
					Add.f_add_random_zomb();
					Glb.zomb_creat_num_cur++;
				}
			}
		}
	}
}

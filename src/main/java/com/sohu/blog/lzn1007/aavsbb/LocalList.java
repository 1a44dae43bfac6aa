/*
 * Shows one of several local high-score lists full-screen and lets the player page between them
 * and mark a row. onCreate lays out every hit and draw rectangle once from the window size, then a
 * custom view paints the page. Touches change the page number or highlighted row kept in Glb and
 * request a repaint. Bitmaps are decoded on demand in onDraw into the shared Bmp slots, and
 * onDestroy recycles and clears them, so a later visit decodes them again.
 */
package com.sohu.blog.lzn1007.aavsbb;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class LocalList extends Activity
{
	/**
	 * One text anchor per ranking place, filled by f_set_pos; all per-place arrays share
	 * Data.rank_place_num so one loop fills them together.
	 */
	Point[] p_names = new Point[Data.rank_place_num];
	Point[] p_scores = new Point[Data.rank_place_num];

	DrawScreen ds;

	Rect r_title, r_close, r_bn_pre, r_bn_next, r_online_list,
		r_on_off_line;
	/**
	 * Tap target and highlight band for each place, in the same row order as p_names.
	 */
	Rect[] r_highlight_line = new Rect[Data.rank_place_num];

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before the view exists, since touch handling and drawing read these rectangles
		// directly; it reads Glb.r_win, so the window size must already be known.
		f_set_pos();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ds = new DrawScreen(this);
		RelativeLayout rl = new RelativeLayout(this);
		rl.addView(ds);

		setContentView(Ad.f_get_layout(this, rl));
	}

	/**
	 * Scales positions from an 800x480 design to the real window, multiplying before dividing to
	 * keep integer precision; e.g. on an 800x480 window r_close spans x 712..767 and y 15..64.
	 */
	void f_set_pos()
	{
		r_on_off_line = new Rect(Glb.win_w * 270 / 480, Glb.win_h * 270 / 320, Glb.win_w * 350 / 480, Glb.win_h * 315
			/ 320);
		r_title = new Rect(Glb.r_win.width() * 200 / 800, Glb.r_win.height() * (5 + 8) / 480,
			Glb.r_win.width() * 600 / 800, Glb.r_win.height() * (5 + 68) / 480);
		r_close = new Rect(Glb.r_win.width() * 712 / 800, Glb.r_win.height() * (5 + 10) / 480,
			Glb.r_win.width() * 767 / 800, Glb.r_win.height() * (5 + 59) / 480);
		r_bn_pre = new Rect(Glb.r_win.width() * 120 / 800, Glb.r_win.height() * (4 + 14) / 480,
			Glb.r_win.width() * 192 / 800, Glb.r_win.height() * (4 + 58) / 480);
		r_bn_next = new Rect(Glb.r_win.width() * 608 / 800, Glb.r_win.height() * (4 + 14) / 480,
			Glb.r_win.width() * 678 / 800, Glb.r_win.height() * (4 + 58) / 480);
		r_online_list = new Rect(Glb.r_win.width() * 30 / 800, Glb.r_win.height() * (5 + 10) / 480,
			Glb.r_win.width() * 110 / 800, Glb.r_win.height() * (5 + 65) / 480);

		// Rows are 40 design units apart: on a 480-pixel-high window place 0's band is y 120..150
		// with its text at y 150, place 1's band is 160..190, leaving 10-pixel gaps between bands.
		for (int i = 0; i < p_names.length; i++)
		{
			p_names[i] = new Point(Glb.r_win.width() * 400 / 800, (i * 40 + 150) * Glb.r_win.height() / 480);
			p_scores[i] = new Point(Glb.r_win.width() * 650 / 800, (i * 40 + 150) * Glb.r_win.height() / 480);
			r_highlight_line[i] = new Rect(Glb.r_win.width() * 30 / 800, (i * 40 + 120) * Glb.r_win.height() / 480,
				Glb.r_win.width() * 770 / 800, (i * 40 + 150) * Glb.r_win.height() / 480);
		}

	}

	public boolean onTouchEvent(MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Only the press is handled, and the branches are tested in order, so close takes
		// precedence over the page buttons and the rows.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (r_close.contains(x, y))
			{
				finish();
			} else if (r_bn_next.contains(x, y))
			{
				// Pages run 0..4; the same bounds hide the buttons in f_draw, so tapping where a
				// hidden button would be does nothing.
				if (Glb.localList_cur_rank < 4)
				{
					Glb.localList_cur_rank++;
					ds.postInvalidate();
				}
			} else if (r_bn_pre.contains(x, y))
			{
				if (Glb.localList_cur_rank > 0)
				{
					Glb.localList_cur_rank--;
					ds.postInvalidate();
				}
			} else
			{
				// A tap outside the buttons selects the place whose band contains it; a tap in a
				// gap between bands keeps the previous highlight.
				for (int i = 0; i < r_highlight_line.length; i++)
				{
					if (r_highlight_line[i].contains(x, y))
					{
						Glb.localList_highlight_index = i;
						ds.postInvalidate();
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	void f_load_bmp()
	{
		// Each slot is decoded only while null, so calling this on every frame costs just a null
		// test after the first draw.
		if (Bmp.bk_mode == null)
		{
			Bmp.bk_mode = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_select_mode_bk);
		}

		if (Bmp.rank_bk == null)
		{
			Bmp.rank_bk = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_list_bk);
		}

		if (Bmp.rank_bn_pre == null)
		{
			Bmp.rank_bn_pre = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_list_bn_pre);
		}
		if (Bmp.rank_bn_next == null)
		{
			Bmp.rank_bn_next = BitmapFactory.decodeResource(getResources(), R.drawable.pvz_list_bn_next);
		}

		for (int i = 0; i < Data.rank_list_num; i++)
		{
			if (Bmp.rank_title[i] == null)
			{
				// Titles are looked up by name, pvz_list_title_0 to _4, each decoded into a bitmap of
				// its own, so recycling it leaves the resource cache intact.
				int id = getResources().getIdentifier("pvz_list_title_" + i, "drawable", getPackageName());
				Bmp.rank_title[i] = BitmapFactory.decodeResource(getResources(), id);
			}
		}
	}

	/**
	 * Recycles and nulls the list bitmaps; nulling each slot lets f_load_bmp decode it again on
	 * the next visit.
	 */
	void f_recycle_bmp()
	{
		if (Bmp.rank_bk != null)
		{
			if (!Bmp.rank_bk.isRecycled())
			{
				Bmp.rank_bk.recycle();
			}
			Bmp.rank_bk = null;
		}
		if (Bmp.rank_bn_pre != null)
		{
			if (!Bmp.rank_bn_pre.isRecycled())
			{
				Bmp.rank_bn_pre.recycle();
			}
			Bmp.rank_bn_pre = null;
		}
		if (Bmp.rank_bn_next != null)
		{
			if (!Bmp.rank_bn_next.isRecycled())
			{
				Bmp.rank_bn_next.recycle();
			}
			Bmp.rank_bn_next = null;
		}

		for (int i = 0; i < Data.rank_list_num; i++)
		{
			if (Bmp.rank_title[i] != null)
			{
				if (!Bmp.rank_title[i].isRecycled())
				{
					Bmp.rank_title[i].recycle();
				}
				Bmp.rank_title[i] = null;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		f_recycle_bmp();
		super.onDestroy();
	}

	private class DrawScreen extends View implements Runnable
	{
		public DrawScreen(Context context)
		{
			super(context);
		}

		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			// Loading here rather than in onCreate means the bitmaps are present whenever drawing
			// starts, even after another screen recycled them.
			f_load_bmp();

			try
			{
				f_draw(canvas);
			} catch (Exception e)
			{
				// On any failure while drawing, reload missing bitmaps and schedule another frame
				// rather than let the exception escape onDraw.
				f_load_bmp();
				ds.postInvalidate();
				e.printStackTrace();
			}
		}

		void f_draw(Canvas canvas)
		{
			Paint pt = new Paint();
			pt.setARGB(255, 0, 0, 0);
			canvas.drawBitmap(Bmp.rank_bk, null, Glb.r_win, pt);
			// The page index selects the title bitmap directly, so localList_cur_rank has to stay
			// within rank_title.
			canvas.drawBitmap(Bmp.rank_title[Glb.localList_cur_rank], null, r_title, pt);

			if (Glb.localList_cur_rank > 0)
			{
				canvas.drawBitmap(Bmp.rank_bn_pre, null, r_bn_pre, pt);
			}

			if (Glb.localList_cur_rank < 4)
			{
				canvas.drawBitmap(Bmp.rank_bn_next, null, r_bn_next, pt);
			}

			for (int i = 0; i < Data.rank_place_num; i++)
			{
				// Places beyond the number of entries stored for this page stay blank.
				if (i < Data.f_rank_get_num(Glb.localList_cur_rank))
				{
					Draw.f_draw_string(canvas, pt, Data.f_rank_get_name(Glb.localList_cur_rank, i), p_names[i],
						Glb.r_win.height() * 25 / 480);
					Draw.f_draw_string(canvas, pt, Data.f_rank_get_score(Glb.localList_cur_rank, i) + "",
						p_scores[i], Glb.r_win.height() * 25 / 480);
				}
			}

			// A negative index means no row is selected; otherwise a translucent grey band, alpha
			// 100 of 255, is painted over that row.
			if (Glb.localList_highlight_index >= 0)
			{
				pt.setARGB(100, 100, 100, 100);
				canvas.drawRect(r_highlight_line[Glb.localList_highlight_index], pt);
			}

		}

		public void run()
		{
		}
	}
}

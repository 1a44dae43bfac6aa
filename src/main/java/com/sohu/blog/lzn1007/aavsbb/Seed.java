/*
 * Runs two seed conveyor belts and a row of zombie seed packets, all held in static fields shared
 * by every caller. The plant belt is set up by f_ini, which spawns a card below the window. Each
 * f_refresh_conveyor call adds weighted-random cards and slides them upward into a stack.
 * f_touch_belt, f_get_seed_selected and f_remove_selected_seed handle picking and using a card.
 * The zombie belt is filled by f_belt_zomb_ini from a per-stage store of kinds drawn without
 * replacement, and cards slide left until touched, which takes them off the belt.
 */
package com.sohu.blog.lzn1007.aavsbb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Seed 
{
	//植物
	static Bitmap bmp_conveyor_belt_bk;//传送带背景图片
	public static Bitmap bmp_seed_bk;//种子背景图片
	/**
	 * Overwritten on every f_rect_zomb_seed call with the width of one of the 16 frames in the
	 * zombie seed strip.
	 */
	static float  bmp_w;//僵尸种子图片宽度
	static int    bmp_h;//僵尸种子图片高度

	/**
	 * Scaled from an 800x480 layout; the int product is divided before widening, so a 854-wide
	 * window gives 854*70/800 = 74, not 74.725.
	 */
	static float belt_seed_w;
	static float belt_seed_h;
	
	static float belt_left_margen;
	static float belt_bottom_margen;
	/**
	 * Gap kept between stacked plant cards, and the top position the first card stops at.
	 */
	static float belt_margen;
	
	/**
	 * Plant rects are int Rect, so the compound subtraction truncates; at width 800 the speed is
	 * about 1.42 and top 478 - 1.42 becomes 476, a 2 px step.
	 */
	static float belt_seed_speed;
	
	/**
	 * Filled by f_ini; the eight weights add up to 1.00.
	 */
	static double belt_seeds_rate_sum;
	
	/**
	 * Parallel to belt_seed_rect: index i in both lists is the same card, so they must be added
	 * and removed together. Index 0 is the card nearest the top.
	 */
	static List<Integer> belt_seed_kind = new ArrayList<Integer>();
	static List<Rect> belt_seed_rect = new ArrayList<Rect>();
	
	static int seed_selected_index;
	
	/**
	 * Paired with belt_seeds_rate by position; each kind is drawn with the weight at the same
	 * index.
	 */
	static final int[] belt_seeds = {1,2,3,4,8,10,17,24};
	static final double[] belt_seeds_rate = {0.20,0.21,0.10,0.02,0.04,0.10,0.240,0.09};
	
	static int belt_seed_refresh_count;
	
	/**
	 * Scratch rects reused by f_draw, overwritten on each call.
	 */
	private static Rect rSeedNumber = new Rect();
	private static Rect rSeedPlant = new Rect();
	
	static int f_get_random_belt_seed()
	{
		// Picks a point on the cumulative weights. For example, rdn = 0.45 passes sums 0.20 and
		// 0.41, then hits 0.51 at index 2, giving kind 3.
		double rdn = Math.random() * belt_seeds_rate_sum;
		
		//选择的是传送带上的第几种植物
		double cur_sum = 0;
		for(int i=0; i<belt_seeds_rate.length; i++)
		{
			cur_sum += belt_seeds_rate[i];
			if(cur_sum >= rdn)
			{
				return Seed.belt_seeds[i];
			}
		}
		
		// Reached only if rounding leaves the final sum just below rdn.
		return Seed.belt_seeds[0];
	}
	
	/**
	 * Needs Glb.r_win, Glb.r_conveyor_belt_bk and Glb.r_seedpacket to be set first. The belt
	 * bitmap is decoded only once, but lists, selection and counters are reset on every call.
	 */
	public static void f_ini()
	{
		if(bmp_conveyor_belt_bk == null)
		{
			bmp_conveyor_belt_bk = BitmapFactory.decodeResource(Glb.res, R.drawable.pvz_conveyor_belt_bk);
		}
		
		belt_seed_w = Glb.r_win.width() * 70 / 800;
		belt_seed_h = Glb.r_win.height() * 50 / 480;
		
		belt_margen = Glb.r_win.width() * 1.45f / 900;
		belt_left_margen = Glb.r_win.width() * 10 / 900;
		// Centres a card vertically inside the belt background.
		belt_bottom_margen = (Glb.r_conveyor_belt_bk.height() - belt_seed_h) / 2;
		
		belt_seed_kind.clear();
		belt_seed_rect.clear();
		
		seed_selected_index = -1;

		//计算概率之和
		belt_seeds_rate_sum = 0;
		for(int i=0; i<belt_seeds_rate.length; i++)
		{
			belt_seeds_rate_sum += belt_seeds_rate[i];
		}

		belt_seed_kind.add(f_get_random_belt_seed());
		// A new card starts with its top at the window's bottom edge and rises from there.
		belt_seed_rect.add(new Rect(0, Glb.r_win.height(), Glb.r_seedpacket[0].right, (int)(Glb.r_win.height() + belt_seed_h)));
		
		belt_seed_speed = Glb.r_win.width() * 1.6f / 900;
		
		belt_seed_refresh_count = 0;
		
		Seed.zomb_seed_selected_kind = -1;
	}
	
	/**
	 * The selected card gets a 2 px green outline. Alpha and fill style are reset before each card
	 * because the outline leaves the paint stroked and green.
	 */
	public static void f_draw_conveyor_belt(Canvas cv, Paint pt)
	{
		for(int i=0; i<belt_seed_kind.size(); i++)
		{
			pt.setAlpha(255);
			pt.setStyle(Paint.Style.FILL);
			f_draw(cv, pt, belt_seed_kind.get(i), belt_seed_rect.get(i));
			
			//选中
			if(seed_selected_index == i)
			{
				//画绿色边框
				pt.setARGB(255, 0, 255, 0);
				pt.setStyle(Paint.Style.STROKE);
				pt.setStrokeWidth(2);
				cv.drawRect(belt_seed_rect.get(i), pt);
				pt.setStyle(Paint.Style.FILL);
			}
		}
	}
	
	/**
	 * Meant to be called once per frame. A card spawns on every 171st call while fewer than 10 are
	 * on the belt. The counter is held at 0 while the belt is full.
	 */
	public static void f_refresh_conveyor()
	{
		//产生种子
		if(belt_seed_rect.size() < 10)
		{
			belt_seed_refresh_count++;
			
			if(belt_seed_refresh_count > 170)
			{
				belt_seed_refresh_count = 0;
				
				belt_seed_kind.add(f_get_random_belt_seed());
				belt_seed_rect.add(new Rect(0, Glb.r_win.height(), Glb.r_seedpacket[0].right, (int)(Glb.r_win.height() + belt_seed_h)));
			}
		}
		else
		{
			belt_seed_refresh_count = 0;
		}
		
		
		//移动种子
		if(belt_seed_rect.size() > 0)
		{
			if(belt_seed_rect.get(0).top > belt_margen)
			{
				belt_seed_rect.get(0).top -= belt_seed_speed;
				belt_seed_rect.get(0).bottom -= belt_seed_speed;
			}
			else
			{
				belt_seed_rect.get(0).top = (int)(belt_margen);
				belt_seed_rect.get(0).bottom = (int)(belt_margen + belt_seed_h);
			}
			
			for(int i=1; i<belt_seed_rect.size(); i++)
			{
				// A card moves up only while its gap to the card above exceeds one step. Otherwise
				// it snaps to belt_margen below it (1 px at width 800 after truncation), so the
				// queue never overlaps.
				if(belt_seed_rect.get(i).top - belt_seed_rect.get(i-1).bottom > belt_seed_speed)
				{
					belt_seed_rect.get(i).top -= belt_seed_speed;
					belt_seed_rect.get(i).bottom -= belt_seed_speed;
				}
				else
				{
					belt_seed_rect.get(i).top = (int) (belt_seed_rect.get(i-1).bottom + belt_margen);
					belt_seed_rect.get(i).bottom = (int)(belt_seed_rect.get(i-1).bottom + belt_margen + belt_seed_h);
				}
			}
		}
	}
	
	/**
	 * Tapping the selected card deselects it, and tapping another selects it. Either way
	 * Glb.seed_selected_kind is cleared. Only the first card containing the point counts.
	 */
	public static boolean f_touch_belt(int touch_x, int touch_y)
	{
		if(belt_seed_rect.size() > 0)
		{
			for(int i=0; i<belt_seed_rect.size(); i++)
			{
				if(belt_seed_rect.get(i).contains(touch_x, touch_y))
				{
					if(Seed.seed_selected_index == i)
					{
						Seed.seed_selected_index = -1;
					}
					else
					{
						Seed.seed_selected_index = i;
					}

					Glb.seed_selected_kind = -1;
					
					return true;
				}
			}

			return false;
		}
		else
		{
			return false;
		}
	}
	
	public static int f_get_seed_selected()
	{
		// The bounds check makes a stale or -1 index return -1 instead of throwing.
		if(seed_selected_index >= 0 && seed_selected_index < belt_seed_rect.size())
		{
			return belt_seed_kind.get(seed_selected_index);
		}
		else
		{
			return -1;
		}
	}
	
	public static void f_remove_selected_seed()
	{
		if(seed_selected_index >= 0 && seed_selected_index < belt_seed_rect.size())
		{
			// Both lists are shrunk at the same index to keep them parallel, and the selection is
			// then cleared.
			belt_seed_kind.remove(seed_selected_index);
			belt_seed_rect.remove(seed_selected_index);
			
			seed_selected_index = -1;
		}
	}
	
	public static void f_draw(Canvas cv, Paint pt, int seed_kind, Rect rSeed)
	{
		// Shows the plant's price from Plants.price, indexed by kind.
		f_draw(cv, pt, seed_kind, rSeed, Plants.price[seed_kind]);
	}
	
	public static void f_draw(Canvas cv, Paint pt, int seed_kind, Rect rSeed, int price)
	{
		pt.setAlpha(255);
		
		//种子背景图片
		cv.drawBitmap(Seed.bmp_seed_bk, null, rSeed, pt);
		
		//植物图片
		rSeedPlant.top = rSeed.top + Glb.seed_plant_margen_v;
		rSeedPlant.bottom = rSeed.bottom - Glb.seed_plant_margen_v;
		rSeedPlant.left = rSeed.left + Glb.seed_plant_margen_h;
		// The width is set from height(), which needs top and bottom set first, so the plant icon
		// is square.
		rSeedPlant.right = rSeedPlant.left +  rSeedPlant.height();
		
		//按需加载并绘制植物图片
		Bmp.f_load_plant(seed_kind);
		
		// A failure drawing the plant is only logged, so the price number below still gets drawn.
		try
		{
			cv.drawBitmap(Bmp.plant[seed_kind], Bmp.f_rect_plant(seed_kind, 0), rSeedPlant, pt);
		}
		catch(Exception e)
		{
			Log.i("AAVsBB", "Error,Seed,f_draw");
		}
		
		//数字
		rSeedNumber.right = rSeed.right - Glb.seed_number_margen_right;
		rSeedNumber.left = rSeedNumber.right - Glb.seed_number_width;
		rSeedNumber.bottom = rSeed.bottom - Glb.seed_number_margen_bottom;
		rSeedNumber.top = rSeedNumber.bottom - Glb.seed_number_height;
		Draw.f_draw_numbers_white(cv, pt, rSeedNumber, 3, price);
	}
	
	//角色对战界面
	public static List<Integer> belt_zomb_seed_stroe = new ArrayList<Integer>();//僵尸库
	/**
	 * Parallel to belt_zomb_seed_rect. belt_zomb_seed_stroe holds the kinds not yet put on the
	 * belt.
	 */
	public static List<Integer> belt_zomb_seed_kind = new ArrayList<Integer>();
	public static Bitmap bmp_zomb_seed;
	static List<RectF> belt_zomb_seed_rect = new ArrayList<RectF>();
	
	/**
	 * Same scaling as the plant belt; an 800 wide window gives 37.
	 */
	static float belt_zomb_seed_w;
	static float belt_zomb_seed_h;
	
	static float belt_zomb_left_margen;
	static float belt_zomb_bottom_margen;
	static float belt_zomb_margen;
	
	static int belt_zomb_seed_refresh_count;
	
	static float belt_zomb_seed_speed;
	
	//初始化
	public static void f_belt_zomb_ini(int stage)
	{
		// Must run before the zombie belt is drawn or refreshed. It rebuilds the store for the
		// stage and puts one card on the belt.
		if(bmp_conveyor_belt_bk == null)
		{
			bmp_conveyor_belt_bk = BitmapFactory.decodeResource(Glb.res, R.drawable.pvz_conveyor_belt_bk);
		}
		
		belt_zomb_seed_w = Glb.r_win.width() * 37 / 800;
		belt_zomb_seed_h = Glb.r_win.height() * 50 / 480;
		
		belt_zomb_margen = Glb.r_win.width() * 1.45f / 900;
		
		belt_zomb_left_margen = Glb.r_win.width() * 10 / 900;
		belt_zomb_bottom_margen = Glb.r_win.height() * 5 / 480;
		
		belt_zomb_seed_stroe.clear();
		// Each row adds kind [i][0] repeated [i][1] times; a row {3, 2} adds kind 3 twice.
		for(int i=0; i<Cst.i_zomb_zomb_seed[stage].length; i++)
		{
			for(int j=0; j<Cst.i_zomb_zomb_seed[stage][i][1]; j++)
			{
				belt_zomb_seed_stroe.add(Cst.i_zomb_zomb_seed[stage][i][0]);
			}
		}
		
		belt_zomb_seed_kind.clear();
		belt_zomb_seed_rect.clear();

		//添加种子
		f_add_random_belt_zomb();
		
		belt_zomb_seed_speed = Glb.r_win.width() * 1.6f / 900;
		belt_zomb_seed_refresh_count = 0;//等于零预示着刚开始
	}
	
	//随机产生一个僵尸种子
	public static void f_add_random_belt_zomb()
	{
		// Picks uniformly among the remaining copies and removes the chosen one, so each copy
		// reaches the belt once. An empty store adds nothing.
		if(belt_zomb_seed_stroe.size()>0)
		{
			int i = (int)(Math.random() * belt_zomb_seed_stroe.size());
			
			f_add_belt_zomb(belt_zomb_seed_stroe.get(i));
			
			belt_zomb_seed_stroe.remove(i);
		}
	}
	
	//产生一个僵尸种子
	public static void f_add_belt_zomb(int kind)
	{
		belt_zomb_seed_kind.add(kind);
		
		// A new card enters at slot 9, the tenth slot from the left. At width 800 its left is the
		// belt left + 8 + 9*(37+1.29), about 352.6. It sits bottom-aligned above the bottom
		// margin.
		belt_zomb_seed_rect.add(new RectF(Glb.r_conveyor_belt_zomb_bk.left + belt_zomb_left_margen + (belt_zomb_seed_w+belt_zomb_margen)*9,
											     Glb.r_conveyor_belt_zomb_bk.bottom - belt_zomb_bottom_margen - belt_zomb_seed_h,
											     Glb.r_conveyor_belt_zomb_bk.left + belt_zomb_left_margen + (belt_zomb_seed_w+belt_zomb_margen)*9 + belt_zomb_seed_w,
											    (Glb.r_conveyor_belt_zomb_bk.bottom - belt_zomb_bottom_margen) ));
	}
	
	/**
	 * The background is drawn at Glb.r_conveyor_belt_bk. A card is dimmed to alpha 100 when
	 * sun_num is below its price, and any exception skips only that card.
	 */
	public static void f_draw_conveyor_belt_zomb(Canvas cv, Paint pt)
	{
		//传送带背景
		cv.drawBitmap(Seed.bmp_conveyor_belt_bk, null, Glb.r_conveyor_belt_bk, pt);

		for(int i=0; i<belt_zomb_seed_kind.size(); i++)
		{
			try
			{
				if(Glb.sun_num >= Zomb.zomb_price[belt_zomb_seed_kind.get(i)])
				{
					pt.setAlpha(255);
				}
				else 
				{
					pt.setAlpha(100);
				}
				
				cv.drawBitmap(Seed.bmp_zomb_seed, f_rect_zomb_seed(belt_zomb_seed_kind.get(i)), belt_zomb_seed_rect.get(i), pt);
			}catch(Exception e){}
		}
	}
	
	/**
	 * A card spawns on every 36th call while fewer than 10 are on the belt and the store is not
	 * empty. Positions are RectF, so the leftward step is not truncated.
	 */
	public static void f_refresh_conveyor_zomb()
	{
		//产生种子
		if(belt_zomb_seed_rect.size() < 10 && belt_zomb_seed_stroe.size() > 0)
		{
			belt_zomb_seed_refresh_count ++;
			
			if(belt_zomb_seed_refresh_count > 35)
			{
				belt_zomb_seed_refresh_count = 0;
				
				f_add_random_belt_zomb();
			}
		}
		else
		{
			belt_zomb_seed_refresh_count = 0;
		}
		
		//移动种子
		if(belt_zomb_seed_rect.size() > 0)
		{
			if(belt_zomb_seed_rect.get(0).left > Glb.r_conveyor_belt_zomb_bk.left + belt_zomb_left_margen)
			{
				belt_zomb_seed_rect.get(0).left -= belt_zomb_seed_speed;
				belt_zomb_seed_rect.get(0).right -= belt_zomb_seed_speed;
			}
			else//把最左边的种子固定在传送带的最左边
			{
				belt_zomb_seed_rect.get(0).left = Glb.r_conveyor_belt_zomb_bk.left + belt_zomb_left_margen;
				belt_zomb_seed_rect.get(0).right = Glb.r_conveyor_belt_zomb_bk.left + belt_zomb_left_margen + belt_zomb_seed_w;
			}
			
			for(int i=1; i<belt_zomb_seed_rect.size(); i++)
			{
				// Same queueing rule as the plant belt, applied horizontally.
				if(belt_zomb_seed_rect.get(i).left - belt_zomb_seed_rect.get(i-1).right > belt_zomb_seed_speed)
				{
					belt_zomb_seed_rect.get(i).left -= belt_zomb_seed_speed;
					belt_zomb_seed_rect.get(i).right -= belt_zomb_seed_speed;
				}
				else
				{
					belt_zomb_seed_rect.get(i).left = belt_zomb_seed_rect.get(i-1).right + belt_zomb_margen;
					belt_zomb_seed_rect.get(i).right = belt_zomb_seed_rect.get(i-1).right + belt_zomb_margen + belt_zomb_seed_w;
				}
			}
		}
	}
	
	/**
	 * Touching a card picks it up: its kind goes to zomb_seed_selected_kind and the touch point to
	 * Glb.mouse_x/y. It then leaves the belt at once and is not returned to the store.
	 */
	public static boolean f_touch_belt_zomb(int touch_x, int touch_y)
	{
		if(belt_zomb_seed_rect.size() > 0)
		{
			for(int i=0; i<belt_zomb_seed_rect.size(); i++)
			{
				if(belt_zomb_seed_rect.get(i).contains(touch_x, touch_y))
				{
					zomb_seed_selected_kind = belt_zomb_seed_kind.get(i);
					
					Glb.mouse_x = touch_x;
					Glb.mouse_y = touch_y;
					
					belt_zomb_seed_kind.remove(i);
					belt_zomb_seed_rect.remove(i);
					
					return true;
				}
			}

			return false;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Shared rect returned by f_rect_zomb_seed, valid only until the next call.
	 */
	static Rect r = new Rect();
	
	//僵尸种子图片横向排列16种
	static Rect f_rect_zomb_seed(int kind)
	{
		// The strip holds 16 equal frames, so kind k maps to [k*w, (k+1)*w). For an 800 px strip,
		// kind 3 spans 150 to 200.
		bmp_w = bmp_zomb_seed.getWidth()/16.0f;
		bmp_h = bmp_zomb_seed.getHeight();
		
		r.left = (int)(bmp_w * kind);
		r.right = (int)(bmp_w * (kind+1));
		r.top = 0;
		r.bottom = bmp_h;
	
		return r;
	}
	
	//卡包
	static final int zomb_seed_packet_num = 6;
	/**
	 * Six packet slots, each drawn at Glb.r_seedpacket[i]; a kind of -1 leaves the slot empty.
	 */
	public static int[] zomb_seedpacket_kind = new int[zomb_seed_packet_num];
	/**
	 * Kind taken from the zombie belt, or -1 for none; f_ini resets it.
	 */
	public static int zomb_seed_selected_kind;
	
	public static void f_set_zomb_seed_packet(int kind0, int kind1, int kind2, int kind3, int kind4, int kind5)
	{
		Seed.zomb_seedpacket_kind[0] = kind0;
		Seed.zomb_seedpacket_kind[1] = kind1;
		Seed.zomb_seedpacket_kind[2] = kind2;
		Seed.zomb_seedpacket_kind[3] = kind3;
		Seed.zomb_seedpacket_kind[4] = kind4;
		Seed.zomb_seedpacket_kind[5] = kind5;
	}
	
	//画僵尸种子卡包 
	public static void f_draw_zomb_seed(Canvas cv, Paint pt)
	{
		// Black paint is used for its alpha only. A packet is dimmed to 100 when sun_num is below
		// its zombie price.
		pt.setARGB(255, 0, 0, 0);
		
		for(int i=0; i<zomb_seed_packet_num; i++)
		{
			int kind = Seed.zomb_seedpacket_kind[i];
			
			if(kind != -1)
			{
				if(Glb.sun_num < Zomb.zomb_price[kind])
				{
					pt.setARGB(100, 0, 0, 0);
				}
				else
				{
					pt.setARGB(255, 0, 0, 0);
				}

				cv.drawBitmap(Seed.bmp_zomb_seed, f_rect_zomb_seed(kind), Glb.r_seedpacket[i], pt);
			}
		}
	}
}

/*
 * Saves and loads garden, shop and auto-collect state between Glb fields and the shared
 * preferences (Glb.sp_ed to write, Glb.sp to read). Every key starts with
 * DataManageUser.f_prefix(), so each profile keeps its own copy and the current profile must be
 * selected before any call. Save methods end with commit, and all exceptions are swallowed, so a
 * failure leaves stored or loaded values partly updated without notice.
 */
package com.sohu.blog.lzn1007.aavsbb;

public class DataManageGardenShop 
{
	public static void f_save_garden()
	{
		try
		{
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_money",Glb.garden_money);
			
			// The garden is a 4x8 grid; each cell uses keys such as garden_plant_kind_2_5.
			for(int i=0;i<4;i++)
			{
				for(int j=0;j<8;j++)
				{
					Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_plant_kind_"+i+"_"+j,Glb.garden_plant_kind[i][j]);
					Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_plant_health_"+i+"_"+j,Glb.garden_plant_health[i][j]);
					Glb.sp_ed.putLong(DataManageUser.f_prefix()+"garden_plant_care_time_"+i+"_"+j,Glb.garden_plant_care_time[i][j]);
				}
			}
			
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_fertilizer_num",Glb.garden_fertilizer_num);
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_bug_spray_num",Glb.garden_bug_spray_num);
			Glb.sp_ed.putBoolean(DataManageUser.f_prefix()+"garden_gold_can",Glb.garden_gold_can);
			
			// Nothing put above is stored until this commit.
			Glb.sp_ed.commit();
		}
		catch(Exception e)
		{
		}		
	}//f_save_garden
	
	public static void f_load_garden()
	{
		try
		{
			// Defaults give a new profile 200 money, an empty grid, 10 fertilizer, 10 bug spray
			// and no gold can.
			Glb.garden_money = Glb.sp.getInt(DataManageUser.f_prefix()+"garden_money",200);
			
			for(int i=0;i<4;i++)
			{
				for(int j=0;j<8;j++)
				{
					// -1 marks an empty plot, for both kind and health.
					Glb.garden_plant_kind[i][j] = Glb.sp.getInt(DataManageUser.f_prefix()+"garden_plant_kind_"+i+"_"+j,-1);
					Glb.garden_plant_health[i][j] = Glb.sp.getInt(DataManageUser.f_prefix()+"garden_plant_health_"+i+"_"+j,-1);
					// A missing care time loads as 0.
					Glb.garden_plant_care_time[i][j] = Glb.sp.getLong(DataManageUser.f_prefix()+"garden_plant_care_time_"+i+"_"+j,0);
				}
			}
			
			Glb.garden_fertilizer_num = Glb.sp.getInt(DataManageUser.f_prefix()+"garden_fertilizer_num",10);
			Glb.garden_bug_spray_num = Glb.sp.getInt(DataManageUser.f_prefix()+"garden_bug_spray_num",10);
			Glb.garden_gold_can = Glb.sp.getBoolean(DataManageUser.f_prefix()+"garden_gold_can",false);
		}
		catch(Exception e)
		{
		}		
	}//f_load_garden
	
	/**
	 * Writes only the money key, for callers that changed nothing else.
	 */
	public static void f_save_garden_money()
	{
		try
		{
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_money",Glb.garden_money);
			Glb.sp_ed.commit();
		}
		catch(Exception e)
		{
		}
	}//f_save_garden_money
	
	/**
	 * Writes only the three tool keys, matching the tail of f_save_garden.
	 */
	public static void f_save_garden_tool()
	{
		try
		{
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_fertilizer_num",Glb.garden_fertilizer_num);
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"garden_bug_spray_num",Glb.garden_bug_spray_num);
			Glb.sp_ed.putBoolean(DataManageUser.f_prefix()+"garden_gold_can",Glb.garden_gold_can);
			
			Glb.sp_ed.commit();
		}
		catch(Exception e)
		{
		}		
	}//f_save_garden_tool
	
	public static void f_save_shop()
	{
		try
		{
			for(int i=0;i<4;i++)
			{
				// The shop has 4 seedling slots, each with a cooldown flag and a purchase time.
				Glb.sp_ed.putBoolean(DataManageUser.f_prefix()+"shop_seedling_cooldown_"+i,Glb.shop_seedling_cooldown[i]);
				Glb.sp_ed.putLong(DataManageUser.f_prefix()+"shop_seedling_buy_time_"+i,Glb.shop_seedling_buy_time[i]);
			}
			Glb.sp_ed.commit();
		}
		catch(Exception e)
		{
		}		
	}//f_save_shop
	
	public static void f_load_shop()
	{
		try
		{
			for(int i=0;i<4;i++)
			{
				// A missing flag loads as true and a missing time as 0.
				Glb.shop_seedling_cooldown[i] = Glb.sp.getBoolean(DataManageUser.f_prefix()+"shop_seedling_cooldown_"+i,true);
				Glb.shop_seedling_buy_time[i] = Glb.sp.getLong(DataManageUser.f_prefix()+"shop_seedling_buy_time_"+i,0);
			}
		}
		catch(Exception e)
		{
		}		
	}//f_load_shop
	
	public static void f_save_auto_collect()
	{
		try
		{
			Glb.sp_ed.putInt(DataManageUser.f_prefix()+"sun_auto_collect_remain",Glb.sun_auto_collect_remain);
			Glb.sp_ed.commit();
		}
		catch (Exception e)
		{
		}
	}
	
	public static void f_load_auto_collect()
	{
		try
		{
			// A profile with no stored value starts with 1000.
			Glb.sun_auto_collect_remain = Glb.sp.getInt(DataManageUser.f_prefix()+"sun_auto_collect_remain",1000);
		}
		catch (Exception e)
		{
		}
	}
}

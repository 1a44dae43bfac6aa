/*
 * Keeps the list of profile names and the selected index in memory and stores them under
 * unprefixed keys. Index 0 is the base profile whose data keys have no prefix; any other index
 * prefixes keys with user_<name>_. f_load must run first; after a selection change, f_switch_data
 * reloads every per-profile store.
 */
package com.sohu.blog.lzn1007.aavsbb;

import java.util.ArrayList;
import java.util.List;

public class DataManageUser 
{
	private static final String key_num = "user_num";
	private static final String key_name = "user_name";
	private static final String key_cur_index = "user_cur_index";
	
	private static List<String> user_names = new ArrayList<String>();
	private static int user_cur_index = 0;
	
	public static void f_add(String name)
	{
		user_names.add(name);
		// A newly added profile becomes the selected one.
		user_cur_index = user_names.size()-1;
		f_save();
	}
	
	public static void f_remove(int index)
	{
		user_names.remove(index);
		// Removing any profile resets the selection to index 0.
		user_cur_index = 0;
		f_save();
	}
	
	public static int f_get_user_num()
	{
		return user_names.size();
	}
	
	public static void f_set_index(int index)
	{
		// Out-of-range indexes are ignored and nothing is saved.
		if(index<user_names.size())
		{
			user_cur_index = index;
			f_save();
		}
	}
	
	public static int f_get_index()
	{
		return user_cur_index;
	}
	
	public static String f_get_name(int index)
	{
		// Index 0 returns an empty string, like an out-of-range index.
		if(index<=0||index>=user_names.size())
			return "";
		return user_names.get(index);
	}
	
	public static String f_get_name()
	{
		if(user_cur_index<=0||user_cur_index>=user_names.size())
			return "";
		return user_names.get(user_cur_index);
	}
	
	public static String f_prefix()
	{
		// Example: index 2 named bob gives user_bob_, so money is read from user_bob_garden_money.
		if(user_cur_index==0)
			return "";
		return "user_"+f_get_name()+"_";
	}

	public static void f_switch_data()//读取当前用户的各项数据
	{
		// Each load is wrapped on its own so one failure does not skip the rest.
		try{DataManageGardenShop.f_load_auto_collect();}catch(Exception e){e.printStackTrace();}
		try{DataManageGardenShop.f_load_garden();}catch(Exception e){e.printStackTrace();}
		try{DataManageGardenShop.f_load_shop();}catch(Exception e){e.printStackTrace();}
		try{Data.f_load_adventure();}catch(Exception e){e.printStackTrace();}
		try{Data.f_i_zomb_load();}catch(Exception e){e.printStackTrace();}
		try{Data.f_pool_1_load();}catch(Exception e){e.printStackTrace();}
		try{Data.f_pool_5_load();}catch(Exception e){e.printStackTrace();}
		try{Data.f_pot_load();}catch(Exception e){e.printStackTrace();}
		try{Data.f_pairmatch_load();}catch(Exception e){e.printStackTrace();}
		try{Data.f_lianliankan_load();}catch(Exception e){e.printStackTrace();}
	}
	
	public static void f_save()
	{
		try
		{
			// Names are stored as user_name_0, user_name_1 and so on, with the count under
			// user_num.
			Glb.sp_ed.putInt(key_num,user_names.size());
			for (int i=0;i<user_names.size();i++)
				Glb.sp_ed.putString(key_name+"_"+i, user_names.get(i));
			Glb.sp_ed.putInt(key_cur_index,user_cur_index);
			Glb.sp_ed.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public static void f_load()
	{
		try
		{
			user_names.clear();
			int num=Glb.sp.getInt(key_num,0);
			
			// With nothing stored, memory holds a single default profile, written only on the next
			// f_save.
			if(num>0)
			{
				for(int i=0;i<num;i++)
					user_names.add(Glb.sp.getString(key_name+"_"+i, "default"));
			}
			else
				user_names.add("default");
			
			int index=Glb.sp.getInt(key_cur_index, 0);
			// The stored index is kept only when below the stored count; otherwise the previous
			// value stays.
			if(index<num)
				user_cur_index=index;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}

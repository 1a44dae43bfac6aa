/*
 * Helpers for external storage: checking it is mounted, creating folders, listing subfolders and
 * copying packaged resources to files. f_ini_custom_Mod copies the built-in image set and a config
 * file into a mod1 folder under Glb.file_root_dir. Files that already exist are never overwritten,
 * so edits made in that folder persist across starts.
 */
package com.sohu.blog.lzn1007.aavsbb;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileManager
{
	public static boolean f_check_sd_available() //SD卡可用?
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static File f_get_sd_dir()//SD卡根目录
	{
		return Environment.getExternalStorageDirectory();
	}
	
	public static File f_create_dir(String dir)//创建目录
	{
		File file_dir = new File(dir);
		// mkdir creates only the last level, so the parent must already exist; a failed creation
		// is not reported.
		if (!file_dir.exists())
			file_dir.mkdir();
		return file_dir;
	}
	
	public static boolean f_check_file_exist(File dir,String name)//文件是否存在
	{
		return new File(dir.getPath()+"/"+name).exists();
	}
	
	public static List<String> f_lst_folders(File dir)//列出文件夹
	{
		List<String> lst_result = new ArrayList<String>();
		
		// Callers must pass an existing, readable directory, since listFiles returns null
		// otherwise.
		File[] fs = dir.listFiles();
		for (File file:fs)
		{
			if (file.isDirectory())
				lst_result.add(file.getName());
		}
	
		return lst_result;
	}
	
	public static void f_copy_raw(Context context, int rawId, File dir, String file_name) throws IOException
	{
		File file = new File(dir.getPath() + "/" + file_name);
		
		try
		{
			if (!dir.exists())
				dir.mkdir();
		}
		catch (Exception e)
		{
		}
		
		// An existing target, even an older one, is left as it is and the copy is skipped.
		if (!file.exists())
		{
			InputStream is = context.getResources().openRawResource(rawId);
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[8192];//2的13次方
				int count = 0;
				// read returns -1 at end of stream, so the loop stops on any non-positive count.
				while ((count = is.read(buffer)) > 0)
				{
					fos.write(buffer, 0, count);
				}
			}
			catch (IOException e)
			{
				// A part-written file is removed and the failure passed on, so a later start
				// copies it again instead of skipping it.
				file.delete();
				throw e;
			}
			finally
			{
				// Both streams are closed in finally, whether the copy succeeded or threw.
				if (fos != null)
					fos.close();
				is.close();
			}
		}
	}//f_copy_raw
	
	static String custom_Mod_folder_name = "mod1";
	/**
	 * Paired by index with custom_Mod_file_name: 27 a images, 16 b images, 4 bullet images and 3
	 * backgrounds, 50 entries each; both arrays must keep the same length and order.
	 */
	static String[] custom_Mod_id_name = {"mod_a_0","mod_a_1","mod_a_2","mod_a_3","mod_a_4","mod_a_5","mod_a_6","mod_a_7","mod_a_8","mod_a_9","mod_a_10","mod_a_11","mod_a_12","mod_a_13","mod_a_14","mod_a_15","mod_a_16","mod_a_17","mod_a_18","mod_a_19","mod_a_20","mod_a_21","mod_a_22","mod_a_23","mod_a_24","mod_a_25","mod_a_26",//植物图，27
			"mod_b_0","mod_b_1","mod_b_2","mod_b_3","mod_b_4","mod_b_5","mod_b_6","mod_b_7","mod_b_8","mod_b_9","mod_b_10","mod_b_11","mod_b_12","mod_b_13","mod_b_14","mod_b_15",//僵尸图，16
			"mod_bullet_0","mod_bullet_1","mod_bullet_2","mod_bullet_3",//子弹，4
			"mod_bk_0","mod_bk_1","mod_bk_2"};//背景图，3
	static String[] custom_Mod_file_name = {"a_0.png","a_1.png","a_2.png","a_3.png","a_4.png","a_5.png","a_6.png","a_7.png","a_8.png","a_9.png","a_10.png","a_11.png","a_12.png","a_13.png","a_14.png","a_15.png","a_16.png","a_17.png","a_18.png","a_19.png","a_20.png","a_21.png","a_22.png","a_23.png","a_24.png","a_25.png","a_26.png",
		"b_0.png","b_1.png","b_2.png","b_3.png","b_4.png","b_5.png","b_6.png","b_7.png","b_8.png","b_9.png","b_10.png","b_11.png","b_12.png","b_13.png","b_14.png","b_15.png",
		"bullet_0.png","bullet_1.png","bullet_2.png","bullet_3.png",
		"bk_0.jpg","bk_1.jpg","bk_2.jpg"};
	public static void f_ini_custom_Mod(Context context) throws IOException//复制游戏内置的文件夹进SD卡
	{
		// Without mounted external storage nothing is copied and no error is raised.
		if (!f_check_sd_available())
			return;
		
		File customFolder = new File(Glb.file_root_dir.getPath()+"/"+custom_Mod_folder_name);
		if (!customFolder.exists())
			customFolder.mkdir();
			
		//图片
		for (int i = 0; i < custom_Mod_id_name.length; i++)
		{
			// getIdentifier returns 0 for a name with no drawable, and opening resource 0 then
			// fails inside f_copy_raw.
			int rawId = Glb.res.getIdentifier(custom_Mod_id_name[i], "drawable", Glb.pk_name);
			FileManager.f_copy_raw(context, rawId, customFolder, custom_Mod_file_name[i]);
		}
		
		//配置文件
		FileManager.f_copy_raw(context, R.raw.config, customFolder, "config.txt");
	}
}

package com.sohu.blog.lzn1007.aavsbb;

/**
 * Saved records in Glb.sp. The config and the local rankings belong to the device; every other key
 * carries DataManageUser.f_prefix(), so each user keeps separate progress, as in
 * DataManageGardenShop. DataManageUser.f_switch_data loads the user's records after a switch.
 */
public class Data
{
	public static boolean[] adventure_easy_complete = new boolean[19];
	public static boolean[] adventure_normal_complete = new boolean[19];
	public static boolean[] adventure_hard_complete = new boolean[19];
	/** Highest adventure stage that can be played, 1-based. */
	static int adventure_max_unlocked_stage = 1;
	static boolean survive_day_saved = false;
	/** Seed packets last taken into the pool and full water games, -1 = empty. */
	public static int[] pool_1_seedpacket_kind = new int[6];
	public static int[] pool_5_seedpacket_kind = new int[6];
	/** Highest I, Zombie stage that can be played, 0-based. */
	static int i_zomb_max_unlocked_stage = 0;
	/** Sun left after the last won game of each I, Zombie stage, -1 = not won. */
	static int[] i_zomb_sun_remain = new int[15];
	static final int rank_list_num = 5;
	static final int rank_place_num = 7;

	// ---------------- config: music, vibration, first start ----------------
	public static boolean f_get_first_start()
	{
		return Glb.sp.getBoolean("first_start", true);
	}

	/** Marks the first start done; f_save_config writes it. */
	public static void f_set_first_start()
	{
		Glb.sp_ed.putBoolean("first_start", false);
	}

	public static void f_save_config()
	{
		Glb.sp_ed.putBoolean("music_on", Glb.music_on);
		Glb.sp_ed.putBoolean("open_vibrator", Glb.open_vibrator);
		Glb.sp_ed.commit();
	}

	public static void f_load_config()
	{
		Glb.music_on = Glb.sp.getBoolean("music_on", true);
		Glb.open_vibrator = Glb.sp.getBoolean("open_vibrator", true);
	}

	// ---------------- adventure ----------------
	public static int f_get_max_unlocked_stage()
	{
		return adventure_max_unlocked_stage;
	}

	/** Opens the next of the 19 stages and saves the adventure records at once. */
	public static void f_increase_unlocked_stage()
	{
		if (adventure_max_unlocked_stage < 19)
			adventure_max_unlocked_stage++;
		f_save_adventure();
	}

	public static void f_save_adventure()
	{
		Glb.sp_ed.putInt(DataManageUser.f_prefix() + "adventure_max_unlocked_stage", adventure_max_unlocked_stage);
		for (int i = 0; i < 19; i++)
		{
			Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + "adventure_easy_complete_" + i, adventure_easy_complete[i]);
			Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + "adventure_normal_complete_" + i, adventure_normal_complete[i]);
			Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + "adventure_hard_complete_" + i, adventure_hard_complete[i]);
		}
		Glb.sp_ed.commit();
	}

	public static void f_load_adventure()
	{
		adventure_max_unlocked_stage = Glb.sp.getInt(DataManageUser.f_prefix() + "adventure_max_unlocked_stage", 1);
		for (int i = 0; i < 19; i++)
		{
			adventure_easy_complete[i] = Glb.sp.getBoolean(DataManageUser.f_prefix() + "adventure_easy_complete_" + i, false);
			adventure_normal_complete[i] = Glb.sp.getBoolean(DataManageUser.f_prefix() + "adventure_normal_complete_" + i, false);
			adventure_hard_complete[i] = Glb.sp.getBoolean(DataManageUser.f_prefix() + "adventure_hard_complete_" + i, false);
		}
	}

	// ---------------- survival: the day game left in the middle ----------------
	public static void f_survive_day_saved_load()
	{
		survive_day_saved = Glb.sp.getBoolean(DataManageUser.f_prefix() + "survive_day_saved", false);
	}

	public static boolean f_survive_day_check_saved()
	{
		return survive_day_saved;
	}

	public static void f_survive_day_saved_save(boolean saved)
	{
		survive_day_saved = saved;
		Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + "survive_day_saved", saved);
		Glb.sp_ed.commit();
	}

	public static void f_survive_night_saved_save(boolean saved)
	{
		Glb.sp_ed.putBoolean(DataManageUser.f_prefix() + "survive_night_saved", saved);
		Glb.sp_ed.commit();
	}

	/**
	 * Keeps the running day game: stage, time, sun, score, zombie pacing and rates, the lawn's
	 * plants and tombs, the seed packets and every zombie. Bullets are not kept.
	 */
	public static void f_survive_day_save()
	{
		String p = DataManageUser.f_prefix() + "survive_day_";
		Glb.sp_ed.putInt(p + "cur_stage", Glb.cur_stage);
		Glb.sp_ed.putInt(p + "cur_local_stage", Glb.cur_local_stage);
		Glb.sp_ed.putInt(p + "cur_time", Glb.cur_time);
		Glb.sp_ed.putInt(p + "sun_num", Glb.sun_num);
		Glb.sp_ed.putInt(p + "cur_score", Glb.cur_score);
		Glb.sp_ed.putFloat(p + "zomb_creat_num_set", Glb.zomb_creat_num_set);
		Glb.sp_ed.putInt(p + "zomb_creat_num_cur", Glb.zomb_creat_num_cur);
		StringBuilder rate = new StringBuilder();
		for (int i = 0; i < Zomb.kind_num; i++)
			rate.append(Glb.zomb_creat_rate[i]).append(',');
		Glb.sp_ed.putString(p + "zomb_creat_rate", rate.toString());
		StringBuilder lawn = new StringBuilder();
		for (int i = 0; i < Map.row_num; i++)
			for (int j = 0; j < Map.column_num; j++)
				lawn.append(Glb.plant_kind[i][j]).append(',').append(Glb.plant_health[i][j]).append(',')
					.append(Glb.tomb_kind[i][j]).append(';');
		Glb.sp_ed.putString(p + "lawn", lawn.toString());
		StringBuilder seed = new StringBuilder();
		for (int i = 0; i < 6; i++)
			seed.append(Plants.seedpacket_kind[i]).append(',').append(Glb.seedpacket_cool_cur[i]).append(';');
		Glb.sp_ed.putString(p + "seedpacket", seed.toString());
		StringBuilder zomb = new StringBuilder();
		for (int i = 0; i < Map.row_num; i++)
			for (int j = 0; j < 200; j++)
				if (Glb.zomb_kind[i][j] != -1)
					zomb.append(i).append(',').append(Glb.zomb_kind[i][j]).append(',').append(Glb.zomb_position_x[i][j])
						.append(',').append(Glb.zomb_health[i][j]).append(';');
		Glb.sp_ed.putString(p + "zomb", zomb.toString());
		f_survive_day_saved_save(true);
	}

	/** Puts the kept day game back into Glb and Plants; the caller has reset them before. */
	public static void f_survive_day_load()
	{
		String p = DataManageUser.f_prefix() + "survive_day_";
		Glb.cur_stage = Glb.sp.getInt(p + "cur_stage", 1);
		Glb.cur_local_stage = Glb.sp.getInt(p + "cur_local_stage", 1);
		Glb.cur_time = Glb.sp.getInt(p + "cur_time", 1);
		Glb.sun_num = Glb.sp.getInt(p + "sun_num", 50);
		Glb.cur_score = Glb.sp.getInt(p + "cur_score", 0);
		Glb.zomb_creat_num_set = Glb.sp.getFloat(p + "zomb_creat_num_set", Cst.survive_zomb_num[0]);
		Glb.zomb_creat_num_cur = Glb.sp.getInt(p + "zomb_creat_num_cur", 0);
		String[] rate = Glb.sp.getString(p + "zomb_creat_rate", "").split(",");
		for (int i = 0; i < Zomb.kind_num && i < rate.length && rate[i].length() > 0; i++)
			Glb.zomb_creat_rate[i] = Float.parseFloat(rate[i]);
		String[] lawn = Glb.sp.getString(p + "lawn", "").split(";");
		for (int n = 0; n < 45 && n < lawn.length && lawn[n].length() > 0; n++)
		{
			String[] v = lawn[n].split(",");
			Glb.plant_kind[n / Map.column_num][n % Map.column_num] = Integer.parseInt(v[0]);
			Glb.plant_health[n / Map.column_num][n % Map.column_num] = Integer.parseInt(v[1]);
			Glb.tomb_kind[n / Map.column_num][n % Map.column_num] = Integer.parseInt(v[2]);
		}
		String[] seed = Glb.sp.getString(p + "seedpacket", "").split(";");
		for (int i = 0; i < 6 && i < seed.length && seed[i].length() > 0; i++)
		{
			String[] v = seed[i].split(",");
			Plants.seedpacket_kind[i] = Integer.parseInt(v[0]);
			Glb.seedpacket_cool_cur[i] = Integer.parseInt(v[1]);
		}
		for (String z : Glb.sp.getString(p + "zomb", "").split(";"))
		{
			if (z.length() == 0)
				continue;
			String[] v = z.split(",");
			int row = Integer.parseInt(v[0]);
			int k = Add.f_add_zomb(row, (int) Float.parseFloat(v[2]), Integer.parseInt(v[1]));
			if (k >= 0)
				Glb.zomb_health[row][k] = Float.parseFloat(v[3]);
		}
	}

	// ---------------- pool and full water: the seed packets kept for the next game ----------------
	public static void f_pool_1_load()
	{
		f_load_seedpacket("pool_1_seedpacket_kind_", pool_1_seedpacket_kind);
	}

	public static void f_pool_1_save()
	{
		f_save_seedpacket("pool_1_seedpacket_kind_", pool_1_seedpacket_kind);
	}

	public static void f_pool_5_load()
	{
		f_load_seedpacket("pool_5_seedpacket_kind_", pool_5_seedpacket_kind);
	}

	public static void f_pool_5_save()
	{
		f_save_seedpacket("pool_5_seedpacket_kind_", pool_5_seedpacket_kind);
	}

	static void f_load_seedpacket(String key, int[] kind)
	{
		for (int i = 0; i < kind.length; i++)
			kind[i] = Glb.sp.getInt(DataManageUser.f_prefix() + key + i, -1);
	}

	/** Takes the packets now in the bank and writes them. */
	static void f_save_seedpacket(String key, int[] kind)
	{
		for (int i = 0; i < kind.length; i++)
		{
			kind[i] = Plants.seedpacket_kind[i];
			Glb.sp_ed.putInt(DataManageUser.f_prefix() + key + i, kind[i]);
		}
		Glb.sp_ed.commit();
	}

	// ---------------- mini games ----------------
	public static void f_pot_load()
	{
		Glb.pot_stage_completed = Glb.sp.getInt(DataManageUser.f_prefix() + "pot_stage_completed", 1);
	}

	public static void f_pot_save()
	{
		Glb.sp_ed.putInt(DataManageUser.f_prefix() + "pot_stage_completed", Glb.pot_stage_completed);
		Glb.sp_ed.commit();
	}

	public static void f_pairmatch_load()
	{
		Glb.pairmatch_difficulty_completed = Glb.sp.getInt(DataManageUser.f_prefix() + "pairmatch_difficulty_completed", -1);
	}

	public static void f_pairmatch_save()
	{
		Glb.sp_ed.putInt(DataManageUser.f_prefix() + "pairmatch_difficulty_completed", Glb.pairmatch_difficulty_completed);
		Glb.sp_ed.commit();
	}

	public static void f_lianliankan_load()
	{
		Glb.lianliankan_difficulty_completed = Glb.sp.getInt(DataManageUser.f_prefix() + "lianliankan_difficulty_completed", -1);
	}

	public static void f_lianliankan_save()
	{
		Glb.sp_ed.putInt(DataManageUser.f_prefix() + "lianliankan_difficulty_completed", Glb.lianliankan_difficulty_completed);
		Glb.sp_ed.commit();
	}

	// ---------------- I, Zombie ----------------
	public static void f_i_zomb_load()
	{
		i_zomb_max_unlocked_stage = Glb.sp.getInt(DataManageUser.f_prefix() + "i_zomb_max_unlocked_stage", 0);
		for (int i = 0; i < 15; i++)
			i_zomb_sun_remain[i] = Glb.sp.getInt(DataManageUser.f_prefix() + "i_zomb_sun_remain_" + i, -1);
	}

	public static int f_i_zomb_get_max_unlocked_stage()
	{
		return i_zomb_max_unlocked_stage;
	}

	public static void f_i_zomb_increase_unlocked_stage()
	{
		if (i_zomb_max_unlocked_stage < 14)
			i_zomb_max_unlocked_stage++;
		Glb.sp_ed.putInt(DataManageUser.f_prefix() + "i_zomb_max_unlocked_stage", i_zomb_max_unlocked_stage);
		Glb.sp_ed.commit();
	}

	public static void f_i_zomb_set_sun_remain(int stage, int sun)
	{
		i_zomb_sun_remain[stage] = sun;
		Glb.sp_ed.putInt(DataManageUser.f_prefix() + "i_zomb_sun_remain_" + stage, sun);
		Glb.sp_ed.commit();
	}

	/** Stars of a stage, an index of Bmp.select_stage_star: 0 not won, then 1 to 3 by the sun left. */
	public static int f_i_zomb_get_stage_star(int stage)
	{
		if (i_zomb_sun_remain[stage] < 0)
			return 0;
		if (i_zomb_sun_remain[stage] < 100)
			return 1;
		if (i_zomb_sun_remain[stage] < 200)
			return 2;
		return 3;
	}

	// ---------------- local rankings: 5 lists of 7 places, best first ----------------
	/**
	 * Puts the score into list (0 day, 1 pool, 2 full water, 3 challenge, 4 portal) before the first
	 * lower score, keeps the 7 best and returns the place it took, 0-based, or -1 when it is not
	 * among them.
	 */
	public static int f_rank_put_score(int list, String name, int score)
	{
		int num = f_rank_get_num(list);
		int place = 0;
		while (place < num && f_rank_get_score(list, place) >= score)
			place++;
		if (place >= rank_place_num)
			return -1;
		// Shifts the lower places down one, dropping the eighth.
		for (int i = Math.min(num, rank_place_num - 1); i > place; i--)
		{
			Glb.sp_ed.putString("rank_" + list + "_name_" + i, f_rank_get_name(list, i - 1));
			Glb.sp_ed.putInt("rank_" + list + "_score_" + i, f_rank_get_score(list, i - 1));
		}
		Glb.sp_ed.putString("rank_" + list + "_name_" + place, name);
		Glb.sp_ed.putInt("rank_" + list + "_score_" + place, score);
		Glb.sp_ed.putInt("rank_" + list + "_num", Math.min(num + 1, rank_place_num));
		Glb.sp_ed.commit();
		return place;
	}

	public static int f_rank_get_num(int list)
	{
		return Glb.sp.getInt("rank_" + list + "_num", 0);
	}

	public static String f_rank_get_name(int list, int i)
	{
		return Glb.sp.getString("rank_" + list + "_name_" + i, "");
	}

	public static int f_rank_get_score(int list, int i)
	{
		return Glb.sp.getInt("rank_" + list + "_score_" + i, 0);
	}
}

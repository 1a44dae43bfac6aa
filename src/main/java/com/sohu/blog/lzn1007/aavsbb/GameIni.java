package com.sohu.blog.lzn1007.aavsbb;

/**
 * Sets up a game before its screen opens: each method resets the per-game state (Glb.f_ini,
 * Plants.f_ini) and then sets the lawn, seed packets, sun and zombies of its mode.
 */
public class GameIni
{
	/** Plant each adventure stage brings, as its briefing shows; indexed by stage-1. */
	static final int[] adventure_stage_plant = {1,0,2,3,8,4,10,5,11,13,15,16,17,18,20,21,23,24,25};

	/**
	 * Adventure stage Glb.adventure_playing_stage at Glb.adventure_difficulty, on the day lawn with
	 * dropping sun (mode 5). The packets hold the sunflower once it is won and the newest plants up
	 * to this stage's own. Stage time, the zombies before the final wave and the wave itself grow
	 * with stage and difficulty.
	 */
	public static void f_adventure_ini()
	{
		Glb.f_ini();
		Plants.f_ini();
		Glb.cur_mode = 5;
		int stage = Glb.adventure_playing_stage;
		int difficulty = Glb.adventure_difficulty;
		int n = 0;
		if (stage >= 2)
			Plants.seedpacket_kind[n++] = 0;
		for (int s = stage; s >= 1 && n < Plants.seedpacket_kind.length; s--)
		{
			if (adventure_stage_plant[s - 1] != 0)
				Plants.seedpacket_kind[n++] = adventure_stage_plant[s - 1];
		}
		Glb.sun_num = 150;
		Glb.zomb_start_time = 200 + stage * 10;
		Glb.stage_total_time = 1500 + stage * 100 + difficulty * 300;
		Glb.zomb_creat_num_set = 6 + stage + difficulty * 3;
		Glb.zomb_biggroup_num = 3 + stage / 2 + difficulty * 2;
		Glb.zomb_creat_num_cur = 0;
		Glb.game_success = false;
		Glb.game_end = false;
	}

	/** Challenge (mode 5): ten zombies a wave at first, mostly normal and cone heads. */
	public static void f_challenge_ini()
	{
		Glb.f_ini();
		Plants.f_ini();
		Glb.cur_mode = 5;
		Glb.sun_num = 150;
		Glb.zomb_creat_num_set = 10;
		Zomb.f_set_zomb_rate(0.6f, 0.4f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
	}

	/** Pool survival (mode 3): rows 2 and 3 are water; the packets kept from the last pool game come back. */
	public static void f_pool_1_ini()
	{
		Glb.f_ini();
		Plants.f_ini();
		Glb.cur_mode = 3;
		Map.row_is_water[2] = true;
		Map.row_is_water[3] = true;
		for (int i = 0; i < Plants.seedpacket_kind.length; i++)
			Plants.seedpacket_kind[i] = Data.pool_1_seedpacket_kind[i];
		Glb.zomb_creat_num_set = Cst.survive_zomb_num[0];
		Zomb.f_set_zomb_rate(Cst.pool_1_zomb_rate[0]);
	}

	/**
	 * Full water survival (mode 4): every row is water, with floating pads in a checkerboard over
	 * the four columns next to the house. SelectPlant pins the lily pad packet.
	 */
	public static void f_pool_5_ini()
	{
		Glb.f_ini();
		Plants.f_ini();
		Glb.cur_mode = 4;
		for (int i = 0; i < Map.row_num; i++)
		{
			Map.row_is_water[i] = true;
			for (int j = 0; j < 4; j++)
			{
				if ((i + j) % 2 == 0)
					Map.f_add_lilypad_quadrate(i, j);
			}
		}
		for (int i = 0; i < Plants.seedpacket_kind.length; i++)
			Plants.seedpacket_kind[i] = Data.pool_5_seedpacket_kind[i];
		Glb.zomb_creat_num_set = Cst.survive_zomb_num[0];
		Zomb.f_set_zomb_rate(Cst.pool_5_zomb_rate[0]);
	}

	/**
	 * Portal (mode 11): two pairs of portals on four different rows, 0 with 1 and 2 with 3, each
	 * pair in its own colour, and the plant conveyor belt in place of bought packets.
	 */
	public static void f_portal_ini()
	{
		Glb.f_ini();
		Plants.f_ini();
		Glb.cur_mode = 11;
		int[] rows = {0, 1, 2, 3, 4};
		for (int i = 0; i < rows.length; i++)
		{
			int c = (int) (Math.random() * rows.length);
			int t = rows[c];
			rows[c] = rows[i];
			rows[i] = t;
		}
		for (int i = 0; i < Glb.cur_portal.length; i++)
		{
			Glb.cur_portal[i] = new Glb.portal(i / 2, rows[i], 3 + (int) (Math.random() * 5));
		}
		Seed.f_ini();
		Glb.zomb_creat_num_set = 8;
		Zomb.f_set_zomb_rate(0.7f, 0.3f, 0.1f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
	}

	/**
	 * I, Zombie stage (mode 13, 0-based): the stage's plants, the five brains, its zombie seeds on
	 * the belt and the sun to buy them with.
	 */
	public static void f_i_zomb_ini(int stage)
	{
		Glb.f_ini();
		Plants.f_ini();
		Glb.cur_mode = 13;
		Plants.f_IZomb_plants_ini(stage);
		for (int i = 0; i < Glb.brain_exist.length; i++)
			Glb.brain_exist[i] = true;
		Seed.f_belt_zomb_ini(stage);
		Seed.zomb_seed_selected_kind = -1;
		Glb.sun_num = 400 + stage * 25;
	}
}

package com.sohu.blog.lzn1007.aavsbb.survive;

import android.content.Intent;

import com.sohu.blog.lzn1007.aavsbb.Cst;
import com.sohu.blog.lzn1007.aavsbb.Data;
import com.sohu.blog.lzn1007.aavsbb.GameIni;

/**
 * Survival on the pool lawn (cur_mode 3, rows 2 and 3 water): ShowGame's flags, plant selection
 * and game over, with the pool's zombie rates. The packets taken into a stage are kept for the
 * user's next pool game.
 */
public class ShowModePool extends ShowGame {
	@Override
	float[][] f_zomb_rate_table() {
		return Cst.pool_1_zomb_rate;
	}

	@Override
	void f_restart_ini() {
		GameIni.f_pool_1_ini();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Data.f_pool_1_save();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

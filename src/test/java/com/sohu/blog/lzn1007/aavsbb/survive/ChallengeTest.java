/*
 * Plays challenge survival from seed choice to ranking, setting and reading the shared static Glb
 * state between steps.
 */
package com.sohu.blog.lzn1007.aavsbb.survive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sohu.blog.lzn1007.aavsbb.Add;
import com.sohu.blog.lzn1007.aavsbb.Data;
import com.sohu.blog.lzn1007.aavsbb.Game;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.LocalList;
import com.sohu.blog.lzn1007.aavsbb.Plants;
import com.sohu.blog.lzn1007.aavsbb.R;
import com.sohu.blog.lzn1007.aavsbb.SelectPlant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
	/** the challenge's seeds and toast, waves growing 20%, a positive score ranked on page 3. */
	@Test
	public void challengeSeedsWavesAndRanking() {
		SelectPlant select = DaySurvivalTest.tile(Game.start(), 145, 316, SelectPlant.class).setup().get();
		assertEquals(5, Glb.cur_mode);
		assertEquals(select.getString(R.string.msg_challenge_select_plant), ShadowToast.getTextOfLatestToast());
		Game.tap(select, 144, 110);         // the sunflower is not allowed
		assertEquals(-1, Plants.seedpacket_kind[0]);
		for (int j = 1; j < 5; j++) {
			Game.tap(select, 144 + 74 * j, 110);
		}
		// These two picks fill the last packets with kinds 8 and 10.
		Game.tap(select, 218, 175);
		Game.tap(select, 292, 175);
		assertArrayEquals(new int[] {1, 2, 3, 4, 8, 10}, Plants.seedpacket_kind);
		Game.tap(select, 700, 25);

		ActivityController<Show_challenge_mode> c = Game.controller(select, Show_challenge_mode.class).setup();
		Show_challenge_mode game = c.get();
		// Putting the clock 899 past the zombie start makes the running game start a wave, raising
		// zomb_creat_num_set by 20% from 10 to 12.
		Glb.cur_time = Glb.zomb_start_time + 899;
		Game.surface(game);
		Game.await("a new wave", () -> Glb.zomb_creat_num_set > 10);
		assertEquals(12f, Glb.zomb_creat_num_set, 0.001f);
		Game.surfaceGoneAndBack(game);

		Glb.cur_score = 40;
		// A zombie at row 4, x 100 ends the game with the score of 40 set just above.
		Add.f_add_zomb(4, 100, 0);
		Game.await("game over", game::isFinishing);
		// The finished screen is paused, stopped and destroyed before the ranking screen it
		// started is opened; the score lands on page 3 at index 0.
		c.pause().stop().destroy();
		Game.open(game, LocalList.class);
		assertEquals(3, Glb.localList_cur_rank);
		assertEquals(40, Data.f_rank_get_score(3, 0));
	}
}

/*
 * Tests adventure mode from the stage grid through the briefing's difficulty buttons to a played
 * stage. Playing covers planting with sun, waves, winning or losing, the result handed back to the
 * grid, and unlocks saved per user. playEasy opens the game with the result forwarded past the
 * briefing, so Game.result(select, game) gives the grid the game's outcome. pixel() renders a
 * screen to compare before and after state changes.
 */
package com.sohu.blog.lzn1007.aavsbb.adventure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.sohu.blog.lzn1007.aavsbb.Add;
import com.sohu.blog.lzn1007.aavsbb.Bmp;
import com.sohu.blog.lzn1007.aavsbb.Cst;
import com.sohu.blog.lzn1007.aavsbb.Data;
import com.sohu.blog.lzn1007.aavsbb.DataManageUser;
import com.sohu.blog.lzn1007.aavsbb.Game;
import com.sohu.blog.lzn1007.aavsbb.Glb;
import com.sohu.blog.lzn1007.aavsbb.R;
import com.sohu.blog.lzn1007.aavsbb.SelectMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdventureTest {
	static Select_adventure_game stages(SelectMode menu) {
		// This menu tap opens the stage grid.
		Game.tap(menu, 400, 158);
		return Game.open(menu, Select_adventure_game.class);
	}

	static void tapStage(Activity select, int stage) {
		// Seven stages per row, 96 pixels apart from x 112, with rows 120 pixels apart from y 120.
		// For example, stage 19 is at (496, 360).
		Game.tap(select, 112 + 96 * ((stage - 1) % 7), 120 + 120 * ((stage - 1) / 7));
	}

	/** Stage's briefing, then easy: the game is started to forward its result past the briefing. */
	static ShowAdventureGame playEasy(Select_adventure_game select, int stage) {
		tapStage(select, stage);
		AdventureGameTransition briefing = Game.open(select, AdventureGameTransition.class);
		// The easy button. The briefing finishes and forwards the result, so the game's result
		// goes straight to the stage grid.
		Game.tap(briefing, 660, 172);
		ActivityController<ShowAdventureGame> c = Game.controller(briefing, ShowAdventureGame.class);
		assertTrue((c.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		assertTrue(briefing.isFinishing());
		assertEquals(0, Glb.adventure_difficulty);
		return c.setup().get();
	}

	/** 19 icons, locked stages drawn locked and opening nothing, hard wins marked, back. */
	@Test
	public void stageSelect() {
		Select_adventure_game select = stages(Game.start());
		// Two pixels sampled while only stage 1 is open and nothing has been won on hard.
		int locked = pixel(select, 185, 120);
		int unmarked = pixel(select, 145, 153);
		// Locked stages 2 and 8 open nothing.
		tapStage(select, 2);
		tapStage(select, 8);
		assertNull(shadowOf(select).getNextStartedActivity());

		// Twenty unlocks stop at the 19th stage.
		for (int i = 0; i < 20; i++) {
			Data.f_increase_unlocked_stage();
		}
		assertEquals(19, Data.f_get_max_unlocked_stage());
		Data.adventure_hard_complete[0] = true;
		// The grid redraws from the current data, so both sampled pixels change.
		assertNotEquals(locked, pixel(select, 185, 120));
		assertNotEquals(unmarked, pixel(select, 145, 153));
		// Stages 20 and 21 have no icon and open nothing.
		tapStage(select, 20);
		tapStage(select, 21);
		assertNull(shadowOf(select).getNextStartedActivity());

		tapStage(select, 19);
		AdventureGameTransition briefing = Game.open(select, AdventureGameTransition.class);
		assertEquals(19, Glb.adventure_playing_stage);
		// The top-right tap is back on both the briefing and the grid.
		Game.tap(briefing, 758, 30);
		assertTrue(briefing.isFinishing());
		Game.tap(select, 758, 30);
		assertTrue(select.isFinishing());
	}

	/** normal needs easy won on the stage and hard needs normal, else a toast and nothing opens. */
	@Test
	public void difficultyNeedsTheEasierOneWon() {
		Select_adventure_game select = stages(Game.start());
		tapStage(select, 1);
		AdventureGameTransition briefing = Game.open(select, AdventureGameTransition.class);
		// The hard button (y 327) and the normal button (y 252) each show a toast until the level
		// below has been won.
		Game.tap(briefing, 660, 327);
		assertEquals(select.getString(R.string.msg_need_complete_normal), ShadowToast.getTextOfLatestToast());
		Game.tap(briefing, 660, 252);
		assertEquals(select.getString(R.string.msg_need_complete_easy), ShadowToast.getTextOfLatestToast());
		Data.adventure_easy_complete[0] = true;
		Game.tap(briefing, 660, 327);
		assertEquals(select.getString(R.string.msg_need_complete_normal), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(briefing).getNextStartedActivity());

		// With easy won, normal opens as difficulty 1.
		Game.tap(briefing, 660, 252);
		Game.controller(briefing, ShowAdventureGame.class);
		assertEquals(1, Glb.adventure_difficulty);
		assertTrue(briefing.isFinishing());
	}

	/** plant with sun, the stage's zombies and final wave, a clear lawn wins; stage 2 unlocks for this user, kept. */
	@Test
	public void winningStageOneUnlocksStageTwo() {
		Select_adventure_game select = stages(Game.start());
		ShowAdventureGame game = playEasy(select, 1);
		// Seed packet 0, then row 2 column 0, plants kind 1 and leaves 50 sun.
		Game.tap(game, 40, 40);
		Game.tap(game, 155, 240);
		assertEquals(1, Glb.plant_kind[2][0]);
		assertEquals(50, Glb.sun_num);
		Game.tap(game, 40, 40);
		// A second planting right away is refused, and the cell stays empty.
		Game.tap(game, 225, 240);
		assertEquals(-1, Glb.plant_kind[2][1]);
		// The tap at (140, 445) followed by the planted cell removes the plant.
		Game.tap(game, 140, 445);
		Game.tap(game, 155, 240);
		assertEquals(-1, Glb.plant_kind[2][0]);
		Glb.sun_num = 500;
		for (int row = 0; row < 5; row++) {
			// The cooldown is reset before each of the five plantings, which use up exactly the
			// 500 sun.
			Glb.seedpacket_cool_cur[0] = 0;
			Game.tap(game, 40, 40);
			Game.tap(game, 155, 100 + 70 * row);
			assertEquals(1, Glb.plant_kind[row][0]);
		}
		assertEquals(0, Glb.sun_num);

		// Puts the clock 3 before the stage's end so the final wave comes within the wait.
		Glb.cur_time = Glb.zomb_start_time + Glb.stage_total_time - 3;
		Game.surface(game);
		// The helper also asserts that every live zombie is kind 0.
		Game.await("two zombies and the final wave", () -> zombies(0) == 2 + Glb.zomb_biggroup_num);
		assertArrayEquals(Cst.adventure_zomb_rate_3[0], Glb.zomb_creat_rate, 0f);
		assertFalse(Glb.game_success);
		for (int r = 0; r < 5; r++) {
			for (int k = 0; k < 200; k++) {
				// Health 1 lets the plants kill every zombie quickly, which clears the lawn and
				// wins.
				if (Glb.zomb_kind[r][k] != -1) Glb.zomb_health[r][k] = 1;
			}
		}
		Game.await("the win sentence", () -> Glb.game_success && Glb.sentence_remain_frame == 9);
		assertTrue(Bmp.sentence.sameAs(BitmapFactory.decodeResource(game.getResources(), R.drawable.pvz_sentence_1)));
		// The tap ends the game with RESULT_OK, and the grid then records easy as won and unlocks
		// stage 2.
		Game.tap(game, 400, 240);
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		Game.result(select, game);
		assertTrue(Data.adventure_easy_complete[0]);
		assertEquals(2, Data.f_get_max_unlocked_stage());

		// A new start still has stage 2 open, so the unlock was saved.
		Select_adventure_game again = stages(Game.start());
		assertTrue(Data.adventure_easy_complete[0]);
		tapStage(again, 2);
		Game.open(again, AdventureGameTransition.class);

		SelectMode menu = Game.start();
		// The new user "bob" loads separate records, so his stage 2 is locked. Switching back to
		// index 0 restores 2.
		DataManageUser.f_add("bob");
		DataManageUser.f_switch_data();
		Select_adventure_game bob = stages(menu);
		tapStage(bob, 2);
		assertNull(shadowOf(bob).getNextStartedActivity());
		assertFalse(Data.adventure_easy_complete[0]);
		DataManageUser.f_set_index(0);
		DataManageUser.f_switch_data();
		assertEquals(2, Data.f_get_max_unlocked_stage());
	}

	/** a zombie at the house loses, and the tap after it records nothing. */
	@Test
	public void zombieAtTheHouseLoses() {
		Select_adventure_game select = stages(Game.start());
		ShowAdventureGame game = playEasy(select, 1);
		// A zombie at x 100 on row 3 reaches the house, and the game is lost.
		Add.f_add_zomb(3, 100, 0);
		Game.surface(game);
		Game.await("the game lost", () -> Glb.game_end);
		assertFalse(Glb.game_success);
		Game.tap(game, 400, 240);
		assertTrue(game.isFinishing());
		// A loss returns RESULT_CANCELED, so no win or unlock is recorded.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
		Game.result(select, game);
		assertFalse(Data.adventure_easy_complete[0]);
		assertEquals(1, Data.f_get_max_unlocked_stage());
	}

	/** a briefing left and opened again draws its stage text; the game draws on after its surface comes back and after back closes the quit dialog. */
	@Test
	public void briefingAndGameLiveThroughLeavingAndComingBack() {
		for (int i = 0; i < 2; i++) {       // each start closes the screens of the one before
			Select_adventure_game select = stages(Game.start());
			tapStage(select, 1);
			// Drawing the reopened briefing must still find its stage text image usable.
			pixel(Game.open(select, AdventureGameTransition.class), 0, 0);
		}
		assertFalse(Bmp.plant_txt.isRecycled());

		// The game must keep running through surface loss and through the back-key quit dialog
		// being closed.
		ShowAdventureGame game = playEasy(stages(Game.start()), 1);
		Game.surface(game);
		Game.surfaceGoneAndBack(game);
		Game.backThenBackOnQuitDialog(game);
	}

	static int pixel(Activity a, int x, int y) {
		// Draws the whole window into an 800x480 bitmap and reads one pixel.
		Bitmap b = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		a.getWindow().getDecorView().draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	/**
	 * Counts live zombies and fails on any other kind than the given one.
	 */
	static int zombies(int kind) {
		int n = 0;
		for (int[] row : Glb.zomb_kind) {
			for (int k : row) {
				if (k != -1) {
					assertEquals(kind, k);
					n++;
				}
			}
		}
		return n;
	}
}

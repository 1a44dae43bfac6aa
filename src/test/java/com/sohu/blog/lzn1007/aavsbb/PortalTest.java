/*
 * Tests the portal mini game. One test plays it end to end through the menus: planting from the
 * conveyor belt, passing a zombie and a shot through portal pairs, and losing into ranking page 4.
 * The other sets the portals up directly and checks one f_pass_portal step both ways. Portals 0
 * and 1 form one pair and 2 and 3 the other. zombieX and bulletX read the first occupied slot's x
 * in a row, or -1 when the row is empty.
 */
package com.sohu.blog.lzn1007.aavsbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.sohu.blog.lzn1007.aavsbb.mini.Select_mini_game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {
	static ShowPortal openPortal() {
		SelectMode menu = Game.start();
		Game.tap(menu, 400, 378);
		Select_mini_game mini = Game.open(menu, Select_mini_game.class);
		Game.tap(mini, 145, 316);
		return Game.open(mini, ShowPortal.class);
	}

	/** belt seed planted, a zombie and a shot pass the portals, the house ends it on ranking page 4. */
	@Test
	public void portalGameFromBeltToRanking() {
		ShowPortal game = openPortal();
		// Mode 11 is the portal game.
		assertEquals(11, Glb.cur_mode);
		Set<Integer> rows = new HashSet<>();
		for (Glb.portal p : Glb.cur_portal) {
			rows.add(p.row);
		}
		// The four portals sit on four different rows of the five, so the loop below finds the
		// lowest row without one.
		assertEquals(4, rows.size());
		int free = 0;
		while (rows.contains(free)) free++;
		Game.Surface.Holder surface = Game.surface(game);
		Game.surfaceGoneAndBack(game);

		// Belt seeds start below the screen; the test waits until the first one is fully visible.
		Game.await("a belt seed on screen", () -> Seed.belt_seed_rect.get(0).bottom < 480);
		Rect seed = Seed.belt_seed_rect.get(0);
		int kind = Seed.belt_seed_kind.get(0);
		Game.tap(game, seed.centerX(), seed.centerY());
		Rect cell = Glb.r_map_cell[free][0];
		Game.tap(game, cell.centerX(), cell.centerY());
		assertEquals(kind, Glb.plant_kind[free][0]);
		// Compares by reference: the rect of the planted seed has left the belt.
		assertTrue(Seed.belt_seed_rect.stream().noneMatch(r -> r == seed));

		Glb.portal p0 = Glb.cur_portal[0], p1 = Glb.cur_portal[1];
		// The zombie starts at portal 0's right edge and walks left into it. It must come out less
		// than 10 pixels left of portal 1 and leave portal 0's row empty.
		Add.f_add_zomb(p0.row, p0.rect.right, 0);
		Game.await("the zombie through portal 0", () -> zombieX(p1.row) >= 0);
		assertTrue(zombieX(p1.row) < p1.rect.left);
		assertTrue(zombieX(p1.row) > p1.rect.left - 10);
		assertEquals(-1, zombieX(p0.row));

		Glb.portal p2 = Glb.cur_portal[2], p3 = Glb.cur_portal[3];
		// The shot starts just left of portal 2 and moves right. It must come out right of portal
		// 3 and leave portal 2's row empty.
		Bullet.f_add_bullet(p2.row, p2.rect.left - 1, 0);
		Game.await("the shot through portal 2", () -> bulletX(p3.row) > p3.rect.right);
		assertEquals(-1, bulletX(p2.row));

		// A zombie at x 90 on the portal-free row reaches the house and ends the game. The single
		// score is filed on page 4.
		Add.f_add_zomb(free, 90, 0);
		Game.await("game over", () -> game.isFinishing());
		Game.open(game, LocalList.class);
		assertEquals(4, Glb.localList_cur_rank);
		assertEquals(1, Data.f_rank_get_num(4));
		assertTrue(surface.frames > 0);
	}

	/** zombies and shots pass each portal pair both ways and come out past the partner on their way. */
	@Test
	public void portalsPassBothWays() {
		Game.start();
		GameIni.f_portal_ini();
		Glb.portal p0 = Glb.cur_portal[0], p1 = Glb.cur_portal[1], p2 = Glb.cur_portal[2], p3 = Glb.cur_portal[3];

		// One f_pass_portal call moves all four objects at once. The kind-1 zombie in portal 1
		// exits left of portal 0 with its kind and full health, and the kind-13 zombie in portal 2
		// exits right of portal 3.
		Add.f_add_zomb(p1.row, p1.rect.centerX(), 1);
		Add.f_add_zomb(p2.row, p2.rect.centerX(), 13);
		// The bullet in portal 3 exits right of portal 2, and the kind-6 bullet in portal 0 exits
		// left of portal 1, keeping kind 6.
		Bullet.f_add_bullet(p3.row, p3.rect.centerX(), 0);
		Bullet.f_add_bullet(p0.row, p0.rect.centerX(), 6);
		ShowPortal.f_pass_portal();

		assertEquals(p0.rect.left - 1, zombieX(p0.row));
		assertEquals(1, Glb.zomb_kind[p0.row][0]);
		assertEquals(Zomb.zomb_health_set[1], Glb.zomb_health[p0.row][0], 0);
		assertEquals(p3.rect.right + 1, zombieX(p3.row));
		assertEquals(-1, zombieX(p1.row));
		assertEquals(-1, zombieX(p2.row));
		assertEquals(p2.rect.right + 1, bulletX(p2.row));
		assertEquals(p1.rect.left - 1, bulletX(p1.row));
		assertEquals(6, Glb.bullet_kind[p1.row][0]);
		assertEquals(-1, bulletX(p3.row));
		assertEquals(-1, bulletX(p0.row));
	}

	/**
	 * Scans the 200 zombie slots in order and cuts the float x to an int.
	 */
	static int zombieX(int row) {
		for (int k = 0; k < 200; k++) {
			if (Glb.zomb_kind[row][k] != -1) return (int) Glb.zomb_position_x[row][k];
		}
		return -1;
	}

	/**
	 * Scans the 72 bullet slots in order.
	 */
	static int bulletX(int row) {
		for (int k = 0; k < 72; k++) {
			if (Glb.bullet_kind[row][k] != -1) return Glb.bullet_position_x[row][k];
		}
		return -1;
	}
}

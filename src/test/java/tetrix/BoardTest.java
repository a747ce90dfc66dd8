package tetrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The board: start, keys, rows, bombs, level end, pause (jobs 1 to 5 and 17). */
public class BoardTest extends MidletTest {

	@Test
	public void startsOnLevelZeroAndChipsFallAndLand() throws Exception {
		assertEquals(0, game.level);
		assertEquals(0, game.f[0][0]); // level 0 read from /data/tetrix.0: an empty field
		assertTrue(game.spiel_laeuft);
		int y = game.aktchip.iy;
		waitFor(() -> game.aktchip.iy > y);
		waitFor(() -> game.punkte == 5);
		assertEquals(-1, game.aktchip.trans);
	}

	/** Row 19 full but for columns 0 to 3, where the bar lands; the rest of the field empty. */
	static void fillLastRow() {
		game.f = new int[game.xmax][game.ymax];
		for (int i = 4; i < game.xmax; i++)
			game.f[i][19] = 1;
	}

	/** Puts the bar (chip 0: four cells in a row) at the top of column ix and drops it with fire. */
	static void dropBar(int ix) {
		game.aktchip.get_chip(0);
		game.aktchip.trans = 0;
		game.aktchip.ix = ix;
		game.aktchip.iy = 0;
		key(Canvas.FIRE);
	}

	@Test
	public void moreThanTwentyRowsEndTheLevelUntilNoneIsLeft() throws Exception {
		int p0;
		synchronized (game.class) {
			p0 = game.punkte;
			fillLastRow();
			game.reihen0 = 20;
			dropBar(0);
		}
		waitFor(() -> game.level == 1);
		assertEquals(p0 + 5 + 10 + 20 * 10, game.punkte); // the chip, the row, the 20 empty rows
		assertEquals(11, game.f[4][17]); // from /data/tetrix.1

		synchronized (game.class) {
			fillLastRow();
			game.reihen0 = 20;
			dropBar(0);
		}
		waitFor(() -> "Out of levels!".equals(game.messi));
		assertEquals(2, game.level);
		Thread.sleep(300);
		assertTrue(main.canvas.my_game.thread.isAlive());
	}
}

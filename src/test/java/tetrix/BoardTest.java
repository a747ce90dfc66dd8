package tetrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The board: start, keys, rows, bombs, level end, pause (jobs 1 to 5 and 17). */
public class BoardTest extends MidletTest {

	@Test
	public void startsOnLevelZeroAndChipsFallAndLand() throws Exception {
		assertEquals(0, game.level);
		assertEquals(0, game.f[0][0]); // level 0 read from /data/tetrix.0: an empty field
		assertTrue(game.spiel_laeuft);
		Image screen = Image.createImage(main.canvas.getWidth(), main.canvas.getHeight());
		main.canvas.paint(screen.getGraphics());
		int[] pixel = new int[1];
		for (int i = 0; i < 4; i++) // the next chip in the side panel, drawn with the tile colour
			if (game.nextchip.patt[i][0] > 0) {
				screen.getRGB(pixel, 0, 1, 124 + i * 8, 54, 1, 1);
				assertEquals(0x66cc66, pixel[0] & 0xffffff);
			}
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

	@Test
	public void keysRotateMoveAndDropTheChip() {
		synchronized (game.class) { // the game thread does not drop the chip meanwhile
			game.aktchip.get_chip(0);
			game.aktchip.trans = 0;
			game.aktchip.ix = 3;
			game.aktchip.iy = 5;
			key(Canvas.LEFT);
			assertEquals(2, game.aktchip.ix);
			key(Canvas.RIGHT);
			key(Canvas.RIGHT);
			assertEquals(4, game.aktchip.ix);
			key(Canvas.DOWN);
			assertEquals(6, game.aktchip.iy);
			key(Canvas.UP);
			assertEquals(1, game.aktchip.trans);
			assertEquals(1, game.aktchip.patt[0][3]); // the bar stands upright
			key(Canvas.FIRE);
			assertEquals(7, game.aktchip.iy);
			assertEquals(10, game.timetic);
		}
	}

	@Test
	public void keysDoNothingWhileNoGameRuns() throws Exception {
		endGame();
		waitFor(() -> !game.spiel_laeuft);
		synchronized (game.class) {
			game.f = new int[game.xmax][game.ymax];
			int ix = game.aktchip.ix, iy = game.aktchip.iy, trans = game.aktchip.trans;
			key(Canvas.UP);
			key(Canvas.LEFT);
			key(Canvas.RIGHT);
			key(Canvas.DOWN);
			key(Canvas.FIRE);
			assertEquals(ix, game.aktchip.ix);
			assertEquals(iy, game.aktchip.iy);
			assertEquals(trans, game.aktchip.trans);
			assertEquals(400, game.timetic);
		}
	}

	@Test
	public void fullRowIsClearedForTenPointsAndCellsNineToElevenStay() throws Exception {
		int p0;
		synchronized (game.class) {
			p0 = game.punkte;
			fillLastRow();
			game.f[4][19] = 9;
			game.f[5][19] = 10;
			game.f[6][19] = 11;
			dropBar(0);
		}
		waitFor(() -> "Rows: 1".equals(game.messi));
		assertEquals(p0 + 5 + 10, game.punkte);
		assertEquals(0, game.f[0][19]);
		assertEquals(0, game.f[7][19]);
		assertEquals(9, game.f[4][19]);
		assertEquals(10, game.f[5][19]);
		assertEquals(11, game.f[6][19]);
	}

	@Test
	public void tenHoldsWhatStandsAboveAClearedRow() throws Exception {
		synchronized (game.class) {
			fillLastRow();
			game.f[5][16] = 3; // column 5: a 3 on a 10, a 4 under it
			game.f[5][17] = 10;
			game.f[5][18] = 4;
			game.f[7][17] = 6; // column 7: no 10
			game.f[7][18] = 2;
			dropBar(0);
		}
		waitFor(() -> "Rows: 1".equals(game.messi));
		assertEquals(3, game.f[5][16]);
		assertEquals(10, game.f[5][17]);
		assertEquals(0, game.f[5][18]);
		assertEquals(4, game.f[5][19]);
		assertEquals(0, game.f[7][17]);
		assertEquals(6, game.f[7][18]);
		assertEquals(2, game.f[7][19]);
	}

	@Test
	public void chipBesideABombClearsTheThreeByThreeAroundIt() throws Exception {
		synchronized (game.class) {
			game.f = new int[game.xmax][game.ymax];
			for (int i = 0; i < 9; i++)
				game.f[i][19] = 1;
			game.f[5][18] = 11;
			game.f[6][17] = 1;
			dropBar(1); // lands in row 18, columns 1 to 4, beside the bomb
		}
		waitFor(() -> game.f[5][18] == 0 && game.f[5][19] == 0);
		for (int i = 4; i <= 6; i++)
			for (int j = 17; j <= 19; j++)
				assertEquals(0, game.f[i][j]);
		assertEquals(1, game.f[3][18]);
		assertEquals(1, game.f[3][19]);
		assertEquals(1, game.f[7][19]);

		synchronized (game.class) {
			game.f = new int[game.xmax][game.ymax];
			for (int i = 0; i < 4; i++)
				game.f[i][19] = 11;
			dropBar(0); // lands in row 18 on four bombs
		}
		waitFor(() -> game.f[0][19] == 0 && game.f[3][19] == 0);
		assertTrue(main.canvas.my_game.thread.isAlive());
	}

	@Test
	public void bombInTheCornerIsClippedAtTheFieldsEdge() throws Exception {
		synchronized (game.class) {
			game.f = new int[game.xmax][game.ymax];
			game.f[9][19] = 11;
			game.f[9][18] = 1;
			dropBar(5); // lands in row 19, columns 5 to 8
		}
		waitFor(() -> game.f[9][19] == 0 && game.f[9][18] == 0 && game.f[8][19] == 0);
		assertEquals(1, game.f[7][19]);
		waitFor(() -> game.aktchip.trans == 0); // the game goes on with a new chip
		assertTrue(main.canvas.my_game.thread.isAlive());
	}

	@Test
	public void pausedMidletStandsStillAndGoesOnWhenStartedAgain() throws Exception {
		MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
		access.pauseApp();
		int y = game.aktchip.iy;
		Thread.sleep(1000);
		assertEquals(y, game.aktchip.iy);
		access.startApp();
		waitFor(() -> game.aktchip.iy > y);
		assertFalse(game.gover);
	}
}

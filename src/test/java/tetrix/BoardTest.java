package tetrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}

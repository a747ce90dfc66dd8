package tetrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Game over and the Hall of Fame: name entry, Show and Clear Highscore (jobs 6 to 9). */
public class HiscoreTest extends MidletTest {

	/** Writes an entry to the record store as another user of the Hall of Fame would. */
	static hiscore stored(int punkte, String name) {
		hiscore h = new hiscore("tetrix");
		h.get_hsc();
		h.eintrag(punkte, name);
		return h;
	}

	@Test
	public void overlappingNewChipEndsTheGameAndOpensNameEntry() throws Exception {
		endGame();
		waitFor(() -> main.d.getCurrent() == main.canvas2);
		assertTrue(game.gover);
		assertFalse(game.spiel_laeuft);
		assertNotNull(main.canvas.gover);
		assertEquals(1, main.canvas2.modus);
		assertEquals(5, main.canvas2.punkte);
	}

	@Test
	public void scoreNotAboveTheLowestEntryOpensNoNameEntry() throws Exception {
		for (int i = 0; i < 3; i++)
			stored(5, "ANNA"); // as much as the game will score
		game.neu(0, 0); // reads the lowest entry
		endGame();
		waitFor(() -> game.gover);
		Thread.sleep(1000); // a tick of 400 ms passes before name entry would open
		assertEquals(main.canvas, main.d.getCurrent());
		assertEquals(0, main.canvas2.modus);
	}

	@Test
	public void nameEntryTakesLettersAndSavesTheEntrySortedWithItsDate() throws Exception {
		stored(50, "ANNA");
		endGame();
		waitFor(() -> main.canvas2.modus == 1);
		nameKey(Canvas.RIGHT);
		nameKey(Canvas.DOWN);
		nameKey(Canvas.FIRE); // L
		nameKey(Canvas.LEFT);
		nameKey(Canvas.FIRE); // K
		nameKey(Canvas.FIRE);
		assertEquals(0, main.canvas2.modus);
		hiscore h = new hiscore("tetrix");
		h.get_hsc();
		assertEquals("ANNA", h.name[0]);
		assertEquals("LK      ", h.name[1]);
		assertEquals(5, h.punkte[1]);
		assertTrue(h.datum[1].startsWith(new SimpleDateFormat("dd.MM.yy").format(new Date())));
	}

	@Test
	public void lastFieldDeletesAndTheNameStopsAtEightLetters() throws Exception {
		endGame();
		waitFor(() -> main.canvas2.modus == 1);
		for (int i = 0; i < 9; i++) { // B to J
			nameKey(Canvas.RIGHT);
			nameKey(Canvas.FIRE);
		}
		assertEquals("BCDEFGHJ", main.canvas2.sname);
		nameKey(Canvas.UP); // the last field of the grid
		nameKey(Canvas.FIRE);
		assertEquals("BCDEFGH ", main.canvas2.sname);
	}

	@Test
	public void equalScoreRanksBelowTheStoredOne() {
		stored(50, "OLD");
		hiscore h = stored(50, "NEW");
		assertEquals("OLD", h.name[0]);
		assertEquals("NEW", h.name[1]);
	}

	@Test
	public void showHiscoreListsTheRecordStore() throws Exception {
		stored(70, "ANNA");
		command("Show Hiscore");
		waitFor(() -> main.d.getCurrent() == main.canvas2);
		assertEquals(0, main.canvas2.modus);
		assertTrue(main.canvas2.hiscore_ok);
		assertEquals("ANNA", main.canvas2.my_hsc.name[0]);
		assertEquals(70, main.canvas2.my_hsc.punkte[0]);
	}

	@Test
	public void clearHighscoreSetsEveryPlaceBack() throws Exception {
		hiscore h = stored(70, "ANNA");
		command("Clear Highscore");
		waitFor(() -> main.d.getCurrent() == main.canvas2);
		assertEquals(0, main.canvas2.modus);
		h.get_hsc();
		for (int i = 0; i < h.size; i++) {
			assertEquals(0, main.canvas2.my_hsc.punkte[i]);
			assertEquals("---", main.canvas2.my_hsc.name[i]);
			assertEquals("---", h.name[i]);
		}
	}
}

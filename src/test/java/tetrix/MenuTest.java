/*
 * Drives the menu the way a player does: each test chooses a command by its label on whatever
 * screen is current, then checks the level, score, field and shown screen. Every test starts a
 * fresh MIDlet, and the record stores are deleted after each test, so no saved level carries over
 * from one test to the next.
 */
package tetrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** The menu: New, Save, Load and Continue Game, How To, Info, Quit (jobs 10 to 16). */
public class MenuTest extends MidletTest {

	@Test
	public void saveThenLoadOnANewStoreRestartsTheSavedLevel() throws Exception {
		// Level 1 with 250 points differs from a new game's 0 and 0, so the load must really
		// restore the save.
		game.neu(1, 250);
		command("Save Game");
		assertEquals("Level saved", game.messi);
		command("New Game");
		assertEquals(0, game.level);
		command("Load Game");
		assertEquals(1, game.level);
		assertEquals(250, game.punkte);
		assertEquals(main.canvas, main.d.getCurrent());
	}

	@Test
	public void loadWithNothingStoredStartsLevelZero() throws Exception {
		// Nothing was saved, so loading gives level 0 and score 0, and the 250 points are lost.
		game.neu(1, 250);
		command("Load Game");
		assertEquals(0, game.level);
		assertEquals(0, game.punkte);
	}

	@Test
	public void newGameStartsLevelZeroWithScoreZero() throws Exception {
		game.neu(1, 40);
		command("New Game");
		assertEquals(0, game.level);
		assertEquals(0, game.punkte);
		assertEquals(0, game.f[4][17]); // the bomb of level 1 is gone
		assertTrue(game.spiel_laeuft);
	}

	@Test
	public void continueGameGoesOnWhereTheBoardStood() throws Exception {
		command("Show Hiscore");
		waitFor(() -> main.d.getCurrent() == main.canvas2);
		// The chip's row is read while the Hall of Fame shows; after Continue Game it must sink
		// exactly one row, not start over.
		int y = game.aktchip.iy;
		Thread.sleep(1000);
		assertEquals(y, game.aktchip.iy); // stands still while another screen shows
		command("Continue Game");
		waitFor(() -> main.d.getCurrent() == main.canvas);
		waitFor(() -> game.aktchip.iy > y);
		assertEquals(y + 1, game.aktchip.iy);
	}

	@Test
	public void howToShowsTheHelpText() throws Exception {
		command("How To");
		waitFor(() -> main.d.getCurrent() instanceof Form);
		Form help = (Form) main.d.getCurrent();
		assertEquals("Tetrix - Help", help.getTitle());
		assertTrue(((StringItem) help.get(0)).getText().startsWith("Keys: up rotates the chip"));
	}

	@Test
	public void infoShowsTheInfoScreen() throws Exception {
		command("Info");
		waitFor(() -> main.d.getCurrent() instanceof Form);
		assertEquals("Tetrix - Info", main.d.getCurrent().getTitle());
	}

	@Test
	public void quitEndsTheMidlet() throws Exception {
		// The thread is taken before Quit, since Quit clears the canvas's own thread field.
		Thread gameThread = main.canvas.my_game.thread;
		command("Quit");
		waitFor(() -> !gameThread.isAlive());
		assertNull(main.canvas.thread);
	}
}

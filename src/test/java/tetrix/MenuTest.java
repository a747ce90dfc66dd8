package tetrix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The menu: New, Save, Load and Continue Game, How To, Info, Quit (jobs 10 to 16). */
public class MenuTest extends MidletTest {

	@Test
	public void saveThenLoadOnANewStoreRestartsTheSavedLevel() throws Exception {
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
		game.neu(1, 250);
		command("Load Game");
		assertEquals(0, game.level);
		assertEquals(0, game.punkte);
	}
}

package tetrix;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts the MIDlet in MicroEmulator 2.0.1 in-process, with a memory record store, as ../shared/HOST.md
 * describes, and drives it the way a player does: keys on the current canvas, commands its screens hold.
 */
public abstract class MidletTest {

	static Common emulator;
	main midlet;

	@Before
	public void startMidlet() throws Exception {
		if (emulator == null) {
			EmulatorContext context = new EmulatorContext() {
				InputMethod input = new J2SEInputMethod();
				DeviceDisplay display = new J2SEDeviceDisplay(this);
				FontManager fonts = new J2SEFontManager();
				public DisplayComponent getDisplayComponent() {
					return new DisplayComponent() {
						public void addDisplayRepaintListener(DisplayRepaintListener l) {}
						public void removeDisplayRepaintListener(DisplayRepaintListener l) {}
						public MutableImage getDisplayImage() { return null; }
						public void repaintRequest(int x, int y, int w, int h) {}
					};
				}
				public InputMethod getDeviceInputMethod() { return input; }
				public DeviceDisplay getDeviceDisplay() { return display; }
				public FontManager getDeviceFontManager() { return fonts; }
			};
			emulator = new Common(context);
			emulator.initDevice(new ArrayList<Object>(Arrays.asList("--rms", "memory")),
					new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false));
		}
		emulator.startMidlet(main.class, null);
		midlet = (main) MIDletBridge.getCurrentMIDlet();
		waitFor(() -> main.d.getCurrent() == main.canvas);
	}

	@After
	public void stopMidlet() throws Exception {
		String[] stores = RecordStore.listRecordStores();
		for (int i = 0; stores != null && i < stores.length; i++)
			RecordStore.deleteRecordStore(stores[i]);
		midlet.destroyApp(true);
	}

	/** Presses the key of a game action (Canvas.FIRE and the like) on the board. */
	static void key(int action) {
		main.canvas.keyPressed(main.canvas.getKeyCode(action));
	}

	/** The same on the Hall of Fame screen. */
	static void nameKey(int action) {
		main.canvas2.keyPressed(main.canvas2.getKeyCode(action));
	}

	/** Chooses the command with this label on the screen that is current. */
	void command(String label) throws Exception {
		Displayable screen = main.d.getCurrent();
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object c : (Vector<?>) commands.invoke(screen))
			if (((Command) c).getLabel().equals(label)) {
				midlet.commandAction((Command) c, screen);
				return;
			}
		fail("no command " + label + " on " + screen);
	}

	/** Fills columns 0 to 8 of every row: the chip lands at once and the next one overlaps. */
	static void endGame() {
		synchronized (game.class) {
			for (int i = 0; i < 9; i++)
				for (int j = 0; j < game.ymax; j++)
					game.f[i][j] = 9;
		}
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}
}

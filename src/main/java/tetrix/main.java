/*
 * MIDlet that builds the game canvas and the hiscore canvas, attaches a command set to each, and
 * routes every command through commandAction to game, hiscore or screen-switching actions. The
 * help and info forms are built on first use and reused afterwards. canvas.my_game is reached
 * through the board canvas for starting, loading, saving and resetting.
 */
package tetrix;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet 
 */
 
 public class main extends MIDlet implements CommandListener 
 {

	  public static Display d;
	  public static boardCanvas canvas;
	  public static hscCanvas canvas2;	  
	  Form helpscreen;	  
	  Form infoscreen;	  
	  String helptext;
	  String message;
	   
	  private Command exit = new Command("Quit",Command.EXIT,99);
	  private Command help   = new Command("How To", Command.SCREEN,1);
	  private Command neu   = new Command("New Game", Command.SCREEN,2);
	  private Command lade   = new Command("Load Game", Command.SCREEN,3);
	  private Command save   = new Command("Save Game", Command.SCREEN,4);
	  private Command cont   = new Command("Continue Game", Command.SCREEN,5);
	  private Command hsc   = new Command("Show Hiscore", Command.SCREEN,6);
	  private Command hireset   = new Command("Clear Highscore", Command.SCREEN,7);
	  private Command info = new Command("Info",Command.SCREEN,9);

	  public main() {
	    d = Display.getDisplay(this);

	    canvas2 = new hscCanvas(d);
	    canvas2.addCommand(neu);
	    canvas2.addCommand(lade);
	    canvas2.addCommand(cont);
	    canvas2.addCommand(hireset);
	    canvas2.addCommand(exit);
	    canvas2.setCommandListener(this);
	    
	    canvas = new boardCanvas(d);
	    canvas.addCommand(help);
	    canvas.addCommand(neu);
	    canvas.addCommand(lade);
	    canvas.addCommand(save);
	    canvas.addCommand(hsc);
	    canvas.addCommand(hireset);
	    canvas.addCommand(info);
	    canvas.addCommand(exit);
	    canvas.setCommandListener(this);
	    
	    message = "Starting Game...";
	 }

	 public void startApp() throws MIDletStateChangeException 
	 {
	    // Grafik startklar machen....	 
	    canvas.my_game.whatnext = 0;
	    // whatnext is set to 0 before the canvas starts; pauseApp sets it to 20.
	    canvas.start();
	    
	 } 
	
	 public void pauseApp() 
	 {
		  canvas.my_game.whatnext = 20;
	 } 
	 
	 public void destroyApp(boolean unconditional) 
	 		throws MIDletStateChangeException 
	 {
		// The game is stopped before its canvas is stopped and destroyed.
		canvas.my_game.stop();
		canvas.stop();
		canvas.destroy();
		canvas2.destroy();
	 }

	/**
	* Handle and process events.
	*/
	public void commandAction(Command c, Displayable d)
	 {
		if (c == help)
		 {
		   show_help();
		 } 
		 else if (c == neu)
		 {
		   message = "";
			starte_spiel(0,0);	
		 }
		 else if (c == lade)
		 {
		   message = "";
		   try
		   {
		    // loadgame throwing NumberFormatException means nothing usable is stored. In that case
		    // only message changes, and the current screen stays as it is.
		    canvas.my_game.loadgame();
		    canvas.start();
		   }
		   catch (NumberFormatException n)
		   {
		    message = "No game stored!";
		   }
		 }
		 else if (c == save)
		 {
		   message = "saving Level";
		   canvas.my_game.savegame();
		 }
		 else if (c == cont)
		 {
		   message = "";	  
		   canvas.start();
		 }
		 else if (c == hsc)
		 {
		   message = "";	  
		   show_hsc();
		 }
		 else if (c == hireset)
		 {
		   // Writes blank entries over the stored list, clears the game's best and min, then shows
		   // the list reloaded from the store.
		   canvas2.my_hsc.init_hsc();
		   canvas.my_game.best = 0;
		   canvas.my_game.min = 0;
		   message = "Hiscore resetted";	  
		   show_hsc();
		 }
		 else if (c == info)
		 {
		   show_info();
		 }
		 
		 else if (c == exit)
		 {
		    // destroyApp(false) runs the same shutdown steps as a system-initiated destroy before
		    // notifyDestroyed.
		    try{destroyApp(false);notifyDestroyed();}catch(MIDletStateChangeException ex){}
		 }
	 }


	 void show_hsc()
	 {
	   // set_show sets list mode before start shows the canvas; start also calls get_hsc, so the
	   // list is read twice.
	   canvas2.my_hsc.get_hsc();
	   canvas2.set_show();
	   canvas2.start();
	 }


	 void starte_spiel(int start, int h)
	 {
		// The arguments are passed to neu in reverse order, as (h, start).
		canvas.my_game.neu(h,start);
		canvas.start();
	 }

	 void show_help()
	 {
		String helptext ="";
		byte[] buf=new byte[4096];

		// The form and its text are built only once, so message is shown as it was on first
		// display and later changes do not appear there.
		if(helpscreen == null)
		{
			helpscreen = new Form("Tetrix - Help");

			InputStream is=null;
			try 
	 		{
				is = getClass().getResourceAsStream("/data/help.txt");
				if(is != null) 
				{
					StringBuffer strbuff=new StringBuffer();
					int i;
					// The file is read in 4096-byte chunks, and each chunk is decoded on its own
					// with the platform default encoding.
					while((i=is.read(buf))!=-1) 
					{
						strbuff.append(new String(buf,0,i));
					}
					helptext=strbuff.toString();
					is.close();
				} 
				else 
				{
					helptext = "Could not find help data";
				}
	  		} 
	  		catch(IOException e)
	  		{
	  		}
			helpscreen.append(helptext);
			helpscreen.append(message);
		}
		helpscreen.addCommand(neu);
		helpscreen.addCommand(lade);
		// cont is added only while a game is running, and nothing here removes it later. The other
		// commands are added again on each call.
		if (canvas.my_game.spiel_laeuft) helpscreen.addCommand(cont);
		helpscreen.addCommand(hsc);
		helpscreen.addCommand(hireset);
		helpscreen.addCommand(info);
		helpscreen.addCommand(exit);
		helpscreen.setCommandListener(this);
		d.setCurrent(helpscreen);
	}
	
	void show_info()
	 {
		String infotext ="Tetrix Green for Java Handy \n abc V.070814"+
			"\n Visit me at http://www.gamesite.example";

		// Built once; later calls only reattach commands and show it.
		if(infoscreen == null)
		{
			infoscreen = new Form("Tetrix - Info");
			infoscreen.append(infotext);
		}
		infoscreen.addCommand(help);
		infoscreen.addCommand(neu);
		infoscreen.addCommand(lade);
		if (canvas.my_game.spiel_laeuft) infoscreen.addCommand(cont);
		infoscreen.addCommand(hsc);
		infoscreen.addCommand(exit);
		infoscreen.setCommandListener(this);
		d.setCurrent(infoscreen);
	}
}

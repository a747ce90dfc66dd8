/*
 * Screen with two modes: modus 0 draws the stored hall of fame, and modus 1 lets the player pick a
 * nick from a 10-by-3 letter grid. Keys move the grid cursor cx/cy, and nimm writes the chosen
 * letter at nick position cz. Pressing FIRE twice in a row without moving the cursor passes the
 * nick and score to hiscore.eintrag and switches back to the list. start must run before entry,
 * because it reloads the list and clears the nick buffer and cursors.
 */
package tetrix;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class hscCanvas extends Canvas
{
	
	Display disp;		
	hiscore my_hsc;
	
	int nicklen = 8;
	int modus = 0;	
	int punkte = 0;
	int ofx = 8;
	int ofy = 64;
	int dy = 16; int dx = 16;	
	int sxmax,symax;
	int cx,cy,cz;
				
	/**
	 * This runs as a field initializer, so alphima is null if the image resource is missing.
	 */
	Image alphima = hole_bild("/images/alphabet_gold.png");

	char snam[];
	String sname;
	boolean enter;
	boolean hiscore_ok;
	Graphics g;

	public hscCanvas(Display dp)
	{
        disp = dp;
        sxmax = getWidth();
        symax = getHeight();
        modus = 0;
        hiscore_ok = false;
        my_hsc = new hiscore("tetrix");
        snam = new char[nicklen];        
    }

    public void starte_eintrag(int pk)
    {
    	// start is called before modus is set, so each entry begins with a reloaded list and an
    	// empty nick.
    	start();
		modus = 1;
		punkte = pk;
		repaint();
    }
    
    public void set_show()
    {
    	modus = 0;
		repaint();
    }    
	
	/**
	 * hiscore_ok becomes true only when get_hsc finishes without NumberFormatException; otherwise
	 * a blank list is written and the canvas shows the not-initiated text.
	 */
	public void start()
	{
		disp.setCurrent(this);
		try
    	{
        	// Hiscore holen
            my_hsc.get_hsc(); 
            hiscore_ok = true;
        }
		catch (NumberFormatException n)
    	{
            // Neue Hiscore Liste anlegen, da noch keine vorhanden
            my_hsc.init_hsc();
        }
		for (int i=0; i<nicklen; i++)
        {
        	snam[i]=' ';
        }
        sname = "";
		cx=0; cy=0; cz=0;
        enter=false;
	}

	void destroy()
	{
	}
			
	
	protected void paint(Graphics g)
	{			
        g.setColor(0x000033);
        g.fillRect (0, 0, sxmax, symax);
        
	    g.setColor (0xffffcc);
	    
	    if (modus == 0)
	    {
		    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE));
	      	g.drawString ("Hall of Fame", ofx, 8, Graphics.TOP|Graphics.LEFT);
	      	g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	      	g.drawString (my_hsc.kennung, ofx, 24, Graphics.TOP|Graphics.LEFT);
	       	if (hiscore_ok)
	      	{
	      		for (int i=1; i<=my_hsc.size; i++)
	      		{
	      			String nr = ""+i+".";
	      			// Row i sits 40 pixels below row i-1: for i=1 the frame top is 42, name and
	      			// score are at 44, and the date line is at 60.
	      			g.drawRect(ofx,i*40+2,160,2*dy);
	      			g.drawString (nr, ofx+dx, i*40+4, Graphics.TOP|Graphics.RIGHT);
	      			g.drawString (my_hsc.name[i-1], ofx+dx, i*40+4, Graphics.TOP|Graphics.LEFT);
	      			g.drawString (""+my_hsc.punkte[i-1], 160, i*40+4, Graphics.TOP|Graphics.RIGHT);
	      			g.drawString (my_hsc.datum[i-1], ofx+dx, i*40+dy+4,Graphics.TOP|Graphics.LEFT);
	      		}
	      	}
	       	else
	      	{
	       		g.drawString ("Hiscore not initiated!", 0, 120, Graphics.TOP|Graphics.LEFT);
	      	}
	      }
	      else
	      {
			  // Namen eing. 
		      g.setColor(0x800000);
		      // The highlight cell is filled before the alphabet image is drawn at the same
		      // origin, so cell (cx,cy) lies under grid position cx,cy of the image.
		      g.fillRect(ofx+cx*dx,ofy+cy*dy, dx, dy);		
		      g.drawImage(alphima, ofx,ofy,0);
	      	
		      g.setColor(0xffffcc);
		      g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
		      g.drawString ("(max."+nicklen+" letters)", ofx, 40, Graphics.TOP|Graphics.LEFT);
		      g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE));
		      g.drawString ("Enter your nick", ofx, 8, Graphics.TOP|Graphics.LEFT);
		      g.drawString ("for the Hall of Fame:", ofx, 24, Graphics.TOP|Graphics.LEFT);
		      for (int i=0; i<nicklen; i++)
		      {
		    	  g.drawChar(snam[i],ofx+i*dx,128, Graphics.TOP|Graphics.LEFT);
		      }
		      // Bar under the nick character at position cz, marking where the next letter goes.
		      g.fillRect(ofx+cz*dx , 144, 8,2);
	      } 
	}

	Image hole_bild( String name)
	{
		Image myimg = null;
		try 
		{
			myimg = Image.createImage(name);
		} 
		catch(IOException ioex) 
		{
			System.out.print("\n Image "+name+" not found\n");
		}
		return myimg;
	}
	
	public void keyPressed(int keyCode) 
	{
		int key = getGameAction(keyCode);
		if (modus == 1)
		{
			switch (key) 
			{
				case Canvas.UP:	
				case Canvas.KEY_NUM2:		
					// Adding 2 modulo 3 steps up with wraparound, so row 0 goes to row 2; the left
					// case uses +9 modulo 10 the same way.
					cy = (cy+2)%3;
					enter = false;
					break;

				case Canvas.DOWN:	
				case Canvas.KEY_NUM8:		
					cy = (cy+1)%3;
					enter = false;
					break;

				case Canvas.RIGHT:	
				case Canvas.KEY_NUM6:		
					cx = (cx+1)%10;
					enter = false;
					break;

				case Canvas.LEFT:	
				case Canvas.KEY_NUM4:			
					cx = (cx+9)%10;
					enter = false;
					break;

				// nimm reads enter before it is set here, so the first FIRE picks a letter and a
				// second FIRE right after it commits the nick.
				case Canvas.FIRE:		
				case Canvas.KEY_NUM5:
					nimm();
					enter = true;
					break;

				default:
					break;
			}
		}
		 repaint(); 
	}

	void nimm()
	{
		String lett = "ABCDEFGHIJKLMNOPQRSTUVWXYZ-/  ";
		// The committed nick is all nicklen characters, including trailing spaces.
		if (enter)
		{
			sname = String.valueOf(snam);
			my_hsc.eintrag(punkte, sname);
			modus = 0;
		}
		else
		{
			// letztes Feld des Alphabets dient als Loeschtaste
			if (cx+10*cy==29)
			{
				// A full name keeps cz on its last letter, which is then the one deleted.
				if (cz>0 && snam[cz]==' ') cz--;
				snam[cz]=' ';
			}	
			else
			{
		  		// Grid index cx+10*cy runs from 0 to 29; for example cx=5, cy=1 gives 15, which is
		  		// P.
		  		snam[cz]=lett.charAt(cx+10*cy);
		  		// cz stops at the last position, so further letters overwrite the final character.
		  		if(cz<nicklen-1) cz++;
			}
			sname = String.valueOf(snam);
		}
	}

}

package tetrix;

import java.io.IOException;
import java.io.InputStream;

// Klasse zur Verwaltung verschiedener Karten
class leveldata 
{
	
	/**
	 * Hex digits fill each row left to right; all other characters are skipped, and reading stops
	 * after sy rows.
	 */
	public int[][] get_level(int lev,int sx, int sy)
	//  Ermittelt aus der Datei /data/tetrix.<lev> die Daten	
	{
		String tile= "0123456789abcdef";
		int x=0,y=0;
		int[][] level = new int[sx][sy];		

		// Einzelne Level aus resources holen
		InputStream r = null;
		int ch=0;
		level[0][0] = -1;

		try
		{                  
			r= getClass().getResourceAsStream("/data/tetrix."+lev);
			if (r == null) throw new IOException();
			while((ch=r.read())!=-1 && (y<sy))
			{
				if (tile.indexOf(ch)>= 0)
				{
					level[x][y] = tile.indexOf(ch);
					x = (x+1)%sx;
					if (x == 0) y++;
				}
			}
			r.close();
		}
		catch (IOException ioe)
		{
			System.out.println("Level "+lev+" not found");
		}	
		
		return level;
	}

}

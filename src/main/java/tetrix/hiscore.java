/*
 * Keeps a top-three score list in step with a loadsave record store, using parallel score, date
 * and name arrays. get_hsc loads the list and init_hsc writes a blank one. eintrag puts a new
 * entry in the spare slot, sorts all four slots by descending score and writes back the first
 * three. Entry i is stored at indexes 3*i, 3*i+1 and 3*i+2.
 */
package tetrix;

import java.util.Calendar;

// Klasse fuer Hall of Fame bzw. Hiscore Eintraege

class hiscore 
{
	String kennung;
	int size = 3;
	/**
	 * The extra slot at index size holds the candidate entry during eintrag and is never written
	 * to the store.
	 */
	int[] punkte = new int[size+1];
	String[] datum = new String[size+1];
	String[] name = new String[size+1];

	Calendar	my_date;
	loadsave    fh;
	

	public hiscore(String k)
	{	
		kennung = k;
		fh = new loadsave(kennung+"_hsc", 3*size);
	}
	
	void get_hsc()
	{
		for (int i=0; i<size; i++)
		{
			punkte[i] = fh.get_int(3*i);
			datum[i]  = fh.get_str(3*i+1);
			name[i]   = fh.get_str(3*i+2);
		}
	}	

	void init_hsc()
	{
		String dd = mach_datum(Calendar.getInstance());
		
		for (int i=0; i<size; i++)
		{
			fh.set_int(3*i,0);
			fh.set_str(3*i+1,dd);
			fh.set_str(3*i+2,"---");
		}
	}

	void eintrag(int pk, String nm)
	{
		// Slots 0..size-1 must already hold the current list, for example from get_hsc, because
		// all of them are written back. Example: 500, 300, 100 plus a new 200 sorts to 500, 300,
		// 200, 100, and the 100 falls off.
		punkte[size] = pk;
		name[size] = nm;
		my_date = Calendar.getInstance();
		datum[size] = mach_datum(my_date);
		
		bubblesort();
	
		for (int i=0; i<size; i++)
		{
			fh.set_int(3*i,punkte[i]);
			fh.set_str(3*i+1,datum[i]);
			fh.set_str(3*i+2,name[i]);
		}
	}

	/**
	 * Each field is zero-padded to two digits in the form dd.mm.yy hh:mm:ss; Calendar.MONTH is
	 * zero-based, so it gets +1.
	 */
	String mach_datum(Calendar my)
	{
		String s="";
		int d = my.get(Calendar.DAY_OF_MONTH);

		
		if (d<10) s+="0";
		s+=d+".";
		
		d=my.get(Calendar.MONTH)+1;
		if (d<10) s+="0";
		s+=d+".";
		
		
		d=my.get(Calendar.YEAR)%100;
		if (d<10) s+="0";
		s+=d+" ";
			
		d = my.get(Calendar.HOUR_OF_DAY);
		if (d<10) s+="0";
		s+=d+":";

		d = my.get(Calendar.MINUTE);
		if (d<10) s+="0";
		s+=d+":";

		d = my.get(Calendar.SECOND);
		if (d<10) s+="0";
		s+=d;
		return s;
	}
	
	void bubblesort()
	{
		for (int i = 0; i < size; i++)
		{  
			boolean vertauscht;     // Tauschmarker  
			do
			{  
			    vertauscht = false;  
			    for (int j = i+1; j <= size; j++)
			    { 
			    	// The strict comparison leaves ties in place, so a new score equal to the
			    	// third one stays in the spare slot and is dropped.
			    	if (punkte[i] < punkte[j])
			        {     
			        	vertauscht = true;  
			            int h = punkte[i];  
			            punkte[i] = punkte[j];  
			            punkte[j] = h;  
			            String s = datum[i];
			            datum[i] = datum[j];
			            datum[j] = s;
			            s = name[i];
			            name[i] = name[j];
			            name[j] = s;  
			        }  
			    }  
			} while (vertauscht);  
		}
	}

}

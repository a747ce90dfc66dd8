/*
 * Wraps an RMS record store as an array of strings indexed from 0, stored in records n+1, because
 * RMS record ids start at 1. Each get_str or set_str opens the store, reads or writes one record
 * and closes it again, so no store stays open between calls. get_int and set_int store numbers as
 * decimal text.
 */
package tetrix;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Record-Store zur Verwaltung des Hiscores
 */

public class loadsave 
{
	int num;
	RecordStore rs;
	String rsdaten;


	public loadsave(String rsd, int asize)
	{
		rsdaten = rsd;
		num = asize;
		rs = null;
	}


	public int get_int(int n)
	{
		// The leading "0" turns an empty result from a missing store or record into 0; non-numeric
		// text throws NumberFormatException for the caller.
		return Integer.parseInt("0"+get_str(n));
	}

	public boolean set_int(int n, int i)
	{
		return set_str(n,String.valueOf(i));
	}

	/**
	 * Methods that open and close the store are synchronized because they share the rs field.
	 */
	public synchronized String get_str(int n)
	{
		String result ="";
		if (open_read())
		{
			// Datensatz lesen
			result = read_rs(n);
			close_rs();
		}
		return result;
	}

	public synchronized boolean set_str(int n, String daten)
	{
		int result = -1;
		if (open_write())
		{
			result = update_rs(n,daten);
			close_rs();
		}
		return result>0;
	}


	boolean open_read()
	{
		try
		{
			// false means a missing store throws, rs stays null and the caller gets false.
			rs = RecordStore.openRecordStore (rsdaten, false);
		}    
		catch (RecordStoreException e) {}
		return (rs != null);
	}


	boolean open_write()
	{
		try
		{
			rs = RecordStore.openRecordStore (rsdaten, true);
		}    
		catch (RecordStoreException e) {}
		return (rs != null);
	}

	void close_rs()
	{
		try
		{
			if (rs != null) rs.closeRecordStore();
			rs = null;
		}
		catch (RecordStoreException e) {}
	}

	int update_rs(int n, String daten)
	{
		int result = -1;
		int id = n+1;

		byte[] record = daten.getBytes();
		try  
		{  
			// setRecord fails for a record id that does not exist yet, and addRecord then takes
			// the next free id. That id matches n+1 only when records are first created in
			// increasing n order, as init_hsc does for indexes 0 to 8.
			rs.setRecord(id, record, 0, record.length);
			result = id;
		}  
		catch (RecordStoreException e)  
		{  
			// Datensatz existiert noch nicht
			result = append_rs(daten);  
		} 
		return result;
	}


	int append_rs(String daten)
	{
		int id = -1;
		byte[] record = daten.getBytes();
		try  
		{  
			id = rs.addRecord(record, 0, record.length);
		} 
		catch (RecordStoreException e) {     }
		return id;
	}


	String read_rs(int n)
	{
		int id = n+1;
		String result ="";

		try   
		{  
			byte[] record = new byte[rs.getRecordSize(id)];  
			int len = rs.getRecord(id, record, 0);  
			result = new String(record,0,len);
		}  

		catch (RecordStoreException e) {     }
		return result;
	}

}

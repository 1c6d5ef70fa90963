/*
 * A standalone MIDlet that shows every entry the static loging method has stored in the
 * "LogReader" record store, one string per record, on a form with Clear and Exit commands. The
 * constructor opens the store, appends the records and closes it. Clear deletes the whole store,
 * and Exit builds configuration tables for two ad classes and asks each one to show at the end.
 */
package com.garlevel.util;

import com.garlevel.knighttestgame.VSERV_BCI_CLASS_000;
import com.garlevel.knighttestgame.VservAgent;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class LogReader extends MIDlet implements CommandListener {
	RecordStore rs; //database
	Form form; //user interface
	Command clear,exit; //UI Commands
														
	public LogReader() {
		this.clear=new Command("Clear", Command.BACK, 1);
		this.exit=new Command("Exit", Command.ITEM, 1);
		try {
			// If opening fails, rs stays null; readRecords then throws, and the constructor only
			// prints a message, leaving the form empty.
			rs=RecordStore.openRecordStore("LogReader", true); //open the recordstore
		}
		catch (Exception e) {
			System.out.println("Error opening the recordstore "+e);
		}
		
		form=new Form("Log"); //create form 
		form.addCommand(clear);
		form.addCommand(exit);
		form.setCommandListener(this);
		try {
			readRecords();
		}
		catch(Exception e) {
			System.out.println("Error while reading the records");
		}
	}
	public void startApp() {
		Display.getDisplay(this).setCurrent(form);//show the form
	}
	public void destroyApp(boolean u) {}
	public void pauseApp() {}
	/**
	 * Fetches records by IDs 1 up to the record count; the first exception stops reading and skips
	 * the close.
	 */
	public void readRecords() throws Exception {
		int totrecords=rs.getNumRecords(); //get number of records
		for (int i=0; i < totrecords; i++) {
			byte[] data=rs.getRecord(i+1); //return the byte array of data
			String s=new String(data);
			form.append(s);
		}
		rs.closeRecordStore();
	}
	public void clearRecords() {
		try {
			// Removes every record at once; on failure the exception is only printed and the form
			// keeps its entries.
			RecordStore.deleteRecordStore("LogReader");
			rs = null;
			form.deleteAll(); //empty the form
		}
		catch(Exception e) {
			System.out.println("Exception in clearrecords "+e);
		}
	}
	public void commandAction(Command c, Displayable d) {
		if (c==clear)
			clearRecords();
		else if (c==exit)
		{			try
					{				destroyApp(true);
					// destroyApp does nothing here, and this method calls notifyDestroyed only
					// when building or showing an ad throws.
					vservConfigHashTable = new Hashtable();
					vservConfigHashTable.put("analyticsName", "DIAMOND_PICK");
					vservConfigHashTable.put("propId", "YOUR_PROP_ID");
					VservAgent vservAgent = new VservAgent(this,
							vservConfigHashTable);
					vservAgent.showAtEnd();
					vservConfigHashTable = new Hashtable();
					vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
					vservConfigHashTable.put("showAt", "both");
					vservConfigHashTable.put("cancelLabel", "Continue");
					vservConfigHashTable.put("viewMandatory_end", "true");

					// Display ad.
					VSERV_BCI_CLASS_000 vserv_BCI_CLASS_000 = new VSERV_BCI_CLASS_000(this,
							vservConfigHashTable);
					vserv_BCI_CLASS_000.showAtEnd();
					}catch(Exception ue)
					{ notifyDestroyed(); }	}
		
	}

	
	/**
	 * Replaced before each ad setup on Exit, so the two constructors receive different table
	 * objects.
	 */
	static Hashtable vservConfigHashTable;

	public static RecordStore store = null;
	/**
	 * Appends one record per call, with the bytes taken by getBytes in the platform default
	 * charset. The store is opened on first use and kept open in the static field for later calls;
	 * every failure is only printed, so that message is lost.
	 */
	public static void loging(String str)
	{
		byte[] by = str.getBytes();
		try
		{
			if(store == null)
			{
				store = RecordStore.openRecordStore("LogReader", true);
			}
			store.addRecord(by, 0,by.length);
		}
		catch (RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
}

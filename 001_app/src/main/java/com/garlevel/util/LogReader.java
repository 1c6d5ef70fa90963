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

public class LogReader extends MIDlet implements CommandListener {

        private RecordStore recordStore;
        private Form form;
        
        /** The clear command.*/
        private Command clearCommand = new Command("Clear", Command.BACK, 1);
        
        /** The exit command. */
        private Command exitCommand = new Command("Exit", Command.ITEM, 1);
        
        
    
    public LogReader() {
        
         try {
            recordStore = RecordStore.openRecordStore("LogReader",true);
        } catch (Exception e) {
            System.out.println("Error opening the recordstore "+e);
        }
        
        form = new Form ("Log");
        
        form.addCommand (clearCommand);
        form.addCommand (exitCommand);
        form.setCommandListener (this);
        
        try {
            loadRecords ();
        } catch (Exception e) {
            System.out.println ("Error while reading the records");
        }        
         
    }

    public void startApp() {
        
        Display.getDisplay (this).setCurrent (form);
    }

    public void destroyApp(boolean unconditional) {
    }

    public void pauseApp() {
    }
    
    /**
     * Loading the records from the recordstore and showing
     * them in the form.
     */
    private void loadRecords () throws RecordStoreException {
        //getting the total number of records
        int numrecords = recordStore.getNumRecords();
        
        for (int count = 0 ; count < numrecords ; ++count) {
            byte[] record = recordStore.getRecord (count+1);
            String text = new String (record);
            form.append (text);
        }
        
        //closing the recordstore
        recordStore.closeRecordStore();
    }
    
    public void commandAction(Command command, Displayable displayable) {
        
        if (command == clearCommand) {
            
            //clearing the recordstore
            try {
                RecordStore.deleteRecordStore ("LogReader");
                recordStore = null;
                form.deleteAll();
            } catch (Exception e) {
                System.out.println ("Exception in clearrecords "+e);
            }
        } else if (command == exitCommand) {
            try {
                destroyApp (true);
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
            } catch (Exception e) {
            }
        }
    }

    static Hashtable vservConfigHashTable;
}

/*
 * Singleton factory whose createObject maps type 0 to a new StatsRecord. Any other type gives
 * null, and both size arguments are ignored.
 */
package com.garlevel.knighttestgame;

import com.garlevel.util.DataSource;
import com.garlevel.util.Serilize;

public final class RecordFactory extends Serilize  {
	private static RecordFactory instance;

	private RecordFactory(){
	}
	
	/**
	 * The instance is created lazily on the first call and returned on every later call.
	 */
	public static RecordFactory getInstance(){
		if (instance == null) {
			instance = new RecordFactory ();
		}
		
		return instance;
	}

	public final DataSource createObject (int type, int size1, int size2) {
		DataSource ds = null;
		switch (type) {
		case 0:
			ds = new StatsRecord();
			break;
		}
		
		return ds;
	}
}

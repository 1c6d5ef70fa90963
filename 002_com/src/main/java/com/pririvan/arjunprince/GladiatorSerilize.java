/*
 * A single shared instance, created on first use, that turns class code 0 into a new RmsDataStore.
 * Any other code yields null.
 */
package com.pririvan.arjunprince;

import com.garlevel.util.Serilizable;
import com.garlevel.util.Serilize;

public class GladiatorSerilize extends Serilize{
	
	private static GladiatorSerilize instance;
	
	private GladiatorSerilize() {
	}
	
	public static GladiatorSerilize getInstance(){
		if(null==instance){
			instance = new GladiatorSerilize();
		}
		return instance;
	}

	@Override
	public Serilizable getClassObject(int classcode, int id, int additionalData) {
		switch (classcode) {
		
		case 0:
			return new RmsDataStore();
		
		}
		return null;
	}

}

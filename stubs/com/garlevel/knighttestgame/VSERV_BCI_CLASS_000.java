/*
 * Stand-in for the Vserv ad SDK's end-of-app ad (an outside ad service that is not rebuilt).
 * It shows no ad; showAtEnd() ends the MIDlet, as the SDK does after its ad.
 */
package com.garlevel.knighttestgame;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VSERV_BCI_CLASS_000 {

	private MIDlet midlet;

	public VSERV_BCI_CLASS_000(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}

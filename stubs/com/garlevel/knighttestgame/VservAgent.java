/*
 * Stand-in for the Vserv ad SDK's analytics agent (an outside ad service that is not rebuilt).
 * It shows no ad and sends nothing: showAtEnd() does nothing.
 */
package com.garlevel.knighttestgame;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservAgent {

	public VservAgent(MIDlet midlet, Hashtable config) {
	}

	public void showAtEnd() {
	}
}

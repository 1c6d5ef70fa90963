/*
 * Holds one XML parse event: the event kind, tag name, text and attribute list. Its setters are
 * protected, so only classes in this package or subclasses, such as the parser, can fill it. reset
 * clears the name, text and attributes but keeps the event kind. The event kind is one of the four
 * constants below, and readers loop until END_DOCUMENT.
 */
package com.garlevel.leaderBoard;

import java.util.Vector;

public class Tag 
{
	private String _STagName = null;
	private Vector _VAttributes = new Vector();
	protected void reset()
	{
		_STagName = null;
		_STagText = null;
		_VAttributes.removeAllElements();		
	}
    public static final int START_DOCUMENT      = 0;
    public static final int END_DOCUMENT        = 1;
    public static final int START_TAG           = 2;
    public static final int END_TAG             = 3;

	private String _STagText = null; 
	
	private int _iEvent;
	protected Tag() {}
	protected void set_TagText(String pSTagText)
	{
		_STagText = pSTagText;
	}
	protected void set_Event(int piEvent)
	{
	    _iEvent = piEvent;
	}
	protected void set_TagName(String pSTagName)
	{
	    _STagName = pSTagName;
	}
	protected void add_Attribute(Attribute pcAttribute)
	{
	    _VAttributes.addElement(pcAttribute);
	}
	public String get_TagName()
	{
		return _STagName ;
	}
	public Vector get_Attributes()
	{
	    return _VAttributes;
	}
	public int get_Event()
	{
		return (_iEvent);
	}
	public String get_TagText()
	{
		return _STagText ;
	}
}

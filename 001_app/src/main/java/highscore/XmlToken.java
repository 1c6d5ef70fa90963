/*
 * Carries one token from XmlParser: its kind, element name, text value and attributes. The setters
 * are protected, so only code in this package or in subclasses fills it. reset clears the name,
 * value and attributes, so one instance can be refilled. HighScoreScreen reads the kind codes 1, 2
 * and 3.
 */
package highscore;

import java.util.Vector;

public final class XmlToken {

    private String name;
    private int kind;
    private String value;
    private Vector attributes;

    protected XmlToken(){
        attributes = new Vector();
    }

    protected final void reset(){
        name = null;
        value = null;
        attributes.removeAllElements();
    }

    protected final void setValue(String value) {
        this.value = value;
    }

    protected final void setKind(int kind) {
        this.kind = kind;
    }

    protected final void setName(String name) {
        this.name = name;
    }

    protected final void addAttribute(XmlAttribute attribute) {
        this.attributes.addElement(attribute);
    }

    public final String getName() {
        return name;
    }

    public final int getKind() {
        return kind;
    }

    public final String getValue() {
        return value;
    }

}

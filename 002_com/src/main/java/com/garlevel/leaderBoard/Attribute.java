/*
 * A pair of strings, a name and its data. The class is final and its members protected, so only
 * code in this package can create and fill one.
 */
package com.garlevel.leaderBoard;

public final class Attribute {

    private String attributeName;
    private String attributeData;

    protected Attribute(){
    }

    protected void set_AttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    protected void set_AttributeData(String attributeData) {
        this.attributeData = attributeData;
    }
}

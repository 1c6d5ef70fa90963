package highscore;

public final class XmlAttribute {

    protected XmlAttribute(){
    }

}

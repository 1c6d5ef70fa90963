/*
 * Pull parser for a small subset of XML. Each call to read() fills and returns one reused Tag with
 * the next event: 0 for document start, 2 for a start tag with its attributes and following text,
 * 3 for an end tag, 1 for document end. The stream is read as big-endian UTF-16 when it begins
 * 0xFE 0xFF and as UTF-8 otherwise. Decoded characters go into a look-ahead window of up to four
 * characters, which every scanning helper peeks with checkCharactor and advances with
 * readCharactor. Comments and '<!' or '<?' declarations are skipped, open tag names are kept on a
 * stack and matched against end tags, and most errors throw with the rest of the current line
 * appended.
 */
package com.garlevel.leaderBoard;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * One instance reads one stream once; all scanning state lives in fields shared by the helpers, so
 * calls on one parser must not overlap.
 */
public class XMLParser {
    private DataInputStream inputStream;
    /**
     * Set once the current tag's closing '>' or '/>' has been consumed; read() clears it before
     * each tag, and its attribute loop stops on it.
     */
    private boolean _bLeave;

    /**
     * False until the first read(), which returns the document-start event without consuming
     * input.
     */
    private boolean documentStart = false;

    /**
     * holds current read tag
     */
    private Tag tag = new Tag();

    /**
     * Stack of names of tags closed by a plain '>'; self-closing tags are never pushed.
     * getEndTagName pops the top and requires a match, and read() rejects end of input while it is
     * non-empty.
     */
    private Vector _VUnclosedTags = new Vector();

    /**
     * Look-ahead window of decoded characters, index 0 being the current one. Four is the deepest
     * peek needed, by isCommnetFound checking '<!--'.
     */
    private StringBuffer _SCharactorBuffer = new StringBuffer();

    private final static int NEW_LINE_CHAR_VAL = 13;

    private final static int TAB_CHAR_VAL = 9;

    private final static int SPACE_CHAR_VAL = 32;

    private final static int PAR_END_CHAR_VAL = 10;

    /**
     * U+FEFF; removeSpecialCharactors skips it like whitespace, so a leading mark decoded into the
     * window is not taken as content.
     */
    private final static int UTF_16_IDENTIFY_CHAR = 65279;

    private final static String XML_DATA_NULL = "Passed XML data array is null";

    private final static String XML_INVALID_CHARACTOR = "Invlid charactor  ";

    private final static String XML_INVALID_TAG_NAME = "Invalid Tag name found ";

    private final static String XML_NO_OPENING_QUOTE = "A string literal was expected, but no opening quote character was found.";

    private final static String XML_NO_ENDING_QUOTE = "A string literal was expected, but no ending quote character was found.";

    private final static String XML_UNCLOSED_TAG_ERROR = "Unclosed tag found ";

    private final static String XML_UNCLOSED_COMMENT_ERROR = "No Closing comment found";

    private final static String XML_UNSUPPORTED_FORMAT = "Unsupported format.";

    /**
     * Byte length taken from available() at construction; end detection assumes the whole document
     * is available by then.
     */
    private int _iFileLength;

    /**
     * Bytes consumed from the stream, including those already decoded into the window but not yet
     * used by the parser.
     */
    private int _iLocalCounter = 0;

    private final static byte ENCODING_UTF_8 = 0x00;
    private final static byte ENCODING_UTF_16 = 0x01;
    private final static byte ENCODING_UNKNOWN = 0x02;
    /**
     * readCharactor refuses to decode while this is unknown, so identifyEncoding sets it before
     * its first read.
     */
    private int _iEncoding = ENCODING_UNKNOWN;

    /**
     * Reads the first bytes at once to pick the encoding and fill the window. Construction throws
     * if the input starts with 0xFE not followed by 0xFF, or if UTF-8 input's first non-whitespace
     * character is not '<'.
     */
    public XMLParser(final InputStream inputStream) throws Exception {
        this.inputStream = new DataInputStream(inputStream);

        // Taken before anything is consumed, so it covers the whole input, including the bytes
        // identifyEncoding reads.
        _iFileLength = this.inputStream.available();

        _iLocalCounter = 0;
        identifyEncoding();

    }

    /**
     * This function identifies the data encoding from first few bytes. If file
     * starts with 0XFE 0XFF then it is UTF-16 encoding else it is UTF-8
     * encoding.
     *
     *
     * @throws Exception
     */
    private void identifyEncoding() throws Exception {
        // Two bytes decide the encoding; in the UTF-8 branch they are kept as the first window
        // characters rather than discarded.
        byte[] buf = new byte[2];
        inputStream.read(buf);
        switch (buf[0] & 0xff) {
            case 0xfe:
                if ((buf[1] & 0xff) != 0xff) {
                    throw new Exception(XML_UNSUPPORTED_FORMAT);
                }
                _iEncoding = ENCODING_UTF_16;
                // The two marker bytes count as consumed. readCharactor then finds an empty window
                // and fills it with up to four chars via readChar.
                _iLocalCounter += 2;
                readCharactor();
                break;

            default:
                _iEncoding = ENCODING_UTF_8;
                // The two bytes read here and two more read next form the initial window, and 4
                // bytes are counted as consumed to match.
                _SCharactorBuffer.append(new String(buf));
                inputStream.read(buf);
                _SCharactorBuffer.append(new String(buf));
                _iLocalCounter += 4;
                // Leading whitespace is skipped before the check; e.g. input '  <a/>' passes,
                // while 'abc' throws.
                removeSpecialCharactors();
                if (checkCharactor(0) != '<') {
                    throw new Exception(XML_UNSUPPORTED_FORMAT);
                }
                break;
        }
    }

    /**
     * A constructed parser always reports UTF-8 or UTF-16, since identifyEncoding either sets one
     * of them or throws out of the constructor.
     */
    public String getCurrentEncoding() {
        if (_iEncoding == ENCODING_UTF_8) {
            return "UTF-8";
        } else if (_iEncoding == ENCODING_UTF_16) {
            return "UTF-16";
        } else {
            return "UNKNOWN";
        }
    }

    /**
     * Peeks without consuming. Indexes past the window read as a space, so at end of data the
     * scanners see a separator instead of failing.
     */
    private char checkCharactor(final int index) {
        if (index >= _SCharactorBuffer.length()) {
            return (char) SPACE_CHAR_VAL;
        }
        return _SCharactorBuffer.charAt(index);
    }

    /**
     * Consumes exactly the given count; used after a construct such as '</' or '-->' has been
     * matched by peeking.
     */
    private void skipCharactors(int times) throws Exception {
        while (times > 0) {
            readCharactor();
            times--;
        }
    }

    /** One character of UTF-8: its lead byte tells how many bytes follow. */
    private char readUtf8Charactor() throws Exception {
        int ch = inputStream.read();
        _iLocalCounter++;
        // Lead byte classes: 0xF0 and above has three continuation bytes, 0xE0 and above two, 0xC0
        // and above one, and anything lower stands alone.
        int more = ch >= 0xF0 ? 3 : ch >= 0xE0 ? 2 : ch >= 0xC0 ? 1 : 0;
        if (more > 0) {
            // Keeps the payload bits of the lead byte: 0x1F, 0x0F or 0x07 for one, two or three
            // continuation bytes.
            ch &= 0x3F >> more;
        }
        for (; more > 0; more--) {
            // Each continuation adds its low six bits; e.g. 0xC3 0xA9 gives (0x03 << 6) | 0x29 =
            // 0xE9, which is 'é'.
            ch = (ch << 6) | (inputStream.read() & 0x3F);
            _iLocalCounter++;
        }
        return (char) ch;
    }

    /**
     * Consumes the current character by dropping window index 0 and decoding one more onto the end
     * while bytes remain, so the window shrinks only near end of data. An empty window is instead
     * refilled with up to four characters, which happens on the first UTF-16 read.
     */
    private void readCharactor() throws Exception {
        try {
            char ch;
            if (_iEncoding == ENCODING_UNKNOWN) {
                throw new Exception(XML_UNSUPPORTED_FORMAT);
            }
            if (_SCharactorBuffer.length() > 0) {
                _SCharactorBuffer.deleteCharAt(0);

                // The byte counter, not the window length, decides whether more input exists.
                if (_iLocalCounter < _iFileLength) {
                    if (_iEncoding == ENCODING_UTF_16) {
                        _SCharactorBuffer.append(inputStream.readChar());
                        _iLocalCounter += 2;

                    } else if (_iEncoding == ENCODING_UTF_8) {
                        _SCharactorBuffer.append(readUtf8Charactor());
                    }
                }
            } else {

                for (int i = 0; i < 4; i++) {
                    ch = (char) SPACE_CHAR_VAL;
                    if (_iLocalCounter < _iFileLength) {
                        if (_iEncoding == ENCODING_UTF_16) {
                            ch = inputStream.readChar();
                            _iLocalCounter += 2;

                        } else if (_iEncoding == ENCODING_UTF_8) {
                            ch = readUtf8Charactor();

                        }
                    } else {
                        // No bytes left, so filling stops with the window shorter than four.
                        break;
                    }
                    _SCharactorBuffer.append(ch);
                }
            }
        } catch (Exception e) {
            // The failure is printed and rethrown unchanged, so callers still receive it.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Reads next Xml entries from data array.Job is to read data one by one.If last entry any unclosed token
     * found then it throws exception
     *
     * @return
     * @throws Exception
     */
    public Tag read() throws Exception {
        // Returns the tag field every time, so a returned Tag is overwritten by the next call;
        // callers must copy what they keep.
        boolean endTag = false;
        if (inputStream == null) {
            throw new Exception(XML_DATA_NULL);
        }

        // Reset read tag;
        tag.reset();
        // Whitespace and line breaks between constructs are skipped here, so the next character
        // should be '<' or end of data.
        removeSpecialCharactors();


        // The first call only reports document start.
        if (!documentStart) {
            tag.set_Event(0); // document start
            documentStart = true;
            return tag;
        } else if (isEndOfXmlData()) {
            // At end of input every opened tag must have been closed; the innermost one still open
            // is named in the error.
            if (_VUnclosedTags.size() > 0) {
                throw new Exception(XML_UNCLOSED_TAG_ERROR + "<" + _VUnclosedTags.elementAt(_VUnclosedTags.size() - 1).toString() + '>');
            } else {
                tag.set_Event(1); // document end
                return tag;
            }
        }
        // Cleared per tag and set by whichever helper consumes this tag's closing '>' or '/>'.
        _bLeave = false;
        // Comments are tested before declarations because '<!--' also starts with '<!', and
        // skipping it only to the first '>' could stop inside the comment. Both skips recurse to
        // return the next real event.
        if (isCommnetFound()) {
            removeCommentedText();
            return read();
        }
        if (isCommandLineFound()) {
            removeCommandLine();
            return read();
        }
        // checkForEndTag throws unless the current character is '<', so stray text between tags is
        // rejected here.
        if (checkForEndTag()) {
            endTag = true;
            tag.set_Event(3); // tag end
            tag.set_TagName(getEndTagName());
        } else {
            tag.set_Event(2); // tag start
            tag.set_TagName(getTagName());
        }

        // Each pass reads one attribute, stopping once a helper sets _bLeave. An attribute written
        // without a value, as in '<a b>', is still added with only its name.
        while (!_bLeave && !endTag) {
            removeWhiteSpace();
            Attribute attribute = new Attribute();
            attribute.set_AttributeName(getAttributeName());
            if (_bLeave)// If token '>' is found and found to leave the loop
            {
                tag.add_Attribute(attribute);
                break;
            }
            // A value exists only after '='; isAttributeDataPresent consumes it and throws on a
            // line break, so attributes cannot span lines.
            if (isAttributeDataPresent()) {
                attribute.set_AttributeData(getAttributeData());
            }
            tag.add_Attribute(attribute);
        }

        // Text is read after start tags only, self-closing ones included. Leading whitespace is
        // dropped but trailing is kept; e.g. '<n> Bob </n>' gives text 'Bob '.
        if (!endTag) {
            if (isTagDataTextPresent()) {
                tag.set_TagText(getTagDataText());
            }
        }
        return tag;
    }

    /**
     * removes command line
     *
     * @throws Exception
     */
    private void removeCommandLine() throws Exception {
        // Entered with '<!' or '<?' already consumed; characters are dropped through the first '>'
        // with no quote handling, and end of data simply stops the loop.
        while (!isEndOfXmlData()) {
            // Unile loop until ending token '>' found
            if (checkCharactor(0) == '>') // Command line ends with > token
            {
                readCharactor();
                break;
            }

            readCharactor();
        }
    }

    /**
     * checks weather command line is present or not
     *
     * @return
     * @throws Exception
     */
    private boolean isCommandLineFound() throws Exception {
        // Consumes the two-character opener only when returning true; otherwise nothing is read.
        char ch = checkCharactor(0);
        if ((ch == '<')) {
            if (isEndOfXmlData()) {
                return false;
            }
            if ((checkCharactor(1) == '!') || (checkCharactor(1) == '?')) {
                skipCharactors(2);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * remove commented texts
     *
     * @throws Exception
     */
    private void removeCommentedText() throws Exception {
        // Entered after '<!--' has been consumed. miniStr tracks a run of '!', '-', '-' in the
        // body, and finding '!--' inside a comment throws.
        String miniStr = "";
        // The window holds four characters while input remains, so dropping below three means the
        // data ended before '-->'.
        while (_SCharactorBuffer.length() >= 3) {
            if ((checkCharactor(0) == '!' && miniStr.length() == 0)
                    || (checkCharactor(0) == '-' && miniStr.length() == 1)
                    || (checkCharactor(0) == '-' && miniStr.length() == 2)) {
                miniStr += checkCharactor(0);
            } else {
                miniStr = "";
            }
            if (miniStr.equals("!--")) {
                throw new Exception(XML_INVALID_CHARACTOR + getStringTillNewLine());
            }

            if ((checkCharactor(0) == '-')
                    && (checkCharactor(1) == '-')
                    && (checkCharactor(2) == '>')) {
                // End of comment found lets break this read loop
                break;
            }
            readCharactor();
        }
        // Reached at '-->' or with fewer than three characters left; the latter reports an
        // unclosed comment.
        if (_SCharactorBuffer.length() >= 3) {
            if (checkCharactor(0) == '-'
                    && (checkCharactor(1) == '-')
                    && (checkCharactor(2) == '>')) {
                skipCharactors(3);
                return;
            } else {
                throw new Exception(XML_INVALID_CHARACTOR + getStringTillNewLine());
            }
        } else {
            throw new Exception(XML_UNCLOSED_COMMENT_ERROR);
        }

    }

    /**
     * checks weather commented text is present or not
     *
     * @return
     * @throws Exception
     */
    private boolean isCommnetFound() throws Exception {
        char ch;
        ch = checkCharactor(0);
        if (ch == '<') {
            if (isEndOfXmlData()) {
                return false;
            }
            if ((checkCharactor(1) == '!')) {
                // All four characters of '<!--' must be in the window; on a match all four are
                // consumed, otherwise none.
                if (_SCharactorBuffer.length() > 3
                        && (checkCharactor(2) == '-')
                        && (checkCharactor(3) == '-')) {
                    skipCharactors(4);
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * To get text following opening ending tags
     *
     * @return
     * @throws Exception
     */
    private String getTagDataText() throws Exception {
        char ch;
        // Collects characters up to the next '<', which is left for the following read(). Entities
        // are kept as written, and a '>' or end of data inside the text throws, so text must be
        // followed by a tag.
        String data = "";
        ch = checkCharactor(0);
        while (ch != '<') {
            data = data + ch;
            if (ch == '>' || isEndOfXmlData()) {
                /*  The text to be read is invalid so leaving function throwing exception*/
                throw new Exception(XML_INVALID_CHARACTOR + getStringTillNewLine());
            }

            readCharactor();
            ch = checkCharactor(0);
        }
        return data;
    }

    /**
     * Checks if Data text is present after tag
     *
     * @return
     * @throws Exception
     */
    private boolean isTagDataTextPresent() throws Exception {
        // Line breaks and whitespace are skipped first, so text made only of whitespace counts as
        // absent.
        removeSpecialCharactors();
        char ch;
        ch = checkCharactor(0);
        if (ch == '<' || ch == '>' || isEndOfXmlData()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Read tokens until a none white space found
     */
    private void removeWhiteSpace() throws Exception {
        // Only spaces and tabs are skipped, unlike removeSpecialCharactors, so line breaks inside
        // a tag reach the scanners and raise errors.
        char ch = checkCharactor(0);
        while (ch == ' ' || ch == '\t') {
            if (isEndOfXmlData()) {
                break;
            }
            readCharactor();
            ch = checkCharactor(0);
        }
    }

    /**
     * Reads XML tokens until a newline found
     *
     * @return
     * @throws Exception
     */
    private String getStringTillNewLine() throws Exception {
        // Builds error context by consuming characters from the current one up to a line break or
        // end of data, so the parser position moves past the reported text.
        StringBuffer string = new StringBuffer();
        char ch = checkCharactor(0);
        while (ch != '\r' && ch != '\n') {
            string.append(ch);
            if (isEndOfXmlData()) {
                break;
            }
            readCharactor();
            ch = checkCharactor(0);
        }

        return string.toString();
    }

    /**
     * Removes special character that does not make any meaning in xml script
     *
     * @throws Exception
     */
    private void removeSpecialCharactors() throws Exception {
        if (isEndOfXmlData()) {
            return;
        }
        char ch = checkCharactor(0);
        while ((ch == UTF_16_IDENTIFY_CHAR || ch == '\r' || ch == '\t' || ch == ' ' || ch == '\n')) {
            // Past the window checkCharactor returns a space, so without this end check the loop
            // would keep matching at end of data.
            if (isEndOfXmlData()) {
                break;
            }
            readCharactor();
            ch = checkCharactor(0);
        }
    }

    /**
     * Checks if attribute data is present for the read attribute tag
     *
     * @return
     * @throws Exception
     */
    private boolean isAttributeDataPresent() throws Exception {
        char ch;
        ch = checkCharactor(0);
        if (ch == '\r' || ch == '\n') {
            // A new line fond within attribute name improper attribute found
            // throw exception
            throw new Exception(XML_INVALID_CHARACTOR + getStringTillNewLine());
        } else if (ch == '=') {
            readCharactor();
            return true;
        } else {
            return false;
        }
    }

    private boolean checkForEndTag() throws Exception {
        if (checkCharactor(0) != '<') {
            throw new Exception(XML_INVALID_CHARACTOR + getStringTillNewLine());
        }
        // Consumes '</' for an end tag; for a start tag the '<' is left for getTagName.
        if (checkCharactor(0) == '<' && checkCharactor(1) == '/') {
            skipCharactors(2);
            return true;
        }
        return false;
    }

    /**
     * Reads xml token that qualifies tag ending
     *
     * @return
     * @throws Exception
     */
    private String getEndTagName() throws Exception {
        StringBuffer name = new StringBuffer();
        String tempString;
        char ch = checkCharactor(0);
        // The name ends at a space, tab or '>'; a '/', line break or end of data inside it throws.
        while (ch != ' ' && ch != '>' && ch != '\t') {
            if (ch == '/' || isEndOfXmlData() || ch == '\r' || ch == '\n') {
                throw new Exception(XML_INVALID_CHARACTOR + getStringTillNewLine());
            }
            name.append(ch);
            readCharactor();
            ch = checkCharactor(0);
        }

        tempString = name.toString();
        if (tempString.length() == 0) {
            throw new Exception(XML_INVALID_TAG_NAME + getStringTillNewLine());
        }

        removeWhiteSpace();
        ch = checkCharactor(0);
        // '>' must follow, and the name must equal the innermost open tag, which is popped before
        // comparing; e.g. '<a><b></a>' throws at '</a>' because the top is 'b'. An end tag with
        // nothing open also throws.
        if ((ch == '>') && (_VUnclosedTags.size() != 0)) {
            String lastTag = _VUnclosedTags.elementAt(_VUnclosedTags.size() - 1).toString();
            _VUnclosedTags.removeElementAt(_VUnclosedTags.size() - 1);
            if (!tempString.equals(lastTag)) {
                throw new Exception(XML_INVALID_TAG_NAME + getStringTillNewLine());
            }
            skipCharactors(1);
        } else {
            throw new Exception(XML_INVALID_TAG_NAME + getStringTillNewLine());
        }
        return tempString;
    }

    /**
     * Reads xml token that qualifies tag names
     *
     * @return
     * @throws Exception
     */
    private String getTagName() throws Exception {
        StringBuffer name = new StringBuffer();

        String tempString;
        char ch;
        if (checkCharactor(0) != '<') {
            throw new Exception(XML_INVALID_CHARACTOR + getStringTillNewLine());
        }

        // Consumes '<'. The name runs to a space, tab or '>', or to '/>', which marks a
        // self-closing tag that is never pushed.
        readCharactor();
        ch = checkCharactor(0);

        while (ch != ' ' && ch != '>' && ch != '\t') {
            if (ch == '/' && !isEndOfXmlData() && checkCharactor(1) == '>') // if ending token
            // found for this tag and leave the loop
            {
                skipCharactors(2);
                _bLeave = true;
                break;
            } else if (ch == '/' || ch == '\r' || ch == '\n') {
                throw new Exception(XML_INVALID_CHARACTOR + getStringTillNewLine());
            }
            name.append(ch);
            readCharactor();
            ch = checkCharactor(0);
        }
        tempString = name.toString();
        if (tempString.length() == 0) {
            throw new Exception(XML_INVALID_TAG_NAME + getStringTillNewLine());
        }
        removeWhiteSpace();
        ch = checkCharactor(0);
        // '>' right after the name closes a tag without attributes and records it as open;
        // otherwise _bLeave stays false and read() goes on to attributes.
        if (ch == '>') {
            skipCharactors(1);
            _bLeave = true;
            _VUnclosedTags.addElement(tempString);

        }


        return tempString;
    }

    /**
     * Reads xml token that qualifies attribute names
     *
     * @return
     * @throws Exception
     */
    private String getAttributeName() throws Exception {
        StringBuffer name = new StringBuffer();
        String tempString;
        char ch = checkCharactor(0);
        // Stops at '=', space, tab or '>'; a bare '/' or a line break in the name throws.
        while (ch != '=' && ch != ' ' && ch != '>' && ch != '\t') {
            if (ch == '/' && !isEndOfXmlData() && checkCharactor(1) == '>') // if ending token
            // found for this tag and leave the loop
            {
                skipCharactors(2);
                _bLeave = true;
                break;
            }
            if (ch == '/' || ch == '\r' || ch == '\n') {
                throw new Exception(XML_INVALID_CHARACTOR + getStringTillNewLine());
            }
            name.append(ch);
            readCharactor();
            ch = checkCharactor(0);
        }

        tempString = name.toString();
        removeWhiteSpace();
        ch = checkCharactor(0);
        // After the name, '>' ends the tag and pushes the tag name read earlier, '/>' ends a
        // self-closing tag without pushing, and '/' without '>' throws.
        if (ch == '>') {
            skipCharactors(1);
            _bLeave = true;
            _VUnclosedTags.addElement(tag.get_TagName());
        } else if ((ch == '/' && isEndOfXmlData())
                || (ch == '/' && checkCharactor(1) != '>')) {
            throw new Exception(XML_INVALID_CHARACTOR + getStringTillNewLine());
        } else if (ch == '/' && checkCharactor(1) == '>') {
            skipCharactors(2);
            _bLeave = true;

        }

        return tempString;
    }

    /**
     * Reads xml token that qualifies attribute values
     *
     * @return
     * @throws Exception
     */
    private String getAttributeData() throws Exception {
        StringBuffer data = new StringBuffer();
        char ch;
        removeWhiteSpace();
        ch = checkCharactor(0);
        // Only double-quoted values are accepted. The value is taken verbatim, with no escapes,
        // and must not contain a line break or reach end of data before its closing quote.
        if (ch != '"') {
            throw new Exception(XML_NO_OPENING_QUOTE + getStringTillNewLine());
        }
        readCharactor();
        ch = checkCharactor(0);
        while (ch != '"') {
            if (ch == '\r' || ch == '\n') {
                throw new Exception(XML_INVALID_CHARACTOR + getStringTillNewLine());
            }
            if (isEndOfXmlData()) {
                throw new Exception(XML_NO_ENDING_QUOTE + getStringTillNewLine());
            }
            data.append(ch);
            readCharactor();
            ch = checkCharactor(0);
        }
        skipCharactors(1);
        // The closing '>' and '/>' are handled as in getAttributeName; anything else leaves
        // _bLeave false so read() scans another attribute, as in '<a x="1" y="2">'.
        removeWhiteSpace();
        ch = checkCharactor(0);
        if (ch == '>') {
            skipCharactors(1);
            _bLeave = true;
            _VUnclosedTags.addElement(tag.get_TagName());

        } else if ((ch == '/' && isEndOfXmlData())
                || (ch == '/' && checkCharactor(1) != '>')) {
            throw new Exception(XML_INVALID_CHARACTOR + getStringTillNewLine());
        } else if (ch == '/' && checkCharactor(1) == '>') {
            skipCharactors(2);
            _bLeave = true;
        }

        return data.toString();
    }

    private boolean isEndOfXmlData() {
        // Bytes consumed minus characters still waiting in the window; for one-byte characters
        // this counts characters the parser has used, e.g. a 10-byte file with counter 10 and 3
        // characters buffered has used 7, so it is not at end yet.
        if (_iLocalCounter - _SCharactorBuffer.length() >= _iFileLength) {
            return true;
        } else {
            return false;
        }

    }
}

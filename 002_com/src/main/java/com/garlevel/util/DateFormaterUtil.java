/*
 * Converts between date strings and java.util.Date using a pattern of case-insensitive tokens (dd,
 * mm, mmm, month, yyyy, yy, hh, minute, ss or second, am/pm, zone, day names) mixed with literal
 * text. parseFormat first splits the pattern into an ordered Vector of literal Strings and Field
 * markers. Parsing then walks that Vector along the input and stores each value in per-call
 * fields, which makeDateObject applies to a Calendar; formatting renders each Field from a
 * Calendar set to the given Date. All working state lives in the one shared instance, so the
 * public methods are synchronized and the two-argument ones call reset before parseFormat.
 */
package com.garlevel.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class DateFormaterUtil {

    private String format;
    private String dateData;
    private Date dateObj;
    private String origionalData;
    /**
     * Tokenized pattern in pattern order: String elements are literal text copied with their
     * original case, Field elements mark a recognized token; rebuilt by parseFormat on every call.
     */
    private Vector parsedData = new Vector();

    /**
     * Tells how a variable-length field is read from input: a run of digits for INTEGER_TYPE, a
     * run of lowercase letters for STRING_TYPE.
     */
    private static final int STRING_TYPE = 0;
    private static final int INTEGER_TYPE = 1;

    /**
     * Only YEAR_INDEX and PHASE_INDEX are FIXED_TYPE and consume exactly their token's length from
     * the input; the rest are VARIABLE_TYPE (see getFieldLengthType).
     */
    private static final int FIXED_TYPE = 0;
    private static final int VARIABLE_TYPE = 1;

    /**
     * Each constant is the row of formatRecoznizer holding that field's tokens, so the two must
     * stay in the same order.
     */
    private static final int DATE_INDEX = 0;
    private static final int HOUR_INDEX = 1;
    private static final int SECOND_INDEX = 2;
    private static final int MONTH_INDEX = 3;
    private static final int ZONE_INDEX = 4;
    private static final int DAY_INDEX = 5;
    private static final int MINUT_INDEX = 6;
    private static final int YEAR_INDEX = 7;
    private static final int PHASE_INDEX = 8;

    /**
     * Within a row, the column that matched becomes Field.locationIndex, which getDateField,
     * setData and getFieldDataType use to pick name or number forms; longer aliases come first
     * because getField keeps the first token found at an equal position, so "mmm" beats "mm" and
     * "yyyy" beats "yy". "mm" is the numeric month, and minutes only match "minute".
     */
    private static final String[][] formatRecoznizer = { { "dd" }, { "hh" }, { "second", "ss" }, { "mmm", "month", "mm" },
            { "zone", "tzd" }, { "sday", "days", "day" }, { "minute" }, { "yyyy", "yy" }, { "am", "pm" } };

    private static final String[] MONTH_SHORT_FORMAT = { "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" };
    private static final String[] MONTH_FULL_FORMAT = { "january", "february", "march", "april", "may", "june", "july", "august", "september",
            "october", "november", "december" };

    private static final String[] DAYS_SHORT_FORM = { "sun", "mon", "tues", "wed", "thu", "fri", "sat" };
    private static final String[] DAYS_FULL_FORM = { "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday" };
    /**
     * Each day array is indexed Sunday = 0, matching Calendar.DAY_OF_WEEK minus 1.
     */
    private static final String[] DAYS_VERY_SHORT_FORM = { "sn", "m", "t", "w", "th", "f", "s" };

    /**
     * Parsed values for the current call; -1 or null means the pattern had no such field, and
     * makeDateObject then keeps the current time's value for it.
     */
    private int date = -1;
    private int hours = -1;
    private int second = -1;
    private int month = -1;
    private int minutes = -1;
    private int day = -1;
    private String zone;
    private String year;
    private String phase;

    /**
     * Created lazily in getInstance; every caller shares this object and its working fields.
     */
    private static DateFormaterUtil intance;

    private DateFormaterUtil() {

    }

    public synchronized static DateFormaterUtil getInstance() {

        if (intance == null) {

            intance = new DateFormaterUtil();
        }
        return intance;
    }

    /**
     * Reformats by parsing with format and rendering with newformat; blank or whitespace-only
     * input returns "" without parsing.
     */
    public synchronized String formateDate(String date, String format, String newformat) {

        if (date.trim().length() == 0) {

            return "";
        }

        Date tmpDate = formateDate(format, date);

        return formateDate(newformat, tmpDate);
    }

    /**
     * The input is lowercased so month and day names match the lowercase tables and isAlphabate,
     * while origionalData keeps the pattern's case for literal text; parseFormat must run before
     * parseDateFormat, which walks parsedData.
     */
    public synchronized Date formateDate(String format, String dateFormat) {

        dateData = dateFormat.toLowerCase();
        this.format = format.toLowerCase();
        origionalData = format;

        reset();

        parseFormat();
        parseDateFormat();

        return makeDateObject();
    }

    /**
     * dateObj is stored on the instance because getDateField reads it from there.
     */
    public synchronized String formateDate(String format, Date date) {

        dateObj = date;

        this.format = format.toLowerCase();
        origionalData = format;

        reset();
        parseFormat();

        String finalData = "";

        for (int i = 0; i < parsedData.size(); i++) {

            Object object = parsedData.elementAt(i);

            String tmpStr = null;

            if (object instanceof Field) {

                tmpStr = getDateField(((Field) object).fieldType, ((Field) object).locationIndex, dateObj);

                // An uppercase first letter of the token in the pattern capitalizes the output,
                // e.g. "Mmm" gives "Jan" where "mmm" gives "jan"; digits are unchanged.
                if (isCapitalLatter(((Field) object).leftIndex, origionalData)) {

                    tmpStr = makeCapitalLatter(tmpStr);
                }
            } else {

                tmpStr = object.toString();
            }

            finalData = finalData + tmpStr;
        }
        return finalData;
    }

    private boolean isCapitalLatter(int leftIndex, String str) {

        int ch = str.charAt(leftIndex);

        if (ch >= 'A' && ch <= 'Z') {

            return true;
        }

        return false;
    }

    /**
     * Assumes a non-empty string, since substring(0, 1) needs at least one character.
     */
    private String makeCapitalLatter(String str) {

        String secondPart = str.substring(1, str.length());
        String firstPart = str.substring(0, 1).toUpperCase();
        return firstPart + secondPart;
    }

    private boolean isFieldPresent(int fieldType) {

        for (int i = 0; i < parsedData.size(); i++) {

            Object object = parsedData.elementAt(i);

            if (object instanceof Field && (((Field) object).fieldType == fieldType)) {

                return true;
            }
        }

        return false;
    }

    /**
     * Renders one field from a default-zone Calendar set to dateObj; date, second, minute and
     * numeric month are zero-padded to two digits, hours are not.
     */
    private String getDateField(int fieldType, int internalIndex, Date dateObject) {

        String tmpData = null;

        Calendar calender = Calendar.getInstance();

        Date dateBackup = calender.getTime();

        calender.setTime(dateObj);

        int val = 0;

        switch (fieldType) {

        case DATE_INDEX: {

            tmpData = "" + calender.get(Calendar.DATE);

            if (tmpData.trim().length() < 2) {

                tmpData = "0" + tmpData;
            }
        }
            break;
        case HOUR_INDEX: {

            // With an am/pm token in the pattern the hour is 12-hour and Calendar.HOUR 0 is shown
            // as 12 (0:30 gives 12, 13:00 gives 1); otherwise HOUR_OF_DAY 0 to 23 is used.
            if (isFieldPresent(PHASE_INDEX)) {

                tmpData = "" + (calender.get(Calendar.HOUR) == 0 ? 12 : calender.get(Calendar.HOUR));
            } else
                tmpData = "" + calender.get(Calendar.HOUR_OF_DAY);

        }
            break;
        case SECOND_INDEX: {

            tmpData = "" + calender.get(Calendar.SECOND);

            if (tmpData.length() < 2) {

                tmpData = "0" + tmpData;
            }

        }
            break;
        case MONTH_INDEX: {

            val = calender.get(Calendar.MONTH);

            // locationIndex 0 is "mmm" (short name), 1 is "month" (full name), 2 is "mm" (number 1
            // to 12, since Calendar.MONTH counts from 0).
            if (internalIndex == 0) {

                tmpData = MONTH_SHORT_FORMAT[val];
            } else if (internalIndex == 1) {

                tmpData = MONTH_FULL_FORMAT[val];
            } else {

                tmpData = "" + (val + 1);
            }

            if (tmpData.length() < 2) {

                tmpData = "0" + tmpData;
            }
        }
            break;
        case ZONE_INDEX: {

            tmpData = calender.getTimeZone().getID();
        }
            break;
        case DAY_INDEX: {

            val = calender.get(Calendar.DAY_OF_WEEK) - 1;

            // locationIndex 0 is "sday", 1 is "days", 2 is "day".
            if (internalIndex == 0) {

                tmpData = DAYS_VERY_SHORT_FORM[val];
            } else if (internalIndex == 1) {

                tmpData = DAYS_FULL_FORM[val];
            } else {

                tmpData = DAYS_SHORT_FORM[val];
            }
        }
            break;
        case MINUT_INDEX: {

            tmpData = "" + calender.get(Calendar.MINUTE);

            if (tmpData.length() < 2) {

                tmpData = "0" + tmpData;
            }
        }
            break;
        case YEAR_INDEX: {

            tmpData = "" + calender.get(Calendar.YEAR);

            // locationIndex 1 is "yy", which drops the first two digits of the four-digit year.
            if (internalIndex == 1) {

                tmpData = tmpData.substring(2, tmpData.length());
            }
        }
            break;
        case PHASE_INDEX: {

            val = calender.get(Calendar.AM_PM);

            // Always uppercase "AM"/"PM"; the capitalization step leaves them unchanged.
            if (val == 0) {

                tmpData = "AM";
            } else {

                tmpData = "PM";
            }
        }
            break;
        }

        calender.setTime(dateBackup);
        return tmpData;
    }

    /**
     * Fields up to MINUT_INDEX are read as a run of matching characters; year and phase take the
     * token's own length, so "yy" consumes two input characters and "yyyy" four.
     */
    private int getFieldLengthType(int fieldIndex) {

        if (fieldIndex <= MINUT_INDEX) {

            return VARIABLE_TYPE;
        } else {

            return FIXED_TYPE;
        }
    }

    private int getFieldDataType(int fieldIndex, int fieldInternalIndex) {

        switch (fieldIndex) {

        case DATE_INDEX:
        case HOUR_INDEX:
        case SECOND_INDEX:
            return INTEGER_TYPE;
        case YEAR_INDEX:
            return INTEGER_TYPE;
        case MONTH_INDEX:
            if (fieldInternalIndex == 2) {

                return INTEGER_TYPE;
            }

            return STRING_TYPE;

        case ZONE_INDEX:
            return STRING_TYPE;

        case DAY_INDEX:
            return STRING_TYPE;
        case PHASE_INDEX:
            return STRING_TYPE;

        case MINUT_INDEX:
            return INTEGER_TYPE;

        default:
            return STRING_TYPE;
        }

    }

    /**
     * Integer fields go through Integer.parseInt, so an empty or non-numeric run (e.g. a letter
     * where "dd" expects digits) throws NumberFormatException.
     */
    private void setData(int fieldIndex, int fieldInternalIndex, String data) {

        int dataType = getFieldDataType(fieldIndex, fieldInternalIndex);

        int convertedData = 0;

        if (dataType == INTEGER_TYPE) {

            convertedData = Integer.parseInt(data);
        }

        switch (fieldIndex) {

        case DATE_INDEX:
            date = convertedData;
            break;
        case HOUR_INDEX:
            hours = convertedData;
            break;
        case SECOND_INDEX:
            second = convertedData;
            break;
        case MONTH_INDEX:

            // Numeric month is stored 0-based for Calendar.MONTH, so "03" becomes 2; a name not
            // found in the table gives -1, which leaves the month unset.
            if (fieldInternalIndex == 2) {

                month = convertedData - 1;
            } else {

                month = getMonthIndex(data, fieldInternalIndex);
            }
            break;
        case ZONE_INDEX:
            zone = new String(data);
            break;
        case YEAR_INDEX:
            year = new String(data);
            break;

        case DAY_INDEX:
            day = getDayIndex(data, fieldInternalIndex);
            break;
        case MINUT_INDEX:
            minutes = convertedData;
            break;
        case PHASE_INDEX:
            phase = new String(data);
        }
    }

    /**
     * Starts from the current time, so every field the pattern lacks, milliseconds included, keeps
     * the current value.
     */
    private Date makeDateObject() {

        Calendar calender = Calendar.getInstance();

        Date currentDate = calender.getTime();

        if (date != -1) {

            calender.set(Calendar.DATE, date);
        }

        if (second != -1) {

            calender.set(Calendar.SECOND, second);
        }

        if (month != -1) {

            calender.set(Calendar.MONTH, month);
        }

        if (minutes != -1) {

            calender.set(Calendar.MINUTE, minutes);
        }

        if (year != null) {

            // A two-digit year takes the first two digits of the current year as its century, so
            // "07" becomes that century's year ending in 07.
            if (year.length() == 2) {

                int currentYear = calender.get(Calendar.YEAR);

                year = ("" + currentYear).substring(0, 2) + year;
            }

            calender.set(Calendar.YEAR, (Integer.parseInt(year)));
        }

        if (hours != -1) {

            // A parsed am/pm switches to 12-hour mode, unless hours exceed 12; in 12-hour mode
            // hours % 12 is stored, so "12" with "pm" gives noon and "12" with "am" gives
            // midnight.
            boolean isTwintyFourHourClock = true;

            if (phase != null) {

                isTwintyFourHourClock = false;
            }

            if (hours > 12) {

                isTwintyFourHourClock = true;
            }

            if (isTwintyFourHourClock) {

                calender.set(Calendar.HOUR_OF_DAY, hours);
            } else {

                calender.set(Calendar.HOUR, hours % 12);
            }
        }

        if (phase != null) {

            // Only the exact lowercase "pm" selects PM; any other phase text means AM.
            if (phase.equals("pm")) {

                calender.set(Calendar.AM_PM, Calendar.PM);
            } else {

                calender.set(Calendar.AM_PM, Calendar.AM);
            }

        }

        if (zone != null) {

            calender.setTimeZone(TimeZone.getTimeZone(zone.toUpperCase()));
        }

        // The weekday is applied only when no day of month was parsed, and Calendar numbers Sunday
        // as 1, hence day + 1.
        if (day != -1 && date == -1) {

            calender.set(Calendar.DAY_OF_WEEK, day + 1);
        }

        Date finalObj = calender.getTime();

        calender.setTime(currentDate);

        return finalObj;
    }

    /**
     * Walks parsedData and the lowercased input in step: a literal advances by its length without
     * being checked against the input, and a field advances by the text it consumed.
     */
    private void parseDateFormat() {

        int leftIndex = 0;

        int traverseCounter = 0;

        while (leftIndex < dateData.length()) {

            Object obj = parsedData.elementAt(traverseCounter++);

            if (obj instanceof Field) {

                int fieldType = ((Field) obj).getFieldType();
                int fieldInternalIndex = ((Field) obj).getLocationIndex();

                int lengthType = getFieldLengthType(fieldType);
                int dataType = getFieldDataType(fieldType, fieldInternalIndex);

                String data = null;

                if (lengthType == FIXED_TYPE) {

                    // Year and phase take exactly the token's length, e.g. "yyyy" reads four
                    // characters.
                    data = dateData.substring(leftIndex, leftIndex + formatRecoznizer[fieldType][fieldInternalIndex].length());
                } else {

                    data = getVariableData(dateData, leftIndex, dataType);
                }

                setData(fieldType, fieldInternalIndex, data);

                leftIndex = leftIndex + data.length();
            } else {

                leftIndex = leftIndex + obj.toString().length();
            }

        }
    }

    /**
     * Repeatedly finds the earliest token at or after leftIndex; text before it becomes a literal,
     * and once no token remains the rest of the pattern is one trailing literal.
     */
    private void parseFormat() {

        parsedData.removeAllElements();

        int leftIndex = 0;

        while (leftIndex < format.length()) {

            Field fieldFound = getField(leftIndex);

            if (fieldFound == null) {

                parsedData.addElement(origionalData.substring(leftIndex, format.length()));
                leftIndex = format.length();
            } else {

                if (fieldFound.getLeftIndex() != leftIndex) {

                    String delim = origionalData.substring(leftIndex, fieldFound.getLeftIndex());
                    parsedData.addElement(delim);
                }

                parsedData.addElement(fieldFound);

                // Resumes after the matched token, whose length comes from formatRecoznizer, so
                // tokens never overlap.
                leftIndex = fieldFound.getLeftIndex() + formatRecoznizer[fieldFound.getFieldType()][fieldFound.getLocationIndex()].length();
            }
        }

    }

    /**
     * Only column 0 ("mmm") uses short names; column 1 ("month") uses full names; column 2 is
     * numeric and handled in setData.
     */
    private int getMonthIndex(String data, int internalIndex) {

        if (formatRecoznizer[MONTH_INDEX][internalIndex].equals("mmm")) {

            return getIndex(MONTH_SHORT_FORMAT, data);
        }
        return getIndex(MONTH_FULL_FORMAT, data);
    }

    private int getDayIndex(String data, int internalIndex) {

        if (formatRecoznizer[DAY_INDEX][internalIndex].equals("sday")) {

            return getIndex(DAYS_VERY_SHORT_FORM, data);
        } else if (formatRecoznizer[DAY_INDEX][internalIndex].equals("days")) {

            return getIndex(DAYS_FULL_FORM, data);
        } else {

            return getIndex(DAYS_SHORT_FORM, data);
        }
    }

    /**
     * Case-insensitive exact match; returns -1 when the name is absent.
     */
    private int getIndex(String[] array, String item) {

        for (int i = 0; i < array.length; i++) {

            if (array[i].toLowerCase().equals(item.toLowerCase())) {

                return i;
            }
        }
        return -1;
    }

    /**
     * Collects characters from leftIndex while they fit dataType and stops at the first one that
     * does not, e.g. "05-12" with INTEGER_TYPE yields "05"; the result may be empty.
     */
    private String getVariableData(String str, int leftIndex, int dataType) {

        StringBuffer buffer = new StringBuffer();

        for (int i = leftIndex; i < str.length(); i++) {

            char ch = str.charAt(i);

            if ((dataType == INTEGER_TYPE && isNumber(ch)) || (dataType == STRING_TYPE && isAlphabate(ch))) {

                buffer.append(ch);
            } else {

                break;
            }
        }

        return buffer.toString();
    }

    private boolean isNumber(char ch) {

        if (ch >= '0' && ch <= '9') {

            return true;
        }

        return false;
    }

    /**
     * Lowercase only, which works because parsing lowercases the input first.
     */
    private boolean isAlphabate(char ch) {

        if (ch >= 'a' && ch <= 'z') {

            return true;
        }

        return false;
    }

    private void reset() {

        parsedData.removeAllElements();

        date = -1;
        hours = -1;
        second = -1;
        month = -1;
        minutes = -1;
        zone = null;
        year = null;
        phase = null;
        day = -1;
    }

    /**
     * Searches the lowercased pattern for every token and keeps the lowest index; on equal indexes
     * the earlier row and column wins because the test is strictly less-than. Returns null when no
     * token occurs at or after leftIndex.
     */
    private Field getField(int leftIndex) {

        int minimumIndex = Integer.MAX_VALUE;

        Field fieldFound = null;

        for (int i = 0; i < formatRecoznizer.length; i++) {

            for (int j = 0; j < formatRecoznizer[i].length; j++) {

                int index = -1;

                if ((index = format.indexOf(formatRecoznizer[i][j], leftIndex)) != -1) {

                    if (index < minimumIndex) {

                        fieldFound = new Field(i, index, j);
                        minimumIndex = index;
                    }
                }
            }
        }

        return fieldFound;
    }

    /**
     * fieldType is the formatRecoznizer row, leftIndex the token's position in the pattern,
     * locationIndex the column of the alias that matched.
     */
    private class Field {

        int fieldType;
        int leftIndex;
        int locationIndex;

        public Field(int fieldType, int leftIndex, int locationIndex) {

            this.fieldType = fieldType;
            this.leftIndex = leftIndex;
            this.locationIndex = locationIndex;
        }

        int getFieldType() {

            return fieldType;
        }

        int getLeftIndex() {

            return leftIndex;
        }

        int getLocationIndex() {

            return locationIndex;
        }
    }
}

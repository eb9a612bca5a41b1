/*
 * Converts between Jena literal nodes and java.util.Date using three shared GMT formatters, and
 * writes millisecond spans as day-time duration strings. Each getter accepts a literal whose value
 * is already a Date, or a string parsed with the matching pattern; getDate also accepts an
 * XSDDateTime. A parse failure prints a message to standard error and returns null, as does any
 * other value type. The format methods reuse the same formatter instances, so their output follows
 * the patterns the getters parse.
 */
package org.galnenex.swrl.jena.builtins.date;

import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;
import com.hp.hpl.jena.graph.Node;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

class DateTimeUtils {

    // all formats work in GMT; date-times carry a literal "Z" time zone

    public static TimeZone zulu = TimeZone.getTimeZone("GMT");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The Z is quoted, so it is matched as a literal character and not read as a zone; the GMT
     * setting below supplies the zone.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    static {
        // Setting GMT keeps parsing and formatting independent of the JVM default zone, so a
        // date-only string such as 2004-03-05 maps to midnight GMT.
        dateFormat.setTimeZone(zulu);
        dateTimeFormat.setTimeZone(zulu);
        timeFormat.setTimeZone(zulu);
    }

    public static java.util.Date getDate(Node arg) {
        Object o = arg.getLiteral().getValue();
        if (o instanceof java.util.Date) {
            return (java.util.Date) o;
        } else if (o instanceof XSDDateTime) {
            // XSDDateTime values are converted through their Calendar view to a Date.
            return ((XSDDateTime) o).asCalendar().getTime();
        } else if (o instanceof String) {
            try {
                return dateFormat.parse((String) o);
            } catch (Exception e) {
                System.err.println("parsing date " + o + ":  " + e);
                return null;
            }
        } else {
            return null;
        }
    }

    public static java.util.Date getTime(Node arg) {
        Object o = arg.getLiteral().getValue();
        if (o instanceof java.util.Date) {
            return (java.util.Date) o;
        } else if (o instanceof String) {
            try {
                return timeFormat.parse((String) o);
            } catch (Exception e) {
                System.err.println("parsing time " + o + ":  " + e);
                return null;
            }
        } else {
            return null;
        }
    }

    public static java.util.Date getDateTime(Node arg) {
        Object o = arg.getLiteral().getValue();
        if (o instanceof java.util.Date) {
            return (java.util.Date) o;
        } else if (o instanceof String) {
            try {
                return dateTimeFormat.parse((String) o);
            } catch (Exception e) {
                System.err.println("parsing dateTime " + o + ":  " + e);
                return null;
            }
        } else {
            return null;
        }
    }


    public static String formatDate(java.util.Date d) {
        return dateFormat.format(d);
    }

    public static String formatTime(java.util.Date d) {
        return timeFormat.format(d);
    }

    public static String formatDateTime(java.util.Date d) {
        return dateTimeFormat.format(d);
    }


    public static String formatYearMonthDuration(int months) {
        StringBuffer sb = new StringBuffer("P");
        // FIXME: the months are not formatted yet
        return sb.toString();
    }

    /**
     * Splits the milliseconds by successive remainders into days, hours, minutes, seconds and
     * milliseconds. For example, 90061001 ms gives P1DT1H1M1.001S, and 172800000 ms gives P2D with
     * no T.
     */
    public static String formatDayTimeDuration(long ms) {
        StringBuffer sb = new StringBuffer("P");

        long msec = ms;
        long S = msec % 1000;
        msec /= 1000;
        long s = msec % 60;
        msec /= 60;
        long M = msec % 60;
        msec /= 60;
        long H = msec % 24;
        msec /= 24;
        long d = msec;
        if (d > 0) sb.append("" + d + "D");
        // T is written only when some time part follows it; zero is PT0S.
        if (H > 0 || M > 0 || s > 0 || S > 0 || ms == 0) sb.append("T");
        if (H > 0) sb.append("" + H + "H");
        if (M > 0) sb.append("" + M + "M");
        // Milliseconds are padded to three digits, so 5 ms after 1 second is written 1.005S.
        if (s > 0 || S > 0 || ms == 0) sb.append("" + s + (S > 0 ? "." + String.format("%03d", S) : "") + "S");
        return sb.toString();
    }
}

/*
 * Converts between epoch milliseconds, Date objects and ISO 8601 text using two shared
 * SimpleDateFormat instances, created together on the first call to getISO8601DateFormat. One
 * writes a numeric zone offset in the JVM default zone; the other reads UTC text ending in a
 * literal Z. Formatting always uses the offset form, while parsing tries it first and then falls
 * back to the UTC form. The public methods are static synchronized, so calls through them take
 * turns on the shared formatters.
 */
package it.calviria.aggregator.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Logger;

public class DateUtils {

	private static final Logger log = Logger.getLogger(DateUtils.class
			.getName());

	public static final String ISO_8601 = "yyyy-MM-dd'T'HH:mm:ss.SSSZZ";

	public static final String ISO_8601_ZULU = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	private static DateFormat formatter = null;

	private static DateFormat zuluFormatter = null;

	private static volatile Object _lock = new Object();

	public static final DateFormat getISO8601DateFormat() {
		synchronized (_lock) {
			// Both formatters are built in this one branch, so the UTC fallback exists once any
			// caller has passed here.
			if (formatter == null) {
				formatter = new SimpleDateFormat(ISO_8601);
				TimeZone utc = TimeZone.getTimeZone("UTC");
				zuluFormatter = new SimpleDateFormat(ISO_8601_ZULU);
				zuluFormatter.setTimeZone(utc);
			}
		}

		return formatter;
	}

	public static final synchronized String toISO8601(long date) {
		DateFormat df = getISO8601DateFormat();
		return df.format(new Date(date));
	}

	public static final synchronized long toMillis(String date)
			throws ParseException {
		if ((date == null) || "".equals(date)) {
			throw new IllegalArgumentException("invalid string");
		}
		Date d = toDate(date);
		return d.getTime();
	}

	public static final synchronized Date toDate(String date)
			throws ParseException {
		if ((date == null) || "".equals(date)) {
			throw new IllegalArgumentException("invalid string");
		}
		Date d = null;
		try {
			// Text the offset pattern cannot parse goes to the UTC parser, and if that parser also
			// fails, its ParseException reaches the caller.
			d = getISO8601DateFormat().parse(date);
		} catch (ParseException e) {
			log.warning(e.getMessage() + ". Trying with fallback parser.");
			d = getDateFromZulu(date);
		}
		return d;
	}

	public static final synchronized String toISO8601(Date d) {
		if (d == null) {
			throw new IllegalArgumentException("null parameter");
		}
		return getISO8601DateFormat().format(d);
	}

	/*
	 * Fallback parser for UTC dates with a literal 'Z' suffix.
	 */

	private static final synchronized Date getDateFromZulu(String dateString)
			throws ParseException {
		if ((dateString == null) || "".equals(dateString)) {
			throw new IllegalArgumentException("invalid string");
		}
		// This works only after getISO8601DateFormat has run, which toDate ensures before falling
		// back.
		return zuluFormatter.parse(dateString);
	}
}

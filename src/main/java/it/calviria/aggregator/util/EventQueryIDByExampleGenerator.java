/*
 * Builds the same per-patient example query as the embedded-ID generator, but its select form
 * returns e.ID while its count form counts distinct e.EMBEDDED_ID. by parses the patient ID into
 * the SQL as a number, fills the time range from the example's ISO-8601 times, and adds label/type
 * and attribute-key clauses only when those fields are set. Every label, type and key value
 * becomes a ? placeholder and is appended to the caller's parameters list in the order it appears,
 * so the caller binds that list by position.
 */
package it.calviria.aggregator.util;

import it.calviria.aggregator.custom.mappings.EmbeddableString;
import it.calviria.aggregator.engine.exceptions.InvalidEvent;
import it.calviria.aggregator.engine.exceptions.InvalidUser;
import it.calviria.aggregator.shared.model.Event;
import it.calviria.aggregator.utils.DateUtils;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventQueryIDByExampleGenerator {

	
	/**
	 * The User_ join lets the patient clause filter on p.ID.
	 */
	private static final String DEFAULT_QUERY_EVENT_SELECT = 
			"Select DISTINCT e.ID from Event e INNER JOIN User_ p ON e.EVENTS_EVENTS_EMBEDDED_ID = p.EVENTS_USER__EMBEDDED_ID ";
	private static final String WHERE = "WHERE ";
	/**
	 * Used only when attribute keys exist; DISTINCT removes the repeat rows it produces.
	 */
	private static final String JOIN_ON_ATTRIBUTES = 
			"INNER JOIN attributes_entryvalue aev ON e.ATTRIBUTES__EVENT_EMBEDDED_ID = aev.CustomAttributeMap_EMBEDDED_ID ";
	private static final String DEFAULT_QUERY_EVENT_COUNT = 
			"Select COUNT(DISTINCT e.EMBEDDED_ID) from Event e INNER JOIN User_ p ON e.EVENTS_EVENTS_EMBEDDED_ID = p.EVENTS_USER__EMBEDDED_ID ";
		
	/**
	 * Skipped for count queries, which return a single row.
	 */
	private static final String ORDER_BY = " ORDER BY STARTTIME,ENDTIME ASC";
	
	
	/**
	 * Signals that a clause was left with an unfilled %s.
	 */
	public static class QueryIDGenerationException extends Exception {
		private static final long serialVersionUID = 1704736908200799518L;

		public QueryIDGenerationException() {
			super();
		}

		public QueryIDGenerationException(String message, Throwable cause) {
			super(message, cause);
		}

		public QueryIDGenerationException(String message) {
			super(message);
		}

		public QueryIDGenerationException(Throwable cause) {
			super(cause);
		}
		
	}
	
	/**
	 * Templates whose %s slots receive numbers or ? marks through String.format.
	 */
	private static class EVENT {
		static class CLAUSES {
			static final String TIMES = "( e.START_MILLIS >= %s AND e.END_MILLIS <= %s )";
			static final String LABEL_TYPE = "( e.LABEL = %s AND e.TYPE_ = %s )";
			static final String LABEL = "( e.LABEL = %s )";
			static final String TYPE = "( e.TYPE_ = %s )";
			static final String KEYS = "( aev.STRING IN (%s) )";
			static final String PATIENT = "( p.ID = %s )";
		}
		
		static class OP {
			static final String AND = " AND ";
		}
		
	}
	
	/**
	 * The native query for the example; its values are added, in order, to parameters, to be bound
	 * to the query's placeholders
	 */
	public static String by(String patientId, Event example, boolean count, List<Object> parameters) throws InvalidEvent, InvalidUser, QueryIDGenerationException {
		
		// Both checks fail before parameters is touched.
		if(example==null) {
			throw new InvalidEvent("example is null");
		}
		
		if(patientId==null) {
			throw new InvalidUser("patient id is null");
		}
		
		long pId = 0l;
		
		// A non-numeric ID such as "x7" is reported as InvalidUser.
		try {
			pId = Long.parseLong(patientId);
		} catch (NumberFormatException e) {
			throw new InvalidUser(e.getMessage());
		}
		
		
		StringBuffer sb = new StringBuffer(count?DEFAULT_QUERY_EVENT_COUNT:DEFAULT_QUERY_EVENT_SELECT);
		String label = example.getLabel();
		String type = example.getType() ; 
		long start = 0;
		long end = 0;
		// A bad or missing start widens the range down to epoch 0.
		try {
			start = valiDate(example.getStartTime());
		}
		catch(IllegalArgumentException e) {
			start = new Date(0L).getTime();
		}
		// A bad end caps the range at the current time.
		try {
			end = valiDate(example.getEndTime());
		}
		catch(IllegalArgumentException e) {
			end = new Date().getTime();
		}
		
		// Distinct key strings only; a null attribute map adds none.
		Set<String> attrs = new HashSet<String>();
		if(example.getAttributes()!=null) {
			Set<EmbeddableString> keySet = example.getAttributes().getAttributes().keySet();
			for(EmbeddableString es: keySet) {
				attrs.add(es.getString());
			}
		}
				
		// numeric bounds only, no quoting needed
		String times = String.format(EVENT.CLAUSES.TIMES, start, end);
		
		String labelType = null;
		
		// Binding order is label then type, and only for values that are neither null nor "".
		if(isValid(label) || isValid(type)) {
			// one of the two may be invalid 
			if(isValid(label) && !isValid(type)) {
				labelType = String.format(EVENT.CLAUSES.LABEL, bind(label, parameters));
			}
			else if(isValid(type) && !isValid(label)) {
				labelType = String.format(EVENT.CLAUSES.TYPE, bind(type, parameters));
			}
			else {
				labelType = String.format(EVENT.CLAUSES.LABEL_TYPE, bind(label, parameters), bind(type, parameters));	
			}
			
		}
		
		
		String keys = null;	
		
		if(!attrs.isEmpty()) {
			sb.append(JOIN_ON_ATTRIBUTES);
			String[] toArray = attrs.toArray(new String[0]);
			// Sorted keys give stable SQL and stable parameter order for the same key set.
			Arrays.sort(toArray); 
			String keysets = toCommaSeparated(toArray, parameters);
			keys = String.format(EVENT.CLAUSES.KEYS, keysets);
		}
		
		sb.append(WHERE);		
	
		// pId is already a long, so it is formatted as digits, not bound.
		sb.append(String.format(EVENT.CLAUSES.PATIENT,pId));
		
		sb.append(EVENT.OP.AND);
		
		
		// Always true, so an AND follows the time clause.
		if(times!=null){
			if(times.contains("%s")){
				throw new QueryIDGenerationException("times clause has bad content");
			}			
		  	sb.append(times);	
		  	sb.append(EVENT.OP.AND);
		}
		if(labelType!=null){
			if(labelType.contains("%s")){
				throw new QueryIDGenerationException("labelType clause has bad content");
			}
			sb.append(labelType);
			sb.append(EVENT.OP.AND);
		}
		if(keys!=null){
			if(keys.contains("%s")){
				throw new QueryIDGenerationException("labelType clause has bad content");
			}
			sb.append(keys);
			
		}
		
		// remove last AND
		if(sb.toString().trim().endsWith(" AND")) {
			sb.delete(sb.length()-(EVENT.OP.AND.length()-1), sb.length());
		}
		
		if(!count) {
			sb.append(ORDER_BY);
		}
		
		
		// Removes the leftover double space before ORDER BY and trims.
		return sb.toString().replaceAll("  "," ").trim();
	}
	
	/**
	 * For {"a","b"} this returns "?,?" and appends "a", "b" to parameters.
	 */
	public static String toCommaSeparated(final String names[], List<Object> parameters) {
		if(names.length>0) {
	        StringBuilder nameBuilder = new StringBuilder();
	
	        for (String n : names) {
	        	nameBuilder.append(bind(n, parameters)).append(",");
	        }
	        // Removes the trailing comma.
	        nameBuilder.deleteCharAt( nameBuilder.length() - 1 );
	        return nameBuilder.toString();
		}
		return "";
    }
	
	/**
	 * Pairs each stored value with one placeholder.
	 */
	private static String bind(String s, List<Object> parameters) {
		parameters.add(s);
		return "?";
	}
	
	private static boolean isValid(String s) {
		if(s==null || "".equals(s)) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Checks the text parses as ISO-8601, then converts it with DateUtils.toMillis; any failure
	 * surfaces as IllegalArgumentException.
	 */
	private static long valiDate(String maybeDate) throws IllegalArgumentException {
		DateFormat sdf = DateUtils.getISO8601DateFormat();
		try {
			sdf.format(sdf.parse(maybeDate));
			return DateUtils.toMillis(maybeDate);
		}
		catch(Exception e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}
	
	
}

/*
 * Lists the named, typed request parameters the service recognizes. Each enum constant pairs a
 * wire name with an EParameter type and can produce a fresh Parameter describing itself.
 */
package it.calviria.aggregator.service.utils.http.parameters;

import it.calviria.aggregator.shared.model.EParameter;
import it.calviria.aggregator.shared.model.Parameter;

public class ParamConstants {
	
	public enum Params {
		
		FROM_TIME(_FROM_TIME_NAME, EParameter.LONG),
		TO_TIME(_TO_TIME_NAME, EParameter.LONG),
		START_TIME(_START_TIME_NAME, EParameter.LONG),
		END_TIME(_END_TIME_NAME, EParameter.LONG),
		NEW_EVENT(_EVENT, EParameter.EVENT),
		PASSWORD(_PWSD, EParameter.STRING),
		USER_ID(_USERID, EParameter.STRING),
		SESSION(_SESSION, EParameter.SESSION);
		
		private String name;
		private EParameter type;
		
		private Params(String name, EParameter type) {
			this.type = type;
			this.name = name;
		}
		
		/**
		 * Creates a new Parameter on every call, so a caller changing the result does not affect
		 * other callers or the enum.
		 */
		public Parameter getParameter() {
			Parameter p = new Parameter();
			p.setName(name);
			p.setType(type);
			return p;
		}
	}
	
	/**
	 * These are compile-time constant strings, so the enum above sees their values even though
	 * they are declared after it.
	 */
	private static final String _FROM_TIME_NAME = "fromTime";
	private static final String _TO_TIME_NAME = "toTime";
	private static final String _PWSD = "password";
	private static final String _USERID = "userId";
	private static final String _START_TIME_NAME = "startTime";
	private static final String _END_TIME_NAME = "endTime";
	private static final String _EVENT = "event";
	private static final String _SESSION = "session";

}

/*
 * Collects the path segments and parameter names used to build and match the service's REST URLs.
 * The indentation nests segments under a parent: reset and newpassword under auth, the resource
 * segments under users, and records, events and the by-example lookups under sessions. Each path
 * parameter appears twice, as a bare name for binding and wrapped in braces as a template segment.
 */
package it.calviria.aggregator.service.utils.http.url;

public class UrlFragments {
		//relations
		public static final String AUTH = "auth";
			public static final String ASK_RESET = "reset";
			public static final String NEW_PASSWORD = "newpassword";
		public static final String RELATIONS = "relations";
		public static final String USERS = "users";
			public static final String USER_IDS = "userids";
			public static final String USER_IDS_AND_PDS = "useridsandpds";
			public static final String USER_IDS_AND_PDS_2 = "useridsandpds2";
			public static final String REGISTER = "register";
			public static final String LOGIN = "login";
			public static final String LOGOUT = "logout";
			public static final String DESCRIPTION = "desc";
			public static final String SESSIONS = "sessions";
				public static final String RECORDS = "records";
				public static final String EVENTS = "events";
				public static final String BYEXAMPLE = "example";
				public static final String IDBYEXAMPLE = "idbyexample";
			public static final String METADATA = "metadata";
			public static final String SETTINGS = "settings";
			public static final String ACCOUNTS = "accounts";
			public static final String CONDITIONS = "conditions";
			/**
			 * Upper-case unlike the other segments, and JAX-RS path matching is case-sensitive, so
			 * requests must use exactly REL.
			 */
			public static final String REL = "REL";
			public static final String GOALS = "goals";
			public static final String REMINDERS = "reminders";
			public static final String REPORTS = "reports";
			public static final String SYMPTOMS = "symptoms";
			public static final String EDUCATIONALS = "educationals";
			public static final String WORKOUTS = "workouts";
			public static final String UPDATE = "update";
			public static final String NEW = "new";
			public static final String DELETE = "delete";
			/**
			 * Same text as the NEW_EVENT and SESSION parameter names in ParamConstants, held as
			 * separate literals, so renaming one needs the other changed too.
			 */
			public static final String EVENT_PARAM = "event";
			public static final String SESSION_PARAM = "session";
				
			
		//path param consts - for jersey codebuilders
		public static final String USER_ID_PATHPARAM = "user_id";
		/**
		 * The braced form is a JAX-RS path template. The matching _PATHPARAM constant must equal
		 * its inner text, here user_id, for the value to bind.
		 */
		public static final String USER_ID = "{user_id}";
		public static final String SESSION_ID_PATHPARAM = "session_id";
		public static final String SESSION_ID = "{session_id}";
		public static final String EVENT_ID_PATHPARAM = "event_id";
		public static final String EVENT_ID = "{event_id}";
		public static final String RECORD_ID_PATHPARAM = "record_id";
		public static final String RECORD_ID = "{record_id}";
		//other query param consts - for jersey codebuilders
		public static final String USER_ID_QUERYPARAM = "user_id";
		/**
		 * These four repeat the names in ParamConstants.Params (fromTime, toTime, startTime,
		 * endTime) as separate literals, so a rename has to touch both classes.
		 */
		public static final String FROM_TIME_QUERYPARAM = "fromTime";
		public static final String TO_TIME_QUERYPARAM = "toTime";
		public static final String START_TIME_QUERYPARAM = "startTime";
		public static final String END_TIME_QUERYPARAM = "endTime";
		/**
		 * Condition paths are keyed by a name rather than an id, bound through the braced template
		 * below.
		 */
		public static final String CONDITION_NAME_PATHPARAM = "condition_name";
		public static final String CONDITION_NAME = "{condition_name}";
		public static final String GOAL_ID_PATHPARAM = "goal_id";
		public static final String GOAL_ID = "{goal_id}";
		public static final String WORKOUT_ID_PATHPARAM = "workout_id";
		public static final String WORKOUT_ID = "{workout_id}";
		public static final String SYMPTOM_ID_PATHPARAM = "symptom_id";
		public static final String SYMPTOM_ID = "{symptom_id}";
		public static final String EDUCATIONAL_ID_PATHPARAM = "educational_id";
		public static final String EDUCATIONAL_ID = "{educational_id}";
		public static final String REMINDER_ID_PATHPARAM = "reminder_id";
		public static final String REMINDER_ID = "{reminder_id}";
		public static final String REPORT_ID_PATHPARAM = "report_id";
		public static final String REPORT_ID = "{report_id}";
		
		/**
		 * Bare names without braces, so they are not path templates. PASSWORD repeats the value of
		 * the password parameter in ParamConstants.
		 */
		public static final String USERNAME = "username";
		public static final String PASSWORD = "password";
		public static final String TOKEN = "token";
}

/*
 * Holds fixed message fragments for error responses, grouped into hypermedia, patient and server
 * failures, unsupported or invalid relations, and parameter problems.
 */
package it.calviria.aggregator.service.utils;

public class Constants {
	
	//fragments
	public static final String ERR_HYPERMEDIA = "Error generating hypermedia";
	public static final String PATIENT_NOT_FOUND = "the patient id cannot be mapped to a valid patient";
	public static final String SERVER_ERR = "Subsystem error";
	public static final String PLEASE_REVIEW = "Please review the content of your request";
	
	public static final String REL_NOT_FOUND = "the given relation is not supported by this system (or this system needs an upgrade)";
	/**
	 * Ends with a trailing space, so text appended after it reads as a separate sentence.
	 */
	public static final String REL_INVALID = "the given relation is null or invalid. ";
	
	public static final String E_INVALID_PARAM = "the specified parameter value is invalid";
	public static final String E_NO_PARAM = "no parameter specified";
	public static final String E_ENGINE_RETURNED_NULL = "server unexpectedly returned null";
}

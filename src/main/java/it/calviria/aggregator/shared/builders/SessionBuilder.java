/*
 * Builds Session objects fluently and offers a field-by-field copy.
 */
package it.calviria.aggregator.shared.builders;

import it.calviria.aggregator.shared.model.Session;

public class SessionBuilder
		extends SessionBuilderBase<SessionBuilder>
{
	public static SessionBuilder session(){
		return new SessionBuilder();
	}

	public SessionBuilder(){
		super(new Session());
	}

	public Session build(){
		return getInstance();
	}

	/**
	 * Copies the id, description, both times, metadata and hypermedia through the setters, one at
	 * a time. A null orig throws NullPointerException at the first getter.
	 */
	public static Session copy(final Session orig){
		Session copy = new Session();
		copy.setId(orig.getId());
		copy.setDescription(orig.getDescription());
		copy.setEndTime(orig.getEndTime());
		copy.setStartTime(orig.getStartTime());
		copy.setMetadata(orig.getMetadata());
		copy.setHypermedia(orig.getHypermedia());
		return copy;
	}

}

/*
 * Standalone PersonalData builder: personalData() starts a chain, and build() returns the object
 * that the setters filled.
 */
package it.calviria.aggregator.shared.builders;

import it.calviria.aggregator.shared.model.PersonalData;

public class PersonalDataBuilder
		extends PersonalDataBuilderBase<PersonalDataBuilder>
{
	public static PersonalDataBuilder personalData(){
		return new PersonalDataBuilder();
	}
	
	public PersonalDataBuilder(){
		super(new PersonalData());
	}

	public PersonalData build(){
		return getInstance();
	}
}

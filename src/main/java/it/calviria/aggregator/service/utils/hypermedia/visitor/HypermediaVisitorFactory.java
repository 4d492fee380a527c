/*
 * Maps each model object to the visitor that builds its Hypermedia, through one static
 * getVisitorFor overload per model type. A caller gets a visitor here and passes it to
 * HypermediaGenerator.generateFor, which calls the visitor's accept with the generator itself. The
 * generator carries relations, a UriInfo, a resource type and placeholder substitutions, so any
 * setup of the generator has to happen before generateFor, since accept receives it as it stands
 * then. The factory holds no state: each call constructs a new visitor around the given object,
 * and nothing is cached or shared between calls.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor;

import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.AccountsHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ClinicalConditionHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionEducationalHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionSymptomHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionWorkoutHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionsHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.EventHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.EventsHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.GoalHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.GoalsHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.RelationHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ReminderHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.RemindersHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ReportHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ReportsHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.SessionHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.SessionMetadataHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.SessionsHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.SettingsHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.UserHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.UsersHypermediaVisitor;
import it.calviria.aggregator.shared.model.AccountsData;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.Conditions;
import it.calviria.aggregator.shared.model.Educational;
import it.calviria.aggregator.shared.model.Event;
import it.calviria.aggregator.shared.model.Events;
import it.calviria.aggregator.shared.model.Goal;
import it.calviria.aggregator.shared.model.Goals;
import it.calviria.aggregator.shared.model.Relation;
import it.calviria.aggregator.shared.model.Reminder;
import it.calviria.aggregator.shared.model.Reminders;
import it.calviria.aggregator.shared.model.Report;
import it.calviria.aggregator.shared.model.Reports;
import it.calviria.aggregator.shared.model.Session;
import it.calviria.aggregator.shared.model.SessionMetaData;
import it.calviria.aggregator.shared.model.Sessions;
import it.calviria.aggregator.shared.model.SettingsData;
import it.calviria.aggregator.shared.model.Symptom;
import it.calviria.aggregator.shared.model.User;
import it.calviria.aggregator.shared.model.Users;
import it.calviria.aggregator.shared.model.Workout;

/**
 * The compiler picks an overload from the argument's declared type, not its runtime class. A model
 * held in a variable typed as Object or another unlisted type does not compile here without a
 * cast. An untyped null literal is ambiguous across these overloads and also fails to compile.
 */
public class HypermediaVisitorFactory {

	/**
	 * Wraps the relation as given; no null check happens here, so a null reference reaches the
	 * visitor's constructor unchanged.
	 */
	public static IHypermediaVisitor getVisitorFor(Relation relation) {
		return new RelationHypermediaVisitor(relation);
	}

	public static IHypermediaVisitor getVisitorFor(User patient) {
		return new UserHypermediaVisitor(patient);
	}
	
	/**
	 * Collection wrappers such as Users have their own visitor, separate from the single-item one.
	 * There is no overload for a plain list of items, so the wrapper object must be passed.
	 */
	public static IHypermediaVisitor getVisitorFor(Users patients) {
		return new UsersHypermediaVisitor(patients);
	}
	
	public static IHypermediaVisitor getVisitorFor(Event event) {
		return new EventHypermediaVisitor(event);
	}
	
	public static IHypermediaVisitor getVisitorFor(Events events) {
		return new EventsHypermediaVisitor(events);
	}
	
	public static IHypermediaVisitor getVisitorFor(Session session) {
		return new SessionHypermediaVisitor(session);
	}

	public static IHypermediaVisitor getVisitorFor(Sessions sessions) {
		return new SessionsHypermediaVisitor(sessions);
	}
	
	public static IHypermediaVisitor getVisitorFor(SessionMetaData metadata) {
		return new SessionMetadataHypermediaVisitor(metadata);
	}
	
	public static IHypermediaVisitor getVisitorFor(AccountsData accounts) {
		return new AccountsHypermediaVisitor(accounts);
	}
	
	public static IHypermediaVisitor getVisitorFor(SettingsData settings) {
		return new SettingsHypermediaVisitor(settings);
	}

	public static IHypermediaVisitor getVisitorFor(Conditions conditions) {
		return new ConditionsHypermediaVisitor(conditions);
	}

	/**
	 * Takes a single ClinicalCondition even though the parameter is named conditions; the
	 * Conditions collection goes through the overload above instead.
	 */
	public static IHypermediaVisitor getVisitorFor(ClinicalCondition conditions) {
		return new ClinicalConditionHypermediaVisitor(conditions);
	}

	public static IHypermediaVisitor getVisitorFor(Goals goals) {
		return new GoalsHypermediaVisitor(goals);
	}

	public static IHypermediaVisitor getVisitorFor(Goal goal) {
		return new GoalHypermediaVisitor(goal);
	}

	public static IHypermediaVisitor getVisitorFor(Reminders reminders) {
		return new RemindersHypermediaVisitor(reminders);
	}

	public static IHypermediaVisitor getVisitorFor(Reminder reminder) {
		return new ReminderHypermediaVisitor(reminder);
	}

	public static IHypermediaVisitor getVisitorFor(Reports reports) {
		return new ReportsHypermediaVisitor(reports);
	}

	public static IHypermediaVisitor getVisitorFor(Report report) {
		return new ReportHypermediaVisitor(report);
	}

	/**
	 * Symptom, Workout and Educational each route to a visitor whose name starts with Condition,
	 * so their links are built by those classes.
	 */
	public static IHypermediaVisitor getVisitorFor(Symptom symptom) {
		return new ConditionSymptomHypermediaVisitor(symptom);
	}
	
	public static IHypermediaVisitor getVisitorFor(Workout workout) {
		return new ConditionWorkoutHypermediaVisitor(workout);
	}

	/**
	 * Adding a model type means adding an overload here alongside a new IHypermediaVisitor
	 * implementation; there is no registry or lookup, so a visitor with no overload here is never
	 * returned.
	 */
	public static IHypermediaVisitor getVisitorFor(Educational educational) {
		return new ConditionEducationalHypermediaVisitor(educational);
	}
}

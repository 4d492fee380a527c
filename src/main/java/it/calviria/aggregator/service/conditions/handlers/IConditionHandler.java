/*
 * Declares what a condition handler must offer: listing, adding and removing clinical conditions,
 * and for each of five item kinds (goals, reminders, symptoms, educationals, workouts) attaching
 * an item to a condition, listing a condition's items, and fetching, updating or removing one
 * item. Only getConditions declares no checked exceptions; every other method may throw
 * ServerError or ClientError, so callers must handle both. Listings by condition take the whole
 * ClinicalCondition, while single-item fetches and removals take only an id string.
 */
package it.calviria.aggregator.service.conditions.handlers;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.Conditions;
import it.calviria.aggregator.shared.model.Educational;
import it.calviria.aggregator.shared.model.Educationals;
import it.calviria.aggregator.shared.model.Goal;
import it.calviria.aggregator.shared.model.Goals;
import it.calviria.aggregator.shared.model.Reminder;
import it.calviria.aggregator.shared.model.Reminders;
import it.calviria.aggregator.shared.model.Symptom;
import it.calviria.aggregator.shared.model.Symptoms;
import it.calviria.aggregator.shared.model.Workout;
import it.calviria.aggregator.shared.model.Workouts;

public interface IConditionHandler
{
	/**
	 * Unlike every other method here, declares no checked exceptions.
	 */
	Conditions getConditions();

	void addCondition(ClinicalCondition condition) throws ServerError, ClientError;

	void removeCondition(String conditionId) throws ServerError, ClientError;

	/**
	 * Goal, reminder and educational adds return a long, while symptom and workout adds return
	 * nothing, so code that treats the five kinds alike cannot rely on an add result.
	 */
	long addGoalToCondition(Goal goal, ClinicalCondition condition) throws ServerError, ClientError;

	/**
	 * Per-condition listings take the whole ClinicalCondition, whereas fetches and removals of one
	 * item take only its id string.
	 */
	Goals getGoalsByCondition(ClinicalCondition condition) throws ServerError, ClientError;

	void removeGoal(String goalId) throws ServerError, ClientError;

	/**
	 * Updates take the full item rather than an id and return an item of the same type.
	 */
	Goal updateGoal(Goal goal) throws ServerError, ClientError;

	Goal getGoalById(String goalId) throws ServerError, ClientError;


	long addReminderToCondition(Reminder reminder, ClinicalCondition condition) throws ServerError, ClientError;

	Reminders getRemindersByCondition(ClinicalCondition condition) throws ServerError, ClientError;

	void removeReminder(String reminderId) throws ServerError, ClientError;

	Reminder updateReminder(Reminder reminder) throws ServerError, ClientError;

	Reminder getReminderById(String reminderId) throws ServerError, ClientError;


	void addSymptomToCondition(Symptom symptom, ClinicalCondition condition) throws ServerError, ClientError;

	void removeSymptom(String symptomId) throws ServerError, ClientError;

	Symptom updateSymptom(Symptom symptom) throws ServerError, ClientError;

	Symptoms getSymptomsByCondition(ClinicalCondition condition) throws ServerError, ClientError;

	Symptom getSymptomById(String symptomId) throws  ServerError, ClientError;


	long addEducationalToCondition(Educational educational, ClinicalCondition condition) throws ServerError, ClientError;

	Educationals getEducationalsByCondition(ClinicalCondition condition) throws ServerError, ClientError;

	Educational getEducationalById(String educationalId) throws ServerError, ClientError;

	void removeEducational(String educationalId) throws ServerError, ClientError;

	Educational updateEducational(Educational educational) throws ServerError, ClientError;


	void addWorkoutToCondition(Workout workout, ClinicalCondition condition) throws ServerError, ClientError;

	Workouts getWorkoutsByCondition(ClinicalCondition condition) throws ServerError, ClientError;

	void removeWorkout(String workoutId) throws ServerError, ClientError;

	Workout updateWorkout(Workout workout) throws ServerError, ClientError;

	Workout getWorkoutById(String workoutId) throws ServerError, ClientError;
}

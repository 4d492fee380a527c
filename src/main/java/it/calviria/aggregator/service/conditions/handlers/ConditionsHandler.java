/*
 * Exposes the engine's clinical conditions and the goals, reminders, symptoms, educationals and
 * workouts linked to them, delegating each operation to the injected IEnginePatientService. Each
 * method except getConditions turns engine outcomes into two caller-facing errors: validation and
 * not-found exceptions become ClientError, and anything else becomes ServerError. String IDs are
 * parsed with Long.parseLong inside the try blocks, so a non-numeric or null ID ends as
 * ServerError rather than ClientError. Lists from the engine are wrapped in the matching
 * collection model. removeCondition alone issues a chain of calls, clearing linked items before
 * the condition itself.
 */
package it.calviria.aggregator.service.conditions.handlers;

import com.google.inject.Inject;

import it.calviria.aggregator.engine.IEnginePatientService;
import it.calviria.aggregator.engine.exceptions.EducationalNotFound;
import it.calviria.aggregator.engine.exceptions.GoalNotFound;
import it.calviria.aggregator.engine.exceptions.InvalidCondition;
import it.calviria.aggregator.engine.exceptions.InvalidEducational;
import it.calviria.aggregator.engine.exceptions.InvalidGoal;
import it.calviria.aggregator.engine.exceptions.InvalidReminder;
import it.calviria.aggregator.engine.exceptions.InvalidSymptom;
import it.calviria.aggregator.engine.exceptions.InvalidWorkout;
import it.calviria.aggregator.engine.exceptions.ReminderNotFound;
import it.calviria.aggregator.engine.exceptions.SymptomNotFound;
import it.calviria.aggregator.engine.exceptions.WorkoutNotFound;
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

import java.util.List;
import java.util.logging.Logger;

public class ConditionsHandler implements IConditionHandler {

    private static final Logger log = Logger.getLogger(ConditionsHandler.class.getCanonicalName());

    @Inject
    IEnginePatientService service;

    /**
     * The service passed here is the single dependency that every method delegates to.
     */
    @Inject
    public ConditionsHandler(IEnginePatientService service) {
        this.service = service;
    }

    @Override
    public Conditions getConditions() {
        // There is no try block here, so a runtime exception from the engine reaches the caller as
        // is, not wrapped in ServerError.
        List<ClinicalCondition> allConditions = service.getAllConditions();
        Conditions conditions = new Conditions();
        conditions.setConditions(allConditions);
        return conditions;
    }

    @Override
    public void addCondition(ClinicalCondition condition) throws ServerError, ClientError {
        try {
            service.addCondition(condition);
        } catch (InvalidCondition ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public void removeCondition(String conditionName) throws ServerError, ClientError {
        try {

            // Conditions are matched by getValue() with case ignored, and when none matches the
            // method returns without removing anything or raising an error.
            List<ClinicalCondition> conditions = service.getAllConditions();
            for (ClinicalCondition c : conditions) {
                // A null conditionName throws NullPointerException here once the list is
                // non-empty, and that surfaces as ServerError.
                if (conditionName.equalsIgnoreCase(c.getValue())) {
                    // Every item linked to the matched condition is removed first, one engine call
                    // per item, and removeCondition runs only after all five linked lists have
                    // been processed.
                    List<Goal> goals = service.getGoalsByCondition(c);
                    for (Goal g : goals) {
                        service.removeGoalFromCondition(g.getId());
                    }
                    List<Reminder> reminders = service.getRemindersByCondition(c);
                    for (Reminder r : reminders) {
                        service.removeReminderFromCondition(r.getId());
                    }
                    List<Educational> educationals = service.getEducationalByCondition(c);
                    for (Educational e : educationals) {
                        service.removeEducational(e.getId());
                    }
                    List<Workout> workouts = service.getWorkoutByCondition(c);
                    for (Workout w : workouts) {
                        service.removeWorkout(w.getId());
                    }
                    List<Symptom> symptoms = service.getSymptomsByCondition(c);
                    for (Symptom s : symptoms) {
                        service.removeSymptom(s.getId());
                    }
                    // Removes by the caller's string rather than c.getValue(), so the engine
                    // receives "diabetes" even when the stored value is "Diabetes". The loop keeps
                    // going, so when two stored conditions differ only by case this call runs once
                    // for each.
                    service.removeCondition(conditionName);
                }
            }
        } catch (InvalidCondition ic) {
            // Only InvalidCondition maps to ClientError here, so a not-found exception from any of
            // the linked removals becomes ServerError.
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public long addGoalToCondition(Goal g, ClinicalCondition cc) throws ServerError, ClientError {
        try {
            // The engine's long value is returned unchanged, and both InvalidGoal and
            // InvalidCondition map to ClientError.
            return service.addGoalToCondition(g, cc);
        } catch (InvalidGoal ic) {
            throw new ClientError(ic);
        } catch (InvalidCondition ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Goals getGoalsByCondition(ClinicalCondition condition) throws ServerError, ClientError {
        try {
            // Whatever list the engine returns, including an empty one, is set on a new Goals
            // object.
            List<Goal> goalsByCondition = service.getGoalsByCondition(condition);
            Goals goals = new Goals();
            goals.setGoals(goalsByCondition);
            return goals;
        } catch (InvalidCondition e) {
            throw new ClientError(e);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public long addReminderToCondition(Reminder r, ClinicalCondition cc) throws ServerError, ClientError {
        try {
            // Same shape as addGoalToCondition, with InvalidReminder in place of InvalidGoal.
            return service.addReminderToCondition(r, cc);
        } catch (InvalidReminder ic) {
            throw new ClientError(ic);
        } catch (InvalidCondition ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Reminders getRemindersByCondition(ClinicalCondition condition) throws ServerError, ClientError {
        try {
            List<Reminder> remindersByCondition = service.getRemindersByCondition(condition);
            Reminders reminders = new Reminders();
            reminders.setReminders(remindersByCondition);
            return reminders;
        } catch (InvalidCondition e) {
            throw new ClientError(e);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public void addSymptomToCondition(Symptom s, ClinicalCondition cc) throws ServerError, ClientError {
        try {
            // Returns nothing, unlike the goal, reminder and educational variants, which pass back
            // the engine's long value.
            service.addSymptomToCondition(s, cc);
        } catch (InvalidSymptom ic) {
            throw new ClientError(ic);
        } catch (InvalidCondition ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Symptoms getSymptomsByCondition(ClinicalCondition condition) throws ServerError, ClientError {
        try {
            // Same wrapping as the other list getters, and an unknown or invalid condition reaches
            // the caller as ClientError through InvalidCondition.
            List<Symptom> symptomsByCondition = service.getSymptomsByCondition(condition);
            Symptoms symptoms = new Symptoms();
            symptoms.setSymptoms(symptomsByCondition);
            return symptoms;
        } catch (InvalidCondition e) {
            throw new ClientError(e);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public long addEducationalToCondition(Educational edu, ClinicalCondition cc) throws ServerError, ClientError {
        try {
            return service.addEducationalToCondition(edu, cc);
        } catch (InvalidEducational ic) {
            throw new ClientError(ic);
        } catch (InvalidCondition ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Educationals getEducationalsByCondition(ClinicalCondition condition) throws ServerError, ClientError {
        try {
            List<Educational> educationalsByCondition = service.getEducationalByCondition(condition);
            Educationals educationals = new Educationals();
            educationals.setEducationals(educationalsByCondition);
            return educationals;
        } catch (InvalidCondition e) {
            throw new ClientError(e);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public void removeEducational(String educationalID) throws ServerError, ClientError {
        try {
            // Parsing happens inside the try, so an ID like "12a" throws NumberFormatException and
            // is reported as ServerError, while only EducationalNotFound becomes ClientError.
            service.removeEducational(Long.parseLong(educationalID));
        } catch (EducationalNotFound ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Educational updateEducational(Educational educational) throws ServerError, ClientError {

        try {
            // Both an invalid educational and a missing one map to ClientError.
            return service.updateEducational(educational);
        } catch (InvalidEducational ic) {
            throw new ClientError(ic);
        } catch (EducationalNotFound ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Educational getEducationalById(String educationalID) throws ServerError, ClientError {
        try {
            // Returns the engine's object as is, and a missing ID maps to ClientError through
            // EducationalNotFound.
            return service.getEducationalById(Long.parseLong(educationalID));
        } catch (EducationalNotFound ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public void addWorkoutToCondition(Workout workout, ClinicalCondition cc) throws ServerError, ClientError {
        try {
            // Returns nothing, so callers that need the new workout must look it up afterwards
            // with the engine's query methods.
            service.addWorkoutToCondition(workout, cc);
        } catch (InvalidWorkout ic) {
            throw new ClientError(ic);
        } catch (InvalidCondition ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Workouts getWorkoutsByCondition(ClinicalCondition condition) throws ServerError, ClientError {
        try {
            List<Workout> workoutsByCondition = service.getWorkoutByCondition(condition);
            Workouts workouts = new Workouts();
            workouts.setWorkouts(workoutsByCondition);
            return workouts;
        } catch (InvalidCondition e) {
            throw new ClientError(e);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public void removeWorkout(String workoutID) throws ServerError, ClientError {
        try {
            // InvalidWorkout, WorkoutNotFound and InvalidCondition map to ClientError.
            service.removeWorkout(Long.parseLong(workoutID));
        } catch (WorkoutNotFound ic) {
            throw new ClientError(ic);
        } catch (InvalidWorkout ic) {
            throw new ClientError(ic);
        } catch (InvalidCondition ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Workout updateWorkout(Workout workout) throws ServerError, ClientError {
        try {
            // Only InvalidWorkout and InvalidCondition become ClientError, so any other failure,
            // including a not-found exception, becomes ServerError.
            return service.updateWorkout(workout);
        } catch (InvalidWorkout ic) {
            throw new ClientError(ic);
        } catch (InvalidCondition ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public void removeSymptom(String symptomID) throws ServerError, ClientError {
        try {
            // InvalidSymptom, SymptomNotFound and InvalidCondition map to ClientError.
            service.removeSymptom(Long.parseLong(symptomID));
        } catch (SymptomNotFound ic) {
            throw new ClientError(ic);
        } catch (InvalidSymptom ic) {
            throw new ClientError(ic);
        } catch (InvalidCondition ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Symptom updateSymptom(Symptom symptom) throws ServerError, ClientError {
        try {
            // Mirrors updateWorkout: InvalidSymptom and InvalidCondition become ClientError, and
            // everything else becomes ServerError.
            return service.updateSymptom(symptom);
        } catch (InvalidSymptom ic) {
            throw new ClientError(ic);
        } catch (InvalidCondition ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Symptom getSymptomById(String symptomID) throws ServerError, ClientError {
        try {
            // An unparsable ID becomes ServerError, while a well-formed ID with no match becomes
            // ClientError through SymptomNotFound.
            return service.getSymptomById(Long.parseLong(symptomID));
        } catch (SymptomNotFound ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Workout getWorkoutById(String workoutID) throws ServerError, ClientError {
        try {
            // Same mapping as getSymptomById, with WorkoutNotFound as the only ClientError case.
            return service.getWorkoutById(Long.parseLong(workoutID));
        } catch (WorkoutNotFound ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public void removeGoal(String goalID) throws ServerError, ClientError {
        try {
            // Removes a goal by ID alone, through the same engine call that removeCondition makes
            // for each linked goal.
            service.removeGoalFromCondition(Long.parseLong(goalID));
        } catch (GoalNotFound ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Goal updateGoal(Goal goal) throws ServerError, ClientError {
        try {
            // Both InvalidGoal and GoalNotFound map to ClientError, so a caller cannot tell them
            // apart by error type alone.
            return service.updateGoalOfCondition(goal);
        } catch (InvalidGoal ic) {
            throw new ClientError(ic);
        } catch (GoalNotFound ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Goal getGoalById(String goalID) throws ServerError, ClientError {
        try {
            // "7" parses to 7L and is looked up, while "seven" fails in parsing and is reported as
            // ServerError.
            return service.getGoalById(Long.parseLong(goalID));
        } catch (GoalNotFound ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public void removeReminder(String reminderID) throws ServerError, ClientError {
        try {
            // Removes a reminder by ID alone, through the same engine call that removeCondition
            // makes for each linked reminder.
            service.removeReminderFromCondition(Long.parseLong(reminderID));
        } catch (ReminderNotFound ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Reminder updateReminder(Reminder reminder) throws ServerError, ClientError {
        try {
            // Both InvalidReminder and ReminderNotFound map to ClientError.
            return service.updateReminderOfCondition(reminder);
        } catch (InvalidReminder ic) {
            throw new ClientError(ic);
        } catch (ReminderNotFound ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }

    @Override
    public Reminder getReminderById(String reminderID) throws ServerError, ClientError {
        try {
            // A missing reminder maps to ClientError through ReminderNotFound, and any other
            // failure, parsing included, maps to ServerError.
            return service.getReminderById(Long.parseLong(reminderID));
        } catch (ReminderNotFound ic) {
            throw new ClientError(ic);
        } catch (Exception e) {
            throw new ServerError(e);
        }
    }
}

/*
 * Checks the clinical condition carried by a user update against the engine's list of valid
 * conditions. When the condition is new or its id changed, it appends copies of that condition's
 * goals and reminders to the update. manageUpdate runs the checks in a fixed order and swaps the
 * submitted condition for the engine's matching instance. It then calls copyGoals/copy and
 * copyReminders/copyReminder to build the copies, each typed "PERSONAL". The updated user is
 * changed in place and returned, and an InvalidCondition from the engine is rethrown as
 * ServerError.
 */
package it.calviria.aggregator.service.patient.handlers.internal;

import it.calviria.aggregator.custom.mappings.CustomAttributeMap;
import it.calviria.aggregator.engine.IEnginePatientService;
import it.calviria.aggregator.engine.exceptions.InvalidCondition;
import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.EntryValue;
import it.calviria.aggregator.shared.model.Goal;
import it.calviria.aggregator.shared.model.Goals;
import it.calviria.aggregator.shared.model.Reminder;
import it.calviria.aggregator.shared.model.Reminders;
import it.calviria.aggregator.shared.model.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Helper class to handle update of clinical conditions, modifying related
 * goals and reminders accordingly.
 * 
 *
 */
public class ClinicalConditionUpdateHandler {

	
	/**
	 * Manage the update of a user, adding new reminders/goals corresponding to
	 * the new clinical condition, if any.
	 * 
	 * @param oldUser
	 * @param updated
	 * @return
	 * @throws ServerError
	 * @throws ClientError
	 */
	public static User manageUpdate(User oldUser,
									User updated, 
									IEnginePatientService service) throws ServerError, ClientError {
		
		// With no stored user there is nothing to compare, so the update is returned untouched and
		// the engine is never queried.
		if(oldUser == null)
			return updated;

		// old user has no personal data, nothing to compare against
		if(oldUser.getPersonalData() == null)
			return updated;
		
		// Checked only after both early returns, so a null update paired with a null old user is
		// returned as null rather than rejected.
		if(updated == null || updated.getPersonalData() == null)
			throw new ClientError("user to be updated is null or not well-formed (check if personal data is null");
		
		// old user has no condition, new user has no condition
		if(oldUser.getPersonalData().getCondition() == null &&
		   updated.getPersonalData().getCondition() == null)
			return updated;
			
		// new user has a condition, makes sense to check all the conditions
		ClinicalCondition newCondition = updated.getPersonalData().getCondition();
		// Reached when the stored user had a condition but the update has none, so clearing a
		// condition is rejected.
		if(newCondition == null)
			throw new ClientError("new condition is null");

		Long id = newCondition.getId();
		// Zero is accepted; only null or negative ids are refused.
		if(id == null || id < 0)
			throw new ClientError("new condition is malformed");
		
		boolean found = false;
		// Every update scans the whole condition list linearly, stopping at the first id match.
		List<ClinicalCondition> allConditions = service.getAllConditions();
		for(ClinicalCondition c : allConditions) {
			// The Long is unboxed, so ids are compared by value rather than by object identity.
			if(c.getId() == id.longValue()) {
				// condition is valid, retrieve valid instance and set to the user
				found = true;
				if(!c.getDescription().equals(newCondition.getDescription()))
					throw new ClientError("new condition seems to be corrupted (description is different)");
				if(!c.getValue().equals(newCondition.getValue()))
					throw new ClientError("new condition seems to be corrupted (value is different)");
				// use the reference instance as the user's condition
				newCondition = c;
				// The engine's instance replaces the submitted one, so the stored user and the
				// goal/reminder lookups below both use it.
				updated.getPersonalData().setCondition(c);
				break;
			}
		}
		
		if(!found)
			throw new ClientError("new condition does not" +
									" correspond to any of the valid conditions");
	
		
		// Copies are added only when the condition id changes. For example, stored id 3 and new id
		// 3 adds nothing, while no stored condition and new id 3 adds the goals and reminders of
		// condition 3.
		if(oldUser.getPersonalData().getCondition() == null ||
		   !Objects.equals(oldUser.getPersonalData().getCondition().getId(), newCondition.getId())) {
			// changed the clinical condition, we have to add goals and reminders
			
			try {
				
				// A null result from the engine is treated as an empty list.
				List<Goal> allGoalsByCondition = service.getGoalsByCondition(newCondition);
				List<Goal> goalsByCondition = new ArrayList<Goal>();
				if(allGoalsByCondition != null) {
					for(Goal g : allGoalsByCondition) {
						// Engine entries typed "PERSONAL" are skipped; a null type passes, because
						// the constant is on the left of equals.
						if(!"PERSONAL".equals(g.getType()))
							goalsByCondition.add(g);
					}
				}
				// Creates the Goals container on the update when it has none, so there is a holder
				// for the copies.
				Goals goals = updated.getGoals();
				if(goals == null) {
					goals = new Goals();
					updated.setGoals(goals);
				}
				
				List<Goal> goalList = goals.getGoals();
				if(goalList == null) {
					goalList = new ArrayList<Goal>();
				}
				// Copies are added instead of the engine's objects, so later edits to the user's
				// goals leave the engine's entries unchanged.
				goalList.addAll(copyGoals(goalsByCondition));

				List<Reminder> allRemindersByCondition = service.getRemindersByCondition(newCondition);
				List<Reminder> remindersByCondition = new ArrayList<Reminder>();
				if(allRemindersByCondition != null) {
					for(Reminder r : allRemindersByCondition) {
						if(!"PERSONAL".equals(r.getType()))
							remindersByCondition.add(r);
					}
				}
				Reminders reminders = updated.getReminders();
				if(reminders == null) {
					reminders = new Reminders();
					updated.setReminders(reminders);
				}
				List<Reminder> reminderList = reminders.getReminders();
				if(reminderList == null) {
					reminderList = new ArrayList<Reminder>();
				}
				
				// Reminders follow the same path as goals: filter, ensure a container, then append
				// copies.
				reminderList.addAll(copyReminders(remindersByCondition));
			} catch(InvalidCondition e) {
				// this situation should never occur: we should really 
				// throw a ServerError
				throw new ServerError(e);
			}
			
		}
		
		
		return updated;
	}

	/**
	 * Maps each goal through copy, keeping the input order.
	 */
	private static Collection<? extends Goal> copyGoals(List<Goal> goalsByCondition) {
		List<Goal> goals = new ArrayList<Goal>();
		for(Goal g : goalsByCondition) {
			goals.add(copy(g));
		}
		return goals;
	}
	private static Goal copy(Goal original) {
		Goal g = new Goal();
		// The copy gets its own attribute map; putAll shares the EntryValue objects themselves
		// rather than duplicating them.
		g.setAttributes(new CustomAttributeMap<String, EntryValue>());
		CustomAttributeMap<String, EntryValue> originalAttributes = original.getAttributes();
		if(originalAttributes != null)
			g.getAttributes().getAttributes().putAll(originalAttributes.getAttributes());
		
		// Every copy is typed "PERSONAL", whatever the source goal's type.
		g.setType("PERSONAL");
		g.setCondition(original.getCondition());
		g.setDescription(original.getDescription());
		g.setEndDate(original.getEndDate());
		g.setStartDate(original.getStartDate());
		g.setImportance(original.getImportance());
		g.setStatus(original.getStatus());
		g.setNotificationFrequency(original.getNotificationFrequency());
		g.setAdditionalInfo(original.getAdditionalInfo());
		g.setInitialMeasurement(original.getInitialMeasurement());
		g.setTargetMeasurement(original.getTargetMeasurement());
		g.setMeasurementUnit(original.getMeasurementUnit());
		g.setOperator(original.getOperator());
		g.setGoalType(original.getGoalType());
		g.setProgress(original.getProgress());
		g.setReminderCategory(original.getReminderCategory());
		g.setName(original.getName());
		// Each copy takes a fresh id from System.nanoTime at the moment it is built, and copied
		// sub-goals take their own later readings.
		g.setId(System.nanoTime());
		
		// Sub-goals are copied recursively, so each level gets a new id and the "PERSONAL" type; a
		// null sub-goal list stays null.
		if(original.getSubGoals() != null) {
			g.setSubGoals(new ArrayList<Goal>());
			for(Goal sg : original.getSubGoals()) {
				g.getSubGoals().add(copy(sg));
			}
		}
		return g;
	}
	
	private static Collection<? extends Reminder> copyReminders(
			List<Reminder> remindersByCondition) {
		List<Reminder> reminders = new ArrayList<Reminder>();
		for(Reminder r : remindersByCondition) {
			reminders.add(copyReminder(r));
		}
		return reminders;
	}	
	
	/**
	 * Unlike copy for goals, the reminder copy keeps the source reminder's id.
	 */
	private static Reminder copyReminder(Reminder original) {
		Reminder g = new Reminder();
		g.setType("PERSONAL");
		g.setFrequency(original.getFrequency());
		g.setDescription(original.getDescription());
		g.setEndDate(original.getEndDate());
		g.setStartDate(original.getStartDate());
		g.setId(original.getId());
		g.setText(original.getText());
		return g;
	}
	
}

/*
 * Exposes a JAX-RS resource under /conditions that lists, reads, creates, updates and deletes
 * clinical conditions and the goals, reminders, symptoms, educationals and workouts attached to
 * them, handing all storage work to the injected condition handler. Read endpoints pick XML or
 * JSON from the Accept header and fetch the model object. They then seed a HypermediaGenerator
 * with the request URI and the chosen type, let the matching HATEOAS rule configure it, and run a
 * hypermedia visitor whose result is stored on the object before it is returned. Collection and
 * create endpoints find the parent condition by scanning the full condition list by name, while
 * single-item endpoints ask the handler by id. A ServerError becomes a response carrying its own
 * status and message, a ClientError is either turned into such a response or rethrown as
 * BadRequestException depending on the method, and a missing condition raises Jersey's
 * NotFoundException.
 */
package it.calviria.aggregator.service.conditions;

import com.google.inject.Inject;
import com.sun.jersey.api.NotFoundException;

import it.calviria.aggregator.service.conditions.handlers.IConditionHandler;
import it.calviria.aggregator.service.conditions.rest.ConditionEducationalHATEOAS;
import it.calviria.aggregator.service.conditions.rest.ConditionEducationalsHATEOAS;
import it.calviria.aggregator.service.conditions.rest.ConditionGoalHATEOAS;
import it.calviria.aggregator.service.conditions.rest.ConditionGoalsHATEOAS;
import it.calviria.aggregator.service.conditions.rest.ConditionReminderHATEOAS;
import it.calviria.aggregator.service.conditions.rest.ConditionRemindersHATEOAS;
import it.calviria.aggregator.service.conditions.rest.ConditionSymptomHATEOAS;
import it.calviria.aggregator.service.conditions.rest.ConditionSymptomsHATEOAS;
import it.calviria.aggregator.service.conditions.rest.ConditionWorkoutHATEOAS;
import it.calviria.aggregator.service.conditions.rest.ConditionWorkoutsHATEOAS;
import it.calviria.aggregator.service.conditions.rest.ConditionsHATEOAS;
import it.calviria.aggregator.service.conditions.rest.SingleConditionHATEOAS;
import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.http.exceptions.BadRequestException;
import it.calviria.aggregator.service.utils.http.mediatype.ClientAcceptedMediaTypeChecker;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.HypermediaVisitorFactory;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionEducationalHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionEducationalsHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionGoalHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionGoalsHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionReminderHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionRemindersHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionSymptomHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionSymptomsHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionWorkoutHypermediaVisitor;
import it.calviria.aggregator.service.utils.hypermedia.visitor.impl.ConditionWorkoutsHypermediaVisitor;
import it.calviria.aggregator.service.utils.inject.Handler;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.Conditions;
import it.calviria.aggregator.shared.model.Educational;
import it.calviria.aggregator.shared.model.Educationals;
import it.calviria.aggregator.shared.model.Goal;
import it.calviria.aggregator.shared.model.Goals;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Reminder;
import it.calviria.aggregator.shared.model.Reminders;
import it.calviria.aggregator.shared.model.Symptom;
import it.calviria.aggregator.shared.model.Symptoms;
import it.calviria.aggregator.shared.model.Workout;
import it.calviria.aggregator.shared.model.Workouts;

import java.util.logging.Logger;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

/**
 * rest service for conditions and their goals, reminders, symptoms,
 * educationals and workouts.<br>
 * the write operations are authorized by the AuthorizeConditionServices
 * aspect, woven in before the method body.
 */
@Path("/conditions")
public class ConditionService {

	/**
	 * Shared by every request; used only for warnings when hypermedia building fails or a
	 * ClientError is about to be rethrown as a bad request.
	 */
	private static Logger log = Logger.getLogger(ConditionService.class.getCanonicalName());
	
	/**
	 * Request URI context handed to every HypermediaGenerator so generated links are built
	 * relative to the current request. Injected rather than passed in, so it is only usable after
	 * construction.
	 */
	@Context @Inject private UriInfo uriInfo;
	/**
	 * Single gateway to storage for every endpoint. Lookups, inserts, updates and deletes all go
	 * through it, and its ServerError or ClientError failures drive the status codes returned
	 * here.
	 */
	@Handler @Inject private IConditionHandler iConditionHandler;
	
	/**
	 * No-argument constructor so the container can instantiate the resource. Both injected fields
	 * are still null while it runs and are filled in afterwards, so nothing here may use them.
	 */
	public ConditionService(){
	}
	
	/**
	 * return the entire collection of conditions
	 * 
	 * @return
	 */
	@GET
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	public Response getConditions(@Context HttpHeaders headers){
		// Everything that can raise ServerError or ClientError sits inside this try, including the
		// hypermedia step. A ServerError thrown by the inner catch is therefore turned into a
		// status response by the outer catch below.
		try {
	
			// Negotiates once against the two supported types. The same MediaType is used both to
			// build links for every item and to set the response Content-Type, so the links always
			// point at the representation actually sent.
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});
			
			//build the hateoas representation linking
			//the selected content type for the links
			Conditions result = iConditionHandler.getConditions();
			// Each condition gets its own links before the collection does, so the returned
			// collection carries item-level hypermedia as well as its own. An empty list skips
			// straight to the collection-level step.
			for(ClinicalCondition cc : result.getConditions()){
				// A fresh generator per condition starts from only the URI context and media type,
				// so configuration applied for one condition by the HATEOAS rule never carries
				// into the next one.
				HypermediaGenerator generator = new HypermediaGenerator();
				generator.setUriContext(uriInfo).setResourceType(type);
				// The rule returns the generator to use next, so the reassignment matters.
				// Continuing with the old reference could lose what the rule configured.
				generator = SingleConditionHATEOAS.get().apply(generator, cc);
				// The factory chooses the visitor from the runtime type of the object it is given,
				// here a single ClinicalCondition.
				IHypermediaVisitor visitor = HypermediaVisitorFactory.getVisitorFor(cc);
				try {
					Hypermedia hypermedia = visitor.accept(generator);
					cc.setHypermedia(hypermedia);
				} catch (Exception e) {
					log.warning("error creating hypermedia for condition " + cc.getValue());
					throw new ServerError(e);
				} 
			}
			
			// Collection-level links are built only after every item succeeded. Because the
			// collection gets its own generator, per-item configuration does not leak into it.
			HypermediaGenerator generator = new HypermediaGenerator();
			generator.setUriContext(uriInfo).setResourceType(type);
			generator = ConditionsHATEOAS.get().apply(generator, result);
			// The same factory is asked for a visitor, this time with the Conditions wrapper, so
			// it resolves a collection visitor rather than a single-condition one.
			IHypermediaVisitor visitor = HypermediaVisitorFactory.getVisitorFor(result);
			try {
				Hypermedia hypermedia = visitor.accept(generator);
				result.setHypermedia(hypermedia);
			} catch (Exception e) {
				log.warning("error creating hypermedia for conditions");
				throw new ServerError(e);
			} 
			
			// The Content-Type is set explicitly to the negotiated type, not left to the
			// container, so it matches the link format chosen earlier.
			return Response.ok(result).type(type).build();
			
		} catch(ServerError se){
			
			// Server failures become a plain response with the error's own status and its message
			// as the body, not a thrown exception.
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
			
		} catch(ClientError ce){
			// Client failures are logged and rethrown as BadRequestException rather than answered
			// with the ClientError's own status, so this endpoint reports every client-side
			// problem the same way.
			log.warning(ce.getMessage());
			throw new BadRequestException(ce.getMessage());
		}
	}
	
	
	/**
	 * add a condition. <br>
	 * <br>
	 * a condition without a value is rejected as a bad request.
	 * 
	 * @param headers
	 * @param condition
	 * @return
	 */
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@POST
	@Path("/new")
	public Response addCondition(@Context HttpHeaders headers, ClinicalCondition condition) {
		// No content negotiation is done because nothing is returned but a bare 200.
		try {
			// Rejects a missing body, a null name and an empty name before the handler is touched.
			// For example, a body whose value is "" fails the equals check and never reaches
			// addCondition.
			if(condition==null || condition.getValue()==null || "".equals(condition.getValue()))
				throw new BadRequestException("can't save malformed condition.");
			// Whatever the handler does with duplicates or storage errors decides the result.
			// ServerError and ClientError from it are handled by the catches below.
			iConditionHandler.addCondition(condition);
			// Success carries no entity and no location; callers only learn that the write was
			// accepted.
			return Response.ok().build();
		} catch (ServerError se){
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
		} catch(ClientError ce){
			log.warning(ce.getMessage());
			throw new BadRequestException(ce.getMessage());
		}
	}
	
	/**
	 * remove the condition identified by the specified name
	 * from the conditions collection.
	 *  
	 * @param headers
	 * @param conditionName
	 * @return
	 */
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@DELETE
	@Path("/{condition_name}/delete")
	public Response removeCondition(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName) {
		try {
			// The name is passed through as received, with no empty or null check here, so
			// validation of the name is up to the handler.
			iConditionHandler.removeCondition(conditionName);
			return Response.ok().build();
		} catch (ServerError se){
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
		} catch(ClientError ce){
			// Unlike the read endpoints, a ClientError here keeps its own status code and message
			// instead of being rethrown as a bad request.
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * get a single condition instance, defined using only its name.
	 * otherwise,return 404
	 * 
	 * @param headers
	 * @param conditionName
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@GET
	@Path("/{condition_name}")
	public Response getCondition(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName){
		// Reuses the same negotiation, error mapping and hypermedia steps as the collection
		// listing, applied to a single condition.
		try {
			
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});
			
			// There is no lookup by name in the handler, so the whole collection is loaded and
			// scanned linearly. The cost grows with the number of conditions on every request.
			Conditions conditions = iConditionHandler.getConditions();
			ClinicalCondition target  = null;
			for(ClinicalCondition cc : conditions.getConditions()){
				// Exact, case-sensitive match, unlike the add endpoints that use equalsIgnoreCase.
				// With a stored value "Asthma", a request for "asthma" finds nothing here and
				// falls into the 404 branch. The first match wins if names repeat.
				if(cc.getValue().equals(conditionName)){
					target = cc;
					break;
				}
			}
			
			// The generator is built only when a condition matched, so a missing condition never
			// reaches the hypermedia code.
			if(target!=null){
				//build the hateoas representation linking
				//the selected content type for the links
				HypermediaGenerator generator = new HypermediaGenerator();
				generator.setUriContext(uriInfo).setResourceType(type);
				// Same single-condition rule as in the collection listing, so a condition fetched
				// alone gets the same links as one listed in the collection.
				generator = SingleConditionHATEOAS.get().apply(generator, target);
				IHypermediaVisitor visitor = HypermediaVisitorFactory.getVisitorFor(target);
				try {
					Hypermedia hypermedia = visitor.accept(generator);
					target.setHypermedia(hypermedia);
				} catch (Exception e) {
					log.warning("error creating hypermedia for condition " + conditionName);
					// The wrapped error propagates to the outer ServerError catch, which returns
					// its status and message.
					throw new ServerError(e);
				} 
				
				return Response.ok(target).type(type).build();
			} else {
				// NotFoundException is a Jersey exception, not a ServerError or ClientError, so
				// neither catch below intercepts it and it reaches Jersey to produce the 404.
				throw new NotFoundException("the condition '" + conditionName + "' could not be found.");
			}
			
		} catch (ServerError se){
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
		} catch(ClientError ce){
			log.warning(ce.getMessage());
			throw new BadRequestException(ce.getMessage());
		}
	}
	
	/**
	 * return the entire collection of goals settled down
	 * for the condition named as specified by the path parameter.
	 * 
	 * @param headers
	 * @param conditionName
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@GET
	@Path("/{condition_name}/goals")
	public Response getGoalsByCondition(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName){
		// The goals endpoint follows a fixed order: negotiate the type, resolve the condition by
		// exact name, fetch its goals, attach links, return.
		try {
	
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});
			
			// Like the single-condition read, this resolves the path name by scanning the full
			// list with a case-sensitive match.
			Conditions conditions = iConditionHandler.getConditions();
			ClinicalCondition condition  = null;
			for(ClinicalCondition cc : conditions.getConditions()){
				if(cc.getValue().equals(conditionName)){
					condition = cc;
					break;
				}
			}
			
			if(condition!=null){
				
				// The handler receives the resolved ClinicalCondition object, not the raw path
				// string, so it only ever sees a name that exists.
				Goals goals = iConditionHandler.getGoalsByCondition(condition);
				
				HypermediaGenerator generator = new HypermediaGenerator();
				generator.setUriContext(uriInfo).setResourceType(type);
				
				// The collection rule is applied to the goals object, and its returned generator
				// replaces the local one before the visitor runs.
				generator = ConditionGoalsHATEOAS.get().apply(generator, goals);
				// The visitor is built directly for the goals, and the condition is attached next;
				// both must be in place before accept is called.
				ConditionGoalsHypermediaVisitor visitor = new ConditionGoalsHypermediaVisitor(goals);
				// The goals object alone is handed to the visitor's constructor, so the parent
				// condition has to be supplied here separately.
				visitor.setCondition(condition);
				try {
					Hypermedia hypermedia = visitor.accept(generator);
					goals.setHypermedia(hypermedia);
				} catch (Exception e) {
					log.warning("error creating hypermedia for goals of " + conditionName + " condition");
					throw new ServerError(e);
				} 
				
				return Response.ok(goals).type(type).build();
				
			} else {
				// Escapes both catches and becomes Jersey's 404 for an unknown condition name.
				throw  new NotFoundException("the condition '" + conditionName + "' could not be found.");
			}
			
		} catch(ServerError se){
			
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
			
		} catch(ClientError ce){
			log.warning(ce.getMessage());
			// As in the other collection reads, a ClientError from negotiation or the handler is
			// reported as a bad request.
			throw new BadRequestException(ce.getMessage());
		}
	}
	
	/**
	 * add a goal to the condition named by the path parameter
	 * (matched ignoring case).<br>
	 * <br>
	 * throws 404 when the condition is not available.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param goal
	 * @return
	 */
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@POST
	@Path("/{condition_name}/goals/new")
	public Response addGoalToCondition(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, Goal goal) {
		try {
			
			// Guards the path name before the scan; for an empty name this stops the request
			// before the condition list is loaded.
			if(conditionName==null || "".equals(conditionName))
				throw new BadRequestException("malformed condition.");
			
			// A missing body stops the request before any condition lookup, so the handler never
			// sees a null goal.
			if(goal==null)
				throw new BadRequestException("malformed goal");
			
			//find the correct condition
			ClinicalCondition targetCondition = null;
			// Loads every condition to resolve the parent, the same full scan used by the read
			// endpoints.
			Conditions conditions = iConditionHandler.getConditions();
			for(ClinicalCondition cc : conditions.getConditions()){
				// Case-insensitive here, so "ASTHMA" matches a stored "Asthma" when adding, though
				// the read endpoints need the exact case.
				if(cc.getValue().equalsIgnoreCase(conditionName)){
					targetCondition = cc;
					break;
				}
			}
			
			if(targetCondition!=null){
				// The resolved condition object, not the path text, is handed to the handler along
				// with the goal.
				iConditionHandler.addGoalToCondition(goal, targetCondition);
			} else 
				throw new NotFoundException("No condition named " + conditionName);
			
			// Returns a bare 200 with no id or body, unlike the educational add endpoint, which
			// echoes the new id.
			return Response.ok().build();
			
		} catch (ServerError se){
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
		} catch(ClientError ce){
			log.warning(ce.getMessage());
			throw new BadRequestException(ce.getMessage());
		}
	}
	
	/**
	 * retrieve a single goal, specified by its id,
	 * plus links related to the selected content type.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param goalId
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/goals/{goal_id}")
	@GET
	public Response getGoalById(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, @PathParam("goal_id") String goalId) {
		// The goal is found by its id alone; the condition name in the path plays no part in the
		// lookup.
		try {
			
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});
			
			// Receives the id as the raw path string. A ClientError from the handler is answered
			// by the catch below with its own status.
			Goal result = iConditionHandler.getGoalById(goalId);

			HypermediaGenerator generator = new HypermediaGenerator();
			// Supplies the real id for the "{goal_id}" placeholder in generated links; for an id
			// of 42 the concatenation yields the text "42".
			generator.setUriContext(uriInfo).setResourceType(type).addPlaceHolderSubstitute("{goal_id}", result.getId()+"");
			// The goal-level rule is applied after the placeholder is registered, so the
			// substitution is already in place when the rule configures the generator.
			generator = ConditionGoalHATEOAS.get().apply(generator, result);
			ConditionGoalHypermediaVisitor visitor = new ConditionGoalHypermediaVisitor(result);
			// The parent condition is taken from the stored goal itself, not from the path, so
			// links follow the goal's real owner.
			visitor.setCondition(result.getCondition());
			try {
				Hypermedia hypermedia = visitor.accept(generator);
				result.setHypermedia(hypermedia);
			} catch (Exception e) {
				log.warning("error creating hypermedia for goal with id" + result.getId());
				// Wrapped and caught by the outer ServerError handler, which turns it into a
				// status response.
				throw new ServerError(e);
			} 
			
			return Response.ok(result).type(type).build();
			
		} catch(ServerError se){
			
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
			
		} catch(ClientError ce){
			
			// Client failures here keep their own status, unlike the collection reads, which
			// rethrow them as bad requests.
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * update the goal with the same goal id inside 
	 * the request body.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param goal
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/goals/{goal_id}/update")
	@PUT
	public Response updateGoal(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, Goal goal) {
		try {

			// Negotiation runs before the null check, so an unsupported Accept header is reported
			// ahead of a missing body.
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});

			// Throws ClientError directly, which the catch below turns into a 400 response whose
			// body is that error's message.
			if(goal==null)
				throw new ClientError(Status.BAD_REQUEST);
			
			// The goal body is handed to the handler as is; neither path parameter is used for
			// matching or checked against it.
			Goal updated = iConditionHandler.updateGoal(goal);

			// The updated goal is sent in the negotiated type, but no hypermedia is generated for
			// it here.
			return Response.ok(updated).type(type).build();

		} catch(ServerError se){

			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();

		} catch(ClientError ce){

			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * remove the goal specified by its unique id.
	 * posted by a condition specified by its name.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param goalId
	 * @return
	 */
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/goals/{goal_id}/delete")
	@DELETE
	public Response removeGoal(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, @PathParam("goal_id") String goalId) {
		try {
			// Only the goal id is used; a handler ClientError comes back with its own status and
			// message.
			iConditionHandler.removeGoal(goalId);
			return Response.ok().build();
		} catch(ServerError se){
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
		} catch(ClientError ce){
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * return the entire collection of reminders settled down
	 * for the condition named as specified by the path parameter.
	 * 
	 * @param headers
	 * @param conditionName
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@GET
	@Path("/{condition_name}/reminders")
	public Response getRemindersByCondition(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName){
		// The reminders endpoint mirrors the goals collection read: negotiate, resolve the
		// condition by exact name, fetch, add links, return.
		try {
			
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});
			
			// Full list scan by name, since the handler offers no lookup of a condition by name.
			Conditions conditions = iConditionHandler.getConditions();
			ClinicalCondition condition = null;
			for(ClinicalCondition cc : conditions.getConditions()){
				// Case-sensitive, so the name in the path must match the stored value exactly,
				// unlike when adding a reminder.
				if(cc.getValue().equals(conditionName)){
					condition = cc;
					break;
				}
			}
			
			if(condition!=null){
				
				// The resolved condition object is passed, not the raw name, so the handler only
				// receives an existing condition.
				Reminders reminders = iConditionHandler.getRemindersByCondition(condition);

				HypermediaGenerator generator = new HypermediaGenerator();
				generator.setUriContext(uriInfo).setResourceType(type);
				// The rule's returned generator is kept; it replaces the local one before the
				// visitor reads it.
				generator = ConditionRemindersHATEOAS.get().apply(generator, reminders);
				ConditionRemindersHypermediaVisitor visitor = new ConditionRemindersHypermediaVisitor(reminders);
				// The reminders alone do not give the visitor its condition, so it is attached
				// before accept.
				visitor.setCondition(condition);
				try {
					Hypermedia hypermedia = visitor.accept(generator);
					reminders.setHypermedia(hypermedia);
				} catch (Exception e) {
					log.warning("error creating hypermedia for reminders of " + conditionName + " condition");
					// Wrapped failures are handled by the outer ServerError catch.
					throw new ServerError(e);
				} 

				return Response.ok(reminders).type(type).build();
			} else {
				// Escapes the catches and is turned into a 404 by Jersey.
				throw new NotFoundException("the condition '" + conditionName + "' could not be found.");
			}

		} catch(ServerError se){

			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();

		} catch(ClientError ce){
			log.warning(ce.getMessage());
			throw new BadRequestException(ce.getMessage());
		}
	}
	
	/**
	 * add a reminder to the condition named by the path parameter
	 * (matched ignoring case).<br>
	 * <br>
	 * throws 404 when the condition is not available.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param reminder
	 * @return
	 */
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@POST
	@Path("/{condition_name}/reminders/new")
	public Response addReminderToCondition(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, Reminder reminder) {
		try {
			
			// Rejects an empty or null condition name before any lookup or body check.
			if(conditionName==null || "".equals(conditionName))
				throw new BadRequestException("malformed condition.");
			
			// A null reminder body stops the request before the condition list is read.
			if(reminder==null)
				throw new BadRequestException("malformed reminder");
			
			//find the correct condition
			ClinicalCondition targetCondition = null;
			Conditions conditions = iConditionHandler.getConditions();
			for(ClinicalCondition cc : conditions.getConditions()){
				// Case-insensitive lookup for adding; the first stored condition whose value
				// matches wins.
				if(cc.getValue().equalsIgnoreCase(conditionName)){
					targetCondition = cc;
					break;
				}
			}
			
			if(targetCondition!=null){
				// The reminder and the resolved condition go to the handler together; a failure
				// there surfaces through the catches below.
				iConditionHandler.addReminderToCondition(reminder, targetCondition);
			} else 
				throw new NotFoundException("No condition named " + conditionName);
			
			// Success returns an empty 200 without an identifier for the new reminder.
			return Response.ok().build();
			
		} catch (ServerError se){
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
		} catch(ClientError ce){
			log.warning(ce.getMessage());
			throw new BadRequestException(ce.getMessage());
		}
	}
	
	/**
	 * retrieve a single reminder, specified by its id,
	 * plus links related to the selected content type.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param reminderId
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/reminders/{reminder_id}")
	@GET
	public Response getReminderById(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, @PathParam("reminder_id") String reminderId) {
		// The reminder is fetched by id alone; the condition name in the path is not consulted.
		try {
			
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});
			
			// A failing lookup raises from the handler into the catches below, so the hypermedia
			// steps only run once a reminder has been found.
			Reminder result = iConditionHandler.getReminderById(reminderId);

			HypermediaGenerator generator = new HypermediaGenerator();
			// Registers the "{reminder_id}" substitution with the reminder's own id as text before
			// the rule configures the generator.
			generator.setUriContext(uriInfo).setResourceType(type).addPlaceHolderSubstitute("{reminder_id}", result.getId()+"");
			generator = ConditionReminderHATEOAS.get().apply(generator, result);
			ConditionReminderHypermediaVisitor visitor = new ConditionReminderHypermediaVisitor(result);
			// The owning condition comes from the reminder itself rather than from the path.
			visitor.setCondition(result.getCondition());
			try {
				Hypermedia hypermedia = visitor.accept(generator);
				result.setHypermedia(hypermedia);
			} catch (Exception e) {
				log.warning("error creating hypermedia for reminder with id" + result.getId());
				// Wrapped and returned by the outer ServerError handler as a status response.
				throw new ServerError(e);
			} 
			
			return Response.ok(result).type(type).build();
			
		} catch(ServerError se){
			
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
			
		} catch(ClientError ce){
			
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * update the reminder with the same reminder id inside 
	 * the request body.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param reminder
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/reminders/{reminder_id}/update")
	@PUT
	public Response updateReminder(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, Reminder reminder) {
		try {

			// Negotiation happens first, so an unsupported Accept header fails before the null
			// body check.
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});

			// This ClientError is caught by the same method and returned as a 400 carrying its
			// message.
			if(reminder==null)
				throw new ClientError(Status.BAD_REQUEST);
			
			// The reminder is handed to the handler unchanged; neither path parameter is used to
			// locate it.
			Reminder updated = iConditionHandler.updateReminder(reminder);

			// The updated reminder is sent without hypermedia.
			return Response.ok(updated).type(type).build();

		} catch(ServerError se){

			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();

		} catch(ClientError ce){

			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * remove the reminder specified by its unique id.
	 * posted by a condition specified by its name.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param reminderId
	 * @return
	 */
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/reminders/{reminder_id}/delete")
	@DELETE
	public Response removeReminder(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, @PathParam("reminder_id") String reminderId) {
		try {
			// Only the reminder id reaches the handler; failures keep their own status codes.
			iConditionHandler.removeReminder(reminderId);
			return Response.ok().build();
		} catch(ServerError se){
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
		} catch(ClientError ce){
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * return the entire collection of symptoms settled down
	 * for the condition named as specified by the path parameter.
	 * 
	 * @param headers
	 * @param conditionName
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@GET
	@Path("/{condition_name}/symptoms")
	public Response getSymptomsByCondition(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName){
		// The symptoms endpoint mirrors the other collection reads: negotiate, resolve by exact
		// name, fetch, add links, return.
		try {
	
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});
			
			// Loads all conditions to resolve the path name.
			Conditions conditions = iConditionHandler.getConditions();
			ClinicalCondition condition  = null;
			for(ClinicalCondition cc : conditions.getConditions()){
				// Exact, case-sensitive match on the condition value.
				if(cc.getValue().equals(conditionName)){
					condition = cc;
					break;
				}
			}
			
			if(condition!=null){
				// The handler gets the resolved condition object rather than the path string.
				Symptoms symptoms = iConditionHandler.getSymptomsByCondition(condition);
				
				HypermediaGenerator generator = new HypermediaGenerator();
				generator.setUriContext(uriInfo).setResourceType(type);
				// The symptoms collection rule configures the generator, and its returned instance
				// is the one the visitor uses.
				generator = ConditionSymptomsHATEOAS.get().apply(generator, symptoms);
				ConditionSymptomsHypermediaVisitor visitor = new ConditionSymptomsHypermediaVisitor(symptoms);
				// The condition is attached to the visitor before accept, since the symptoms
				// object alone is passed at construction.
				visitor.setCondition(condition);
				
				try {
					Hypermedia hypermedia = visitor.accept(generator);
					symptoms.setHypermedia(hypermedia);
				} catch (Exception e) {
					log.warning("error creating hypermedia for goals of " + conditionName + " condition");
					// Wrapped failures end the request through the outer ServerError catch.
					throw new ServerError(e);
				} 
				
				return Response.ok(symptoms).type(type).build();

			} else 
				throw  new NotFoundException("the condition '" + conditionName + "' could not be found.");
			
		} catch(ServerError se){
			
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
			
		} catch(ClientError ce){
			log.warning(ce.getMessage());
			throw new BadRequestException(ce.getMessage());
		}
	}
	
	/**
	 * add a symptom to the condition named by the path parameter
	 * (matched ignoring case).<br>
	 * <br>
	 * throws 404 when the condition is not available.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param symptom
	 * @return
	 */
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@POST
	@Path("/{condition_name}/symptoms/new")
	public Response addSymptomToCondition(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, Symptom symptom) {
		try {
			
			// Empty or null condition names are rejected before any lookup.
			if(conditionName==null || "".equals(conditionName))
				throw new BadRequestException("malformed condition.");
			
			// A null symptom body is refused before the condition list is loaded.
			if(symptom==null)
				throw new BadRequestException("malformed symptom");
			
			//find the correct condition
			ClinicalCondition targetCondition = null;
			Conditions conditions = iConditionHandler.getConditions();
			for(ClinicalCondition cc : conditions.getConditions()){
				// Case-insensitive match for adding, so name casing matters less here than on the
				// read endpoints.
				if(cc.getValue().equalsIgnoreCase(conditionName)){
					targetCondition = cc;
					break;
				}
			}
			
			if(targetCondition!=null){
				// Symptom and resolved condition are passed together; a handler failure is mapped
				// by the catches below.
				iConditionHandler.addSymptomToCondition(symptom, targetCondition);
			} else 
				throw new NotFoundException("No condition named " + conditionName);
			
			// Empty 200 on success; no id of the created symptom is returned.
			return Response.ok().build();
			
		} catch (ServerError se){
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
		} catch(ClientError ce){
			log.warning(ce.getMessage());
			throw new BadRequestException(ce.getMessage());
		}
	}
	
	/**
	 * retrieve a single symptom, specified by its id,
	 * plus links related to the selected content type.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param symptomId
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/symptoms/{symptom_id}")
	@GET
	public Response getSymptom(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, @PathParam("symptom_id") String symptomId) {
		// The symptom is fetched by id; the condition name in the path is not used.
		try {
			
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});
			
			Symptom result = iConditionHandler.getSymptomById(symptomId);

			HypermediaGenerator generator = new HypermediaGenerator();
			// Registers the "{symptom_id}" substitution with the symptom's own id as text.
			generator.setUriContext(uriInfo).setResourceType(type).addPlaceHolderSubstitute("{symptom_id}", result.getId()+"");
			generator = ConditionSymptomHATEOAS.get().apply(generator, result);
			// The factory result is cast to the symptom visitor so setCondition can be called. The
			// factory must return that exact type for a Symptom, or a ClassCastException is raised
			// that neither catch below handles.
			ConditionSymptomHypermediaVisitor visitor = (ConditionSymptomHypermediaVisitor)HypermediaVisitorFactory.getVisitorFor(result);
			// The parent condition is read from the symptom itself before accept runs.
			visitor.setCondition(result.getCondition());
			try {
				Hypermedia hypermedia = visitor.accept(generator);
				result.setHypermedia(hypermedia);
			} catch (Exception e) {
				log.warning("error creating hypermedia for goal with id" + result.getId());
				throw new ServerError(e);
			} 
			
			return Response.ok(result).type(type).build();
			
		} catch(ServerError se){
			
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
			
		} catch(ClientError ce){
			
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * update the symptom with the same symptom id inside 
	 * the request body.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param symptom
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/symptoms/{symptom_id}/update")
	@PUT
	public Response updateSymptom(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, Symptom symptom) {
		try {

			// Negotiation happens before the null check, so a bad Accept header is reported first.
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});

			// Caught by this method's own ClientError handler and returned as a 400 with the
			// error's message.
			if(symptom==null)
				throw new ClientError(Status.BAD_REQUEST);
			
			// The body goes to the handler unchanged; the path parameters play no part in the
			// update.
			Symptom updated = iConditionHandler.updateSymptom(symptom);

			// The updated symptom is returned in the negotiated type, without hypermedia.
			return Response.ok(updated).type(type).build();

		} catch(ServerError se){

			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();

		} catch(ClientError ce){

			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * remove the symptom specified by its unique id.
	 * posted by a condition specified by its name.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param symptomId
	 * @return
	 */
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/symptoms/{symptom_id}/delete")
	@DELETE
	public Response removeSymptom(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, @PathParam("symptom_id") String symptomId) {
		try {
			// Only the symptom id is forwarded; ServerError and ClientError keep their own
			// statuses.
			iConditionHandler.removeSymptom(symptomId);
			return Response.ok().build();
		} catch(ServerError se){
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
		} catch(ClientError ce){
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * return the entire collection of educationals settled down
	 * for the condition named as specified by the path parameter.
	 * 
	 * @param headers
	 * @param conditionName
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@GET
	@Path("/{condition_name}/educationals")
	public Response getEducationalsByCondition(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName){
		// The educationals endpoint mirrors the other collection reads: negotiate, resolve by
		// exact name, fetch, add links, return.
		try {
	
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});
			
			// Full list scan to turn the path name into a condition.
			Conditions conditions = iConditionHandler.getConditions();
			ClinicalCondition condition  = null;
			for(ClinicalCondition cc : conditions.getConditions()){
				// Case-sensitive comparison, unlike the add endpoint for educationals.
				if(cc.getValue().equals(conditionName)){
					condition = cc;
					break;
				}
			}
			
			if(condition!=null){
				
				// The handler receives the resolved condition object.
				Educationals educationals = iConditionHandler.getEducationalsByCondition(condition);
				
				HypermediaGenerator generator = new HypermediaGenerator();
				generator.setUriContext(uriInfo).setResourceType(type);
				// The rule's returned generator replaces the local one before the visitor runs.
				generator = ConditionEducationalsHATEOAS.get().apply(generator, educationals);
				ConditionEducationalsHypermediaVisitor visitor = new ConditionEducationalsHypermediaVisitor(educationals);
				// The condition is set on the visitor before accept, since the constructor
				// receives only the educationals.
				visitor.setCondition(condition);
				
				try {
					Hypermedia hypermedia = visitor.accept(generator);
					educationals.setHypermedia(hypermedia);
				} catch (Exception e) {
					log.warning("error creating hypermedia for goals of " + conditionName + " condition");
					// Wrapped and handled by the outer ServerError catch.
					throw new ServerError(e);
				} 
				
				return Response.ok(educationals).type(type).build();

			} else 
				throw  new NotFoundException("the condition '" + conditionName + "' could not be found.");
			
		} catch(ServerError se){
			
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
			
		} catch(ClientError ce){
			log.warning(ce.getMessage());
			throw new BadRequestException(ce.getMessage());
		}
	}
	
	/**
	 * add a educational to the condition named by the path parameter
	 * (matched ignoring case) and return the new educational id.<br>
	 * <br>
	 * throws 404 when the condition is not available.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param educational
	 * @return
	 */
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@POST
	@Path("/{condition_name}/educationals/new")
	public Response addEducationalToCondition(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, Educational educational) {
		try {
			
			// Rejects an empty or null condition name first.
			if(conditionName==null || "".equals(conditionName))
				throw new BadRequestException("malformed condition.");
			
			// A null educational body stops the request before the condition lookup.
			if(educational==null)
				throw new BadRequestException("malformed symptom");
			
			//find the correct condition
			ClinicalCondition targetCondition = null;
			Conditions conditions = iConditionHandler.getConditions();
			for(ClinicalCondition cc : conditions.getConditions()){
				// Case-insensitive match when adding an educational.
				if(cc.getValue().equalsIgnoreCase(conditionName)){
					targetCondition = cc;
					break;
				}
			}
			
			// Start value for the new id. It is never sent: the else branch throws, so the
			// response line is reached only after the handler has assigned a real id.
			long id = -1;
			if(targetCondition!=null){
				// Unlike the other add endpoints, the handler returns the new educational's id.
				id = iConditionHandler.addEducationalToCondition(educational, targetCondition);
			} else 
				throw new NotFoundException("No condition named " + conditionName);
			
			// The id is sent as plain text; for an id of 17, String.valueOf gives the body "17".
			return Response.ok(String.valueOf(id)).build();
			
		} catch (ServerError se){
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
		} catch(ClientError ce){
			log.warning(ce.getMessage());
			throw new BadRequestException(ce.getMessage());
		}
	}
	
	/**
	 * retrieve a single educational, specified by its id,
	 * plus links related to the selected content type.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param educationalId
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/educationals/{educational_id}")
	@GET
	public Response getEducational(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, @PathParam("educational_id") String educationalId) {
		// The educational is fetched by id; the path's condition name is not consulted.
		try {
			
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});
			
			Educational result = iConditionHandler.getEducationalById(educationalId);

			HypermediaGenerator generator = new HypermediaGenerator();
			// Registers the "{educational_id}" substitution with the educational's own id as text.
			generator.setUriContext(uriInfo).setResourceType(type).addPlaceHolderSubstitute("{educational_id}", result.getId()+"");
			generator = ConditionEducationalHATEOAS.get().apply(generator, result);
			// Cast so the condition can be set; the factory must return this visitor type for an
			// Educational, or a ClassCastException escapes both catches.
			ConditionEducationalHypermediaVisitor visitor = (ConditionEducationalHypermediaVisitor)HypermediaVisitorFactory.getVisitorFor(result);
			// The parent condition is taken from the educational itself before accept runs.
			visitor.setCondition(result.getCondition());
			try {
				Hypermedia hypermedia = visitor.accept(generator);
				result.setHypermedia(hypermedia);
			} catch (Exception e) {
				log.warning("error creating hypermedia for educational with id" + result.getId());
				// Wrapped and returned by the outer ServerError handler.
				throw new ServerError(e);
			} 
			
			return Response.ok(result).type(type).build();
			
		} catch(ServerError se){
			
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
			
		} catch(ClientError ce){
			
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * update the educational with the same id inside 
	 * the request body.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param educational
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/educationals/{educational_id}/update")
	@PUT
	public Response updateEducational(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, Educational educational) {
		try {

			// Negotiation runs ahead of the null check.
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});

			// Handled by this method's ClientError catch, which returns a 400 with the message.
			if(educational==null)
				throw new ClientError(Status.BAD_REQUEST);
			
			// The educational body is handed to the handler as is; the path parameters are not
			// used.
			Educational updated = iConditionHandler.updateEducational(educational);

			// The updated educational is returned without hypermedia.
			return Response.ok(updated).type(type).build();

		} catch(ServerError se){

			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();

		} catch(ClientError ce){

			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * remove the educational specified by its unique id.
	 * posted by a condition specified by its name.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param educationalId
	 * @return
	 */
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/educationals/{educational_id}/delete")
	@DELETE
	public Response removeEducational(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, @PathParam("educational_id") String educationalId) {
		try {
			// Only the educational id is used; failures keep their own status codes.
			iConditionHandler.removeEducational(educationalId);
			return Response.ok().build();
		} catch(ServerError se){
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
		} catch(ClientError ce){
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * return the entire collection of workouts settled down
	 * for the condition named as specified by the path parameter.
	 * 
	 * @param headers
	 * @param conditionName
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@GET
	@Path("/{condition_name}/workouts")
	public Response getWorkoutsByCondition(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName){
		// The workouts endpoint mirrors the other collection reads: negotiate, resolve by exact
		// name, fetch, add links, return.
		try {
	
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});
			
			// Full list scan to resolve the condition name.
			Conditions conditions = iConditionHandler.getConditions();
			ClinicalCondition condition  = null;
			for(ClinicalCondition cc : conditions.getConditions()){
				// Exact, case-sensitive match on the condition value.
				if(cc.getValue().equals(conditionName)){
					condition = cc;
					break;
				}
			}
			
			if(condition!=null){
				
				// The handler gets the resolved condition object.
				Workouts workouts = iConditionHandler.getWorkoutsByCondition(condition);
				
				HypermediaGenerator generator = new HypermediaGenerator();
				generator.setUriContext(uriInfo).setResourceType(type);
				// The rule's returned generator is kept for the visitor step.
				generator = ConditionWorkoutsHATEOAS.get().apply(generator, workouts);
				ConditionWorkoutsHypermediaVisitor visitor = new ConditionWorkoutsHypermediaVisitor(workouts);
				// The condition is attached before accept, as the constructor receives only the
				// workouts.
				visitor.setCondition(condition);
				
				try {
					Hypermedia hypermedia = visitor.accept(generator);
					workouts.setHypermedia(hypermedia);
				} catch (Exception e) {
					log.warning("error creating hypermedia for goals of " + conditionName + " condition");
					// Wrapped and answered by the outer ServerError catch.
					throw new ServerError(e);
				} 
				
				return Response.ok(workouts).type(type).build();

			} else 
				throw  new NotFoundException("the condition '" + conditionName + "' could not be found.");
			
		} catch(ServerError se){
			
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
			
		} catch(ClientError ce){
			log.warning(ce.getMessage());
			throw new BadRequestException(ce.getMessage());
		}
	}
	
	/**
	 * add a workout to the condition named by the path parameter
	 * (matched ignoring case).<br>
	 * <br>
	 * throws 404 when the condition is not available.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param workout
	 * @return
	 */
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@POST
	@Path("/{condition_name}/workouts/new")
	public Response addWorkoutToCondition(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, Workout workout) {
		try {
			
			// Empty or null condition names are rejected first.
			if(conditionName==null || "".equals(conditionName))
				throw new BadRequestException("malformed condition.");
			
			// A null workout body is refused before the condition list is loaded.
			if(workout==null)
				throw new BadRequestException("malformed symptom");
			
			//find the correct condition
			ClinicalCondition targetCondition = null;
			Conditions conditions = iConditionHandler.getConditions();
			for(ClinicalCondition cc : conditions.getConditions()){
				// Case-insensitive match when adding a workout.
				if(cc.getValue().equalsIgnoreCase(conditionName)){
					targetCondition = cc;
					break;
				}
			}
			
			if(targetCondition!=null){
				// Workout and resolved condition are passed together; a handler failure surfaces
				// through the catches below.
				iConditionHandler.addWorkoutToCondition(workout, targetCondition);
			} else 
				throw new NotFoundException("No condition named " + conditionName);
			
			// Empty 200 on success, with no id for the new workout.
			return Response.ok().build();
			
		} catch (ServerError se){
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
		} catch(ClientError ce){
			log.warning(ce.getMessage());
			throw new BadRequestException(ce.getMessage());
		}
	}
	
	
	/**
	 * retrieve a single workout, specified by its id,
	 * plus links related to the selected content type.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param workoutId
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/workouts/{workout_id}")
	@GET
	public Response getWorkout(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, @PathParam("workout_id") String workoutId) {
		// The workout is fetched by id; the condition name in the path is not used.
		try {
			
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});
			
			Workout result = iConditionHandler.getWorkoutById(workoutId);

			HypermediaGenerator generator = new HypermediaGenerator();
			// Registers the "{workout_id}" substitution with the workout's own id as text.
			generator.setUriContext(uriInfo).setResourceType(type).addPlaceHolderSubstitute("{workout_id}", result.getId()+"");
			generator = ConditionWorkoutHATEOAS.get().apply(generator, result);
			// Cast so the condition can be set; the factory must return this visitor type for a
			// Workout, or a ClassCastException escapes both catches.
			ConditionWorkoutHypermediaVisitor visitor = (ConditionWorkoutHypermediaVisitor)HypermediaVisitorFactory.getVisitorFor(result);
			// The parent condition comes from the workout itself before accept runs.
			visitor.setCondition(result.getCondition());
			try {
				Hypermedia hypermedia = visitor.accept(generator);
				result.setHypermedia(hypermedia);
			} catch (Exception e) {
				log.warning("error creating hypermedia for workout with id" + result.getId());
				// Wrapped and handled by the outer ServerError catch.
				throw new ServerError(e);
			} 
			
			return Response.ok(result).type(type).build();
			
		} catch(ServerError se){
			
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
			
		} catch(ClientError ce){
			
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * update the workout with the same id inside 
	 * the request body.
	 * 
	 * @param headers
	 * @param conditionName
	 * @param workout
	 * @return
	 */
	@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/workouts/{workout_id}/update")
	@PUT
	public Response updateWorkout(@Context HttpHeaders headers, @PathParam("condition_name") String conditionName, Workout workout) {
		try {

			// Negotiation comes before the null check.
			MediaType type = ClientAcceptedMediaTypeChecker.check(
					headers.getAcceptableMediaTypes(), 
					new MediaType[]{MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE});

			// Caught by this method's ClientError handler and returned as a 400 with the message.
			if(workout==null)
				throw new ClientError(Status.BAD_REQUEST);
			
			// The body goes to the handler unchanged; the path parameters play no part.
			Workout updated = iConditionHandler.updateWorkout(workout);

			// The updated workout is returned in the negotiated type, without hypermedia.
			return Response.ok(updated).type(type).build();

		} catch(ServerError se){

			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();

		} catch(ClientError ce){

			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
	
	/**
	 * remove the workout specified by its unique id.
	 * 
	 * @param headers
	 * @param workoutId
	 * @return
	 */
	@Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
	@Path("/{condition_name}/workouts/{workout_id}/delete")
	@DELETE
	public Response removeWorkout(@Context HttpHeaders headers, @PathParam("workout_id") String workoutId) {
		// The condition name in the path is not bound to any parameter here; only the workout id
		// reaches the handler.
		try {
			// Failures from the handler keep their own status codes through the catches below.
			iConditionHandler.removeWorkout(workoutId);
			return Response.ok().build();
		} catch(ServerError se){
			return Response.status(se.getResponseStatus()).entity(se.getMessage()).build();
		} catch(ClientError ce){
			return Response.status(ce.getResponseStatus()).entity(ce.getMessage()).build();
		}
	}
}

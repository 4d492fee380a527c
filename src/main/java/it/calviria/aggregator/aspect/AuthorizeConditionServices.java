/*
 * Guards the write operations of ConditionService so that only administrators can run them.
 * AspectJ weaves the before-advice in front of each matched service method and binds its leading
 * HttpHeaders argument. The advice reads the caller's token from the Authorized-By header of that
 * argument. It looks the token up in the shared AuthorizationCache singleton, and the call goes
 * ahead only when the token maps to a credential flagged as admin. Every refusal is a
 * WebApplicationException thrown before the service body runs, so the service method itself never
 * sees a refused request.
 */
package it.calviria.aggregator.aspect;

import com.sun.jersey.spi.container.ContainerRequest;

import it.calviria.aggregator.service.auth.handlers.internal.cache.AuthorizationCache;
import it.calviria.aggregator.service.auth.handlers.internal.cache.UserCredential;

import java.net.URI;
import java.util.List;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response.Status;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Has no fields, so the advice keeps no state between requests; all per-request data comes from
 * the bound headers.
 */
@Aspect
public class AuthorizeConditionServices {
    
    /**
     * Matches each listed ConditionService method by its full signature, so renaming a method or
     * changing its parameter types drops it from the check without any error. Each branch uses
     * args(h,..), which binds the first parameter as h and requires it to be an HttpHeaders at run
     * time, so the headers must stay first in every signature.
     */
    @Pointcut(value = "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.addCondition(javax.ws.rs.core.HttpHeaders, it.calviria.aggregator.shared.model.ClinicalCondition)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.removeCondition(javax.ws.rs.core.HttpHeaders, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.updateEducational(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Educational)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.removeEducational(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.addEducationalToCondition(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Educational)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.updateWorkout(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Workout)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.removeWorkout(javax.ws.rs.core.HttpHeaders, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.addWorkoutToCondition(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Workout)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.updateSymptom(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Symptom)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.removeSymptom(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.addSymptomToCondition(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Symptom)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.updateReminder(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Reminder)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.removeReminder(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.addReminderToCondition(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Reminder)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.updateGoal(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Goal)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.removeGoal(javax.ws.rs.core.HttpHeaders, java.lang.String, java.lang.String)) && args(h,..)) || " +
			  "(execution(javax.ws.rs.core.Response it.calviria.aggregator.service.conditions.ConditionService.addGoalToCondition(javax.ws.rs.core.HttpHeaders, java.lang.String, it.calviria.aggregator.shared.model.Goal)) && args(h,..))",
			  argNames = "h"
	)
	void auth(HttpHeaders h) {}
    
    /**
     * Runs before the matched method; argNames must match the pointcut's parameter name h for the
     * binding to resolve.
     */
    @Before(value = "auth(h)", argNames = "h")
    public void authorize(HttpHeaders h) throws Throwable {
		
		MultivaluedMap<String, String> headers = h.getRequestHeaders();
		URI requestUri = null;
		// Only Jersey's ContainerRequest exposes the request URI here; any other HttpHeaders
		// implementation leaves requestUri null, which the next check turns into 500 rather than
		// 401.
		if (h instanceof com.sun.jersey.spi.container.ContainerRequest) {
			ContainerRequest cr = (ContainerRequest) h;
			requestUri = cr.getRequestUri();
		}

		if (requestUri == null) {
			throw new  WebApplicationException(Status.INTERNAL_SERVER_ERROR);
		}

		// When the header is absent the map returns null, and the request falls through to the 401
		// at the end.
		List<String> list = headers.get("Authorized-By");

		if (list != null && !list.isEmpty()) {
			AuthorizationCache authSource = AuthorizationCache.instance();

			// Only the first value is used; any further Authorized-By values are ignored.
			String token = list.get(0);

			// A token that is not in the cache is rejected before get is called, so uc below is
			// read only for known tokens.
			if (!authSource.containsKey(token))
				throw new WebApplicationException(Status.UNAUTHORIZED);

			UserCredential uc = authSource.get(token);
			
			// Being known is not enough: a valid non-admin token gets 401, the same status as an
			// unknown token.
			if (!uc.isAdmin())
				throw new WebApplicationException(Status.UNAUTHORIZED); 	
		
			// Returning normally lets the advised method proceed.
			return;
		}

		// Reached when Authorized-By is missing or has no values, before any cache lookup.
		throw new WebApplicationException(Status.UNAUTHORIZED);
	}
    
    
}

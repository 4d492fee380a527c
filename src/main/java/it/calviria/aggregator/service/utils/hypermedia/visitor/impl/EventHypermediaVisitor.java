/*
 * Builds the links for a single user event, choosing among SELF, UP, UPDATE and DELETE according
 * to the generator's requested relations. Every path starts with users and a literal {user_id}
 * segment. Each builder call also receives the generator's placeholder substitutions. The event's
 * id goes into the path for SELF, UPDATE and DELETE, while UP points at the user's event list.
 * Links are added in the order of the checks below. Builder errors are logged and rethrown as
 * ServerError.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Event;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class EventHypermediaVisitor implements IHypermediaVisitor {

    private static Logger log = Logger.getLogger(EventHypermediaVisitor.class.getCanonicalName());
    /**
     * The lock is static, so one monitor is shared by every instance and accept calls are
     * serialised across all of them.
     */
    private static volatile Object _lock = new Object();
    private Event entity;

    public EventHypermediaVisitor(Event entity) {
        this.entity = entity;
    }

    @Override
    public Hypermedia accept(HypermediaGenerator hypermediaGenerator) throws ClientError, ServerError {

        synchronized (_lock) {
            UriInfo uriInfo = hypermediaGenerator.getUriContext();
            Set< ERelations > relations = hypermediaGenerator.getRelations();
            // Only the requested relations add links. An empty relation set returns the Hypermedia
            // with none added here.
            Hypermedia hm = new Hypermedia();

            try {
                
                // ----------------------------------------------------------------------------- [ link tipo: SELF]
                if ( relations.contains( ERelations.SELF ) ) {                
                    // For an event with id 42, SELF is a GET on users, {user_id}, events, 42. The
                    // id becomes text through concatenation with an empty string.
                    hm.getLinks().add(LinkGenerator.get()
                            .setUriContext(uriInfo)
                            .setResourceType(hypermediaGenerator.getResourceType().toString())
                            .setRelations(ERelations.SELF)
                            .setMethod(Methods.GET)
                            .setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
                            .setPathHierarchy( new String[] { "users", "{user_id}", "events", entity.getId() + "" } )
                            .build());                
                }
                
                // ----------------------------------------------------------------------------- [ link tipo: UP]
                if ( relations.contains( ERelations.UP ) ) {

                    // UP drops the id segment, giving users, {user_id}, events, which is the
                    // collection that holds this event.
                    hm.getLinks().add(LinkGenerator.get()
                            .setUriContext(uriInfo)
                            .setResourceType(hypermediaGenerator.getResourceType().toString())
                            .setRelations(ERelations.UP)
                            .setMethod(Methods.GET)
                            .setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
                            .setPathHierarchy( new String[] { "users", "{user_id}", "events" } )
                            .build());
                }
                
                if( relations.contains( ERelations.UPDATE ) ) {            
                    // UPDATE is a PUT on the SELF path plus an update segment, for example users,
                    // {user_id}, events, 42, update.
                    hm.getLinks().add(LinkGenerator.get()
                            .setUriContext(uriInfo)
                            .setResourceType(hypermediaGenerator.getResourceType().toString())
                            .setRelations(ERelations.UPDATE)
                            .setMethod(Methods.PUT)
                            .setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
                            .setPathHierarchy(new String[] { "users", "{user_id}", "events", entity.getId() + "", "update" })
                            .build());
                }
                
                if( relations.contains( ERelations.DELETE ) ) {            
                    // DELETE uses the DELETE method on a path with a trailing delete segment, for
                    // example users, {user_id}, events, 42, delete.
                    hm.getLinks().add(LinkGenerator.get()
                            .setUriContext(uriInfo)
                            .setResourceType(hypermediaGenerator.getResourceType().toString())
                            .setRelations(ERelations.DELETE)
                            .setMethod(Methods.DELETE)
                            .setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
                            .setPathHierarchy( new String[] { "users", "{user_id}", "events", entity.getId() + "","delete" } )
                            .build());
                }
                
            } catch (IllegalArgumentException e) {
                // Each failure is logged at warning level and wrapped in ServerError. Exceptions
                // of other types are not caught and propagate.
                log.warning(e.getMessage());                

                throw new ServerError(e);
            } catch (MalformedURLException e) {            
                log.warning(e.getMessage());   
                throw new ServerError(e);
            }
            
            return hm;
        }
    }

    public Event getEntity() {
        return entity;
    }
}

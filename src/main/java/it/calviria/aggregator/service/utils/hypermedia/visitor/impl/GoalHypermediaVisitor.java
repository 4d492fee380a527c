/*
 * Builds the links for a single user goal, choosing among SELF, UP, UPDATE and DELETE according to
 * the generator's requested relations. Every path starts with users and a literal {user_id}
 * segment. Each builder call receives the generator's placeholder substitutions. The goal's id
 * goes into the SELF, UPDATE and DELETE paths, while UP leads to the user's goal list. Links are
 * added in the order the checks appear. Builder errors are logged and rethrown as ServerError.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Goal;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class GoalHypermediaVisitor implements IHypermediaVisitor{

    private static Logger log = Logger.getLogger(GoalHypermediaVisitor.class.getCanonicalName());
    /**
     * The lock is static, so all instances share one monitor and accept calls run one at a time
     * across them.
     */
    private static volatile Object _lock = new Object();
    private Goal entity;

    public GoalHypermediaVisitor(Goal entity) {
        this.entity = entity;
    }

    @Override
    public Hypermedia accept(HypermediaGenerator hypermediaGenerator) throws ClientError, ServerError {

        synchronized (_lock) {
            UriInfo uriInfo = hypermediaGenerator.getUriContext();
            Set< ERelations > relations = hypermediaGenerator.getRelations();
            // Only the relations present in the set add links. With an empty set, the Hypermedia
            // comes back without links from this method.
            Hypermedia hm = new Hypermedia();

            try {
            
                // ----------------------------------------------------------------------------- [ link tipo: SELF]
                if ( relations.contains( ERelations.SELF ) ) {                
                    // For a goal with id 7, SELF is a GET on users, {user_id}, goals, 7. The id is
                    // converted to text by concatenation with an empty string.
                    hm.getLinks().add(LinkGenerator.get()
                            .setUriContext(uriInfo)
                            .setResourceType(hypermediaGenerator.getResourceType().toString())
                            .setRelations(ERelations.SELF)
                            .setMethod(Methods.GET)
                            .setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
                            .setPathHierarchy( new String[] { "users", "{user_id}", "goals", entity.getId() + ""  } )
                            .build());                
                }
                
                // ----------------------------------------------------------------------------- [ link tipo: UP]
                if ( relations.contains( ERelations.UP ) ) {

                    // UP omits the id, giving users, {user_id}, goals, which is the collection
                    // holding this goal.
                    hm.getLinks().add(LinkGenerator.get()
                            .setUriContext(uriInfo)
                            .setResourceType(hypermediaGenerator.getResourceType().toString())
                            .setRelations(ERelations.UP)
                            .setMethod(Methods.GET)
                            .setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
                            .setPathHierarchy( new String[] { "users", "{user_id}", "goals" } )
                            .build());
                }
                
                if( relations.contains( ERelations.UPDATE ) ) {            
                    // UPDATE is a PUT on the SELF path plus an update segment, for example users,
                    // {user_id}, goals, 7, update.
                    hm.getLinks().add(LinkGenerator.get()
                            .setUriContext(uriInfo)
                            .setResourceType(hypermediaGenerator.getResourceType().toString())
                            .setRelations(ERelations.UPDATE)
                            .setMethod(Methods.PUT)
                            .setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
                            .setPathHierarchy(new String[] { "users", "{user_id}", "goals", entity.getId() + "", "update" })
                            .build());
                }
                
                if( relations.contains( ERelations.DELETE ) ) {            
                    // DELETE uses the DELETE method on a path ending in a delete segment, for
                    // example users, {user_id}, goals, 7, delete.
                    hm.getLinks().add(LinkGenerator.get()
                            .setUriContext(uriInfo)
                            .setResourceType(hypermediaGenerator.getResourceType().toString())
                            .setRelations(ERelations.DELETE)
                            .setMethod(Methods.DELETE)
                            .setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
                            .setPathHierarchy( new String[] { "users", "{user_id}", "goals", entity.getId() + "","delete" } )
                            .build());
                }

            } catch (IllegalArgumentException e) {
                // The failure is logged at warning level and wrapped in ServerError. Other
                // exception types pass through uncaught.
                log.warning(e.getMessage());                

                throw new ServerError(e);
            } catch (MalformedURLException e) {            
                log.warning(e.getMessage());   
                throw new ServerError(e);
            } 
            
            return hm;
        }
    }

    public Goal getEntity() {
        return entity;
    }
}

/*
 * Builds the links for a user's event collection, based on the relations the HypermediaGenerator
 * requests. accept reads the URI context and the relation set. It then adds a GET link to the
 * collection for SELF and a GET link to the owning user for UP. Both paths use a literal {user_id}
 * segment and pass the generator's placeholder substitutions to the builder. No link path uses the
 * Events entity.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Events;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class EventsHypermediaVisitor implements IHypermediaVisitor{

    private static Logger log = Logger.getLogger(EventsHypermediaVisitor.class.getCanonicalName());
    /**
     * The lock is static, so concurrent accept calls on any instance of this class are serialised
     * on one monitor.
     */
    private static volatile Object _lock = new Object();
    private Events entity;
    
    public EventsHypermediaVisitor(Events entity) {
        this.entity = entity;
    }
    
    @Override
    public Hypermedia accept(HypermediaGenerator hypermediaGenerator) throws ClientError, ServerError {
        
        synchronized (_lock) {
            UriInfo uriInfo = hypermediaGenerator.getUriContext();
            Set< ERelations > relations = hypermediaGenerator.getRelations();
            // When neither SELF nor UP is in the relation set, this method adds no links and
            // returns the Hypermedia as is.
            Hypermedia hm = new Hypermedia();

            try {
            
                // ----------------------------------------------------------------------------- [ link tipo: SELF]
                if ( relations.contains( ERelations.SELF ) ) {                
                    // SELF points at users, {user_id}, events. The substitutions passed alongside
                    // it come from the generator.
                    hm.getLinks().add(LinkGenerator.get()
                            .setUriContext(uriInfo)
                            .setResourceType(hypermediaGenerator.getResourceType().toString())
                            .setRelations(ERelations.SELF)
                            .setMethod(Methods.GET)
                            .setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
                            .setPathHierarchy(new String[] { "users", "{user_id}", "events" } )
                            .build());                
                }

                // ----------------------------------------------------------------------------- [ link tipo: UP]
                if ( relations.contains( ERelations.UP ) ) {
                    // UP removes the events segment, giving users, {user_id}, which leads to the
                    // user who owns the collection.
                    hm.getLinks().add(LinkGenerator.get()
                            .setUriContext(uriInfo)
                            .setResourceType(hypermediaGenerator.getResourceType().toString())
                            .setRelations(ERelations.UP)
                            .setMethod(Methods.GET)
                            .setSubstitutions( hypermediaGenerator.getPlaceHolderSubstitutions() )
                            .setPathHierarchy( new String[] { "users", "{user_id}" } )
                            .build());
                }

            } catch (IllegalArgumentException e) {
                // IllegalArgumentException and MalformedURLException are logged and wrapped in
                // ServerError. Nothing else is caught.
                log.warning(e.getMessage());                

                throw new ServerError(e);
            } catch (MalformedURLException e) {            
                log.warning(e.getMessage());   
                throw new ServerError(e);
            } 
            
            return hm;
        }
    }

    public Events getEntity() {
        return entity;
    }
}

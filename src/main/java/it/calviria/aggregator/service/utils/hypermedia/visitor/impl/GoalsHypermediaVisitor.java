/*
 * Builds the links for a user's goal collection, based on the relations requested by the
 * HypermediaGenerator. accept reads the URI context and the relation set. It adds a GET link to
 * the collection for SELF and a GET link to the owning user for UP. Both paths contain a literal
 * {user_id} segment and pass the generator's placeholder substitutions to the builder. The Goals
 * entity is not used in any path.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Goals;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class GoalsHypermediaVisitor implements IHypermediaVisitor{

    private static Logger log = Logger.getLogger(GoalsHypermediaVisitor.class.getCanonicalName());
    /**
     * The lock is static and shared by all instances, so accept calls across visitors of this
     * class are serialised.
     */
    private static volatile Object _lock = new Object();
    private Goals entity;
    
    public GoalsHypermediaVisitor(Goals entity) {
        this.entity = entity;
    }
    
    @Override
    public Hypermedia accept(HypermediaGenerator hypermediaGenerator) throws ClientError, ServerError {
        
        synchronized (_lock) {
            UriInfo uriInfo = hypermediaGenerator.getUriContext();
            Set< ERelations > relations = hypermediaGenerator.getRelations();
            // If neither SELF nor UP is requested, no links are added and the Hypermedia is
            // returned as is.
            Hypermedia hm = new Hypermedia();

            try {
            
            // ----------------------------------------------------------------------------- [ link tipo: SELF]
            if ( relations.contains( ERelations.SELF ) ) {                
                // SELF points at users, {user_id}, goals with GET.
                hm.getLinks().add(LinkGenerator.get()
                        .setUriContext(uriInfo)
                        .setResourceType(hypermediaGenerator.getResourceType().toString())
                        .setRelations(ERelations.SELF)
                        .setMethod(Methods.GET)
                        .setSubstitutions(hypermediaGenerator.getPlaceHolderSubstitutions())
                        .setPathHierarchy( new String[] { "users" ,  "{user_id}", "goals" } )
                        .build());                
            }

            // ----------------------------------------------------------------------------- [ link tipo: UP]
            if ( relations.contains( ERelations.UP ) ) {
                // UP drops the goals segment, giving users, {user_id}, the owner of the
                // collection.
                hm.getLinks().add(LinkGenerator.get()
                        .setUriContext(uriInfo)
                        .setResourceType(hypermediaGenerator.getResourceType().toString())
                        .setRelations(ERelations.UP)
                        .setMethod(Methods.GET)
                        .setSubstitutions( hypermediaGenerator.getPlaceHolderSubstitutions() )
                        .setPathHierarchy( new String[] { "users" , "{user_id}" } )
                        .build());
            }

            } catch (IllegalArgumentException e) {
                // Both builder exceptions are logged and wrapped in ServerError. Any other
                // exception propagates unchanged.
                log.warning(e.getMessage());                

                throw new ServerError(e);
            } catch (MalformedURLException e) {            
                log.warning(e.getMessage());   
                throw new ServerError(e);
            }
            
            return hm;
        }       
    }

    public Goals getEntity() {
        return entity;
    }    
}

/*
 * Builds the links for the collection of clinical conditions, adding at most two according to the
 * generator's requested relations. accept reads the URI context, the relation set and the resource
 * type from the HypermediaGenerator. It adds a GET link for SELF and a POST link for ADD, then
 * returns the Hypermedia. No link path uses the Conditions entity, which is kept only for
 * getEntity.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.Conditions;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class ConditionsHypermediaVisitor implements IHypermediaVisitor{

    private static Logger log = Logger.getLogger(ConditionsHypermediaVisitor.class.getCanonicalName());
    /**
     * The lock is shared by every instance of this class, so accept calls run serially across
     * instances.
     */
    private static volatile Object _lock = new Object();
    private Conditions entity;
    
    public ConditionsHypermediaVisitor(Conditions entity) {
        this.entity = entity;
    }
    
    @Override
    public Hypermedia accept(HypermediaGenerator hypermediaGenerator) throws ClientError, ServerError {
        
        synchronized (_lock) {
            UriInfo uriInfo = hypermediaGenerator.getUriContext();
            Set< ERelations > relations = hypermediaGenerator.getRelations();
            // A fresh Hypermedia is built on each call. If neither SELF nor ADD is requested, it
            // is returned without links from this method.
            Hypermedia hm = new Hypermedia();

            try {
            
            // ----------------------------------------------------------------------------- [ link tipo: SELF]
            if ( relations.contains( ERelations.SELF ) ) {                
                // SELF uses the single fixed segment conditions with GET. No placeholder
                // substitutions are needed because the path has no user segment.
                hm.getLinks().add(LinkGenerator.get()
                        .setUriContext(uriInfo)
                        .setResourceType(hypermediaGenerator.getResourceType().toString())
                        .setRelations(ERelations.SELF)
                        .setMethod(Methods.GET)
                        .setPathHierarchy( new String[] { "conditions" } )
                        .build());                
            }
            
            if( relations.contains( ERelations.ADD ) ) {            
                // ADD advertises creation as a POST to the segments conditions, new.
                hm.getLinks().add(LinkGenerator.get()
                        .setUriContext(uriInfo)
                        .setResourceType(hypermediaGenerator.getResourceType().toString())
                        .setRelations(ERelations.ADD)
                        .setMethod(Methods.POST)
                        .setPathHierarchy(new String[] {"conditions","new"})
                        .build());
            }
            
            } catch (IllegalArgumentException e) {
                // Only IllegalArgumentException and MalformedURLException from the builder are
                // caught. Each is logged and wrapped in ServerError, and any other exception
                // propagates unchanged.
                log.warning(e.getMessage());                

                throw new ServerError(e);
            } catch (MalformedURLException e) {            
                log.warning(e.getMessage());   
                throw new ServerError(e);
            }
            
            return hm;
        }
    }

    public Conditions getEntity() {
        return entity;
    }
}

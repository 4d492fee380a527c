/*
 * Builds the links for one relation type. Unlike the other visitors, it assembles each link's
 * reference string itself from the request's base URI and the relation type's value, and does not
 * hand a URI context and path segments to the builder. SELF, UP and DESCRIBEDBY are supported, all
 * with GET, and no placeholder substitutions are used. Builder errors are logged and rethrown as
 * ServerError.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;
import it.calviria.aggregator.shared.model.Relation;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class RelationHypermediaVisitor implements IHypermediaVisitor {

    private static Logger log = Logger.getLogger(RelationHypermediaVisitor.class.getCanonicalName());
    /**
     * The lock is static, so accept calls on any instance of this class run one at a time on this
     * monitor.
     */
    private static volatile Object _lock = new Object();
    private Relation entity;
    
    public RelationHypermediaVisitor(Relation entity) {
        this.entity = entity;
    }

    @Override
    public Hypermedia accept(HypermediaGenerator hypermediaGenerator) throws ClientError, ServerError {
        
        synchronized (_lock) {
            UriInfo uriInfo = hypermediaGenerator.getUriContext();
            Set< ERelations > relations = hypermediaGenerator.getRelations();
            // An empty relation set, or one without SELF, UP or DESCRIBEDBY, yields a Hypermedia
            // with no links added here.
            Hypermedia hm = new Hypermedia();

            try {

                // ----------------------------------------------------------------------------- [ link tipo: SELF]
                if ( relations.contains( ERelations.SELF ) ) {
                    // The reference is the base URI's string form, then relations, a slash and the
                    // type value. A base URI ending in /api/ with type value v gives
                    // .../api/relations/v. A correctly separated result relies on the base URI
                    // ending with a slash.
                    hm.getLinks().add(LinkGenerator.get()
                            .setRelations(ERelations.SELF)
                            .setMethod(Methods.GET)
                            .setResourceType(hypermediaGenerator.getResourceType().toString())
                            .setReference( uriInfo.getBaseUri() + "relations" + "/" + entity.getType().value())
                            .build());
                }

                // ----------------------------------------------------------------------------- [ link tipo: UP]
                if ( relations.contains( ERelations.UP ) ) {
                    // UP is the base URI followed by relations, which is the collection of all
                    // relation types.
                    hm.getLinks().add(LinkGenerator.get()
                            .setRelations(ERelations.UP)
                            .setMethod(Methods.GET)
                            .setResourceType(hypermediaGenerator.getResourceType().toString())                    
                            .setReference( uriInfo.getBaseUri() + "relations")
                            .build());
                }

                // ----------------------------------------------------------------------------- [ link tipo: DESCRIBEDBY]
                if( relations.contains( ERelations.DESCRIBEDBY ) ) {            
                    // DESCRIBEDBY appends a desc segment to the SELF reference. setResourceType is
                    // called twice, and the second call passes text/plain.
                    hm.getLinks().add(LinkGenerator.get()
                            .setRelations(ERelations.DESCRIBEDBY)
                            .setMethod(Methods.GET)
                            .setResourceType(hypermediaGenerator.getResourceType().toString())                    
                            .setResourceType("text/plain")
                            .setReference( uriInfo.getBaseUri() + "relations" + "/" + entity.getType().value() + "/" +"desc")
                            .build());
                }            

            } catch (IllegalArgumentException e) {
                // IllegalArgumentException and MalformedURLException are logged at warning level
                // and wrapped in ServerError. Other exceptions are not caught.
                log.warning(e.getMessage());                

                throw new ServerError(e);
            } catch (MalformedURLException e) {            
                log.warning(e.getMessage());   
                throw new ServerError(e);
            }
            
            return hm;
        }
    }

    public Relation getEntity() {
        return entity;
    }    
}

/*
 * Builds the GET links for the workouts listed under one clinical condition, based on the
 * relations that a HypermediaGenerator requests. A caller constructs the visitor with the workouts
 * entity, calls setCondition, and then passes a generator to accept. The generator supplies the
 * URI context, the relation set and the resource type. Only SELF and UP produce links, and both
 * paths come from the condition's value. Errors from building a link are logged and rethrown as
 * ServerError.
 */
package it.calviria.aggregator.service.utils.hypermedia.visitor.impl;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.hypermedia.LinkGenerator;
import it.calviria.aggregator.service.utils.hypermedia.visitor.IHypermediaVisitor;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Methods;
import it.calviria.aggregator.shared.model.Workouts;

import java.net.MalformedURLException;
import java.util.Set;
import java.util.logging.Logger;

import javax.ws.rs.core.UriInfo;

public class ConditionWorkoutsHypermediaVisitor implements IHypermediaVisitor {

    private static Logger log = Logger.getLogger(ConditionGoalsHypermediaVisitor.class.getCanonicalName());
    /**
     * The lock is static, so all instances of this class share one monitor and concurrent accept
     * calls on different visitors run one at a time.
     */
    private static volatile Object _lock = new Object();
    private Workouts entity;
    /**
     * The constructor does not set this field, so it stays null until setCondition is called. If
     * SELF or UP is requested while it is null, accept throws a NullPointerException, and neither
     * catch below handles it.
     */
    private ClinicalCondition condition;
    
    public ConditionWorkoutsHypermediaVisitor( Workouts entity ){
        this.entity = entity;
    }
    
    @Override
    public Hypermedia accept(HypermediaGenerator hypermediaGenerator) throws ClientError, ServerError {
        
        synchronized (_lock) {
            UriInfo uriInfo = hypermediaGenerator.getUriContext();
            // If the relation set holds neither SELF nor UP, the returned Hypermedia gets no links
            // from this method.
            Set< ERelations > relations = hypermediaGenerator.getRelations();
            Hypermedia hm = new Hypermedia();

            try {                

                if ( relations.contains( ERelations.SELF ) ) {                
                    // For a condition whose value is v, the path segments are conditions, v,
                    // workouts. This visitor passes the resource type's getType() rather than its
                    // toString().
                    hm.getLinks().add(LinkGenerator.get()
                            .setUriContext(uriInfo)
                            .setRelations(ERelations.SELF)
                            .setResourceType(hypermediaGenerator.getResourceType().getType())
                            .setMethod(Methods.GET)                            
                            .setPathHierarchy(new String[]{"conditions",condition.getValue(),"workouts"})
                            .build());
                }

                // ----------------------------------------------------------------------------- [ link tipo: UP]
                if ( relations.contains( ERelations.UP ) ) {

                    // UP drops the workouts segment, giving conditions, v, so it points at the
                    // condition itself.
                    hm.getLinks().add(LinkGenerator.get()
                            .setUriContext(uriInfo)
                            .setRelations(ERelations.UP)
                            .setResourceType(hypermediaGenerator.getResourceType().getType())
                            .setMethod(Methods.GET)
                            .setPathHierarchy(new String[]{"conditions",condition.getValue()})
                            .build());
                }

            } catch (IllegalArgumentException e) {
                // Both builder exceptions are logged at warning level and wrapped in ServerError,
                // so the caller sees one server-side error type.
                log.warning(e.getMessage());                

                throw new ServerError(e);
            } catch (MalformedURLException e) {            
                log.warning(e.getMessage());   
                throw new ServerError(e);
            }
            
            return hm;
        }
    }

    public Workouts getEntity() {
        return entity;
    }

    public ClinicalCondition getCondition() {
        return condition;
    }

    public void setCondition(ClinicalCondition condition) {
        this.condition = condition;
    }
}

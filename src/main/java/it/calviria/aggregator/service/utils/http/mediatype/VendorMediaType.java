/*
 * Declares vendor-specific XML and JSON media types, each as a MediaType object and as its string
 * form. It also sets the default type that ClientAcceptedMediaTypeChecker returns when either
 * media type list is empty.
 */
package it.calviria.aggregator.service.utils.http.mediatype;

import javax.ws.rs.core.MediaType;

@Deprecated
public class VendorMediaType extends MediaType {

	
	public static final MediaType APPLICATION_VND_MICHELANGELO_AG_XML_TYPE
    = new VendorMediaType("application" , "vnd.ag+xml");
	public static final String APPLICATION_VND_MICHELANGELO_AG_XML = "application/vnd.ag+xml";
	public static final MediaType APPLICATION_VND_MICHELANGELO_AG_JSON_TYPE
    = new VendorMediaType("application" , "vnd.ag+json");
	public static final String APPLICATION_VND_MICHELANGELO_AG_JSON = "application/vnd.ag+json";
	public static final MediaType DEFAULT = MediaType.APPLICATION_XML_TYPE;
	
	private String fullType;
	
	private VendorMediaType(String type, String subtype) {
	    super(type, subtype);
	    // Built once as type/subtype, for example application/vnd.ag+xml, with no parameters.
	    this.fullType = type + "/" + subtype;
	}
	
	public String getFullType() {
		return this.fullType;
	}

}

package it.calviria.aggregator.service.utils.http.mediatype;

import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;

import java.util.List;

import javax.ws.rs.core.MediaType;

public class ClientAcceptedMediaTypeChecker {
	
	/**
	 * Returns the first server type, in server order, that the client lists, or the first server
	 * type when the client accepts any type; exact equality is used otherwise, so other wildcards
	 * or parameters in the client list do not match.
	 */
	public static MediaType check(List<MediaType> clientMediaTypes, MediaType... serverMediaTypes) throws ClientError {
		
		// A missing or empty list on either side falls back to XML instead of failing.
		if (clientMediaTypes == null || clientMediaTypes.isEmpty() )
			return VendorMediaType.DEFAULT;
		
		if (serverMediaTypes == null || serverMediaTypes.length == 0 )
			return VendorMediaType.DEFAULT;
		
		for (MediaType mediaType : serverMediaTypes) {
			if (clientMediaTypes.contains(mediaType) || clientMediaTypes.contains(MediaType.WILDCARD_TYPE))
				return mediaType;
		}
		
		// Reached only when both lists are non-empty and share no type.
		throw new ClientError("there is no common media type between client and server. You should use application/xml or application/json unless otherwise specified");
		
	}
}

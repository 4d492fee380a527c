/*
 * Writes a String[] entity as text/plain, with the items joined by the separator and none left at
 * the end. Jersey checks isWriteable to choose this writer, takes getSize as the content length,
 * then calls writeTo to emit the bytes.
 */
package it.calviria.aggregator.service.utils.jersey;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

@Produces("text/plain")
@Provider
public class StringArrayBodyWriter implements MessageBodyWriter<String[]> {

	@Override
	public boolean isWriteable(Class<?> type, Type genericType,
			Annotation[] annotations, MediaType mediaType) {
		boolean isArray = type.isArray();
		// The declared generic type must be exactly String[], so any other array type is refused.
		boolean typeIsString = genericType.equals(String[].class);
		boolean mediaTypeOK = mediaType.isCompatible(MediaType.TEXT_PLAIN_TYPE);
		
		if (isArray && typeIsString && mediaTypeOK)
			return true;
		
		return false;
	}

	@Override
	public long getSize(String[] t, Class<?> type, Type genericType,
			Annotation[] annotations, MediaType mediaType) {
		int size = 0;
		if (t==null) return size; 
		
		for (String item : t)
			size += item.getBytes().length;
		
		// There is one separator between each pair of items: {"ab","c"} gives 2+1+1 = 4 bytes,
		// matching "ab#c". An empty array gives -1, which JAX-RS reads as an unknown length.
		size += (t.length-1) * Constants.SEPARATOR.length();
		
		return size;
	}

	@Override
	public void writeTo(String[] t, Class<?> type, Type genericType,
			Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders,
			OutputStream entityStream) throws IOException,
			WebApplicationException {
		
		String arrayAsString = "";
		for(String item: t) {
			arrayAsString+= item;
			arrayAsString+= Constants.SEPARATOR;
		}
		// an empty array has no trailing separator to strip
		int end = arrayAsString.lastIndexOf(Constants.SEPARATOR);
		if (end >= 0)
			arrayAsString = arrayAsString.substring(0, end);
		// Encodes with the default charset, as getSize does, so the byte count written agrees with
		// the declared size.
		byte[] bytes = arrayAsString.getBytes();
		entityStream.write(bytes,0,bytes.length);
	}
}

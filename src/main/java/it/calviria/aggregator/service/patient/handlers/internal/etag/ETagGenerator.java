package it.calviria.aggregator.service.patient.handlers.internal.etag;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Generates the ETag of a cached result: a strong one from the digest of its XML representation,
 * or a weak one from its hash code when it has none.
 */
public class ETagGenerator {

	/**
	 * Checked wrapper for any failure while marshalling or hashing, so callers handle a single
	 * exception type.
	 */
	public static class ETagGenerationException extends Exception {
		private static final long serialVersionUID = 1L;

		public ETagGenerationException(Throwable cause) {
			super(cause);
		}
	}

	/** Built once, on first use: a context is costly to build and serves every model class */
	private static JAXBContext context;

	/**
	 * Synchronized, so two threads calling at once still build only one context.
	 */
	private static synchronized JAXBContext context() throws JAXBException {
		if (context == null)
			context = JAXBContext.newInstance("it.calviria.aggregator.shared.model");
		return context;
	}

	/**
	 * Marshals with the shared context, so result must be a class that context knows. Runtime
	 * failures during marshalling are wrapped too.
	 */
	public static String generateStrong(Object result) throws ETagGenerationException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			context().createMarshaller().marshal(result, bytes);
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes.toByteArray());
			// Signum 1 reads the digest as a positive number. Leading zero bytes are dropped, so
			// the tag can be shorter than 32 hex digits.
			return "\"" + new BigInteger(1, digest).toString(16) + "\"";
		} catch (JAXBException | NoSuchAlgorithmException | RuntimeException e) {
			throw new ETagGenerationException(e);
		}
	}

	public static String generateWeak(Object result) {
		// Based on hashCode, so equal objects get the same tag. A null result maps to W/"0".
		return "W/\"" + Integer.toHexString(result == null ? 0 : result.hashCode()) + "\"";
	}

}

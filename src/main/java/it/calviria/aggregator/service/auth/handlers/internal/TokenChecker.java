/*
 * Checks Google-issued ID tokens in two layers: the library verifier, built with only the first
 * client ID as audience, then explicit audience and authorized-party checks against this object's
 * settings. validate() throws on failure, and problem() reports the last recorded cause, which is
 * instance state that each call may overwrite.
 */
package it.calviria.aggregator.service.auth.handlers.internal;

import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public class TokenChecker {
	
	public static class InvalidTokenException extends Exception {
		private static final long serialVersionUID = 1L;

		public InvalidTokenException(Throwable cause) {
			super(cause);			
		}

		public InvalidTokenException(String message) {
			super(message);			
		}
	}
        
    private static final String TOKEN_NOT_VALIDATED = "the given token is invalid";
	private final List<String> mClientIDs;
	private final String mAudience;
	private final GoogleIdTokenVerifier mVerifier;
	private final JsonFactory mJFactory;
	
	/**
	 * Left unchanged when verify() alone fails, so problem() then returns this default text or a
	 * cause recorded by an earlier call.
	 */
	private String mProblem = "Verification failed. (Time-out?)";
	
	/**
	 * clientIDs must hold at least one entry, because the verifier is built with subList(0, 1) and
	 * an empty array throws there.
	 */
	public TokenChecker(String[] clientIDs, String audience) {
		mClientIDs = Arrays.asList(clientIDs);
		mAudience = audience;
		final NetHttpTransport transport = new NetHttpTransport();
		mJFactory = new GsonFactory();
		mVerifier = new GoogleIdTokenVerifier.Builder(transport, mJFactory).setAudience(mClientIDs.subList(0, 1)).build();
	}
	
	public void validate(String tokenString) 
			throws InvalidTokenException {
		try {
			GoogleIdToken token = GoogleIdToken.parse(mJFactory, tokenString);
			boolean verified = mVerifier.verify(token);
			GoogleIdToken.Payload tempPayload = token.getPayload();
			// The client ID check runs only when the audience matches, so one call records at most
			// one mismatch.
			if (!tempPayload.getAudience().equals(mAudience)) {
				mProblem = "Audience mismatch";
				verified = false;
			}
			else if (!mClientIDs.contains(tempPayload.getIssuee())) {
				mProblem = "Client ID mismatch";
				verified = false;
			}
			// The thrown message is fixed, and the specific cause is only available through
			// problem().
			if (!verified)
				throw new InvalidTokenException(TOKEN_NOT_VALIDATED);
		}catch (GeneralSecurityException e) {
			mProblem = "Security issue: " + e.getLocalizedMessage();
			throw new InvalidTokenException(mProblem);
		}catch (IOException e) {
			mProblem = "Network problem: " + e.getLocalizedMessage();
			throw new InvalidTokenException(mProblem);
		}		
	}

	/**
	 * Decodes without verifying, so the payload is returned whether or not the token would pass
	 * validate().
	 */
	public GoogleIdToken.Payload parse(String tokenString) throws IOException {
		GoogleIdToken token = GoogleIdToken.parse(mJFactory, tokenString);
		return token.getPayload();
	}

	public String problem() {
		return mProblem;
	}
}

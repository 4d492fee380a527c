/*
 * JPA attribute converter that encrypts a string attribute on its way to the database and decrypts
 * it on the way back. Each write draws a fresh 12-byte IV, encrypts the UTF-8 bytes with AES in
 * GCM mode, and stores the IV followed by the cipher text and tag as Base64. Each read splits that
 * same layout back apart. The key is built once, in the constructor, from the system property.
 * That property must therefore be set before the converter is created, and must stay the same for
 * stored values to decrypt.
 */
package it.calviria.aggregator.custom.converters;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Stores a string encrypted with AES (GCM, a random IV before the cipher text), as Base64 text.
 * The key is the SHA-256 digest of the setting {@value #KEY}.
 */
@Converter
public class AESEncryptor implements AttributeConverter<String, String>
{

	/** Setting holding the passphrase the AES key is derived from */
	public static final String KEY = "aggregator.aes.key";

	private static final String DEFAULT_KEY = "aggregator-local-key";
	/**
	 * Both methods rely on the first 12 bytes of the decoded column being the IV.
	 */
	private static final int IV_LENGTH = 12;
	/**
	 * One generator is shared by every instance and thread; SecureRandom tolerates concurrent use.
	 */
	private static final SecureRandom random = new SecureRandom();

	private final SecretKeySpec key;

	public AESEncryptor() throws GeneralSecurityException
	{
		// SHA-256 always yields 32 bytes, so the key is AES-256 whatever the passphrase length.
		// DEFAULT_KEY is used when the property is unset.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(
				System.getProperty(KEY, DEFAULT_KEY).getBytes(StandardCharsets.UTF_8));
		key = new SecretKeySpec(digest, "AES");
	}

	@Override
	public String convertToDatabaseColumn(String attribute)
	{
		if (attribute == null)
			return null;
		try
		{
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(attribute.getBytes(StandardCharsets.UTF_8));
			// copyOf keeps the IV at the front and zero-fills up to the full length, then
			// arraycopy places the cipher text from offset 12. Example: 5 plaintext bytes give 5 +
			// 16 tag bytes = 21, so the column is 33 bytes, or 44 Base64 characters.
			byte[] column = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, column, IV_LENGTH, encrypted.length);
			return Base64.getEncoder().encodeToString(column);
		}
		catch (GeneralSecurityException e)
		{
			// AttributeConverter methods cannot throw checked exceptions, so crypto failures are
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String convertToEntityAttribute(String dbData)
	{
		if (dbData == null)
			return null;
		try
		{
			byte[] column = Base64.getDecoder().decode(dbData);
			// GCM checks the tag inside doFinal. Altered data or a different key raises a
			// GeneralSecurityException, which the catch below rethrows as IllegalStateException.
			byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(column, IV_LENGTH))
					.doFinal(column, IV_LENGTH, column.length - IV_LENGTH);
			return new String(plain, StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException
	{
		// A new Cipher is made per call because Cipher objects are stateful and not thread-safe.
		// 128 is the tag length in bits.
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, key, new GCMParameterSpec(128, iv));
		return cipher;
	}

}

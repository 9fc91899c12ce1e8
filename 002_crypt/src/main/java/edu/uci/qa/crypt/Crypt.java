package edu.uci.qa.crypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static and the class is final, so it serves only as a set of entry points over
 * AES and CryptConfig.
 */
public final class Crypt {

	private static final Logger log = LoggerFactory.getLogger(Crypt.class);

	/**
	 * Encrypts a string using the default configuration.
	 *
	 * @param input The string to encrypt using the default configuration.
	 * @return The encrypted string as base64.
	 */
	public static String encrypt(String input) {
		InputStream is = null;

		// The UTF-8 bytes made here must match the UTF-8 decoding in decrypt(String) for the text
		// to come back unchanged.
		try {
			is = new ByteArrayInputStream(input.getBytes("UTF-8"));
		} catch(final UnsupportedEncodingException e) {
			// Ignore, doubt this will occur.
		}

		try {
			// Base64 output is 4 characters for every 3 bytes, rounded up with padding, so 32
			// encrypted bytes become 44 characters.
			return Base64.getEncoder().encodeToString(encrypt(is).toByteArray());
		} catch(final IOException e) {
			log.error("IOException occurred when encrypting string");
			throw new RuntimeException(e); // shouldn't occur
		}
	}

	/**
	 * Encrypts a string using the specified passphrase.
	 *
	 * @param input The string to encrypt.
	 * @param passphrase The passphrase to use for the key derivation.
	 * @return The encrypted string as base64.
	 */
	public static String encrypt(String input, String passphrase) {
		InputStream is = null;

		try {
			is = new ByteArrayInputStream(input.getBytes("UTF-8"));
		} catch(final UnsupportedEncodingException e) {
			// Ignore, doubt this will occur.
		}

		try {
			return Base64.getEncoder().encodeToString(encrypt(is, passphrase).toByteArray());
		} catch(final IOException e) {
			log.error("IOException occurred when encrypting string");
			throw new RuntimeException(e); // shoudln't occur
		}
	}

	/**
	 * Encrypts a file using the deafult configuration.
	 *
	 * @param input The file to encrypt using the default configuration.
	 * @return The encrypted file as base64.
	 */
	public static String encrypt(File input) {
		InputStream is = null;

		try {
			is = new FileInputStream(input);
		} catch (FileNotFoundException e) {
			// A missing file is rethrown unchecked, so callers get a RuntimeException instead of a
			// checked exception.
			throw new RuntimeException(e);
		}

		try {
			// The result is Base64 text, while decrypt(File) reads a file's raw bytes, so this
			// string must be Base64-decoded before it is written to a file that decrypt(File) will
			// read.
			return Base64.getEncoder().encodeToString(encrypt(is).toByteArray());
		} catch(final IOException e) {
			log.error("IOException occurred when encrypting string '" + input + "'");
			throw new RuntimeException(e); // shouldn't occur
		}
	}

	/**
	 * Encrypts a file using the specified passphrase.
	 *
	 * @param input The file to encrypt using the specified passphrase.
	 * @return The encrypted file as base64.
	 */
	public static String encrypt(File input, String passphrase) {
		InputStream is = null;

		try {
			is = new FileInputStream(input);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}

		try {
			return Base64.getEncoder().encodeToString(encrypt(is, passphrase).toByteArray());
		} catch (IOException e) {
			log.error("IOException occurred when encrypting string '" + input + "'");
			throw new RuntimeException(e); // shouldn't occur
		}
	}

	/**
	 * Encrypts an input stream using the default configuration.
	 *
	 * @param is The input stream to encrypt.
	 * @return The encrypted stream.
	 * @throws IOException
	 */
	public static ByteArrayOutputStream encrypt(InputStream is) throws IOException {
		// A fresh CryptConfig is built on each call, so default-config encryption and decryption
		// use the same settings only while CryptConfig's defaults stay the same.
		return encrypt(is, new CryptConfig());
	}

	/**
	 * Encrypts an input stream using the specified passphrase.
	 *
	 * @param is The input stream to encrypt.
	 * @param passphrase The string representing passphrase to use.
	 * @return The encrypted stream.
	 * @throws IOException
	 */
	public static ByteArrayOutputStream encrypt(InputStream is, String passphrase) throws IOException {
		// A null passphrase fails here with a NullPointerException before any encryption starts.
		return encrypt(is, passphrase.toCharArray());
	}

	/**
	 * Encrypts an input stream using the specified passphrase and the default key length.
	 *
	 * @param is The input stream to encrypt.
	 * @param passphrase The character array representing the passphrase to use.
	 * @return The encrypted stream.
	 * @throws IOException
	 */
	public static ByteArrayOutputStream encrypt(InputStream is, char[] passphrase) throws IOException {
		// The whole ciphertext is held in memory, so memory use grows with the size of the input.
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The passphrase overloads always use CryptConfig.DEFAULT_KEYLENGTH; only the CryptConfig
		// overload lets the caller choose the key length.
		AES.encrypt(CryptConfig.DEFAULT_KEYLENGTH, passphrase, is, out);
		return out;
	}

	/**
	 * Encrypts an input stream using a configuration.
	 *
	 * @param is The input stream to encrypt.
	 * @param config The configuration object to use.
	 * @return The encrypted stream.
	 * @throws IOException
	 */
	public static ByteArrayOutputStream encrypt(InputStream is, CryptConfig config) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		AES.encrypt(config.keyLength, config.passphrase.toCharArray(), is, out);
		return out;
	}

	/**
	 * Decrypts an encrypted message using the default configuration.
	 *
	 * @param input The message to decrypt. This is expected to be Base64 encoded.
	 * @return The decrypted message within a String.
	 */
	public static String decrypt(String input) {
		// Decoding runs before any decryption, so input that is not valid Base64 fails here with
		// an IllegalArgumentException, not through the IOException handler below.
		final InputStream is = new ByteArrayInputStream(Base64.getDecoder().decode(input));

		try {
			// The decrypted bytes are read as UTF-8, which matches what the String and File
			// overloads of encrypt expect.
			return new String(decrypt(is).toByteArray(), "UTF-8");
		} catch(final IOException e) {
			log.error("IOException occurred when decrypting string '" + input + "'");
			throw new RuntimeException(e); // shouldn't occur
		}
	}

	/**
	 * Decrypts an encrypted message using the specified passphrase.
	 *
	 * @param input The message to decrypt. This is expected to be Base64 encoded.
	 * @param passphrase The passphrase to use for key derivation.
	 * @return The decrypted message within a String.
	 */
	public static String decrypt(String input, String passphrase) {
		final InputStream is = new ByteArrayInputStream(Base64.getDecoder().decode(input));

		try {
			return new String(decrypt(is, passphrase).toByteArray(), "UTF-8");
		} catch (IOException e) {
			log.error("IOException occurred when decrypting string '" + input + "'");
			throw new RuntimeException(e); // shouldn't occur
		}
	}

	/**
	 * Decrypts a file using the default configuration.
	 *
	 * @param input The file to decrypt. Its raw contents are decrypted.
	 * @return The decrypted message in a String.
	 */
	public static String decrypt(File input) {
		InputStream is = null;

		try {
			is = new FileInputStream(input);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}

		try {
			return new String(decrypt(is).toByteArray(), "UTF-8");
		} catch(final IOException e) {
			log.error("IOException occurred when encrypting string '" + input + "'");
			throw new RuntimeException(e); // shouldn't occur
		}
	}

	/**
	 * Decrypts a file using the specified passphrase.
	 *
	 * @param input The file to decrypt. Its raw contents are decrypted.
	 * @param passphrase The passphrase to use for key derivation.
	 * @return The decrypted message in a String.
	 */
	public static String decrypt(File input, String passphrase) {
		InputStream is = null;

		try {
			is = new FileInputStream(input);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}

		try {
			return new String(decrypt(is, passphrase).toByteArray(), "UTF-8");
		} catch(final IOException e) {
			log.error("IOException occurred when encrypting string '" + input + "'");
			throw new RuntimeException(e); // shouldn't occur
		}
	}

	/**
	 * Decrypts an encrypted input stream using the default configuration.
	 *
	 * @param is The input stream to decrypt.
	 * @return The decrypted input stream.
	 * @throws IOException
	 */
	public static ByteArrayOutputStream decrypt(InputStream is) throws IOException {
		return decrypt(is, new CryptConfig());
	}

	/**
	 * Decrypts an input stream using a configuration object.
	 *
	 * @param is The input stream to decrypt.
	 * @param config The configuration object to use.
	 * @return The decrypted input stream.
	 * @throws IOException
	 */
	public static ByteArrayOutputStream decrypt(InputStream is, CryptConfig config) throws IOException {
		// Only config.passphrase is used here; config.keyLength is not passed on, unlike the
		// matching encrypt overload.
		return decrypt(is, config.passphrase);
	}

	/**
	 * Decrypts an input stream given a string representing the passphrase.
	 *
	 * @param is The input stream to decrypt.
	 * @param passphrase The passphrase in string form.
	 * @return The decrypted input stream.
	 * @throws IOException
	 */
	public static ByteArrayOutputStream decrypt(InputStream is, String passphrase) throws IOException {
		return decrypt(is, passphrase.toCharArray());
	}

	/**
	 * Decrypts an input stream given a character array representing the passphrase.
	 *
	 * @param is The input stream to decrypt.
	 * @param passphrase The passphrase in character array form.
	 * @return The decrypted input stream.
	 * @throws IOException
	 */
	public static ByteArrayOutputStream decrypt(InputStream is, char[] passphrase) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Decryption is given only the passphrase and no key length, so every decrypt overload
		// reaches this same call whatever key length the data was encrypted with.
		AES.decrypt(passphrase, is, out);
		return out;
	}
}

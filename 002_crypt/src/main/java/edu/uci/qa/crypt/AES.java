package edu.uci.qa.crypt;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password based AES encryption of streams.
 *
 * <p>The output holds everything decryption needs before the cipher text:
 * the key length in bits (2 bytes), a random salt, a random IV and a short
 * check value of the derived key, so that a wrong passphrase is refused
 * instead of giving garbage.
 */
public final class AES {

	private static final int SALT_LENGTH = 16;
	private static final int IV_LENGTH = 16;
	private static final int CHECK_LENGTH = 2;
	/**
	 * The iteration count is not stored in the header, so encrypt and decrypt must use the same
	 * value.
	 */
	private static final int ITERATIONS = 65536;
	private static final int BUFFER_SIZE = 4096;

	private AES() {
	}

	/**
	 * Encrypts a stream with a key derived from the passphrase.
	 *
	 * @param keyLength The key length in bits: 128, 192 or 256.
	 * @param passphrase The passphrase to derive the key from.
	 * @param in The plain input.
	 * @param out Where the header and cipher text are written.
	 * @throws IOException When the stream fails or the key length is not valid.
	 */
	public static void encrypt(int keyLength, char[] passphrase, InputStream in, OutputStream out) throws IOException {
		// The key length is checked before anything is written, so an invalid length leaves out
		// untouched.
		if (keyLength != 128 && keyLength != 192 && keyLength != 256) {
			throw new IOException("Invalid AES key length: " + keyLength);
		}
		final SecureRandom random = new SecureRandom();
		final byte[] salt = new byte[SALT_LENGTH];
		final byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(salt);
		random.nextBytes(iv);

		final byte[][] keyAndCheck = deriveKey(keyLength, passphrase, salt);
		// write(int) keeps only the low 8 bits, so the length goes out big-endian: 256 is written
		// as 0x01, 0x00.
		out.write(keyLength >> 8);
		out.write(keyLength);
		out.write(salt);
		out.write(iv);
		out.write(keyAndCheck[1]);
		crypt(Cipher.ENCRYPT_MODE, keyAndCheck[0], iv, in, out);
	}

	/**
	 * Decrypts a stream written by {@link #encrypt(int, char[], InputStream, OutputStream)}.
	 *
	 * @param passphrase The passphrase used for encryption.
	 * @param in The encrypted input.
	 * @param out Where the plain output is written.
	 * @throws IOException When the stream fails, is not valid or the passphrase is wrong.
	 */
	public static void decrypt(char[] passphrase, InputStream in, OutputStream out) throws IOException {
		final DataInputStream data = new DataInputStream(in);
		// Reads back the two big-endian bytes written by encrypt. The header is 2 + 16 + 16 + 2 =
		// 36 bytes in all.
		final int keyLength = data.readUnsignedShort();
		if (keyLength != 128 && keyLength != 192 && keyLength != 256) {
			throw new IOException("Not an AES encrypted stream (key length " + keyLength + ")");
		}
		final byte[] salt = new byte[SALT_LENGTH];
		final byte[] iv = new byte[IV_LENGTH];
		final byte[] check = new byte[CHECK_LENGTH];
		data.readFully(salt);
		data.readFully(iv);
		data.readFully(check);

		final byte[][] keyAndCheck = deriveKey(keyLength, passphrase, salt);
		// A 2 byte check lets about one wrong passphrase in 65536 through. Decryption then usually
		// fails on padding in doFinal.
		if (!MessageDigest.isEqual(check, keyAndCheck[1])) {
			throw new IOException("Wrong passphrase");
		}
		crypt(Cipher.DECRYPT_MODE, keyAndCheck[0], iv, data, out);
	}

	private static byte[][] deriveKey(int keyLength, char[] passphrase, byte[] salt) throws IOException {
		try {
			// Derives 16 bits beyond the key for the check. For example, 128 bits gives 18 bytes:
			// 16 for the key and 2 for the check.
			final PBEKeySpec spec = new PBEKeySpec(passphrase, salt, ITERATIONS, keyLength + CHECK_LENGTH * 8);
			final byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			// This clears only the spec's copy. The caller's passphrase array is not touched.
			spec.clearPassword();
			final int keyBytes = keyLength / 8;
			return new byte[][] { Arrays.copyOf(derived, keyBytes), Arrays.copyOfRange(derived, keyBytes, derived.length) };
		} catch (GeneralSecurityException e) {
			throw new IOException("Unable to derive the AES key", e);
		}
	}

	private static void crypt(int mode, byte[] key, byte[] iv, InputStream in, OutputStream out) throws IOException {
		try {
			final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			final byte[] buffer = new byte[BUFFER_SIZE];
			int read;
			while ((read = in.read(buffer)) != -1) {
				// update returns null until a full 16 byte block is buffered.
				final byte[] part = cipher.update(buffer, 0, read);
				if (part != null) {
					out.write(part);
				}
			}
			// doFinal pads on encryption. On decryption it checks the padding, so corrupt input
			// fails here.
			out.write(cipher.doFinal());
		} catch (GeneralSecurityException e) {
			throw new IOException("AES " + (mode == Cipher.ENCRYPT_MODE ? "encryption" : "decryption") + " failed", e);
		}
	}
}

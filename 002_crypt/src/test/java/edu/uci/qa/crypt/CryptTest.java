/*
 * Tests Crypt round trips with a passphrase for strings, files and streams. String results are
 * Base64 text, and two encryptions of the same text differ. A .crypt file in the working directory
 * supplies both the default passphrase and the key length, which is stored in the output's first
 * two bytes. A wrong passphrase makes decryption throw IOException.
 */
package edu.uci.qa.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void stringRoundTripsWithPassphraseAndEachEncryptionDiffers() {
		// The same text and passphrase give different output each time, yet each output decrypts
		// back.
		String first = Crypt.encrypt("secret text", "pass");
		assertNotEquals(first, Crypt.encrypt("secret text", "pass"));
		assertEquals("secret text", Crypt.decrypt(first, "pass"));
	}

	@Test
	public void stringRoundTripsThroughCryptFileWithItsKeyLength() throws IOException {
		// The file goes in the working directory, where Crypt looks for it, and is deleted in
		// finally so other tests run without it.
		File config = new File(".crypt");
		Files.write(config.toPath(), "passphrase=from-file\nkey-length=256\n".getBytes(StandardCharsets.UTF_8));
		try {
			String encrypted = Crypt.encrypt("configured");
			byte[] raw = Base64.getDecoder().decode(encrypted);
			// The first two decoded bytes hold the key length high byte first, so 0x01 and 0x00
			// read as 256.
			assertEquals(256, ((raw[0] & 0xff) << 8) | (raw[1] & 0xff));
			assertEquals("configured", Crypt.decrypt(encrypted));
			// Decrypting without a passphrase uses the file's, and giving the same passphrase
			// explicitly yields the same text.
			assertEquals("configured", Crypt.decrypt(encrypted, "from-file"));
		} finally {
			config.delete();
		}
	}

	@Test
	public void fileRoundTrips() throws IOException {
		File plain = folder.newFile("plain.txt");
		Files.write(plain.toPath(), "file content".getBytes(StandardCharsets.UTF_8));
		File encrypted = folder.newFile("plain.aes");
		// Encrypting a file returns Base64 text, so it is decoded to raw bytes before
		// decrypt(File) reads them.
		Files.write(encrypted.toPath(), Base64.getDecoder().decode(Crypt.encrypt(plain, "pass")));
		assertEquals("file content", Crypt.decrypt(encrypted, "pass"));
	}

	@Test
	public void streamRoundTrips() throws IOException {
		byte[] data = new byte[10000];
		// (byte) i wraps every 256, so every byte value appears many times across the 10000 bytes.
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		byte[] encrypted = Crypt.encrypt(new ByteArrayInputStream(data), "pass".toCharArray()).toByteArray();
		// Comparing Arrays.toString strings prints the contents when the check fails.
		assertEquals(Arrays.toString(data), Arrays.toString(
				Crypt.decrypt(new ByteArrayInputStream(encrypted), "pass").toByteArray()));
	}

	@Test(expected = IOException.class)
	public void wrongPassphraseFails() throws IOException {
		// Decrypting with a different passphrase must throw IOException rather than return wrong
		// bytes.
		byte[] encrypted = Crypt.encrypt(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), "right").toByteArray();
		Crypt.decrypt(new ByteArrayInputStream(encrypted), "wrong");
	}
}

package edu.uci.qa.examples;

import edu.uci.qa.crypt.Crypt;

/**
 * Encrypts and decrypts the text given on the command line with a passphrase.
 *
 * <p>Usage: {@code CryptExample <text> <passphrase>}
 */
public class CryptExample {

	public static void main(String[] args) {
		if (args.length != 2) {
			System.err.println("Usage: CryptExample <text> <passphrase>");
			// Exiting here keeps a missing argument from reaching the array index below.
			System.exit(1);
		}
		String encrypted = Crypt.encrypt(args[0], args[1]);
		System.out.println("Encrypted: " + encrypted);
		System.out.println("Decrypted: " + Crypt.decrypt(encrypted, args[1]));
	}
}

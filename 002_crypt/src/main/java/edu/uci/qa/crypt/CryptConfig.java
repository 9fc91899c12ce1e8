/*
 * Loads encryption settings from property files, first from ".crypt" in the working directory and
 * then from ".crypt" in the user's home directory. getConfig creates one shared instance on its
 * first call and returns it from then on.
 */
package edu.uci.qa.crypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CryptConfig {

	public static final int DEFAULT_KEYLENGTH = 128;

	public String passphrase;
	public String salt;
	public String cipherAlgo;
	public String specAlgo;
	public String factoryAlgo;
	public Integer iterations;
	public Integer keyLength;

	private static CryptConfig config = null;

	public static CryptConfig getConfig() {
		if (config == null) {
			config = new CryptConfig();
		}

		return config;
	}

	/**
	 * Each field is filled only while it is still null, so a value in the local file wins over the
	 * same key in the home file. A missing or unreadable file is skipped. If neither file sets
	 * key-length it defaults to 128, while every other field, iterations included, can stay null.
	 */
	public CryptConfig() {
		File globalConfig = new File(new File(System.getProperty("user.home")), ".crypt");
		File relative = new File(".crypt");
		try {
			if (relative.exists()) {
				readPropStream(new FileInputStream(relative));
			}
		} catch (FileNotFoundException e) {
		}
		try {
			if (globalConfig.exists()) {
				readPropStream(new FileInputStream(globalConfig));
			}
		} catch (FileNotFoundException e) {
		}

		if (keyLength == null) {
			keyLength = DEFAULT_KEYLENGTH;
		}

	}

	/**
	 * Fills only fields that are still null and closes the stream whether or not loading succeeds.
	 * A non-numeric iterations or key-length value throws NumberFormatException from
	 * Integer.valueOf, which is not caught here and escapes the constructor. A load IOException is
	 * printed and leaves the fields unchanged.
	 */
	private void readPropStream(InputStream stream) {
		Properties props = new Properties();

		try {
			props.load(stream);

			if (this.passphrase == null) {
				this.passphrase = props.getProperty("passphrase");
			}
			if (this.salt == null) {
				this.salt = props.getProperty("salt");
			}
			if (this.cipherAlgo == null) {
				this.cipherAlgo = props.getProperty("cipher");
			}
			if (this.specAlgo == null) {
				this.specAlgo = props.getProperty("spec");
			}
			if (this.factoryAlgo == null) {
				this.factoryAlgo = props.getProperty("factory");
			}
			if (this.iterations == null) {
				if (props.getProperty("iterations") != null) {
					this.iterations = Integer.valueOf(props.getProperty("iterations"));
				}
			}
			if (this.keyLength == null) {
				if (props.getProperty("key-length") != null) {
					this.keyLength = Integer.valueOf(props.getProperty("key-length"));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					// Do nothing
				}
			}
		}

	}
	
}

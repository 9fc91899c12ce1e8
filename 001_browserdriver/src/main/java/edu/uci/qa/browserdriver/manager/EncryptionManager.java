package edu.uci.qa.browserdriver.manager;

/**
 * An interface responsible for encrypting or decrypting strings passed in.
 *
 */
public interface EncryptionManager extends Manager {

    /**
     * Encrypts a given string and returns it as base 64 ciphertext.
     *
     * @param input the string to encrypt
     * @return the base 64 ciphertext
     */
    String encrypt(String input);

    /**
     * Decrypts a given base 64 ciphertext and returns it as a string.
     *
     * @param input the base 64 ciphertext to decrypt
     * @return the string
     */
    String decrypt(String input);

}

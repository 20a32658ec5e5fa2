package com.cynovio.holmes.commons.security

/**
 * Encryption and decryption with the same seed are expected to be inverse operations; both may
 * throw, so callers must handle failure.
 */
interface HolmesCryptor {

    /**
     * Takes a clear text and encrypts it, based on a seed
     *
     * @param seed seed the encryption is based on
     * @param textToEncrypt clear text to encrypt
     */
    @Throws(Exception::class)
    fun encrypt(seed: String?, textToEncrypt: String?): String?

    /**
     * Takes a string supposed to be an encrypted text based on the seed and decrypts it
     *
     * @param seed seed the encryption is based on
     * @param encrypted cypher text to decrypt
     */
    @Throws(Exception::class)
    fun decrypt(seed: String?, encrypted: String?): String?

}

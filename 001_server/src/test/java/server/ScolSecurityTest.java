/*
 * Tests ScolSecurity's RSA and AES parts on two instances, one acting as server and one as client,
 * mirroring an exchange where the client's AES key travels under the server's public key.
 */
package server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScolSecurityTest {

	private static ScolSecurity server;
	private static ScolSecurity client;

	/**
	 * Both key sets are built once and shared by every test in the class.
	 */
	@BeforeAll
	static void makeKeys() {
		server = new ScolSecurity(1024);
		client = new ScolSecurity(1024);
	}

	@Test
	void rsaReadsBackWhatCryptAndAnotherPartysCryptPubMake() throws Exception {
		assertEquals("hello", server.RSA.decrypt(server.RSA.crypt("hello")));
		String key = client.AES.getKey();
		assertEquals(key, server.RSA.decrypt(client.RSA.cryptPub(key, server.RSA.getPublicKey())));
	}

	@Test
	void aesReadsBackWhatCryptMakes() throws Exception {
		assertEquals("\"hello world\"", client.AES.decrypt(client.AES.crypt("\"hello world\"")));
	}

	@Test
	void aesCryptPrependsAFreshIv() throws Exception {
		String first = client.AES.crypt("hello");
		assertEquals(64, first.length());
		// A second crypt of the same text gives different output because each call prepends a new
		// IV.
		assertNotEquals(first, client.AES.crypt("hello"));
	}

	@Test
	void aesDecryptOfLessThanAnIvThrows() {
		assertThrows(Exception.class, () -> client.AES.decrypt("00112233"));
	}
}

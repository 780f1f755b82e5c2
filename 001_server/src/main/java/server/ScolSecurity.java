/*
 * Registers the BouncyCastle provider, then builds one RSA key pair of the requested size and one
 * AES key per instance. Both ciphers take and return uppercase hex strings over ISO-8859-1 bytes.
 * AES output is the hex IV followed by the hex ciphertext, and decrypt splits it back the same
 * way. RSA uses OAEP with SHA-1 through the "BC" provider. cryptPub encrypts for a peer whose
 * public key arrives as hex.
 */
package server;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Security;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

public class ScolSecurity {
	
	public CryptoRSA RSA;
	public CryptoAES AES;
	
	public ScolSecurity(int keysize){
		// The provider must be added before CryptoRSA is built, because genKeyPair asks for "BC"
		// by name.
		Security.addProvider(new BouncyCastleProvider());
		RSA = new CryptoRSA(keysize);
		// The AES key is 128 bits whatever keysize is passed; keysize only sizes the RSA pair.
		AES = new CryptoAES(128);
	}
	
	public class CryptoAES{
		private SecretKeySpec skeySpec;
		
		public CryptoAES(int keysize){
			try {
				KeyGenerator kgen = KeyGenerator.getInstance("AES");
				kgen.init(keysize);
				SecretKey sKey = kgen.generateKey();
				byte[] raw = sKey.getEncoded();
				this.skeySpec = new SecretKeySpec(raw, "AES"); 
			} catch (Exception e) {

			}
		}
		
		/**
		 * The 16 raw key bytes become 32 uppercase hex characters.
		 */
		public String getKey(){
			try {
				return new String(Hex.encode(this.skeySpec.getEncoded()), "ISO-8859-1").toUpperCase();
			} catch (UnsupportedEncodingException e) {}
			return "";
		}
		
		public String crypt(String message) throws Exception{
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			byte[] iv = new byte[16];
			// A fresh random IV on each call makes equal plaintexts encrypt differently. For
			// example, "abc" pads to one 16-byte block, giving 32 hex IV characters plus 32 hex
			// ciphertext characters, or 64 in all.
			new SecureRandom().nextBytes(iv);
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
			byte[] cipherText = cipher.doFinal(message.getBytes("ISO-8859-1"));
			// the hex IV is prepended to the hex ciphertext
			return new StringBuilder(new String(Hex.encode(iv), "ISO-8859-1").toUpperCase())
						.append(new String(Hex.encode(cipherText), "ISO-8859-1").toUpperCase())
						.toString();
		}
		
		public String decrypt(String message) throws Exception{
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			byte[] bmess = Hex.decode(message.getBytes("ISO-8859-1"));
			byte[] iv = new byte[16];
			// The first 16 decoded bytes are the IV and the rest is ciphertext, matching the
			// layout crypt writes. Input shorter than 16 bytes gives a negative array size and
			// throws.
			byte[] encrypted = new byte[bmess.length - 16];
			for(int i = 0; i < 16; i++) iv[i] = bmess[i]; 
			for(int i = 0; i < bmess.length - 16; i++) encrypted[i] = bmess[i+16];
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
			byte[] plainText = cipher.doFinal(encrypted);
			return new String(plainText, "ISO-8859-1");
		}
	}
	
	public class CryptoRSA{
		private RSAPublicKey pubKey;
		private RSAPrivateKey privKey;
		
		public CryptoRSA(int keysize){
			try {
				this.genKeyPair(keysize);
			} catch (Exception e) { }
		}
		
		public void genKeyPair(int keysize) throws Exception{
			SecureRandom random = new SecureRandom();
		    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "BC");
		    generator.initialize(keysize, random);
		    KeyPair pair = generator.genKeyPair();
		    this.pubKey = (RSAPublicKey)pair.getPublic();
		    this.privKey = (RSAPrivateKey)pair.getPrivate();
		}
		
		public String getPublicKey(){
			try {
				return new String(Hex.encode(this.pubKey.getEncoded()), "ISO-8859-1").toUpperCase();
			} catch (UnsupportedEncodingException e) {}
			return "";
		}
		
		public String getPrivateKey(){
			try {
				return new String(Hex.encode(this.privKey.getEncoded()), "ISO-8859-1").toUpperCase();
			} catch (UnsupportedEncodingException e) {}
			return "";
		}
		
		/**
		 * Encrypts with this instance's own public key. OAEP with SHA-1 caps the plaintext at the
		 * key length in bytes minus 42, so a 2048-bit key takes at most 214 bytes.
		 */
		public String crypt(String message) throws Exception{
			SecureRandom random = new SecureRandom();
			Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA1AndMGF1Padding", "BC");
			cipher.init(Cipher.ENCRYPT_MODE, this.pubKey, random);
			byte[] cipherText = cipher.doFinal(message.getBytes("ISO-8859-1"));
			return new String(Hex.encode(cipherText), "ISO-8859-1").toUpperCase();
		}
		
		public String decrypt(String message) throws Exception{
			Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA1AndMGF1Padding", "BC");
			// Reverses crypt, or a peer's cryptPub made with this instance's public key.
			cipher.init(Cipher.DECRYPT_MODE, this.privKey);
			byte[] plainText = cipher.doFinal(Hex.decode(message.getBytes("ISO-8859-1")));
			return new String(plainText, "ISO-8859-1");
		}

		/**
		 * skey must be hex of an X.509-encoded public key, the form getPublicKey returns, so keys
		 * exchanged between instances decode here.
		 */
		public String cryptPub(String message, String skey) throws Exception{
			SecureRandom random = new SecureRandom();
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
			X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(Hex.decode(skey.getBytes("ISO-8859-1")));
			RSAPublicKey npubKey = (RSAPublicKey)keyFactory.generatePublic(pubSpec);
			Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA1AndMGF1Padding", "BC");
			cipher.init(Cipher.ENCRYPT_MODE, npubKey, random);
			byte[] cipherText = cipher.doFinal(message.getBytes("ISO-8859-1"));
			return new String(Hex.encode(cipherText), "ISO-8859-1").toUpperCase();
		}
	}

}

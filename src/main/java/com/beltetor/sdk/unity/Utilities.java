/*
 * Converts an Android Intent's extras into a JSONObject, and checks an RSA signature over a
 * string; the two static helpers are independent. intentToJson walks the extras bundle and copies
 * each supported string or primitive value under its own key. verifySignedData decodes a Base64
 * public key and hashes the data with SHA-1. It then decrypts the Base64 signature with that key
 * and compares the result byte for byte with the hash. Both log problems through Logger instead of
 * reporting them to the caller; the one exception is a null intent, which throws.
 */
package com.beltetor.sdk.unity;

import android.content.Intent;

import com.beltetor.sdk.logging.Area;
import com.beltetor.sdk.logging.Logger;
import com.beltetor.sdk.utilities.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Common utility functions.
 */
public final class Utilities {

	/**
	 * Convert an Intent into a JSONObject.
	 * 
	 * @param intent the Intent to convert
	 * @return the JSON representation of the Intent
	 */
	public static JSONObject intentToJson(final Intent intent) {
		// A null intent throws, while a missing extras bundle just yields an empty object.
		if (intent == null) {
			throw new IllegalArgumentException("'intent' can not be NULL or empty");
		}

		JSONObject result = new JSONObject();

		// An Intent with no extras converts to an empty object
		if (intent.getExtras() == null) {
			return result;
		}

		for (String key : intent.getExtras().keySet()) {
			try {
				// The value is read here only to pick its type; the matching typed getter then
				// reads the same key again, so each branch stores the value as its natural JSON
				// type.
				Object value = intent.getExtras().get(key);

				if (value != null) {
					if (String.class.isInstance(value)) {
						result.put(key, intent.getStringExtra(key));
					} else if (int.class.isInstance(value) || Integer.class.isInstance(value)) {
						result.put(key, intent.getIntExtra(key, 0));
					} else if (long.class.isInstance(value) || Long.class.isInstance(value)) {
						result.put(key, intent.getLongExtra(key, 0));
					} else if (short.class.isInstance(value) || Short.class.isInstance(value)) {
						result.put(key, intent.getShortExtra(key, (short) 0));
					} else if (boolean.class.isInstance(value) || Boolean.class.isInstance(value)) {
						result.put(key, intent.getBooleanExtra(key, false));
					} else if (byte.class.isInstance(value) || Byte.class.isInstance(value)) {
						result.put(key, intent.getByteExtra(key, (byte) 0));
					} else if (char.class.isInstance(value) || Character.class.isInstance(value)) {
						result.put(key, intent.getCharExtra(key, (char) 0));
					} else if (double.class.isInstance(value) || Double.class.isInstance(value)) {
						// org.json rejects NaN and infinite doubles with a JSONException, so an
						// extra holding Double.NaN is caught below and left out.
						result.put(key, intent.getDoubleExtra(key, 0));
					} else if (float.class.isInstance(value) || Float.class.isInstance(value)) {
						result.put(key, intent.getFloatExtra(key, 0));
					} else {
						// Any other type, such as an array or a nested Bundle, is left out of the
						// result and only logged.
						Logger.e(Area.DEVELOPER_API.value(),
								String.format(Locale.US,
										"Unity.Utilities: intentToJson() unsupported extra type '%1$s'",
										value.getClass().getName()));
					}
				}
			} catch (JSONException e) {
				// A failure on one key is logged and the loop continues, so the result still holds
				// every other convertible extra.
				Logger.e(Area.DEVELOPER_API.value(),
						String.format(Locale.US,
								"Unity.Utilities: intentToJson() failed to add extra '%1$s'",
								key), e);
			}
		}

		return result;
	}

	/**
	 * Validate that the given signed data and signature was signed with the associated
	 * private key of the given encryption key.
	 * 
	 * @param encryptionKey the public key of the RSA encryption pair to be used to decrypt signature
	 * @param signedData the data to be verified
	 * @param signature the encrypted hash of the signedData
	 * @return whether signature = encrypt(hash(signedData))
	 */
	public static boolean verifySignedData(final String encryptionKey, final String signedData, final String signature) throws Exception {
		try {
			// These checks throw inside the try, so a null or empty argument is caught below and
			// yields false instead of reaching the caller.
			if ((encryptionKey == null) || (encryptionKey.length() <= 0)) {
				throw new IllegalArgumentException("'encryptionKey' cannot be null or empty");
			}
			if ((signedData == null) || (signedData.length() <= 0)) {
				throw new IllegalArgumentException("'signedData' cannot be null or empty");
			}
			if ((signature == null) || (signature.length() <= 0)) {
				throw new IllegalArgumentException("'signature' cannot be null or empty");
			}

			Logger.w(Area.DEVELOPER_API.value(),
					String.format(Locale.US,
							"Unity.Utilities: verifySignedData() encryptionKey: '%1$s'",
							encryptionKey));
			Logger.w(Area.DEVELOPER_API.value(),
					String.format(Locale.US,
							"Unity.Utilities: verifySignedData() signedData: '%1$s'",
							signedData));
			Logger.w(Area.DEVELOPER_API.value(),
					String.format(Locale.US,
							"Unity.Utilities: verifySignedData() signature: '%1$s'",
							signature));

			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			// The first four characters of the key string are dropped before Base64 decoding; if
			// the rest is not an X.509 public key encoding, generatePublic throws and the method
			// returns false.
			PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(encryptionKey.substring(4))));

			MessageDigest sha = MessageDigest.getInstance("SHA1");
			byte[] hash = sha.digest(signedData.getBytes("UTF-8"));

			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			// doFinal strips the PKCS#1 padding, and it throws if the signature does not decrypt
			// under this key.
			byte[] decryptedSignature = cipher.doFinal(Base64.decode(signature));

			// validate that decryptedSignature == hash
			if (hash != null && decryptedSignature != null && hash.length == decryptedSignature.length) {
				for (int i = 0; i < hash.length; i++) {
					if (hash[i] != decryptedSignature[i]) {
						return false;
					} else if (i == (hash.length - 1)) {
						// True comes only once the last index has matched, so all 20 bytes must
						// agree.
						return true;
					}
				}
			}
		} catch (Exception exception) {
			Logger.e(Area.DEVELOPER_API.value(),
					"Unity.Utilities: verifySignedData() failed ",
					exception);
		}
		// Reached on a length mismatch or after any caught exception.
		return false;
	}
}

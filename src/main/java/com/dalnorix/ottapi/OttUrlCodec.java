/*
 * Acts as an HTTP filter that wraps the query parameters of registered CMS calls into a signed or
 * RSA/AES-protected pack, and unwraps the matching response body. doRequest swaps in a rebuilt
 * request from packRequest, which picks codec modes and key indexes at random and records them in
 * the nns_codec query parameter. handleResponse reads that parameter back from the replaced
 * request, so the response is decoded with the same choices the request announced. Static tables
 * filled once in the class initializer hold the per-API codec settings, the parameter names left
 * out of hashing or packing, and the indexed RSA key pairs. A cursor over the key table is shared
 * by all requests.
 */
package com.dalnorix.ottapi;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.ottapi.encrypt.EncryptTools;
import com.dalnorix.xul.Utils.XulMemoryOutputStream;
import com.dalnorix.xul.Utils.XulSparseArray;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.http.XulHttpFilter;
import com.dalnorix.xulapp.http.XulHttpRequest;
import com.dalnorix.xulapp.http.XulHttpResponse;
import com.dalnorix.xulapp.http.XulHttpStack;

import java.io.DataInputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OttUrlCodec extends XulHttpFilter {

	private final static String TAG = OttUrlCodec.class.getSimpleName();
	/**
	 * Keyed by the request path exactly as it reaches packRequest, so a path missing here is sent
	 * unchanged even for CMS APIs.
	 */
	static HashMap<String, ApiCodecInfo> _apiCodecMap = new HashMap<String, ApiCodecInfo>();
	/**
	 * Parameter names skipped when building nns_hash; they are still packed or copied as usual.
	 */
	static HashSet<String> _hashExceptions = new HashSet<String>();
	/**
	 * Parameter names that stay as plain query parameters instead of going into the encoded
	 * nns_pack.
	 */
	static HashSet<String> _packExceptions = new HashSet<String>();
	static XulSparseArray<KeyPair> _keypairMap;
	/**
	 * Position of the last key handed out by getRandomKey; -1 means before the first key.
	 */
	private static int _nextRandomKeyId;

	@Override
	public String name() {
		return "OTT URL Codec";
	}

	static {
		_hashExceptions.add("nns_token");
		_hashExceptions.add("nns_user_id");
		_hashExceptions.add("nns_mac_id");
		_hashExceptions.add("nns_mac");
		_hashExceptions.add("nns_smart_card_id");
		_hashExceptions.add("nns_device_id");
		_hashExceptions.add("nns_user_password");
		_hashExceptions.add("nns_webtoken");

		_hashExceptions.add("nns_epg_server");
		_hashExceptions.add("nns_net_id");
		_hashExceptions.add("nns_login_id");
		_hashExceptions.add("nns_ex_data");

		_packExceptions.add("nns_func");
		_packExceptions.add("nns_output_type");
		_packExceptions.add("nns_proxy_cache");

		// Both lists hold the single mode 2, so this API always uses the RSA-wrapped AES layout in
		// both directions.
		setApiCodecInfo("n41_a_1", "2", "2");

		_keypairMap = new XulSparseArray<KeyPair>();
		_nextRandomKeyId = -1;
		// each entry: {private key, public key}
		String[][] DEFAULT_KEYS = new String[][]{
				{"RSA_PRIVATE_KEY_PLACEHOLDER",
						"MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADRb102jT0Yos/YiUdG+9EJ5Chv\n" +
								"Z0Va4E2Yt+ojHJurRb0TXXNsaNYjHrMKQPciGajEsW8yrOwxAb5keVuqAkATIkRS\n" +
								"NVRcYb5SVLUNseNB+TUFOhQfTU5MVh5UQPsKlwYAlaMmpBY3rgFXe19vFnC5P6DH\n" +
								"bKN+mX8nqk+XX5vVdPtuJQIDAQAB"},
				{"RSA_PRIVATE_KEY_PLACEHOLDER",
						"MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADg8BW5e0K/MH4zqLKbEdpphDKm\n" +
								"9JTZDRAemAa2ArzMJeuOtHiPAxrZUgfrE+l6mfx5jgpPlv79/Pifitq8N0xcMsp6\n" +
								"eaed+9Z6IvMhs8WYpwxMbM0RNlSIYufs4mi02umkFtnCNcO8sBB5/4EDHJBRwoNX\n" +
								"SV7rTMBVAeLZymAAr3rTPwIDAQAB"},
				{"RSA_PRIVATE_KEY_PLACEHOLDER",
						"MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADR6YQdrG0KlVw/pU3uYGD8IqEP\n" +
								"sBqcd8pex1dfIw/Pxh4f4UiP2QbgfC8rKIWSgE3BDmjrYsqH8wl35F/CGBoBYCzo\n" +
								"4BdhFzUZpGJpjWZOkAuhD/sT2wl9OR8EpTmWXoUaPqqi+k9SzhgMDFHMTTdldeKA\n" +
								"wx/SWk3o5KR2Gi3hVJ6bvQIDAQAB"},
				{"RSA_PRIVATE_KEY_PLACEHOLDER",
						"MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhACzim+yJRheNfYCOBQJSZWii5L2\n" +
								"jlaq24YOB1RCygoCQ4vhjkHZ4WP0LJCmRGSvcfST2xS/F4+d4AEgmFFDzNvlC3b4\n" +
								"uGSgRuQxdIV+MIe8gmocXVxsF9/Qqm6cI1X6FJ6NJ5sXSgYNctXQlAahTpDysKW6\n" +
								"Tx/v4f1Dx6mnzGo3ypCSKQIDAQAB"},
				{"RSA_PRIVATE_KEY_PLACEHOLDER",
						"MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADWTOobd6OcRNahCEUP/29/Nks2\n" +
								"L3pGWEdP/oVM/TBFYUxMKIEZv3UTDU7k2d9MTEonq+DxkNgT0ZVkb6PjdtNG31rN\n" +
								"vx51w6CULmpNjNYvJhJxtlCgHwsaOIoJxvQ86pAaNOHNabiJdzmkw2+PIMrPQQAC\n" +
								"aXu/Gp6W3i6XlxNTaXQ1NQIDAQAB"},
				{"RSA_PRIVATE_KEY_PLACEHOLDER",
						"MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhAC5pMcSwMApugzgHmxM+MvamJXf\n" +
								"yXVSMGrr4EpbbilCuTdkT4I9m/7YaUqjUmh6Z1N8OgPCw+mwflAbOaGf9Qn1Oy+x\n" +
								"aRqbWL22ZypsGGOZRn5+pSAva70O6VCSWoBfOFDsKvM6oMvyIZPOrLaMM8lS8Gwb\n" +
								"rx3v2OfY5KpOZnH+HQ9B1wIDAQAB"},
				{"RSA_PRIVATE_KEY_PLACEHOLDER",
						"MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADvCqGHJFb+BsjnZoBuKchBU5OQ\n" +
								"CyWLBhJApAb98S5Mi/tmM/6CXSwmymqmnvjsFwBjyxKqRMmpV6nkR3jr50b3E5iO\n" +
								"gm0DNTQsn2N/IhqqI9NAbY1L/J+9JilhaxQ52uIkwGJ0Ye/fAd+9x+IYGttUrThr\n" +
								"o7V+/74D9Glhde/CmuMeBQIDAQAB"},
				{"RSA_PRIVATE_KEY_PLACEHOLDER",
						"MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADTE5clwITRiyJ1BDIn6CO/BUmk\n" +
								"WAl8/Sn8u00h6Zu0cqmYqnybqpNydwkcZ9LKGEZiDw5cmjZ1c+s6Buzncd2hBVOi\n" +
								"Eyox/UTE4M9mDvsyto1HejGU67yEivFYzFowwjzPdLwVscd+I3yjT1ftNrSqHZEI\n" +
								"RSHBgJkRMc9NmpNm9CUuSQIDAQAB"},
				{"RSA_PRIVATE_KEY_PLACEHOLDER",
						"MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADIAKOw2urflcCwEfihA08Ukudu\n" +
								"9SUP0oXP8ykETvL6NC5tmWQh5GQBEei1EQzx9KhJG7rHRiudeZQp8wlcIByeYfdO\n" +
								"OcUsFhi/VeqMkT5AgTlm/+MOWLPNFkow5KIqD1i5wWJFnH1NWGfh9wbGXG7wkggy\n" +
								"zXwrZGxJ4NgtQtDx5WF82wIDAQAB"},
				{"RSA_PRIVATE_KEY_PLACEHOLDER",
						"MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhAC2Rnb1M3TAu9W8xyKV9G4J08zC\n" +
								"lX569jcw+qGP6iyJ5Cpcjnpw9Y1dLqlzjD5jdg8EOjH2sxGbYBK8cI+ftVdREEez\n" +
								"gopYlVftu9oYYuWPS3VE9BMRdXyL4xqoJ/McdsUo4SSf0Xptk9x8QqNGdHyagylH\n" +
								"aENDzCtrcUTUiAjelb5dqQIDAQAB"}
		};
		// The array position becomes the key index, which is the three-digit key number written
		// into nns_codec.
		for (int i = 0; i < DEFAULT_KEYS.length; i++) {
			setKeyPair(i, DEFAULT_KEYS[i][0], DEFAULT_KEYS[i][1]);
		}
	}

	private static void setApiCodecInfo(String apiId, String requestEncryptMode, String responseEncryptMode) {
		_apiCodecMap.put(apiId, new ApiCodecInfo(apiId, requestEncryptMode, responseEncryptMode));
	}

	@Override
	public int doRequest(XulHttpStack.XulHttpCtx ctx, XulHttpRequest request) {
		// The path comes from the initial request, so the lookup is not affected by filters that
		// replaced the request earlier.
		String path = ctx.getInitialRequest().path;
		OttApi.ApiInfo apiInfo = OttApi.getApiInfo(path);
		if (apiInfo != null && "cms".equals(apiInfo.type)) {
			request = packRequest(path, request);
			ctx.replaceRequest(request);
		}
		return 0;
	}

	@Override
	public int handleResponse(XulHttpStack.XulHttpCtx ctx, XulHttpResponse response) {
		if (response.data != null) {
			// ctx.getRequest() returns the request swapped in by doRequest, which carries the
			// nns_codec chosen for this call; requests without it leave the body untouched.
			String codecInfo = ctx.getRequest().getQueryString("nns_codec");
			if (!TextUtils.isEmpty(codecInfo)) {
				ApiCodecContext codecCtx = ApiCodecContext.fromCodecInfo(codecInfo);
				if (!codecCtx.noDecryptionPack()) {
					try {
						response.data = codecCtx.decodeParams(response.data);
					} catch (Exception e) {
						Logger.e(TAG, e);
						// A body that fails decoding, including a failed signature check, is
						// dropped rather than passed on still encoded.
						response.data = null;
					}
				}
			}
		}
		return 0;
	}

	private static XulHttpRequest packRequest(String path, XulHttpRequest request) {
		ApiCodecInfo codecInfo = getApiCodec(path);
		if (codecInfo != null) {
			// The clone starts with no query string, so every original parameter must be re-added
			// below or it is lost.
			XulHttpRequest cloneHttpReq = request.makeCloneNoQueryString();
			ApiCodecContext codecCtx = codecInfo.generateCodecCtx();
			// nns_codec is added first, ahead of all other parameters, in every branch.
			cloneHttpReq.addQueryString("nns_codec", codecCtx.getCodec());
			if (codecCtx.noEncryptionPack()) {
				if (request.queries != null) {
					for (Map.Entry<String, String> e : request.queries.entrySet()) {
						cloneHttpReq.addQueryString(e.getKey(), e.getValue());
					}
				}
			} else {
				// The hash is taken over the original parameters, so packed values still count
				// towards nns_hash.
				String hash = hashRequest(request);
				cloneHttpReq.addQueryString("nns_hash", hash);

				JSONObject object = new JSONObject();
				if (request.queries != null) {
					for (Map.Entry<String, String> e : request.queries.entrySet()) {
						String key = e.getKey();
						// Pack exceptions go out in clear text but are not hash exceptions, so
						// they are also part of nns_hash.
						if (noPack(key)) {
							cloneHttpReq.addQueryString(key, e.getValue());
							continue;
						}
						try {
							object.put(key, e.getValue());
						} catch (JSONException err) {
							Logger.e(TAG, err);
						}
					}
				}
				try {
					String destPack = codecCtx.encodeParams(object.toString());
					cloneHttpReq.addQueryString("nns_pack", destPack);
				} catch (Exception e) {
					// On failure the request is still sent, with nns_codec and nns_hash but
					// without nns_pack.
					Logger.e(TAG, "failed to packing parameters!!");
					Logger.e(TAG, e);
				}
			}
			request = cloneHttpReq;
		}
		return request;
	}

	private static ApiCodecInfo getApiCodec(String path) {
		return _apiCodecMap.get(path);
	}

	private static String hashRequest(XulHttpRequest request) {
		StringBuilder sb = new StringBuilder();
		// MD5 of the path followed by "&key=value" for each non-excluded parameter, in the
		// iteration order of request.queries; for example path "p" with a=1 gives the MD5 of
		// "p&a=1".
		sb.append(request.path);
		if (request.queries != null) {
			for (Map.Entry<String, String> e : request.queries.entrySet()) {
				String key = e.getKey();
				if (noHash(key)) {
					continue;
				}
				sb.append("&").append(key).append("=").append(e.getValue());
			}
		}
		return XulUtils.calMD5(sb.toString());
	}

	private static boolean noHash(String key) {
		return _hashExceptions.contains(key);
	}

	private static boolean noPack(String key) {
		return _packExceptions.contains(key);
	}

	static class ApiCodecInfo {
		String apiId;
		int[] encModes;
		int[] decModes;

		/**
		 * Each mode string is a comma list such as "1,2", parsed into a sorted int array from
		 * which generateCodecCtx picks an entry.
		 */
		public ApiCodecInfo(String apiId, String encModeStr, String decModeStr) {
			this.apiId = apiId;
			if (!TextUtils.isEmpty(encModeStr)) {
				String[] mode_ids = encModeStr.split(",");
				if (mode_ids != null) {
					encModes = new int[mode_ids.length];
					for (int i = 0, length = encModes.length; i < length; i++) {
						encModes[i] = XulUtils.tryParseInt(mode_ids[i]);
					}
				}
			}
			if (!TextUtils.isEmpty(decModeStr)) {
				String[] mode_ids = decModeStr.split(",");
				if (mode_ids != null) {
					decModes = new int[mode_ids.length];
					for (int i = 0, length = decModes.length; i < length; i++) {
						decModes[i] = XulUtils.tryParseInt(mode_ids[i]);
					}
				}
			}
			Arrays.sort(encModes);
			Arrays.sort(decModes);
		}

		public ApiCodecContext generateCodecCtx() {
			// Math.random() is below 1, so the index stays within 0..length-1 and each listed mode
			// has equal chance.
			int encMode = encModes[(int) (encModes.length * Math.random())];
			int decMode = decModes[(int) (decModes.length * Math.random())];

			// A key index of 0 is used when the encode mode is 0 or the key table yields no key.
			return ApiCodecContext.fromCodecInfo(encMode,
					(encMode == 0 || null == getRandomKey())? 0 : getRandomKey().idx,
					decMode,
					(encMode == 0 || null == getRandomKey())? 0 : getRandomKey().idx);
		}
	}

	static class ApiCodecContext {
		int encodeCodecMode;
		int encodeKeyPair;
		int decodeCodecMode;
		int decodeKeyPair;

		public ApiCodecContext() {
			encodeCodecMode = 0;
			encodeKeyPair = 0;
			decodeCodecMode = 0;
			decodeKeyPair = 0;
		}

		public ApiCodecContext(int encodeCodecMode, int encodeKeyPair, int decodeCodecMode, int decodeKeyPair) {
			this.encodeCodecMode = encodeCodecMode;
			this.encodeKeyPair = encodeKeyPair;
			this.decodeCodecMode = decodeCodecMode;
			this.decodeKeyPair = decodeKeyPair;
		}

		// layout: 0x00, 16-bit little-endian header length, header (signature or RSA-wrapped AES info), payload
		public String encodeParams(String inputParams) throws Exception {
			XulMemoryOutputStream dest = new XulMemoryOutputStream();
			byte[] src = inputParams.getBytes("utf-8");

			KeyPair keyPair = getRsaKeyPair(encodeKeyPair);

			int len;
			dest.write(0);
			if (encodeCodecMode == 1) {
				// Mode 1 leaves the JSON payload readable and appends it after a SHA1withRSA
				// signature made with the private key.
				byte[] signData = EncryptTools.sha1WithRsa(src, keyPair.getPrivateKey());
				len = signData.length;
				dest.write(len & 0xff);
				dest.write((len & 0xff00) / 256);
				dest.write(signData, 0, len);
				dest.write(src, 0, src.length);
			} else if (encodeCodecMode == 2) {
				JSONObject info = new JSONObject();
				info.put("mode", "0");
				info.put("bits", "128");
				String init = EncryptTools.getRandomString(32);
				info.put("init", init);
				String pass = EncryptTools.getRandomString(32);
				info.put("pass", pass);
				// The AES parameters travel RSA-encrypted with the private key, so the receiver
				// recovers them with the matching public key.
				byte[] encData = EncryptTools.encryptByRsa(info.toString(), keyPair.getPrivateKey());
				len = encData.length;
				dest.write(len & 0xff);
				dest.write((len & 0xff00) / 256);
				dest.write(encData, 0, len);

				EncryptTools.encryptByAes(src, pass, null, dest);
			}
			// URL-safe alphabet without line breaks lets the result sit in a query string as is.
			return Base64.encodeToString(dest.getDataBuffer(), 0, dest.getDataSize(), Base64.URL_SAFE | Base64.NO_WRAP);
		}

		public String getCodec() {
			// One digit per mode and three per key index; modes 2 and 2 with keys 3 and 7 give
			// "20032007". A key index above 999 makes the string longer than 8 characters.
			return String.format("%1d%03d%1d%03d", encodeCodecMode, encodeKeyPair, decodeCodecMode, decodeKeyPair);
		}

		static ApiCodecContext fromCodecInfo(int encodeCodecMode, int encodeKeyPair, int decodeCodecMode, int decodeKeyPair) {
			return new ApiCodecContext(encodeCodecMode, encodeKeyPair, decodeCodecMode, decodeKeyPair);
		}

		static ApiCodecContext fromCodecInfo(String codecInfoStr) {
			ApiCodecContext ctx = new ApiCodecContext();

			// Any other length leaves every field 0, which handleResponse treats as no decryption.
			if (codecInfoStr.length() == 8) {

				ctx.encodeCodecMode = XulUtils.tryParseInt(codecInfoStr.substring(0, 1));
				ctx.encodeKeyPair = XulUtils.tryParseInt(codecInfoStr.substring(1, 4));
				ctx.decodeCodecMode = XulUtils.tryParseInt(codecInfoStr.substring(4, 5));
				ctx.decodeKeyPair = XulUtils.tryParseInt(codecInfoStr.substring(5, 8));
			}
			return ctx;
		}

		public boolean noEncryptionPack() {
			return encodeCodecMode == 0;
		}

		public boolean noDecryptionPack() {
			return decodeCodecMode == 0;
		}

		public InputStream decodeParams(InputStream ips) throws Exception {
			if (!noDecryptionPack()) {
				// The first byte read is the 0x00 marker written ahead of the length. At end of
				// stream read() returns -1, which & 0xff turns into 255.
				Base64InputStream wis = new Base64InputStream(ips, Base64.DEFAULT);
				wis.read();
				int l1 = wis.read() & 0xff;
				int l2 = wis.read() & 0xff;

				// Little-endian: bytes 0x80 and 0x00 give a header of 128 bytes.
				int len = l1 + l2 * 256;
				KeyPair keyPair = getRsaKeyPair(decodeKeyPair);
				if (decodeCodecMode == 1) {
					byte[] signData = new byte[len];
					// readFully consumes exactly the signature, so everything left in the stream
					// is the signed payload.
					new DataInputStream(wis).readFully(signData);
					XulMemoryOutputStream baos = new XulMemoryOutputStream();
					byte[] buff = new byte[4096];
					for (int n; (n = wis.read(buff)) > 0; ) {
						baos.write(buff, 0, n);
					}
					// the header is the server's SHA1withRSA signature of the payload
					Signature signature = Signature.getInstance("SHA1withRSA");
					signature.initVerify(keyPair.getPublicKey());
					signature.update(baos.getDataBuffer(), 0, baos.getDataSize());
					if (!signature.verify(signData)) {
						throw new SignatureException("response signature mismatch");
					}
					ips = baos.toInputStream(baos.getDataSize());
				} else if (decodeCodecMode == 2) {
					byte[] tmp = new byte[len];
					new DataInputStream(wis).readFully(tmp);
					// The header holds the JSON with "pass" and "init" written by the peer,
					// decrypted with this index's public key.
					String infoStr = EncryptTools.decryptByRsa(tmp, keyPair.getPublicKey());

					JSONObject info = new JSONObject(infoStr);
					XulMemoryOutputStream baos = new XulMemoryOutputStream();
					EncryptTools.decryptByAes(wis, info.optString("pass"), info.optString("init"), baos);
					int buffLen = baos.getDataSize();
					byte[] tmpBuff = baos.getDataBuffer();
					// strip trailing zero padding
					while (buffLen > 0 && tmpBuff[buffLen - 1] == 0) {
						buffLen--;
					}
					ips = baos.toInputStream(buffLen);
				}
			}
			return ips;
		}
	}

	private static void setKeyPair(int idx, String privateKeyStr, String publicKeyStr) {
		// Updating an existing index replaces its key strings and clears the parsed keys, so the
		// next use parses them again.
		KeyPair pair = _keypairMap.get(idx);
		if (pair == null) {
			pair = KeyPair.create(idx, privateKeyStr, publicKeyStr);
			_keypairMap.put(idx, pair);
		} else {
			pair.updateKeys(privateKeyStr, publicKeyStr);
		}
	}

	private static KeyPair getRsaKeyPair(int idx) {
		return _keypairMap.get(idx);
	}

	/**
	 * Holds key strings and parses each one into a key object on first use; disabled only affects
	 * getRandomKey.
	 */
	private static class KeyPair {
		int idx;
		String privateKeyStr;
		String publicKeyStr;

		boolean disabled = false;
		PrivateKey privateKey;
		PublicKey publicKey;


		public KeyPair(int idx, String priKey, String pubKey) {
			this.idx = idx;
			privateKeyStr = priKey;
			publicKeyStr = pubKey;
		}

		public static KeyPair create(int idx, String priKey, String pubKey) {
			return new KeyPair(idx, priKey, pubKey);
		}

		public PrivateKey getPrivateKey() {
			if (privateKey == null) {
				privateKey = EncryptTools.getPrivateKey(privateKeyStr);
			}
			return privateKey;
		}

		public PublicKey getPublicKey() {
			if (publicKey == null) {
				publicKey = EncryptTools.getPublicKey(publicKeyStr);
			}
			return publicKey;
		}

		public void updateKeys(String priKey, String pubKey) {
			privateKeyStr = priKey;
			publicKeyStr = pubKey;
			privateKey = null;
			publicKey = null;
		}
	}

	private static void setValidKeys(String[] idxsStr) {
		// Disables every key first, so only the indexes listed afterwards stay usable; unknown or
		// unparsable entries are ignored.
		for (int idx = _keypairMap.nextIdx(-1); idx != -1; idx = _keypairMap.nextIdx(idx)) {
			_keypairMap.get(idx).disabled = true;
		}
		for (int i = 0, length = idxsStr.length; i < length; i++) {
			int idx = XulUtils.tryParseInt(idxsStr[i]);
			KeyPair keyPair = _keypairMap.get(idx);
			if (keyPair != null) {
				keyPair.disabled = false;
			}
		}
	}

	// advances the rotating key cursor by a random number of enabled keys, wrapping around at most twice
	private static KeyPair getRandomKey() {
		// Picks 0 to 4 enabled keys to step over; with 0 the cursor stays where it was.
		int next = (int) (Math.random() * 5);
		int round = 0;
		while (next-- > 0) {
			// nextIdx returns -1 past the last index, and nextIdx(-1) returns the first, which is
			// how the cursor wraps.
			_nextRandomKeyId = _keypairMap.nextIdx(_nextRandomKeyId);
			if (_nextRandomKeyId == -1) {
				_nextRandomKeyId = _keypairMap.nextIdx(_nextRandomKeyId);
				round++;
				// The round limit ends the walk even when every key is disabled, since disabled
				// keys add steps back.
				if (round >= 2) {
					break;
				}
			}
			KeyPair keyPair = _keypairMap.get(_nextRandomKeyId);
			if (keyPair.disabled) {
				// Disabled keys are stepped over without using up a step. For example, with keys 0
				// to 9 all enabled, the cursor at 8 and next 3, the walk visits 9, wraps to 0,
				// then stops at 1.
				next++;
			}
		}

		if (_nextRandomKeyId == -1) {
			// Covers an empty walk from the initial -1, so a non-empty table always returns a key.
			_nextRandomKeyId = _keypairMap.nextIdx(_nextRandomKeyId);
		}
		return _keypairMap.get(_nextRandomKeyId);
	}
}

/*
 * Encrypts and signs HTTP request data built with OkHttp. A caller-supplied key string, such as
 * one from randomUuid, has its hyphens removed and only its first 16 characters kept.
 * encryptAesRequestBody encrypts JSON with AES-CBC under those characters, encryptRsa encrypts the
 * same characters with an RSA public key, and hmacSha256 signs a string with them.
 * buildSignedHeaders turns selected request headers into one ordered key=value string.
 */
package com.ixdelin.hjbill.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import com.ixdelin.hjbill.UserManager;
import com.ixdelin.normal.base.baseutile.StringUtils;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Headers;

public class CryptoUtils {

  public static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
  public static final String RSA_TRANSFORMATION = "RSA/None/PKCS1Padding";
  /**
   * The system property hjbill.rsaPublicKey is used when it is set; otherwise the Base64-encoded
   * X.509 default is used. Either way it is read once, when the class loads.
   */
  public static final String RSA_PUBLIC_KEY =
      System.getProperty("hjbill.rsaPublicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvGRFaqgscYkPq7nNKv0h6BNT0dlxeLjEdDby/g2Mi58aE0SxXaEGsVkFEGCPx/ZmmHCduMi+lFPIkx7CFV8hvGAneI6h0uR1t2yItVuuhOQ0pxl6TmEg/kKS0aS6QWxoJziiImOH/L7rcYMguHdPxU4ij4lbxqtnDDN1C60OgPwIDAQAB");

  /**
   * Created and initialised on the first encryptRsa call that reaches this point, then reused.
   * encryptRsa is synchronized, so only one caller uses this Cipher at a time.
   */
  private static Cipher rsaCipher;

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static synchronized String encryptRsa(String aesKey){
    String skey;
    try {
      // A UUID such as 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3. If fewer
      // than 16 characters remain, substring throws, and the catch returns an empty string.
      skey = aesKey.replace("-", "").substring(0, 16);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(org.apache.commons.codec.binary.Base64.decodeBase64(RSA_PUBLIC_KEY.getBytes()));

      if (rsaCipher == null) {
        rsaCipher = Cipher.getInstance(RSA_TRANSFORMATION);
        rsaCipher.init(Cipher.ENCRYPT_MODE, keyFactory.generatePublic(keySpec));
      }
      byte[] bytes = skey.getBytes("utf-8");

      // Apache Commons Codec encodes the RSA ciphertext as Base64 without line breaks.
      return new String(org.apache.commons.codec.binary.Base64.encodeBase64(rsaCipher.doFinal(bytes)));
    } catch (Exception e) {
      e.printStackTrace();
    }

    // An empty string is the result for any failure, including a missing BC provider or an
    // unparsable key.
    return "";
  }

  public static RequestBody encryptAesRequestBody(String json,String aeskey){
    try {
      // Uses the same 16-character derivation as encryptRsa, so given the same input string, the
      // key sent through RSA matches the AES key used here.
      String key = aeskey.replace("-", "").substring(0, 16);
      Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
      SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
      // The IV string has 16 ASCII characters, giving the one 16-byte block AES-CBC requires. The
      // 16-character key likewise yields a 128-bit AES key.
      IvParameterSpec ivParam = new IvParameterSpec("0392039203920300".getBytes());
      cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParam);
      byte[] cipherText = cipher.doFinal(json.getBytes("utf-8"));

      // The ciphertext is Base64-encoded with NO_WRAP and sent as a JSON-typed body. Any exception
      // leads to a null return instead of a body.
      return jsonRequestBody(Base64.encodeToString(cipherText, Base64.NO_WRAP));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static RequestBody jsonRequestBody(String jsonStr) {
    return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
  }

  public static String randomUuid() {
    return UUID.randomUUID().toString();
  }

  /**
   * Keyed by the same 16 characters as the AES key, it returns 64 lowercase hex characters. On
   * failure it prints to stdout and returns an empty string.
   */
  public static String hmacSha256(String json,String aesKey){
    String signingKey ="";
    try {
      signingKey  = aesKey.replace("-", "").substring(0, 16);
      Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
      SecretKeySpec keySpec = new SecretKeySpec(signingKey.getBytes(), "HmacSHA256");
      sha256_HMAC.init(keySpec);
      return toHex(sha256_HMAC.doFinal(json.getBytes()));
    } catch (Exception e) {
      System.out.println("Error HmacSHA256 ===========" + e.getMessage());
      return "";
    }
  }

  private static String toHex(byte[] bytes){
    StringBuilder sb = new StringBuilder();
    for (int i = 0; bytes != null && i < bytes.length; i++) {
      // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"). A one-digit result
      // like "a" gets a leading zero, so every byte takes exactly two characters.
      String hex = Integer.toHexString(bytes[i] & 0xFF);
      if (hex.length() == 1) {
        sb.append('0');
      }
      sb.append(hex);
    }
    return sb.toString().toLowerCase();
  }


  public static String buildSignedHeaders(Headers headers){
    // Names are listed alphabetically and emitted in this order, so the output does not depend on
    // the order the headers were added.
    List<String> list = new ArrayList<>();
    list.add( "x-c-cid");
    list.add( "x-c-dbd");
    list.add( "x-c-did");
    list.add( "x-c-dml");
    list.add( "x-c-from");
    list.add( "x-c-ip");
    list.add( "x-c-lat");
    list.add( "x-c-lng");
    list.add( "x-c-platform");
    list.add( "x-c-shadow");
    list.add( "x-c-timestamp");
    list.add( "x-c-version");

    StringBuffer signedHeaders = new StringBuffer();
    // The authorization pair comes first, and only when the current user's openid is non-empty.
    if (!StringUtils.isEmpty(UserManager.currentUser.getOpenid())) {
      signedHeaders.append("authorization=" + headers.get("Authorization"));
    }
    for(int i =0;i<list.size();i++){
      String key = list.get(i);
      String value = headers.get(key);
      if(value !=null){
        // Absent headers are skipped, and "&" goes before every pair except the first, e.g.
        // x-c-cid=a&x-c-did=b.
        signedHeaders.append((signedHeaders.length()>0?"&":"")+key+"="+value);
      }
    }
    // Every space is removed from the joined string, including spaces inside header values.
    return signedHeaders.toString().replaceAll(" ", "");
  }
}

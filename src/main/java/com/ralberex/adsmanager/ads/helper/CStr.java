/*
 * Turns fixed char-code tables into strings and derives a hex token from a server reply. cekToken
 * cuts the text between the first "{" and the last "}", parses it as JSON and passes its "time"
 * field to decryptedToken, which adds 5256, encrypts the decimal text with MCrypt and hex-encodes
 * the bytes.
 */
package com.ralberex.adsmanager.ads.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class CStr {
	private static int[] dt = {75,69,89,95,80,76,65,67,69,72,79,76,68,69,82,95};
	private static int[] dt2 = {73,86,95,95,80,76,65,67,69,72,79,76,68,69,82,95};
	/**
	 * Casts each int of dt to a char in order, so the result has one character per table entry.
	 */
	public static String getDt() {
        StringBuilder builder = new StringBuilder();
        for(int i=0;i<dt.length;i++) {
            builder.append((char)dt[i]);
        }
        return builder.toString();
    }
	
	public static String getDt2() {
        StringBuilder builder = new StringBuilder();
        for(int i=0;i<dt2.length;i++) {
            builder.append((char)dt2[i]);
        }
        return builder.toString();
    }
	
	private static String decryptedToken(String dateText) {
		MCrypt mCrypt = new MCrypt();
		String decrypted = null;
		try {
			// Example: "1000" becomes "6256"; non-numeric text throws NumberFormatException, which
			// is caught below and leaves the result null.
			String dt = String.valueOf(Integer.parseInt(dateText) + 5256);
			byte[] encried = mCrypt.encrypt(dt);
			decrypted = MCrypt.bytesToHex( encried );
		}catch (Exception e){
			e.printStackTrace();
		}
		return decrypted;
	}	
	
	/**
	 * Returns null for a null result, a JSON error or a result without braces.
	 */
	public static String cekToken(String result){
		String token = null;
		if(result!= null) {
			try {
				JSONObject jsonRootObject = new JSONObject(result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1));
				token = decryptedToken(jsonRootObject.getString("time"));
			} catch (JSONException | StringIndexOutOfBoundsException e) { 
				e.printStackTrace();
			}
		}
		return token;
	}
}

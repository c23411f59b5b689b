/*
 * Computes the MD5 digest of a string's bytes in the default charset and renders it as 32
 * lowercase hex digits; md5Lower lowercases that result again.
 */
package app.common;

import java.security.MessageDigest;

public class Md5Util {
	public static String md5(String str) {
		String re_md5 = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			md.update(str.getBytes());
			byte b[] = md.digest();

			int i;
			StringBuffer buf = new StringBuffer("");

			for(int offset = 0; offset < b.length; offset++) {
				// Bytes are signed, so -1 becomes 255 (ff). Values below 16 get a leading zero so
				// that each byte yields exactly two digits.
				i = b[offset];
				if(i < 0)
				i += 256;
				if(i < 16)
				buf.append("0");
				buf.append(Integer.toHexString(i));
			}
				
			re_md5 = buf.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return re_md5;

	}

	public static String md5Lower(String string) {
		return md5(string).toLowerCase();
	}

}

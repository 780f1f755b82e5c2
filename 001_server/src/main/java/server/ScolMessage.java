package server;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScolMessage {

	/**
	 * s must not be null.
	 */
	public static boolean isNil(String s){
		if(s.compareTo("NIL") == 0)
			return true;
		return false;
	}
	
	public static String addQuotes(String s) {
		if (!s.matches("^\".*\"$") && !isNil(s)) {
			return new StringBuilder("\"").append(s)
					.append("\"").toString();
		}
		return s;
	}

	public static String subQuotes(String s) {
		if (s.matches("^\".*\"$")) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}

	/**
	 * Trims, then puts a backslash before each ', " and \, so it's becomes it\'s.
	 */
	public static String addSlashes(String s) {
		String r = "";
		if (s == null)
			s = "";
		else
			s = s.trim();
		for (int i = 0; i < s.length(); i++) {
			if ((s.charAt(i) == '\'') || (s.charAt(i) == '"') || (s.charAt(i) == '\\'))
				r += "\\";
			r += s.charAt(i);
		}

		return r;
	}

	/**
	 * Trims and drops each escaping backslash, keeping the char after it.
	 */
	public static String stripSlashes(String s) {
		String r = "";
		if (s == null)
			s = "";
		else
			s = s.trim();
		for (int i = 0; i < s.length(); i++) {
			if ((s.charAt(i) == '\\'))
				i++;
			if (i < s.length())
				r += s.charAt(i);
		}

		return r;
	}

	public static byte[] joinBytesArray(byte[] first, byte[] second) {
		byte[] concat = new byte[first.length + second.length];

		System.arraycopy(first, 0, concat, 0, first.length);
		System.arraycopy(second, 0, concat, first.length, second.length);

		return concat;
	}

	public static String FormatScolMessage(List<String> scolParams) {
		String message = scolParams.get(0);
		for (int i = 1; i < scolParams.size(); i++) {
			message = new StringBuilder(message).append(" ")
					.append(scolParams.get(i)).toString();
		}
		// two-byte little-endian length header, then the message and a trailing zero byte
		int scolmsize = message.length() + 1;
		// Example: a 300-char message gives size 301 = 0x012D, sent as bytes 0x2D then 0x01.
		byte[] bheader = new byte[] { (byte) (scolmsize & 0xFF),
				(byte) ((scolmsize >> 8) & 0xFF) };
		byte[] bmessage = message.getBytes(StandardCharsets.ISO_8859_1);
		byte[] bend = new byte[1];
		byte[] endmessage = joinBytesArray(
				joinBytesArray(bheader, bmessage), bend);
		try {
			// ISO-8859-1 maps each byte to one char from 0 to 255, so the header and zero bytes
			// survive in the String.
			return new String(endmessage, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
		}
		return "";
	}

	public static List<String> GetScolMessage(String message) {

		String[] scolParams = message.split(" ");
		if (scolParams.length > 0) {
			List<String> formatedParams = new ArrayList<String>();
			formatedParams.add(0, scolParams[0]);

			for (int i = 1; i < scolParams.length; i++) {
				if (scolParams[i].matches("^([0-9 a-f NIL]*$)")
						|| (scolParams[i].matches("^\".*\"$") && !scolParams[i]
								.matches("^\".*\\\\\"$"))) {
					formatedParams.add(scolParams[i]);
				} else {
					// rejoin the tokens of a quoted string that contained spaces
					String tmpParam = "";
					int end = 0;
					while (end == 0 && i < scolParams.length) {
						if (tmpParam.length() == 0)
							tmpParam = scolParams[i];
						else
							tmpParam = new StringBuilder(tmpParam).append(" ")
									.append(scolParams[i]).toString();
						// a word that opens no quote is a param alone; a quoted one ends on a closing quote
						if (!tmpParam.startsWith("\"") || tmpParam.matches("(?s)^\".*\"$"))
							end = 1;
						i++;
					}
					// back onto the token that ended the param: the for's i++ moves past it
					i--;
					formatedParams.add(tmpParam);
				}
			}

			return formatedParams;
		}
		// Reached only when split yields no tokens, as for a message of only spaces.
		return null;
	}

}

package server;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScolMessage {
	
	/**
	 * Return true si la String en parametre vaut NIL
	 * sinon return false
	 */
	public static boolean isNil(String teststring) {
		if (teststring.compareTo("NIL") == 0) return true;
		return false;
	}
	
	/**
	 * Return the match of the String "s" regarding the expression "expr"
	 * The expression can contain several lines
	 */
	public static boolean matchesMulti(String s, String expr) {
		Pattern p = Pattern.compile(expr, Pattern.DOTALL);
		Matcher m = p.matcher(s);
		return m.matches();
	}
	
	/**
	 * Add quotes to a word
	 */
	public static String addQuotes(String param) {
		// Words that are already quoted, and NIL, are left unchanged.
		if (matchesMulti(param, "^\".*\"$") == false && isNil(param) == false) return new StringBuilder("\"").append(param).append("\"").toString();
		return param;
	}
	
	/**
	 * Substract quotes in a word
	 */
	public static String subQuotes(String param) {
		// Strings shorter than two chars never match, so they are returned unchanged.
		if (matchesMulti(param, "^\".*\"$") == true) return param.substring(1, param.length() - 1);
		return param;		
	}
	
	/**
	 * Ajouter des slashs
	 */
	public static String addSlashes(String input) {
		String result = "";
		if (input == null) input = "";
		else input = input.trim();
		for (int i = 0; i < input.length(); i++) {
			if (input.charAt(i) == '\'' || input.charAt(i) == '\"' || input.charAt(i) == '\\') result = new StringBuilder(result).append("\\").toString();
			result = new StringBuilder(result).append(input.charAt(i)).toString();
		}
		return result;
	}
	
	/**
	 * Supprimer des slashs
	 */
	public static String stripSlashes(String param) {
		String result = "";
		if (param == null) param = "";
		else param = param.trim();
		for (int i = 0; i < param.length(); i++) {
			if (param.charAt(i) == '\\') i++;
			if (i < param.length())
				result = new StringBuilder(result).append(param.charAt(i)).toString();
		}
		return result;
	}
	
	/**
	 * Return the concatenation of two bytes array
	 */
	public static byte[] joinBytesArray(byte[] first, byte[] second) {
		byte[] concat = new byte[first.length + second.length];
		System.arraycopy(first, 0, concat, 0, first.length);
		System.arraycopy(second, 0, concat, first.length, second.length);
		return concat;
	}
	
	/**
	 * Return a formated scol message
	 */
	public static String FormatScolMessage(List<String> scolParams) {
		// Concatener toute la chaine
		String message = scolParams.get(0);
		for (int i = 1; i < scolParams.size(); i++) message = new StringBuilder(message).append(" ").append(scolParams.get(i)).toString();
		int scolmsize = message.length() + 1;
		byte[] bHeader = new byte[2];
		// The header is the length in little-endian order and counts the trailing zero byte: "a b"
		// gives 3+1=4, so the bytes are 0x04, 0x00. Only the low 16 bits are kept.
		bHeader[0] = (byte) ((scolmsize) & 0xff);
		bHeader[1] = (byte) ((scolmsize >> 8) & 0xff);
		byte[] bMessage = message.getBytes(StandardCharsets.ISO_8859_1);
		// A new array is zero-filled, so this adds one 0 byte that ends the message.
		byte[] bEnd = new byte[1];
		byte[] endMessage = joinBytesArray(joinBytesArray(bHeader, bMessage), bEnd);
		try {
			// ISO-8859-1 maps each byte to exactly one char, so the header and the end byte pass
			// through unchanged.
			return new String(endMessage, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			 return "";
		}
	}
	
	/**
	 * Return a list of words formated from a True Scol Message
	 */
	public static List<String> GetScolMessage(String message) {
		String[] scolParams = message.split(" ");
		// An input made only of spaces splits to an empty array, and then null is returned.
		if (scolParams.length > 0)
		{
			List<String> formatedParams = new ArrayList<String>();
			// The first word is always kept as it is, without the checks below.
			formatedParams.add(0, scolParams[0]);
			for (int i = 1; i < scolParams.length; i++)	{
				if (scolParams[i].matches("^([0-9 a-f NIL]*$)") == true || ( scolParams[i].matches("^\".*\"$") == true && scolParams[i].matches("^\".*\\\\\"$") == false)) // Securite des quotes
					formatedParams.add(scolParams[i]);
				else
				{
					int end = 0;
					int j;
					String tmpParam = "";
					for (j = i; end == 0 && j < scolParams.length; j++)	{
						if (tmpParam.length() == 0) tmpParam = scolParams[j];
						else tmpParam = new StringBuilder(tmpParam).append(" ").append(scolParams[j]).toString();
						// a word that opens no quote is a param alone; a quoted one ends on a closing quote
						if (!tmpParam.startsWith("\"") || matchesMulti(tmpParam, "^\".*\"$") == true) end = 1;
					}				
					// on the token that ended the param: the outer i++ moves past it
					i = j - 1;
					formatedParams.add(tmpParam);
				}
			}	
			return formatedParams;
		}
		return null;
	}
}

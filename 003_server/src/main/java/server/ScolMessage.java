package server;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScolMessage
{
	public static boolean isNil(String val)
	{
		if (val.compareTo("NIL") == 0)
			return true;
		else
			return false;
	}

	public static boolean matchesMulti(String str, String rgx)
	{
	    // DOTALL lets quoted values spanning newlines still match.
	    Pattern p = Pattern.compile(rgx, Pattern.DOTALL);
	    Matcher m = p.matcher(str);
	    return m.matches();
	}

	public static String addQuotes(String str)
	{
		if (matchesMulti(str, "^\".*\"$") == false &&
		    isNil(str) == false)
		{
			return "\"" + str + "\"";
		}
		return str;
	}
	public static String subQuotes(String str)
	{
		if (matchesMulti(str, "^\".*\"$"))
		{
			return str.substring(1,  str.length() - 1);
		}
		return str;
	}

	public static String addSlashes(String val)
	{
		String r = "";
		if (val == null)
			val = "";
		else
			val = val.trim();
		for (int i = 0; i < val.length(); i++)
		{
			if (val.charAt(i) == '\'' || val.charAt(i) == '"' || val.charAt(i) == '\\')
				r += "\\";
			r += val.charAt(i);
		}
		return r;
	}

	public static String stripSlashes(String val)
	{
		String r = "";
		if (val == null)
			val = "";
		else
			val = val.trim();
		for (int i = 0; i < val.length(); i++)
		{
			// A backslash escapes the char after it: it is dropped and that char kept.
			if (val.charAt(i) == '\\')
				i++;
			if (i < val.length())
				r += val.charAt(i);
		}
		return r;
	}

	public static byte[] joinBytesArray(byte[] a1, byte[] a2)
	{
		byte[] concat = new byte[a1.length + a2.length];
		System.arraycopy(a1, 0, concat, 0, a1.length);
		System.arraycopy(a2, 0, concat, a1.length, a2.length);
		return concat;
	}

	/*
	 * ScolMessage FormatScolMessage
	 * input scolParams is a List<String> object
	 */
	public static String FormatScolMessage(List<String> scolParams)
	{
		// Commande Header
		String message = new String(scolParams.get(0));
		for (int i = 1; i < scolParams.size(); i++)
		{
			message += " " + scolParams.get(i);
		}

		/*
		 * SCOL Format : [TLen] [Message] 0x0 where TLen = Total Length =
		 * length of [Message] + 1, as two bytes
		 */
		int scolmsize = message.length() + 1; // Convert messageS to messageS+1
												// because of Ending CAR(0x0)
		byte[] bheader = new byte[2];
		// Only the low 16 bits of the length are kept, least significant byte first. For example,
		// 299 chars plus the terminator gives 300 = 0x012C, sent as 0x2C then 0x01.
		bheader[0] = (byte) (scolmsize & 0x000000FF); // LSB
		bheader[1] = (byte) ((scolmsize >> 8) & 0x000000FF); // MSB

		byte[] bmessage = message.getBytes(StandardCharsets.ISO_8859_1); // Message to byte array

		byte[] bend = new byte[1];
		bend[0] = 0x0;

		// Join of 3 byte arrays (header, message, end)
		byte[] endmessage = joinBytesArray(joinBytesArray(bheader, bmessage), bend);
		try
		{
			// ISO-8859-1 maps each byte to exactly one char, so the raw header bytes survive as
			// chars 0–255.
			return new String(endmessage, "ISO-8859-1");
		} catch (UnsupportedEncodingException e)
		{
			return "";
		}
	}

	public static List<String> GetScolMessage(String message)
	{
		/*
		 * Message format is : Command[" " params] and param is : wordS ||
		 * "sentenceS"
		 */
		String[] scolParams = message.split(" ");
		if (scolParams.length > 0)
		{
			List<String> formatedParams = new ArrayList<>();
			formatedParams.add(0, scolParams[0]);
			for (int i = 1; i < scolParams.length;)
			{
				// A token opening a quote it doesn't close starts a quoted param. Tokens are
				// rejoined with single spaces up to one that closes the quote, or to the end of the
				// input.
				if (scolParams[i].matches("^([\"].*)$") && scolParams[i].matches("^\".*\"$") == false)
				{ // Begin of message param
					String tmpParam = "";
					boolean end = false;
					// i advances here past the closing token, so the outer loop has no increment.
					for (; end == false && i < scolParams.length; i++)
					{
						if (tmpParam.length() == 0)
							tmpParam = scolParams[i];
						else
							tmpParam += " " + scolParams[i];
						if (matchesMulti(tmpParam, "^\".*\"$"))
							end = true;
					}
					formatedParams.add(tmpParam);
				} else
				{
					formatedParams.add(scolParams[i]);
					i++;
				}
			}
			return formatedParams;
		}
		return null;
	}
}

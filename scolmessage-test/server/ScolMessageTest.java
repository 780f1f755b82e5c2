package server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

// Run against the ScolMessage of each part: every module adds this folder as a test source.
class ScolMessageTest {

	@Test
	void formatFramesWithLittleEndianLengthAndZeroByte() {
		assertEquals("\u0004\u0000a b\u0000", ScolMessage.FormatScolMessage(Arrays.asList("a", "b")));
		String frame = ScolMessage.FormatScolMessage(Arrays.asList("x".repeat(300)));
		assertEquals(0x2D, frame.charAt(0));
		assertEquals(0x01, frame.charAt(1));
	}

	@Test
	void formatWritesOneByteAChar() {
		assertEquals("\u000B\u0000CMD \"café\"\u0000", ScolMessage.FormatScolMessage(Arrays.asList("CMD", "\"café\"")));
	}

	@Test
	void getSplitsParamsAndGivesNullForOnlySpaces() {
		assertEquals(Arrays.asList("CMD", "a1", "NIL", "\"x\""), ScolMessage.GetScolMessage("CMD a1 NIL \"x\""));
		assertNull(ScolMessage.GetScolMessage("   "));
	}

	@Test
	void getRejoinsQuotedParamsAndKeepsTheOthers() {
		assertParams("CMD \"hello world\" 12 34", "CMD", "\"hello world\"", "12", "34");
		assertParams("CMD \"a b c\" \"d e\" ff", "CMD", "\"a b c\"", "\"d e\"", "ff");
		assertParams("CMD Room1 42", "CMD", "Room1", "42");
		assertParams("CMD \"it\\\"s\" 1", "CMD", "\"it\\\"s\"", "1");
	}

	@Test
	void quotesWrapAWordOnceAndSkipNil() {
		assertEquals("\"word\"", ScolMessage.addQuotes("word"));
		assertEquals("\"word\"", ScolMessage.addQuotes("\"word\""));
		assertEquals("NIL", ScolMessage.addQuotes("NIL"));
		assertEquals("word", ScolMessage.subQuotes(ScolMessage.addQuotes("word")));
	}

	@Test
	void slashesEscapeQuotesAndStripTakesNull() {
		assertEquals("it\\'s \\\"x\\\"", ScolMessage.addSlashes(" it's \"x\" "));
		assertEquals("", ScolMessage.stripSlashes(null));
	}

	private static void assertParams(String message, String... expected) {
		assertEquals(Arrays.asList(expected), ScolMessage.GetScolMessage(message));
	}
}

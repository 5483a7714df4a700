/*
 * Decodes a stored Phrase string and checks the tokens it yields, then finds the main noun two
 * ways: through a Text range and through the Phrase itself. Malformed encodings must raise
 * IOException.
 */
package com.syneza.parser;

import com.syneza.parser.match.Text;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

/**
 * A stored intent subject decoded from its Phrase encoding and its main nouns, as
 * StoredIntenSubjectMainNounManualTest and Phrase.main run it.
 */
public class PhraseMainNounTest {
	@Test
	public void decodesStoredPhraseAndFindsMainNouns() throws IOException {
		// The format is "[TYPE text/POS/types ]". A backslash escapes a space inside a token, an
		// empty POS field leaves POS null, and types are comma-separated.
		String stored = "[NP a/DT new/JJ iphone\\ 5/NNP/brand case//cheap,red tomorrow/NN ]";
		Phrase phrase = Phrase.decode(stored);
		Assert.assertEquals(PhraseType.NOUN, phrase.getType());
		Token[] tokens = phrase.getTokens();
		Assert.assertEquals("iphone 5", tokens[2].getText());
		Assert.assertTrue(tokens[2].getTypes().contains("brand"));
		Assert.assertNull(tokens[3].getPOS());
		Assert.assertEquals(2, tokens[3].getTypes().size());

		// Once "case" has the NN tag, both searches return it rather than the later noun
		// "tomorrow".
		tokens[3].setPOS("NN");
		Assert.assertEquals("case", Token.concatenate(new Text(phrase).getTextRange().findMainNouns()));
		Assert.assertEquals("case", phrase.getMainNounsAsString());
	}

	@Test
	public void malformedEncodingFails() {
		// One string lacks the opening bracket; the other ends inside an escape with no closing
		// bracket.
		for (String bad : new String[] { "NP a/DT ]", "[ a\\" }) {
			try {
				Phrase.decode(bad);
				Assert.fail(bad);
			} catch (IOException e) {
			}
		}
	}
}

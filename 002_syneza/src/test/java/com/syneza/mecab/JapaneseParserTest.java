/*
 * Runs Japanese text through the sentence detector, tokenizer, POS tagger and chunker that
 * ParserFactory gives for Language.JAPANESE. The tests check sentence splits at "。", morpheme
 * boundaries and the tags the tagger maps to. They also check how tokens are grouped into phrases.
 */
package com.syneza.mecab;

import com.syneza.nlp.Language;
import com.syneza.parser.ParserFactory;
import com.syneza.parser.Phrase;
import com.syneza.parser.PhraseType;
import com.syneza.parser.Token;

import org.junit.Assert;
import org.junit.Test;

/**
 * Japanese through ParserFactory and MeCab: segmentation, sentences, tags and MecabChunker.
 */
public class JapaneseParserTest {
	@Test
	public void segmentsAndTagsJapanese() {
		String[] sentences = ParserFactory.createSentenceDetector(Language.JAPANESE).detectSentences("太郎は本を渡した。好物です");
		// The "。" is dropped from the first sentence, and a final sentence without one is still
		// returned.
		Assert.assertArrayEquals(new String[] { "太郎は本を渡した", "好物です" }, sentences);
		String[] tokens = ParserFactory.createTokenizer(Language.JAPANESE).tokenize(sentences[0]);
		Assert.assertArrayEquals(new String[] { "太郎", "は", "本", "を", "渡し", "た" }, tokens);
		String[] tags = ParserFactory.createPOSTagger(Language.JAPANESE).tag(tokens);
		Assert.assertArrayEquals(new String[] { "NN", "RP", "NN", "RP", "VB", "VBAUX" }, tags);
	}

	@Test
	public void tagsAsciiWordsWithSpacesAndChunks() {
		// Joined without spaces, "new iPhone" would come back as one morpheme.
		Token[] tokens = Token.create(ParserFactory.createTokenizer(Language.JAPANESE).tokenize("新しい new iPhone を買った"));
		ParserFactory.createPOSTagger(Language.JAPANESE).tag(tokens);
		// tag(tokens) filled each Token's POS in place; its return value is not used.
		Assert.assertEquals("新しい/JJ new/NN iPhone/NN を/RP 買っ/VB た/VBAUX", Token.concatenateWithPOS(tokens));
		Phrase[] phrases = ParserFactory.createChunker(Language.JAPANESE).chunk(tokens);
		Assert.assertEquals("新しい new", phrases[0].concatenate());
		Assert.assertEquals(PhraseType.NOUN, phrases[0].getType());
		// Seven tokens make five phrases, the first of them joining two words.
		Assert.assertEquals(5, phrases.length);
	}
}

package com.syneza.parser.match;

import com.syneza.nlp.Language;
import com.syneza.parser.Intent;
import com.syneza.parser.Phrase;
import com.syneza.parser.Token;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Assert;
import org.junit.Test;

/**
 * The match engine's rules the intent models rest on, each on a small model of its own.
 */
public class MatchEngineTest {

	private static final String NOUN_AFTER_VERB =
		"<rule name='np' scope='sentence' tag='/x/_, /x/y'>" +
		"<match-phrase name='p' pattern='VP n:NP'/><return value='p:n'/></rule>";

	private static MatchEngine engine(String rules) throws Exception {
		String xml = "<model name='test'>" + rules + "</model>";
		Model model = Model.createFromXML(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		return new MatchEngine(Language.ENGLISH, model);
	}

	private static List<String> subjects(MatchResult result) {
		List<String> subjects = new ArrayList<String>();
		for (Phrase phrase : result.getMatchedPhrases())
			subjects.add(phrase.concatenate());
		return subjects;
	}

	/** A retryable match returns every place it matches in each sentence, a once match the first. */
	@Test
	public void sentenceRulesRetry() throws Exception {
		String text = "The cat chased a mouse. I like the dog.";
		MatchEngine all = engine("<rule name='np' scope='sentence'>" +
			"<match-phrase name='p' pattern='n:NP'/><return value='p:n'/></rule>");
		Assert.assertEquals(Arrays.asList("The cat", "a mouse", "I", "the dog"),
			subjects(all.match(text, new Context(), false, false)));
		MatchEngine first = engine("<rule name='np' scope='sentence'>" +
			"<match-phrase name='p' pattern='n:NP' once='true'/><return value='p:n'/></rule>");
		Assert.assertEquals(Arrays.asList("The cat", "I"),
			subjects(first.match(text, new Context(), false, false)));
	}

	/** STOP in a text rule ends the matching; BREAK ends only its sentence's rules. */
	@Test
	public void textStopAndSentenceBreak() throws Exception {
		MatchEngine engine = engine(
			"<rule name='spam' scope='text'><match-string string='spam'/><stop/></rule>" +
			"<rule name='if' scope='sentence'><match-token pattern='^if/IN'/><break/></rule>" +
			NOUN_AFTER_VERB);
		Assert.assertEquals(Arrays.asList("a car"),
			subjects(engine.match("If I had money I would buy a house. I want a car.", new Context())));
		Assert.assertEquals(Arrays.asList(),
			subjects(engine.match("I want a car. No spam please.", new Context())));
	}

	/**
	 * The first postprocess STOP drops an item, the first RETURN narrows it and adds or ("-")
	 * removes tags; an item no rule returns is dropped. normalizeTags then drops /x/y beside /x/_.
	 */
	@Test
	public void postprocessAndTags() throws Exception {
		MatchEngine engine = engine(NOUN_AFTER_VERB +
			"<rule name='pronoun' scope='postprocess'><match-token pattern='^*/PRP$'/><stop/></rule>" +
			"<rule name='the' scope='postprocess' tag='-/x/y, /x:the'>" +
			"<match-token name='d' pattern='^det:the/DT'/><return value='d:det.after'/></rule>" +
			"<rule name='a' scope='postprocess'><match-token pattern='^a/DT'/><return value='global:text'/></rule>");
		MatchResult result = engine.match("I want it. I need the red car. I have a dog. I see cats.", new Context());
		Assert.assertEquals(Arrays.asList("red car", "a dog"), subjects(result));
		MatchResultItem car = result.getResultItems().get(0);
		MatchResultItem dog = result.getResultItems().get(1);
		Assert.assertEquals(new TreeSet<String>(Arrays.asList("/x/_", "/x:the")), car.getMatchTags());
		Assert.assertEquals(new TreeSet<String>(Arrays.asList("/x/_", "/x/y")), dog.getMatchTags());

		Intent.normalizeTags(result);
		Assert.assertEquals(new TreeSet<String>(Arrays.asList("/x/_")), dog.getMatchTags());
		Assert.assertEquals("/x/_", Intent.getIntentClass(car));
		Assert.assertEquals("the", Intent.getIntentVerb(car));
	}

	/** A substituted word is parsed as a replacement the text lacks, then put back. */
	@Test
	public void substitution() throws Exception {
		String text = "Now I need a new phone asap.";
		Assert.assertEquals(Arrays.asList("a new phone asap"), subjects(engine(NOUN_AFTER_VERB).match(text, new Context())));
		MatchResult result = engine("<substitution><find>asap</find><replace>now, soon</replace></substitution>" +
			NOUN_AFTER_VERB).match(text, new Context());
		Assert.assertEquals(Arrays.asList("a new phone"), subjects(result));
		Assert.assertEquals("Now I need a new phone asap .", result.getParsedText().getTextRange().getTextString());
	}

	/** An intent's main noun is the last noun of its extended noun phrase. */
	@Test
	public void mainNouns() throws Exception {
		MatchResultItem item = Intent.findIntentWithResult("Looking for a cheap hotel in Paris.").getResultItems().get(0);
		Assert.assertEquals("a cheap hotel in Paris", item.getMatchedPhrase().concatenate());
		Assert.assertEquals("hotel", Token.concatenate(item.getMainNouns()));
	}

	/** extend() stops before a terminator: a range that starts in one, here the text's first phrase, is empty. */
	@Test
	public void extendFromTerminator() throws Exception {
		Text text = new Text(new Phrase[] { Phrase.decode("[O ,/, ]"), Phrase.decode("[NP cheap/JJ cars/NNS ]") });
		Assert.assertEquals(0, text.getTextRange().extend().length());
	}

	/** Japanese runs through MeCab; the token after an adjective run stays in the parsed text. */
	@Test
	public void japaneseParsedText() throws Exception {
		MatchResult result = Intent.findIntentWithResult("車は欲しくない。", Language.JAPANESE);
		Assert.assertEquals("車 は 欲しく ない", result.getParsedText().getSentenceRange(0).getTextString());
		Assert.assertFalse(result.hasResultItems());
	}
}

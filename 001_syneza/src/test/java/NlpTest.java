/*
 * Checks the shared Nlp instance: noun phrases in text order, nouns each joined after a space, and
 * a split into two sentences.
 */
import com.syneza.nlp.Nlp;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class NlpTest {

	@Test
	public void testNounPhrasesAndNouns() {
		Nlp nlp = Nlp.getInstance();
		Assert.assertEquals(Arrays.asList("The big sale", "today"), nlp.getNounPhrases("The big sale ends today."));
		Assert.assertEquals(" laptop son", nlp.getNounsAsString("I want to buy a new laptop for my son."));
		Assert.assertEquals(2, nlp.splitSentences("The big sale ends today. Get two shirts.").length);
	}
}

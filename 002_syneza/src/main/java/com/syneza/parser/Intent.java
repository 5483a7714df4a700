/*
 * Cleans up short social-media text and runs the "intent" match engine over it, then tidies the
 * tags on each result item. findIntentWithResult is the core path. prepareText rewrites the text
 * and records its replacements in a map, the engine matches the prepared text, the same map is
 * applied to the parsed text, and normalizeTags drops specific tags that have a wildcard sibling.
 * The other overloads fill in DEFAULT_LANGUAGE, set mergeSimilar and postprocess to true, or
 * reduce the result to phrases or strings. DEFAULT_LANGUAGE is mutable static state read by every
 * overload that takes no Language.
 */
package com.syneza.parser;

import com.syneza.nlp.Language;
import com.syneza.parser.match.Context;
import com.syneza.parser.match.MatchEngine;
import com.syneza.parser.match.MatchResult;
import com.syneza.parser.match.MatchResultItem;
import com.syneza.text.PatternUtil;
import com.syneza.text.Patterns;
import com.syneza.text.TextUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Detect Intent
 */
public class Intent {

	/**
	 * Shared by every overload without a Language argument, so a change made through
	 * setDefaultLanguage affects all later calls in the process.
	 */
	private static Language DEFAULT_LANGUAGE = Language.ENGLISH;

	public static Language getDefaulLanguage() {
		return DEFAULT_LANGUAGE;
	}

	public static void setDefaultLanguage(Language lang) {
		DEFAULT_LANGUAGE = lang;
	}
	
	public static String prepareText(String text) {
		return prepareText(text, null);
	}
	
	/**
	 * Returns null when the text is too short, contains a URL or phone number, or is left as a
	 * bare retweet. textReplacementMap goes to each PatternUtil.replaceAll call, and
	 * findIntentWithResult later passes the same map to replaceText on the parsed text.
	 */
	public static String prepareText(String text, Map<String, String> textReplacementMap) {
		// A null text throws NullPointerException here. Text of zero or one character after
		// trimming yields null.
		text = text.trim();
		if (text.length() <= 1)
			return null;
		
		if (MatchEngine.isDebug())
			System.out.println("Original Text: " + text);
		
		// Each match becomes a numbered placeholder, and the 000 number pattern pads the index to
		// three digits, so index 1 renders as "@user001".
		text = PatternUtil.replaceAll(text, Patterns.TWITTER_AT_USER, new MessageFormat("@user{0,number,000}"), textReplacementMap);
		text = PatternUtil.replaceAll(text, Patterns.URL, new MessageFormat("@url{0,number,000}"), textReplacementMap);
		text = PatternUtil.replaceAll(text, Patterns.URL2, new MessageFormat("@url{0,number,000}"), textReplacementMap);
		text = PatternUtil.replaceAll(text, Patterns.PHONE, new MessageFormat("@phone{0,number,000}"), textReplacementMap);
		// Any text now containing "@url" or "@phone" is rejected, whether from a placeholder or
		// the same literal characters, so only @user placeholders reach the matcher.
		if(text.indexOf("@url") != -1)
			return null;
		if(text.indexOf("@phone") != -1)
			return null;
    
		// Each retweet marker cuts off everything from its first occurrence onward, checked in the
		// order "RT @user", "RT@user", "RT:", " RT ", which keeps only the author's own words
		// before it.
		int rtIndex = text.indexOf("RT @user");
		if (rtIndex != -1)
			text = text.substring(0, rtIndex);
    rtIndex = text.indexOf("RT@user");
    if (rtIndex != -1)
      text = text.substring(0, rtIndex);
    rtIndex = text.indexOf("RT:");
    if (rtIndex != -1)
      text = text.substring(0, rtIndex);
    rtIndex = text.indexOf(" RT ");
    if (rtIndex != -1)
      text = text.substring(0, rtIndex);
    if(text.startsWith("RT "))
      return null;

		// Smileys become periods, and laughter words are removed next. The length check is
		// repeated because these steps can empty the text.
		text = TextUtil.stripQuotations(text);
		text = PatternUtil.replaceSmileys(text, ".");
    // Case-sensitive, whole-word runs of "ha"/"ho" such as "haha" or "hahoha" are deleted.
    text = text.replaceAll("\\b(h[ao])+\\b", "");
    if(text.length() <= 1)
      return null;

		char last = text.charAt(text.length() - 1);
		if (last != '.' && last != '?' && last != '!')
			text = text + " .";
		
		// count number of upper letter
		int ucCount = 0;
		for (int i = 0; i < text.length(); i++) {
			if (Character.isUpperCase(text.charAt(i)))
				ucCount++;
		}
		// The count includes spaces and punctuation in the length. For example, 7 capitals in a
		// 12-character text exceed 6, so the whole text is lowercased.
		if (ucCount > text.length() / 2)
			text = text.toLowerCase();

		text = text.replaceAll("(?i)\\b(ima|imma)\\b", "I am going to");
		// This runs after any lowercasing, so a lone lowercase "i" becomes "I" again, including in
		// shouted input.
		text = text.replaceAll("\\bi\\b", "I");
		text = text.replaceAll("(?i)\\bim\\b", "I am");
		text = text.replaceAll("(?i)\\b(wanna)\\b", "want to");
		text = text.replaceAll("(?i)\\b(gonna)\\b", "going to");
		text = text.replaceAll("(?i)\\b(gotta)\\b", "have to");
		text = text.replaceAll("(?i)\\b(dont|dnt)\\b", "don't");
		text = text.replaceAll("(?i)\\b(doesnt|dsnt)\\b", "doesn't");
		text = text.replaceAll("(?i)\\b(wont|wnt)\\b", "won't");
		text = text.replaceAll("(?i)\\bwouldnt\\b", "wouldn't");
		text = text.replaceAll("(?i)\\bdef\\b", "definetely");
		text = text.replaceAll("(?i)\\b2mr\\b", "tomorrow");
		// This is case-sensitive: "need 2" becomes "need to", but "Need 2" is left unchanged.
		text = text.replaceAll("\\b(need|want|have)\\s+2\\b", "$1 to");

		text = text.replace('\u2026', '.');
    // "lol" in any case is replaced anywhere, even inside a word, by a period.
    text = text.replaceAll("(?i)lol", "\\.");
		
		// Collapses runs of one repeated mark, so "!!!" becomes "!" while "?!" is kept. The next
		// two lines then pad punctuation on both sides: "Hi,there." becomes "Hi , there .", and
		// "3.5" becomes "3 . 5".
		text = text.replaceAll("([,\\-\\.\\?\\!])\\1+", "$1");
		text = text.replaceAll("(\\S)([,\\.\\?\\!\\[\\]\\(\\)]+)", "$1 $2");
		text = text.replaceAll("([,\\.\\?\\!\\[\\]\\(\\)]+)(\\S)", "$1 $2");
		// A dash touching a word on one side only is spaced out, so "well- ok" becomes "well -
		// ok".
		text = text.replaceAll("(\\S)[\\-\u2013\u2014\u2015]\\s", "$1 - ");
		text = text.replaceAll("\\s[\\-\u2013\u2014\u2015](\\S)", " - $1");
		// A number followed by " or '' is rewritten to use a single " attached to it, so "5 ''"
		// becomes "5\"".
		text = text.replaceAll("([0-9]+)\\s*(\"|'')", "$1\"");

		if (MatchEngine.isDebug())
			System.out.println("Prepared Text: " + text);
		return text;
	}	
	
	/**
	 * @param text
	 * @param nextNounPhrase
	 * @return string array of matched phrases
	 */
	public static String[] findIntentString(String text, boolean nextNounPhrase)  {
		return findIntentString(text, nextNounPhrase, DEFAULT_LANGUAGE);
	}

	public static String[] findIntentString(String text, boolean nextNounPhrase, Language lang)  {
		Phrase[] intentPhrases = findIntent(text, nextNounPhrase, lang);
		// Each phrase is flattened by concatenate, keeping the order of the phrase array.
		String[] intentStrings = new String[intentPhrases.length];
		for (int i = 0; i < intentPhrases.length; i++)
			intentStrings[i] = intentPhrases[i].concatenate();
		return intentStrings;
	}

	/**
	 * @param text
	 * @param nextNounPhrase
	 * @return array of matched phrases
	 */
	public static Phrase[] findIntent(String text, boolean nextNounPhrase)  {
		return findIntent(text, nextNounPhrase, DEFAULT_LANGUAGE);
	}

	public static Phrase[] findIntent(String text, boolean nextNounPhrase, Language lang)  {
		MatchResult matchResult = findIntentWithResult(text, lang);
		// A null prepared text marks input that prepareText rejected, which yields an empty array.
		if(matchResult.getPreparedText() == null){
			return new Phrase[0];
		}
		return matchResult.getMatchedPhrases();
	}
	
	public static MatchResult findIntentWithResult(String text) {
		return findIntentWithResult(text, DEFAULT_LANGUAGE);
	}
	
	public static MatchResult findIntentWithResult(String text, Language lang) {
		return findIntentWithResult(text, true, true, lang);
	}
	
	public static MatchResult findIntentWithResult(String text, boolean mergeSimilar, boolean postprocess) {
		return findIntentWithResult(text, mergeSimilar, postprocess, DEFAULT_LANGUAGE);
	}

	public static MatchResult findIntentWithResult(String text, boolean mergeSimilar, boolean postprocess, Language lang) {
		MatchEngine engine = MatchEngine.getInstance("intent", lang);
		Map<String, String> textReplacementReverseMap = new HashMap<String, String>();  
		String preparedText = prepareText(text, textReplacementReverseMap);
		// Rejected input returns a fresh MatchResult with only the original text set, and the
		// engine is not run.
		if(preparedText == null){
			MatchResult matchResult = new MatchResult();
			matchResult.setOriginalText(text);
			return matchResult;
		}
		Context context = new Context();
		context.put(Context.ORIGINAL_TEXT, text);
		context.put(Context.PREPARED_TEXT, preparedText);
		MatchResult matchResult = engine.match(preparedText, context, mergeSimilar, postprocess);
		// This must follow matching, because the engine only saw placeholders such as "@user001".
		// The map now puts the recorded text back into the parsed text.
		matchResult.getParsedText().replaceText(textReplacementReverseMap);
		normalizeTags(matchResult);
		return matchResult;
	}	

	/**
	 * Returns the first tag that starts with "/" and has no colon, in the set's iteration order,
	 * or null if there is none. After normalizeTags that set is a sorted TreeSet.
	 */
	public static String getIntentClass(MatchResultItem matchResultItem) {
		Set<String> tags = matchResultItem.getMatchTags();
		for(String tag : tags) {
			if (tag.startsWith("/") && tag.indexOf(':') == -1) {
				return tag;
			}
		}
		return null;
	}

	/**
	 * Returns the text after the first colon of the first "/" tag that contains one, so "/a/b:buy"
	 * gives "buy", or null otherwise.
	 */
	public static String getIntentVerb(MatchResultItem matchResultItem) {
		Set<String> tags = matchResultItem.getMatchTags();
		for(String tag : tags) {
			if (tag.startsWith("/")) {
				int colonIdx = tag.indexOf(':');
				if (colonIdx != -1)
					return tag.substring(colonIdx + 1);
			}
		}
		return null;
	}
	
	public static void normalizeTags(MatchResult matchResult) {
		for (MatchResultItem matchResultItem : matchResult.getResultItems())
			normalizeTags(matchResultItem);
	}
	
	/**
	 * Drops a tag when its wildcard sibling is present. With "/a/b" and "/a/_", only "/a/_" is
	 * kept, while "/a" is kept because its last slash is at index 0. The replacement set is a
	 * TreeSet, so the tags end up sorted.
	 */
	private static void normalizeTags(MatchResultItem matchResultItem) {
		Set<String> tags = matchResultItem.getMatchTags();
		Set<String> normalizedTags = new TreeSet<String>();
		for(String tag : tags) {			
			if (tag.charAt(0) == '/') {
				int lastSlash = tag.lastIndexOf('/');
				if (lastSlash > 0) {
					String lastToken = tag.substring(lastSlash + 1);
					if (!lastToken.equals("_")) {
						String wildcardTag = tag.substring(0, lastSlash + 1) + "_";
						if (tags.contains(wildcardTag))
							continue;
					}
				}
			}
			normalizedTags.add(tag);
		}
		matchResultItem.setMatchTags(normalizedTags);
	}
	
}

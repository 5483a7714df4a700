/*
 * Builds phonetic indexes of a word list and reports how often words collide, as groundwork for
 * spelling correction. main reads the list from the first argument or a bundled file and skips
 * entries containing '%'. It files each remaining word under its Double Metaphone primary code and
 * under its Refined Soundex code, and counts its starting, middle and ending 3-grams. The static
 * maps and encoders are shared by every method. The lookup and related-code methods depend on main
 * having first set the code length and filled the maps.
 */
package com.syneza.nlp;

import com.syneza.text.TextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.codec.language.DoubleMetaphone;
import org.apache.commons.codec.language.RefinedSoundex;
import org.apache.commons.lang.StringUtils;

public class MetaphoneTest {
	/**
	 * Maps a code to the words sharing it: TreeMap keeps the codes sorted, and LinkedHashSet keeps
	 * the words in list order without duplicates.
	 */
	private static TreeMap<String,Set<String>> dictDM = new TreeMap<String,Set<String>>();
	private static TreeMap<String,Set<String>> dictDMRelated = new TreeMap<String,Set<String>>();
	private static TreeMap<String,Set<String>> dictSNDX = new TreeMap<String,Set<String>>();
	private static TreeMap<String,Set<String>> dictSNDXRelated = new TreeMap<String,Set<String>>();
	/**
	 * 3-gram counts by position in the word; a three-letter word such as "cat" counts as both
	 * start and end.
	 */
	private static TreeMap<String,Integer> start3gramms = new TreeMap<String,Integer>();
	private static TreeMap<String,Integer> mid3gramms = new TreeMap<String,Integer>();
	private static TreeMap<String,Integer> end3gramms = new TreeMap<String,Integer>();
	private static DoubleMetaphone dm = new DoubleMetaphone();
	private static RefinedSoundex sndx = new RefinedSoundex();
	/**
	 * Letters tried when substituting or inserting characters to make near-miss spellings.
	 */
	private static String chars = "abcdefghijklmnopqrstuvwxyz";
	
	public static void main(String[] args) throws Exception {
		String[] words = TextUtil.readLines(new File(args.length > 0 ? args[0] : "src/main/resources/2of12inf.txt"));
		int dmConflicts = 0;
		int sndxConflicts = 0;
		// Codes are cut to four characters, so long words fall onto shorter keys and collide more;
		// checkWord and addRelatedMetaphone use this same encoder, so they get the same limit.
		dm.setMaxCodeLen(4);
		for (String word : words) {
			if (word.indexOf('%') != -1) // skip entries marked with '%'
				continue;
			String metaphonePrim = dm.doubleMetaphone(word, false);
			String metaphoneAlt = dm.doubleMetaphone(word, true);
			String metaphone = metaphonePrim;
			// A code already present means this word collides with an earlier one: three words
			// sharing a code add 2 to the count.
			Set<String> metaphoneWords = dictDM.get(metaphone);
			if (metaphoneWords != null)
				dmConflicts++;
			else {
				metaphoneWords = new LinkedHashSet<String>();
				dictDM.put(metaphone, metaphoneWords);
			}
			metaphoneWords.add(word);
			String soundex = sndx.soundex(word);
			Set<String> soundexWords = dictSNDX.get(soundex);
			if (soundexWords != null)
				sndxConflicts++;
			else {
				soundexWords = new LinkedHashSet<String>();
				dictSNDX.put(soundex, soundexWords);
			}
			soundexWords.add(word);
			processNGramms(word);
		}
		System.out.println("There were "+dmConflicts+" DM and "+sndxConflicts+" Soundex conflicts");
		System.out.println("There are "+start3gramms.size()+" start 3gramms\n"+start3gramms);
		System.out.println("There are "+mid3gramms.size()+" mid 3gramms\n"+mid3gramms);
		System.out.println("There are "+end3gramms.size()+" end 3gramms\n"+end3gramms);
		System.exit(0);
		for (String soundex : dictSNDX.keySet()) {
			Set<String> soundexWords = dictSNDX.get(soundex);
			Set<String> relatedSoundexes = calcRelatedSoundexes(soundexWords);
			dictSNDXRelated.put(soundex, relatedSoundexes);
			int countRelatedWords = countValues(relatedSoundexes, dictSNDX);
			System.out.println(soundex + " - " + TextUtil.concatenate(relatedSoundexes, ", "));
			System.out.println(relatedSoundexes.size()+" related soundexes with "+countRelatedWords+" words - " + TextUtil.concatenate(relatedSoundexes, ", "));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line = null;
		while (true) {
			System.out.println("Enter the word:");
			line = in.readLine();
			if (line == null)
				break;
			String checkedLine = checkLine(line);
			System.out.println("Input  : " + line);
			System.out.println("Checked: " + checkedLine);
		}
	}
	
	/**
	 * Each count is read and written back, and a missing key starts at 1. For "planet" the start
	 * 3-gram is "pla" and the end 3-gram is "net".
	 */
	private static void processNGramms(String word) {
		int len = word.length();
		if (len >= 3) {
			String start3gramm = word.substring(0, 3);
			Integer startCount = start3gramms.get(start3gramm);
			start3gramms.put(start3gramm, new Integer(startCount != null ? startCount.intValue()+1 : 1));
			
			String end3gramm = word.substring(word.length() - 3, word.length());
			Integer endCount = end3gramms.get(end3gramm);
			end3gramms.put(end3gramm, new Integer(endCount != null ? endCount.intValue()+1 : 1));
		}
		// Middle 3-grams lie between the start and end ones: "planet" gives "lan" and "ane".
		// Words shorter than 5 give none.
		for (int i = 1; i < word.length() - 3; i++) {
			String mid3gramm = word.substring(i, i+3);
			Integer midCount = mid3gramms.get(mid3gramm);
			mid3gramms.put(mid3gramm, new Integer(midCount != null ? midCount.intValue()+1 : 1));
		}
	}
	
	/**
	 * Sums the sizes of the word sets filed under the given codes; a code absent from the map adds
	 * nothing.
	 */
	private static int countValues(Set<String> keys, Map<String,Set<String>> values) {
		int count = 0;
		for (String key : keys) {
			Set<String> value = values.get(key);
			count += value != null ? value.size() : 0;
		}
		return count;
	}

	/**
	 * Encodes the variant with its primary code and keeps that code only if some listed word
	 * already has it.
	 */
	private static void addRelatedMetaphone(StringBuilder sbnewword, Set<String> relatedMetaphones) {
		String newword = sbnewword.toString();
		String newmetaphone = dm.doubleMetaphone(newword);
		if (dictDM.containsKey(newmetaphone))
			relatedMetaphones.add(newmetaphone);
	}
	
	/**
	 * Collects the codes of every adjacent-letter swap of each word: "form" gives "ofrm", "from"
	 * and "fomr". The TreeSet removes repeated codes and keeps them sorted.
	 */
	private static Set<String> calcRelatedMetaphones(Set<String> words) {
		Set<String> relatedKeys = new TreeSet<String>();
		for (String word : words) {
			// swap adjacents
			for (int i = 0; i < word.length() - 1; i++) {
				StringBuilder sb = new StringBuilder();
				sb.append(word);
				char ch1 = sb.charAt(i);
				char ch2 = sb.charAt(i+1);
				sb.setCharAt(i, ch2);
				sb.setCharAt(i+1, ch1);
				addRelatedMetaphone(sb, relatedKeys);
			}
		}
		return relatedKeys;
	}
	
	/**
	 * Unlike the metaphone version, keeps every resulting code, whether or not any listed word has
	 * it.
	 */
	private static void addRelatedSoundex(StringBuilder sbnewword, Set<String> relatedSoundexes) {
		String newword = sbnewword.toString();
		String newsoundex = sndx.soundex(newword);
		relatedSoundexes.add(newsoundex);
	}
	
	/**
	 * Collects the codes of all single-edit variants of each word: deletions, substitutions,
	 * insertions before each position, and adjacent swaps. A three-letter word gives 3 + 78 + 78 +
	 * 2 = 161 variants. Substituting a lowercase letter with itself gives back the word, so the
	 * word's own code is included.
	 */
	private static Set<String> calcRelatedSoundexes(Set<String> words) {
		Set<String> relatedKeys = new TreeSet<String>();
		for (String word : words) {
			// remove i-th
			for (int i = 0; i < word.length(); i++) {
				StringBuilder sb = new StringBuilder();
				sb.append(word);
				sb.deleteCharAt(i);
				addRelatedSoundex(sb, relatedKeys);
			}
			// try all chars
			for (int i = 0; i < word.length(); i++) {
				StringBuilder sb = new StringBuilder();
				sb.append(word);
				for (int chi = 0; chi < chars.length(); chi++) {
					sb.setCharAt(i, chars.charAt(chi));
					addRelatedSoundex(sb, relatedKeys);
				}
			}
			// insert all chars
			for (int i = 0; i < word.length(); i++) {
				StringBuilder sb = new StringBuilder();
				sb.append(word);
				// A space is inserted as a placeholder and then overwritten with each letter in
				// turn, so "at" at position 0 gives "aat" through "zat".
				sb.insert(i, ' ');
				for (int chi = 0; chi < chars.length(); chi++) {
					sb.setCharAt(i, chars.charAt(chi));
					addRelatedSoundex(sb, relatedKeys);
				}
			}
			// swap adjacents
			for (int i = 0; i < word.length() - 1; i++) {
				StringBuilder sb = new StringBuilder();
				sb.append(word);
				char ch1 = sb.charAt(i);
				char ch2 = sb.charAt(i+1);
				sb.setCharAt(i, ch2);
				sb.setCharAt(i+1, ch1);
				addRelatedSoundex(sb, relatedKeys);
			}
		}
		return relatedKeys;
	}
	
	/**
	 * Treats the whole input line as one word and checks it against the Soundex index.
	 */
	private static String checkLine(String line) {
		return checkSoundexWord(line);
	}

	/**
	 * Looks the word up by metaphone code. If no listed word has that code, it collapses runs of a
	 * repeated character ("helllo" becomes "helo") and tries once more. It returns the collapsed
	 * word if that still finds nothing, and returns the word if it is listed. Otherwise it prints
	 * each candidate with its Levenshtein and Damerau-Levenshtein distances and returns null.
	 */
	private static String checkWord(String word) {
		String metaphone = dm.doubleMetaphone(word);
		System.out.println("Metaphone for '"+word+"' is " + metaphone);
		Set<String> words = dictDM.get(metaphone);
		if (words == null) {
			System.out.println("No words found for " + metaphone);
			word = word.replaceAll("(.)\\1+", "$1");
			System.out.println("Fallback to '"+word+"'");
			metaphone = dm.doubleMetaphone(word);
			words = dictDM.get(metaphone);
			if (words == null) { 
				System.out.println("No words found for " + metaphone);
				return word;
			}
		}
		if (words.contains(word))
			return word;
		for (String existword : words) {
			int distance = StringUtils.getLevenshteinDistance(word, existword);
			int dldistance = (new DamerauLevenshtein(word, existword)).getDistance();
			System.out.println(" Candidate '"+existword+"' with L/DL distance "+distance+"/"+dldistance);
		}
		return null;
	}

	/**
	 * Same steps as checkWord, keyed by Refined Soundex code instead of metaphone.
	 */
	private static String checkSoundexWord(String word) {
		String soundex = sndx.soundex(word);
		System.out.println("Soundex for '"+word+"' is " + soundex);
		Set<String> words = dictSNDX.get(soundex);
		if (words == null) {
			System.out.println("No words found for " + soundex);
			word = word.replaceAll("(.)\\1+", "$1");
			System.out.println("Fallback to '"+word+"'");
			soundex = sndx.soundex(word);
			words = dictSNDX.get(soundex);
			if (words == null) { 
				System.out.println("No words found for " + soundex);
				return word;
			}
		}
		// Only an exact match returns here; a word that shares the code but is not listed falls
		// through to the candidate listing.
		if (words.contains(word))
			return word;
		for (String existword : words) {
			int distance = StringUtils.getLevenshteinDistance(word, existword);
			int dldistance = (new DamerauLevenshtein(word, existword)).getDistance();
			System.out.println(" Candidate '"+existword+"' with L/DL distance "+distance+"/"+dldistance);
		}
		return null;
	}

}

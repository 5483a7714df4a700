/*
 * Runs a rule model over raw text. The text is split into sentences, and each sentence is
 * tokenized, optionally token-substituted, POS-tagged and chunked into phrases that are collected
 * in a Text; English sentences are also normalized and passed through named-entity recognition.
 * Text-scope rules run once over the whole text range, then sentence-scope rules run over each
 * sentence range. The EvalStatus each rule returns decides whether an item is taken from the
 * context's return value, whether the remaining rules are skipped, or whether matching ends. The
 * result can then be merged by overlapping ranges and filtered item by item through postprocess
 * rules. getInstance caches engines per model name and language.
 */
package com.syneza.parser.match;

import com.syneza.nlp.Language;
import com.syneza.nlp.NLPFactory;
import com.syneza.nlp.NamedEntityRecognizer;
import com.syneza.parser.Chunker;
import com.syneza.parser.POSTagger;
import com.syneza.parser.ParserFactory;
import com.syneza.parser.Phrase;
import com.syneza.parser.Token;
import com.syneza.parser.Tokenizer;
import com.syneza.text.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javolution.util.FastTable;

public class MatchEngine
{
    /**
     * Engines keyed by model name and then by language. Only the synchronized getInstance touches
     * this map, because HashMap and EnumMap are not thread-safe.
     */
    private static Map<String, EnumMap<Language, MatchEngine>> instances = new HashMap<String, EnumMap<Language, MatchEngine>>();
    /**
     * A static flag shared by all engines; when it is set, doMatch prints each sentence and the
     * parsed phrases to standard output.
     */
    private static boolean debug = false;

    private Language lang;
    private Model model;

    public static boolean isDebug()
    {
        return debug;
    }

    public static void setDebug(boolean value)
    {
        debug = value;
    }

    /**
     * Skips the cache, so every call loads the model from XML again.
     */
    public static MatchEngine createInstance(String modelname, Language lang)
    {
        Model model = Model.createFromXML(modelname, lang);
        return new MatchEngine(lang, model);
    }

    /**
     * Creates the engine for a model and language pair on first request; later calls with the same
     * pair return the same instance.
     */
    public static synchronized MatchEngine getInstance(String modelname, Language lang)
    {
        EnumMap<Language, MatchEngine> named_instances = instances.get(modelname);
        if (named_instances == null)
        {
            named_instances = new EnumMap<Language, MatchEngine>(Language.class);
            instances.put(modelname, named_instances);
        }

        MatchEngine engine = named_instances.get(lang);
        if (engine == null)
        {
            engine = createInstance(modelname, lang);
            named_instances.put(lang, engine);
        }

        return engine;
    }

    public MatchEngine(Language lang, Model model)
    {
        this.lang = lang;
        this.model = model;
    }

    public Language getLanguage()
    {
        return lang;
    }

    public Model getModel()
    {
        return model;
    }

    public Phrase[] matchPhrases(String text)
    {
        return matchPhrases(text, new Context());
    }

    public Phrase[] matchPhrases(String text, Context ctx)
    {
        MatchResult result = match(text, ctx);
        return result.getMatchedPhrases();
    }

    public MatchResult match(String text, Context ctx)
    {
        return match(text, ctx, true, true);
    }

    /**
     * Merging runs before postprocessing, so postprocess rules see the merged ranges rather than
     * the raw ones.
     */
    public MatchResult match(String text, Context ctx, boolean merge_similar, boolean do_postprocess)
    {
        MatchResult result = doMatch(text, ctx);

        if (merge_similar)
            result = result.mergeSimilarItems();

        if (do_postprocess)
            result = postprocess(result);

        return result;
    }

    /**
     * Without postprocess rules the input result is returned as it is. Otherwise each item is
     * postprocessed, items for which postprocess returns null are dropped, and the rest go into a
     * new MatchResult that shares the texts and the engine.
     */
    public MatchResult postprocess(MatchResult result)
    {
        if (!model.hasRules(Scope.POSTPROCESS))
            return result;

        List<MatchResultItem> oldItems = result.getResultItems();
        List<MatchResultItem> newItems = new ArrayList<MatchResultItem>();

        for (MatchResultItem oldItem : oldItems)
        {
            MatchResultItem newItem = postprocess(oldItem);
            if (newItem != null)
                newItems.add(newItem);
        }

        return new MatchResult(result, newItems);
    }

    /**
     * Tries the postprocess rules in order. Each rule gets a new root Context holding only this
     * item's range as the text target and its rule names, so no rule sees state left by an earlier
     * one. The first STOP drops the item and the first RETURN keeps it; if no rule returns either
     * status, the item is also dropped. With no rules at all, the item is copied unchanged.
     */
    public MatchResultItem postprocess(MatchResultItem result)
    {
        List<Rule> rules = model.getRules(Scope.POSTPROCESS);
        if (rules == null || rules.size() == 0)
            return new MatchResultItem(result);

        Context ctx;
        for (Rule rule : rules)
        {
            ctx = new Context();

            TextRange textRange = result.getTextRange();
            ctx.put(Context.TARGET_TEXT, textRange);
            ctx.put(Context.MATCHED_RULE_NAMES, result.getMatchedRuleNames());

            EvalStatus status = rule.evaluate(ctx);

            if (status == EvalStatus.STOP)
                return null;

            if (status == EvalStatus.RETURN)
            {
                // The kept item is a copy of the original narrowed to the intersection of its
                // range and the returned item's range. The returned tags are applied with
                // addMatchTags, so a tag starting with '-' removes that tag.
                MatchResultItem resultItem = (MatchResultItem) ctx.get(Context.RETURN_VALUE);
                MatchResultItem newItem = new MatchResultItem(result);
                TextRange newTextRange = textRange.intersection(resultItem.getTextRange());
                newItem.setTextRange(newTextRange);
                newItem.addMatchTags(resultItem.getMatchTags());
                return newItem;
            }
        }

        return null;
    }

    private MatchResult doMatch(String text, Context ctx)
    {
        MatchResult result = new MatchResult();
        result.setMatchEngine(this);
        // The original and prepared texts are read from the caller's context, so the caller must
        // store them beforehand; otherwise the result holds null for them.
        result.setOriginalText((String) ctx.get(Context.ORIGINAL_TEXT));
        result.setPreparedText((String) ctx.get(Context.PREPARED_TEXT));

        String[] sentences = ParserFactory.createSentenceDetector(lang).detectSentences(text);
        Tokenizer tokenizer = ParserFactory.createTokenizer(lang);
        POSTagger posTagger = ParserFactory.createPOSTagger(lang);
        Chunker chunker = ParserFactory.createChunker(lang);
        // Named-entity recognition runs only for English; other languages go straight from tagging
        // to chunking.
        NamedEntityRecognizer ner = (lang == Language.ENGLISH) ? NLPFactory.getNamedEntityRecognizer(lang) : null;

        // Substitution is active only when the model has find entries. setTextTokens holds the
        // lowercased tokens of the whole text, so a replacement that already occurs in the text is
        // never chosen. The single iterator is shared by all sentences, so each replacement is
        // handed out at most once per text.
        boolean subst = model.getSubstitutionFind().size() > 0;
        String[] strTextTokens;
        Set<String> setTextTokens = new TreeSet<String>();
        Map<String, String> subst_src2dst = new HashMap<String, String>();
        Map<String, String> subst_dst2src = new HashMap<String, String>();
        Iterator<String> subst_itReplace = model.getSubstitutionReplace().iterator();

        if (subst)
        {
            strTextTokens = tokenizer.tokenize(text);
            setTextTokens.addAll(Arrays.asList(TextUtil.toLowerCase(strTextTokens)));
        }

        Text txt = new Text();
        for (String sentence : sentences)
        {
            String[] sentStrTokens = tokenizer.tokenize(sentence);
            if (subst)
                sentStrTokens = substituteTokens(sentStrTokens, setTextTokens, subst_itReplace, subst_src2dst, subst_dst2src);

            Token[] sentTokens = Token.create(sentStrTokens);
            posTagger.tag(sentTokens);
            // Number normalization applies only to English.
            Token[] sentTokens2 = (lang == Language.ENGLISH) ? normalizeTokens(sentTokens) : sentTokens;
            Token[] sentTokens3 = (ner != null) ? ner.recognize(sentTokens2) : sentTokens2;

            Phrase[] sentPhrases = chunker.chunk(sentTokens3);

            if (isDebug())
            {
                System.out.println(sentence);
                System.out.println(Arrays.toString(sentPhrases));
            }

            txt.addSentence(sentPhrases);
        }

        // After chunking, every token whose text is a handed-out replacement gets its source word
        // back. The restored word is the lowercased find entry, not the original casing.
        if (subst)
        {
            for (Token token : txt.getTokens())
            {
                String key = subst_dst2src.get(token.getText());
                if (key != null)
                    token.replaceText(key);
            }
        }

        if (isDebug())
            System.out.println(Arrays.toString(txt.getPhrases().toArray(new Phrase[0])));

        // The whole-text range is stored before any rule runs, because text rules read it through
        // TARGET_TEXT.
        ctx.put(Context.TARGET_TEXT, txt.getTextRange());
        result.setParsedText(txt);

        // Evaluate Text scope rules
        EvalStatus status;
        // For text rules, BREAK or STOP returns at once and skips all sentence rules. RETURN adds
        // the item and moves on to the next rule, and SUCCESS or FAIL simply moves on.
        List<Rule> textRules = model.getRules(Scope.TEXT);
        for (Rule r : textRules)
        {
            status = r.evaluate(ctx);

            if (status == EvalStatus.BREAK || status == EvalStatus.STOP)
                return result;

            if (status == EvalStatus.RETURN)
                result.add((MatchResultItem) ctx.get(Context.RETURN_VALUE));
        }

        // Evaluate Sentence scope rules
        List<TextRange> sentenceRanges = txt.getSentenceRanges();
        List<Rule> rules = model.getRules(Scope.SENTENCE);
        for (TextRange sentenceRange : sentenceRanges)
        {
            // Each sentence's range overwrites the previous one under TARGET_SENTENCE.
            ctx.put(Context.TARGET_SENTENCE, sentenceRange);

            // Reset for each sentence so that a sentence with no rules leaves status null and the
            // STOP check below passes.
            status = null;
            for (Rule r : rules)
            {
                // A new solver per rule and sentence. The rule is evaluated with it again and
                // again until it returns FAIL, BREAK or STOP, and every RETURN along the way adds
                // one item, so a single rule can yield several matches in one sentence.
                Solver solver = r.createSolver();

                do
                {
                    status = r.evaluate(solver, ctx);
                    if (status == EvalStatus.FAIL ||
                        status == EvalStatus.BREAK ||
                        status == EvalStatus.STOP)
                        break;

                    if (status == EvalStatus.RETURN)
                        result.add((MatchResultItem) ctx.get(Context.RETURN_VALUE));
                }
                while (true);

                // BREAK skips the remaining rules for this sentence only. STOP also ends all
                // remaining sentences, through the check below.
                if (status == EvalStatus.BREAK || status == EvalStatus.STOP)
                    break;
            }

            if (status == EvalStatus.STOP)
                return result;
        }

        return result;
    }

    /**
     * Maps each find word to one replacement and keeps the mapping for the whole text. For
     * example, with find {foo}, replacements [x, y] and a text containing "x": "Foo" is keyed as
     * "foo", x is skipped because it occurs in the text, and y is chosen and recorded both ways. A
     * later "foo" reuses y. A token not in find passes unchanged, and a find word gets no
     * replacement once the iterator runs out.
     */
    private String[] substituteTokens(String[] tokens, Set<String> setTextTokens, Iterator<String> subst_itReplace, Map<String, String> subst_src2dst, Map<String, String> subst_dst2src)
    {
        String[] newTokens = new String[tokens.length];

        for (int i = 0; i < tokens.length; i++)
        {
            String token = tokens[i];
            String key = token.toLowerCase();

            String value = null;
            if (model.getSubstitutionFind().contains(key))
            {
                value = subst_src2dst.get(key);
                if (value == null)
                {
                    while (subst_itReplace.hasNext())
                    {
                        value = subst_itReplace.next();
                        if (!setTextTokens.contains(value))
                            break;
                        else value = null;
                    }
                    if (value != null)
                    {
                        subst_src2dst.put(key, value);
                        subst_dst2src.put(value, key);
                        setTextTokens.add(value);
                    }
                }
            }
            else value = token;

            newTokens[i] = (value == null) ? token : value;
        }

        return newTokens;
    }

    /**
     * Joins a number and a following double-quote token into one CD token; for example, "12"
     * followed by "\"" becomes "12\"" and the index advances by two. The merged token is built
     * from its text and tag alone, while every other token is kept as the same object.
     */
    private Token[] normalizeTokens(Token[] tokens)
    {
        List<Token> newTokens = new FastTable<Token>();

        int i = 0;
        while (i < tokens.length)
        {
            Token token = tokens[i];
            Token nextToken = (i + 1 < tokens.length) ? tokens[i + 1] : null;

            if (token.getPOS().equals("CD") && nextToken != null && nextToken.getText().equals("\""))
            {
                Token newToken = new Token(token.getText() + "\"");
                newToken.setPOS("CD");
                newTokens.add(newToken);
                i += 2;
            }
            else
            {
                newTokens.add(tokens[i]);
                i++;
            }
        }

        return newTokens.toArray(new Token[newTokens.size()]);
    }


}

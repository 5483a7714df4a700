/*
 * Static factory that finds OpenNLP model files on disk, loads them once, and builds the project's
 * tokenizer, sentence detector, POS tagger and chunker adapters from them. The model root is
 * settled once in a static initializer. Each model getter builds a path from that root, the
 * language's short code and a type name, loads it through a per-path cache held in static maps,
 * and rethrows I/O failures as RuntimeException. Only Language.ENGLISH gets a component; any other
 * language ends in a "not supported" exception, and Language.UNKNOWN is rejected earlier by the
 * model getters.
 */
package com.syneza.opennlp;

import com.syneza.nlp.Language;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import opennlp.maxent.io.SuffixSensitiveGISModelReader;
import opennlp.model.AbstractModel;
import opennlp.model.MaxentModel;
import opennlp.tools.chunker.ChunkerME;
import opennlp.tools.postag.POSDictionary;
import opennlp.tools.postag.POSTaggerME;
import opennlp.tools.sentdetect.SentenceDetectorME;
import opennlp.tools.sentdetect.SentenceModel;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.tokenize.TokenizerModel;

public class OpenNLPWrapper
{
    /**
     * Stays null unless the static initializer finds a directory; getModelRoot throws while it is
     * null.
     */
    private static String modelRoot = null;
    /**
     * Keyed by the full model path, and entries are never removed, so each model file is read at
     * most once per JVM.
     */
    private static Map<String, MaxentModel> loadedModels = new HashMap<String, MaxentModel>();
    /**
     * Keyed by path only, so the caseSensitive flag used on the first load of a dictionary wins
     * for all later calls.
     */
    private static Map<String, POSDictionary> loadedPOSDictionaries = new HashMap<String, POSDictionary>();

    /**
     * The checks run in order and later hits overwrite earlier ones, so an existing
     * "src/opennlp/models" or "opennlp/models" directory takes precedence over the opennlp.models
     * property.
     */
    static
    {
        // See if model root specified using system property (e.g. via "-Dopennlp.models=...)
        String spModelRoot = System.getProperty("opennlp.models");
        // The property is ignored unless it names an existing directory.
        if (spModelRoot != null && new File(spModelRoot).isDirectory())
            modelRoot = spModelRoot;

        // See if model root specified one of typical places
        if (new File("src/opennlp/models").isDirectory())
            modelRoot = "src/opennlp/models";
        else if (new File("opennlp/models").isDirectory())
            modelRoot = "opennlp/models";
    }

    private static String getModelRoot()
    {
        if (modelRoot == null)
            throw new RuntimeException("OpenNLP model root is not detected.");

        return modelRoot;
    }

    /**
     * SuffixSensitiveGISModelReader chooses its reading format from the file name's suffix, here
     * always ".bin.gz".
     */
    private static MaxentModel loadModel(String filename) throws IOException
    {
        return new SuffixSensitiveGISModelReader(new File(filename)).getModel();
    }

    /**
     * Check-then-load: a miss reads the file and caches the model under the same path for later
     * calls.
     */
    private static MaxentModel getModel(String filename) throws IOException
    {
        MaxentModel model = loadedModels.get(filename);
        if (model == null)
        {
            model = loadModel(filename);
            loadedModels.put(filename, model);
        }

        return model;
    }

    public static MaxentModel getModel(Language lang, String type)
    {
        if (lang == Language.UNKNOWN)
            throw new IllegalArgumentException("Can't load " + type + " model for UNKNOWN language");

        // With root "opennlp/models", a short code of "en" and type "chunk", this yields
        // "opennlp/models/en-chunk.bin.gz".
        String modelFilename = getModelRoot() + "/" + lang.getShortCode() + "-" + type + ".bin.gz";
        MaxentModel model = null;
        // FileNotFoundException is caught before IOException because it is a subclass; its message
        // names the missing path.
        try
        {
            model = getModel(modelFilename);
        }
        catch (FileNotFoundException fnf)
        {
            throw new RuntimeException("Can't load " + type + " model for " + lang + "language - " +
                "model file " + modelFilename + " not found", fnf);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Can't load " + type + " model for " + lang + "language - " + e.getMessage(), e);
        }
        return model;
    }

    /**
     * Each type string here fixes the middle part of the model file name, such as
     * "-tokenize.bin.gz".
     */
    public static MaxentModel getTokenizerModel(Language lang)
    {
        return getModel(lang, "tokenize");
    }

    public static MaxentModel getSentenceDetectorModel(Language lang)
    {
        return getModel(lang, "sentdetect");
    }

    public static MaxentModel getPOSTaggerModel(Language lang)
    {
        return getModel(lang, "postag");
    }

    public static MaxentModel getChunkerModel(Language lang)
    {
        return getModel(lang, "chunk");
    }

    private static POSDictionary loadPOSDictionary(String filename, boolean caseSensitive) throws IOException
    {
        // The POSDictionary constructor reads the dictionary file at the given path.
        return new POSDictionary(filename, caseSensitive);
    }

    private static POSDictionary getPOSDictionary(String filename, boolean caseSensitive) throws IOException
    {
        POSDictionary posdict = loadedPOSDictionaries.get(filename);
        if (posdict == null)
        {
            posdict = loadPOSDictionary(filename, caseSensitive);
            loadedPOSDictionaries.put(filename, posdict);
        }

        return posdict;
    }

    public static POSDictionary getPOSDictionary(Language lang, boolean caseSensitive)
    {
        if (lang == Language.UNKNOWN)
            throw new IllegalArgumentException("Can't load POS Dictionary for UNKNOWN language");

        // Unlike the models, the dictionary path has no ".bin.gz" suffix.
        String posDictFilename = getModelRoot() + "/" + lang.getShortCode() + "-" + "postag-dict";
        POSDictionary posdict = null;
        try
        {
            posdict = getPOSDictionary(posDictFilename, caseSensitive);
        }
        catch (FileNotFoundException fnf)
        {
            throw new RuntimeException("Can't load POS Dictionary for " + lang + "language - " +
                "dictionary file " + posDictFilename + " not found", fnf);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Can't load POS Dictionary for " + lang + "language - " + e.getMessage(), e);
        }
        return posdict;
    }

    public static com.syneza.parser.Tokenizer getTokenizer(Language lang)
    {
        TokenizerME nativeTokenizer = null;
        try
        {
            // Only English gets a tokenizer; any other language leaves nativeTokenizer null and
            // reaches the "not supported" exception.
            if (lang == Language.ENGLISH)
            {
                MaxentModel model = getTokenizerModel(lang);
                // The cached MaxentModel must also be an AbstractModel for this cast to succeed;
                // the third argument turns on OpenNLP's alphanumeric optimization.
                nativeTokenizer = new TokenizerME(new TokenizerModel(lang.getShortCode(), (AbstractModel) model, true));
            }
        }
        catch (IllegalArgumentException e)
        {
            throw new RuntimeException("Failed to create OpenNLP Tokenizer for " + lang + " language.", e);
        }
        if (nativeTokenizer == null)
            throw new RuntimeException("Tokenizer for " + lang + " language not supported.");

        return new Tokenizer(nativeTokenizer);
    }

    public static com.syneza.parser.SentenceDetector getSentenceDetector(Language lang)
    {
        SentenceDetectorME nativeSentenceDetector = null;
        if (lang == Language.ENGLISH)
        {
            MaxentModel model = getSentenceDetectorModel(lang);
            // Built with the useTokenEnd flag set and no abbreviation dictionary.
            nativeSentenceDetector = new SentenceDetectorME(new SentenceModel(lang.getShortCode(), (AbstractModel) model, true, null));
        }
        if (nativeSentenceDetector == null)
            throw new RuntimeException("Sentence Detector for " + lang + " language not supported.");

        return new SentenceDetector(nativeSentenceDetector);
    }

    /**
     * Shared by getPOSTagger and getChunker; the tag dictionary is always loaded case-sensitive.
     */
    private static POSTaggerME getNativePOSTagger(Language lang)
    {
        POSTaggerME nativePOSTagger = null;
        if (lang == Language.ENGLISH)
        {
            MaxentModel model = getPOSTaggerModel(lang);
            POSDictionary posDictionary = getPOSDictionary(lang, true);
            nativePOSTagger = new POSTaggerME((AbstractModel) model, posDictionary);
        }
        if (nativePOSTagger == null)
            throw new RuntimeException("POS Tagger for " + lang + " language not supported.");

        return nativePOSTagger;
    }

    public static com.syneza.parser.POSTagger getPOSTagger(Language lang)
    {
        POSTaggerME nativePOSTagger = getNativePOSTagger(lang);
        return new POSTagger(nativePOSTagger);
    }

    public static com.syneza.parser.Chunker getChunker(Language lang)
    {
        // The chunker receives its own POS tagger so it can tag tokens that arrive without tags.
        POSTaggerME nativePOSTagger = getNativePOSTagger(lang);
        ChunkerME chunker = null;
        if (lang == Language.ENGLISH)
        {
            MaxentModel model = getChunkerModel(lang);
            chunker = new ChunkerME(model);
        }
        if (chunker == null)
            throw new RuntimeException("Chunker for " + lang + " language not supported.");

        return new Chunker(nativePOSTagger, chunker);
    }
}

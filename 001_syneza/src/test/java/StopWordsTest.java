/*
 * Loads two stop-word lists through StopWords.getInstance and checks that each answers from its
 * own file. "the" is a stop word of type N only in the first list, and "without" is one of type X
 * only in the second. Non-stop words give false and a null type.
 */
import com.syneza.shared.lang.StopWords;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class StopWordsTest {
    @Test
    public void testIsStopWord() throws IOException {
        StopWords stopWords1 = StopWords.getInstance("test","stopwords1.txt");
        Assert.assertEquals(true, stopWords1.isStopWord("the"));
        Assert.assertEquals(false, stopWords1.isStopWord("without"));

        // The same first argument "test" is passed as above, yet the test requires a different
        // list here.
        StopWords stopWords2 = StopWords.getInstance("test","stopwords2.txt");
        Assert.assertEquals(false, stopWords2.isStopWord("the"));
        Assert.assertEquals(true, stopWords2.isStopWord("without"));
    }

    @Test
    public void testGetStopWordType() throws IOException {
        StopWords stopWords1 = StopWords.getInstance("test","stopwords1.txt");
        Assert.assertEquals("N", stopWords1.getStopWordType("the"));
        Assert.assertEquals(null, stopWords1.getStopWordType("without"));

        StopWords stopWords2 = StopWords.getInstance("test","stopwords2.txt");
        Assert.assertEquals(null, stopWords2.getStopWordType("the"));
        Assert.assertEquals("X", stopWords2.getStopWordType("without"));
    }
}

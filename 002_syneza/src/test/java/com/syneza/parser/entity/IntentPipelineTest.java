/*
 * Runs the two intent steps end to end on tab-separated tweets. IntentFilter.main keeps tweets
 * that contain an intent phrase, and IntentSubjectClassifier.main then adds the phrase, the
 * subject and categories from a local ClassifierService. The classify helper starts that service
 * on a free port and passes its address to the client through system properties. Afterwards it
 * clears those properties and stops the server, whatever happens.
 */
package com.syneza.parser.entity;

import com.syneza.stubs.classifier.ClassifierService;
import com.syneza.text.TextUtil;

import java.io.File;
import java.io.PrintWriter;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * IntentFilter.main, then IntentSubjectClassifier.main on its output, with the classifier
 * stand-in running.
 */
public class IntentPipelineTest {
	/**
	 * System property names the client reads for the service host and port; they are set only
	 * while classify runs.
	 */
	private static final String HOST = "com.syneza.shared.classifier.ClassifierClient.host";
	private static final String PORT = "com.syneza.shared.classifier.ClassifierClient.port";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A tweet without an intent phrase is dropped; an intent phrase ending the tweet leaves an
	 * empty subject, which gets no categories.
	 */
	@Test
	public void testPipeline() throws Exception {
		File tweets = folder.newFile("tweets.txt");
		// Not created here; the two steps write these files.
		File filtered = new File(folder.getRoot(), "tweets-filtered.txt");
		File intents = new File(folder.getRoot(), "tweets-intent.txt");
		try (PrintWriter writer = new PrintWriter(tweets, "UTF-8")) {
			writer.println("1\talice\tLooking for a good hair dryer");
			writer.println("2\tbob\tGreat game last night");
			writer.println("3\tcarol\tA new phone is what I want to buy");
		}
		IntentFilter.main(new String[] { tweets.getPath(), filtered.getPath() });
		// Order matters: the classifier reads the file the filter step just wrote.
		classify(filtered.getPath(), intents.getPath());

		String[] lines = TextUtil.readLines(intents);
		Assert.assertEquals(2, lines.length);
		// Columns are id, user, intent phrase, subject, JSON categories and the original text; the
		// subject "a good hair dryer" gets the Hair Care category.
		Assert.assertTrue(lines[0], lines[0].startsWith("1\talice\tlooking for\ta good hair dryer\t{\"name\":\"\\/Health & Beauty\\/Beauty\\/Hair Care\""));
		Assert.assertTrue(lines[0], lines[0].endsWith("}\tLooking for a good hair dryer"));
		// Tweet 2 has no intent phrase and was dropped. Tweet 3 ends with its phrase, so its
		// subject is a single space and its categories column is empty.
		Assert.assertEquals("3\tcarol\twant to buy\t \t\tA new phone is what I want to buy", lines[1]);
	}

	/**
	 * A bare file name as the only argument: each output goes beside its input, in the working
	 * folder.
	 */
	@Test
	public void testBareFileNames() throws Exception {
		// Relative names put these files in the working directory, so the finally block deletes
		// them even when an assertion fails.
		File tweets = new File("intent-pipeline-tweets.txt");
		File filtered = new File("tweets-filtered.txt");
		File intents = new File("tweets-intent.txt");
		try {
			try (PrintWriter writer = new PrintWriter(tweets, "UTF-8")) {
				writer.println("1\talice\tLooking for a good hair dryer");
			}
			// Given only the input name, the filter writes "tweets-filtered.txt" beside it, and
			// the classifier derives "tweets-intent.txt" from that.
			IntentFilter.main(new String[] { tweets.getName() });
			classify(filtered.getName());
			Assert.assertEquals(1, TextUtil.readLines(filtered).length);
			Assert.assertTrue(TextUtil.readLines(intents)[0].startsWith("1\talice\tlooking for\ta good hair dryer\t{"));
		} finally {
			tweets.delete();
			filtered.delete();
			intents.delete();
		}
	}

	/**
	 * IntentSubjectClassifier.main with the classifier stand-in running.
	 */
	private static void classify(String... args) throws Exception {
		// Port 0 lets Jetty pick a free port; the real one is read back from the first connector
		// below.
		Server server = ClassifierService.start(0);
		try {
			// Set before main runs so the client inside it connects to this server.
			System.setProperty(HOST, "http://localhost");
			System.setProperty(PORT, String.valueOf(((ServerConnector) server.getConnectors()[0]).getLocalPort()));
			IntentSubjectClassifier.main(args);
		} finally {
			// Cleared so later tests do not inherit the address of a stopped server.
			System.clearProperty(HOST);
			System.clearProperty(PORT);
			server.stop();
		}
	}
}

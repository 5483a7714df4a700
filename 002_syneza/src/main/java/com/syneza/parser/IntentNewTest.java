/*
 * Scores the phrase-based intent finder against a labelled data file and prints a confusion
 * summary. main may initialize the shared IntentDetector, then hands it with each data file to
 * doTest. doTest reads one labelled sentence per line and asks Intent.findIntent for phrases,
 * counting the line as a predicted intent when any phrase comes back. The detector's probability
 * is only printed beside a line and plays no part in the counts. After reading, doTest prints
 * totals, accuracy, FP and FN shares, per-class error rates, and precision, recall and F1.
 */
package com.syneza.parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.MessageFormat;

public class IntentNewTest{

					private static boolean SHOW_INTENT_DETECTOR = true;	
					/**
					 * Pattern '00%' multiplies by 100 and pads to two digits, so 0.07 prints as
					 * '07%' and 0.5 as '50%'.
					 */
					private static DecimalFormat dnfProbability = new DecimalFormat("00%");

					public static void main(String[] args) throws Exception{		

						// When SHOW_INTENT_DETECTOR is false the detector stays null, and doTest
						// then skips probability scoring and prints an empty pair of brackets on
						// each reported line.
						IntentDetector intentDetector = SHOW_INTENT_DETECTOR ? IntentDetector.getInstance() : null;
						if(intentDetector != null)
							intentDetector.initialize();

						System.out.println("==========");

						File[] testFiles = {
								new File("stream/data/intent.data")
								};

						for(File testFile : testFiles){
							doTest(intentDetector,testFile);
							System.out.println("==========");						
						}
					}


					public static void doTest(IntentDetector intentDetector, File testFile) throws IOException{
						System.out.println("Loading test file '"+testFile+"'");
						if(!testFile.exists())
						{
							System.out.println("Test file '"+testFile+"' not found.");
							return;
						}
						System.out.println("----------");
						// The reader is closed in the finally block below, even when findIntent
						// throws partway through the file.
						BufferedReader in = new BufferedReader(new FileReader(testFile));

						String line = null;
						boolean verbose = false;
						// Passed unchanged to every findIntent call below.
						boolean nextNounPhrase = true;
						int linesRead = 0;
						int linesProcessed = 0;
						int linesSkipped = 0;
						int positivesProcessed = 0;
						int negativesProcessed = 0;
						int positivesSkipped = 0;
						int negativesSkipped = 0;
						int correct = 0;
						int correctpositives = 0;
						int correctnegatives = 0;
						int falsepositives = 0;
						int falsenegatives = 0;

						try {
							while((line = in.readLine()) != null)
							{
								// Blank lines are dropped before any counting, so they never enter
								// linesRead or either class total.
								if(line.length() == 0)
									continue;

								linesRead++;

								//First character is the label ('1' = intent), the text starts at index 2
								boolean isIntent = (line.charAt(0) == '1');

								// Each non-empty line needs at least two characters, and any label
								// character other than '1' marks a negative.
								String text = line.substring(2);

								if(isIntent)
									positivesProcessed++;
								else
									negativesProcessed++;

								Phrase[] intents = Intent.findIntent(text,nextNounPhrase);
								double predictedIntentProbability = (intentDetector != null) ? intentDetector.detectIntent(null, text) : 0;
								String strProbability = (intentDetector != null) ? dnfProbability.format(predictedIntentProbability) : "";

								// Only the phrase count decides the prediction; the probability
								// computed above is for display only.
								boolean predictedIntent = (intents.length > 0);

								if(isIntent == predictedIntent){
									correct++;
									if(isIntent)
										correctpositives++;
									else
										correctnegatives++;

									if(verbose)
										System.out.println("C"+(isIntent?"P":"N")+" ["+strProbability+"]: "+text);
								}
								// This branch and the match branch above are exclusive, so each
								// line lands in exactly one of CP, CN, FN or FP.
								if(isIntent && !predictedIntent){
									System.out.println("FN"+" ["+strProbability+"]: "+text);
									falsenegatives++;
								}
								else if (!isIntent && predictedIntent){
									System.out.println("FP"+" ["+strProbability+"]: "+text);
									falsepositives++;
								} 

								if(verbose){
									for(Phrase intent : intents){
										System.out.println("\t"+intent);
									}
								}
							
								linesProcessed++;			

							}
						} finally {
							in.close();
						}

						if(falsepositives > 0 || falsenegatives > 0)
							System.out.println("----------");

						// Both percentages divide by linesRead; for example, 40 processed of 40
						// read prints 100.0%.
						System.out.println(MessageFormat.format(
								"There are {0}[{1}P+{2}N] test cases - " +
										"{3}({4,number,0.0%})[{5}P+{6}N] processed, " +
										"{7}({8,number,0.0%})[{9}P+{10}N] skipped",
										linesRead, (positivesProcessed+positivesSkipped), (negativesProcessed+negativesSkipped),
										linesProcessed, 1.0*linesProcessed/linesRead,
										positivesProcessed, negativesProcessed, 
										linesSkipped, 1.0*linesSkipped/linesRead,
										positivesSkipped, negativesSkipped
										));

						System.out.println("----------");
						// Here FP and FN are shares of all processed lines, unlike the per-class
						// rates that follow; with 100 lines and 3 FP that prints 3.0%.
						System.out.println(MessageFormat.format(
								"Detection accuracy: {0}[{1}P+{2}N]/{3}[{4}P+{5}N]({6,number,0.0%}), FP: {7}({8,number,0.0%}), FN: {9}({10,number,0.0%})",
								correct,correctpositives,correctnegatives,
								linesProcessed,positivesProcessed,negativesProcessed,1.0*correct/linesProcessed,
								falsepositives, 1.0*falsepositives/linesProcessed,
								falsenegatives, 1.0*falsenegatives/linesProcessed
								));
						// These rates divide by actual counts. For example, 3 FP with 7 correct
						// negatives gives an FP rate of 30.0%.
						System.out.println(MessageFormat.format(
								"Detection accuracy: FP Rate: {0,number,0.0%}, FN Rate: {1,number,0.0%}",
								1.0*falsepositives/(falsepositives+correctnegatives), 
								1.0*falsenegatives/(falsenegatives+correctpositives)
								));
						
						double precision = 1.0*correctpositives/(correctpositives+falsepositives);
						double recall = 1.0*correctpositives/(correctpositives+falsenegatives);
						// F1 is the harmonic mean of precision and recall; precision 0.8 and
						// recall 0.5 give 2/(1.25+2), about 61.5%.
						double f1 = 2 / (1/precision + 1/recall);
						
						System.out.println(MessageFormat.format(
								"Detection accuracy: Precision: {0,number,0.0%}, Recall: {1,number,0.0%}, F1: {2,number,0.0%}",
								precision, recall, f1
								));
					}

}

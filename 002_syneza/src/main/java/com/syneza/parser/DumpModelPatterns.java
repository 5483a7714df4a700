/*
 * Prints the compiled regular expressions behind every rule of the English "intent" match model,
 * scope by scope in the order TEXT, SENTENCE, POSTPROCESS. Each rule's name is printed, then its
 * rule items are walked recursively through LogicalOp and IfNotNull containers down to MatchPhrase
 * and MatchToken leaves, whose compiled patterns are printed.
 */
package com.syneza.parser;

import com.syneza.nlp.Language;
import com.syneza.parser.match.MatchEngine;
import com.syneza.parser.match.Model;
import com.syneza.parser.match.Rule;
import com.syneza.parser.match.RuleItem;
import com.syneza.parser.match.Scope;
import com.syneza.parser.match.ruleitem.IfNotNull;
import com.syneza.parser.match.ruleitem.LogicalOp;
import com.syneza.parser.match.ruleitem.MatchPhrase;
import com.syneza.parser.match.ruleitem.MatchToken;

import java.io.IOException;
import java.util.List;

public class DumpModelPatterns
{
    public static void main(String[] args) throws IOException
    {
        MatchEngine.setDebug(false);
        MatchEngine me = MatchEngine.getInstance("intent", Language.ENGLISH);
        Model model = me.getModel();
        dumpRules(model, Scope.TEXT);
        dumpRules(model, Scope.SENTENCE);
        dumpRules(model, Scope.POSTPROCESS);
    }

    private static void dumpRules(Model model, Scope scope)
    {
        System.out.println("Scope - " + scope);
        List<Rule> rules = model.getRules(scope);
        for (Rule rule : rules)
        {
            System.out.println("Rule - " + rule.getName());
            dumpRuleItems(" ", rule.getRuleItems());
        }
    }

    private static void dumpRuleItems(String indent, RuleItem[] ruleItems)
    {
        for (RuleItem ruleItem : ruleItems)
            dumpRuleItem(indent, ruleItem);
    }

    /**
     * Containers recurse with one more space of indent, but the regex line always uses a fixed
     * three-space prefix, so nesting depth does not show in the output.
     */
    private static void dumpRuleItem(String indent, RuleItem ruleItem)
    {
        String pattern = null;
        String regex = null;

        if (ruleItem instanceof LogicalOp)
            dumpRuleItems(indent + " ", ((LogicalOp) ruleItem).getRuleItems());

        // This check is not chained to the LogicalOp one, so a LogicalOp still runs through the
        // IfNotNull, MatchPhrase and MatchToken tests after its children are printed.
        if (ruleItem instanceof IfNotNull)
            dumpRuleItems(indent + " ", ((IfNotNull) ruleItem).getRuleItems());

        else if (ruleItem instanceof MatchPhrase)
        {
            pattern = ((MatchPhrase) ruleItem).getPattern();
            regex = ((MatchPhrase) ruleItem).getCompiledPattern().pattern();
        }
        else if (ruleItem instanceof MatchToken)
        {
            pattern = ((MatchToken) ruleItem).getPattern();
            regex = ((MatchToken) ruleItem).getCompiledPattern().pattern();
        }

        // Items that are neither MatchPhrase nor MatchToken leave regex null and print nothing
        // themselves.
        if (regex != null)
            System.out.println("   " + regex);

    }

}

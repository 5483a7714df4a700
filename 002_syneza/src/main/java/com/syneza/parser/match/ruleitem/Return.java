/*
 * Ends a rule with a result. It looks up the text range at the value target, extends it if asked,
 * and wraps it with the rule and a tag list into a MatchResultItem. That item is stored under
 * Context.RETURN_VALUE before RETURN is returned. Tags come from the rule first, then from each
 * item on the context's global stack trace, and any tag containing '%' has its runtime variables
 * replaced from the context.
 */
package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Context;
import com.syneza.parser.match.EvalState;
import com.syneza.parser.match.EvalStatus;
import com.syneza.parser.match.MatchResultItem;
import com.syneza.parser.match.Model;
import com.syneza.parser.match.Rule;
import com.syneza.parser.match.RuleItem;
import com.syneza.parser.match.Target;
import com.syneza.parser.match.TextRange;
import com.syneza.util.XMLUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;

import org.w3c.dom.Element;

public class Return extends RuleItem {
    private Target value;
    private boolean extend = false;
        
    @Override
    public void initialize(Rule rule, Element xmlRuleItem) {
        super.initialize(rule, xmlRuleItem);    
        String strTarget = XMLUtil.getAttributeOrNull(xmlRuleItem, "value");
        if (strTarget == null) {
            throw new RuntimeException("Return element has no value attribute");
        }
        value = new Target(strTarget);
        
        // Extend defaults to false; Boolean.parseBoolean treats any text other than "true",
        // ignoring case, as false.
        String strExtend = XMLUtil.getAttributeOrNull(xmlRuleItem, "extend");
        if (strExtend != null) {
            extend = Boolean.parseBoolean(strExtend);
        }
    }
    
    @Override
    public EvalStatus evaluate(Context context, EvalState state) {
        TextRange matchedTextRange = context.getTextRange(value);
        if (extend) {
            matchedTextRange = matchedTextRange.extend();
        }
        MatchResultItem returnValue = new MatchResultItem();
        returnValue.setTextRange(matchedTextRange);
        returnValue.setMatchedRule(getRule());

		ArrayList<String> tagList = new ArrayList<String>();
        // Rule tags come first, then stack trace tags in iteration order; duplicates are kept.
        String[] ruleTags = getRule().getTags();
        if (ruleTags != null) {
			tagList.addAll(Arrays.asList(ruleTags));
		}
        for (RuleItem ruleItem: context.getGlobalStackTrace())
        {
            String[] ruleItemTags = ruleItem.getTags();
            if (ruleItemTags != null) {
				tagList.addAll(Arrays.asList(ruleItemTags));
			}
        }
        String allTags[] = tagList.toArray(new String[tagList.size()]);
        for (int i = 0; i < allTags.length; i++) {
            // Only tags containing '%' go through variable resolution, which throws if a variable
            // has no bound range.
            if (allTags[i].indexOf('%') != -1) {
               allTags[i] = resolveRuntimeVariables(allTags[i], context);
            }
        }
        returnValue.setMatchTags(allTags);
        context.put(Context.RETURN_VALUE, returnValue);
        return EvalStatus.RETURN;
    }    
    
    // Replaces each runtime variable %{name} in text with the
    // text of the range bound to that name in the context
    private static String resolveRuntimeVariables(String text, Context context) {
        StringBuffer sb = new StringBuffer();
        Matcher varMatcher = Model.RUNTIME_VARIABLE.matcher(text);
        while (varMatcher.find()) {
            String varname = varMatcher.group(1);
            TextRange varvalue = context.getTextRange(varname);
            if (varvalue == null) {
                throw new RuntimeException("Can't resolve runtime var %{" + varname + "} in text - " + text);
            }
            String strvarvalue = varvalue.getTextString();
            // quoteReplacement keeps '$' and '\' in the variable text literal instead of letting
            // them be read as group references.
            varMatcher.appendReplacement(sb, Matcher.quoteReplacement(strvarvalue));
        }
        // sb is also empty when only leading variables were replaced by empty text, so the second
        // find() tells that case apart from no match at all, and such text still reaches
        // appendTail.
        if (sb.length() == 0 && !Model.RUNTIME_VARIABLE.matcher(text).find()) {
            // no replacements were made so save time
            // on appendTail and String instantiation
            return text;
        }
        varMatcher.appendTail(sb);
        return sb.toString();
    }
}

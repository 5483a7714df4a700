package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Context;
import com.syneza.parser.match.EvalState;
import com.syneza.parser.match.EvalStatus;
import com.syneza.parser.match.Rule;
import com.syneza.parser.match.Sequence;
import com.syneza.parser.match.Target;
import com.syneza.parser.match.TextRange;
import com.syneza.util.XMLUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * Finds a regex in the token sequence of the target range and binds named groups to token ranges.
 * Each retry finds the next match.
 */
public class MatchToken extends Match {
    private String pattern;
    private String regex;
    private Pattern compiledPattern;
    private Map<String, Integer> namedTokenPCGIndexes;
    
    public String getPattern() {
        return pattern;
    }
    
    public String getRegEx() {
        return regex;
    }
    
    public Pattern getCompiledPattern() {
        return compiledPattern;
    }
    
    public Map<String, Integer> getNamedTokenPCGIndexes() {
        return namedTokenPCGIndexes;
    }
    
    @Override
    public void initialize(Rule rule, Element xmlRuleItem) {
        super.initialize(rule, xmlRuleItem);
        pattern = XMLUtil.getAttributeOrNull(xmlRuleItem, "pattern");
        regex = XMLUtil.getAttributeOrNull(xmlRuleItem, "regex");
        if ((regex == null) && (pattern == null)) {
            // Exactly one of 'pattern' and 'regex' must be given. Both or neither is a
            // configuration error.
            throw new RuntimeException("No 'pattern' or 'regex' defined for element 'match-token' with name '" + getName() + "'");
        }
        if ((regex != null) && (pattern != null)) {
            throw new RuntimeException("Both 'pattern' and 'regex' defined for element 'match-token' with name '" + getName() + "'");
        }
        if (pattern != null) {
            // Property references are resolved only in 'pattern'. A 'regex' is compiled exactly as
            // written.
            pattern = getModel().resolveProperties(pattern);
        }
        // The map stays empty when 'regex' is used, so a raw regex produces no named token
        // bindings.
        namedTokenPCGIndexes = new HashMap<String, Integer>();
        compiledPattern = regex != null ? Pattern.compile(regex) : Sequence.compileTokenPattern(pattern, namedTokenPCGIndexes);
    }    
    
    @Override
    public EvalStatus evaluate(Context context, EvalState state) {
        Target target = getTarget();
        TextRange textRange = target != null ? context.getTextRange(target) : context.getTextRange(getRule().getScope());
        String tokenSequence = textRange.getTokenSequence();
        Matcher matcher = compiledPattern.matcher(tokenSequence);
        
        // make current context become the new parent of a sub-context object.
        // then we'll populate the sub-context with matches on the current scope
        Context subcontext = new Context(context);            
        
        // The state holds the offset where find() resumes. Null on the first try means offset 0.
        Integer oFindStart = (Integer) state.getState();
        int findStart = oFindStart != null ? oFindStart.intValue() : 0;
        // don't try to match at the end of the string
        if (findStart >= tokenSequence.length()) {
            return EvalStatus.FAIL;
        }                            
        // check if the match-token rule is able to find another match in the
        // current target string. we do this using the Matcher's find() method
        // which starts at the findStart location. this allows retrying the find
        // operation starting that last known start place after the last match
        if (matcher.find(findStart)) {
            for (String pcgName: namedTokenPCGIndexes.keySet()) {
                int pcgIndex = namedTokenPCGIndexes.get(pcgName);
                // A group that took no part in the match returns null and is skipped, so that name
                // stays unbound.
                String pcgValue = matcher.group(pcgIndex);
                if (pcgValue != null) {
                    // The group's text is read as a decimal token index. Text that is not a number
                    // throws NumberFormatException.
                    int pcgTokenIndex = Integer.parseInt(pcgValue);
                    TextRange pcgTokenRange = textRange.getText().getTokenRange(pcgTokenIndex);
                    subcontext.put(pcgName, pcgTokenRange);
                }                                       
            }
            if (getName() != null) {
                // The subcontext is bound even when no named group matched, so a named match
                // always resolves after a success.
                context.put(getName(), subcontext);
            }
            // Resuming one past the match start, not the match end, lets later overlapping matches
            // be found. For example, a match spanning 2 to 7 makes the next find start at 3.
            findStart = matcher.start() + 1;
            state.setState(new Integer(findStart));
            return EvalStatus.SUCCESS;                    
        } else {
            return EvalStatus.FAIL;
        }        
    }
    
    @Override
    public boolean isRetryable() {
        return retryable != null ? retryable.booleanValue() : true;
    }
}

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
 * Finds a regex in the phrase sequence of the target range and binds named groups to phrase
 * ranges. Each retry finds the next match.
 */
public class MatchPhrase extends Match {
    private String pattern;
    private String regex;
    private Pattern compiledPattern;
    private Map<String, Integer> namedPhrasePCGIndexes; // namedTokenPCGIndexes but for phrase instead
    
    public String getPattern() {
        return pattern;
    }
    
    public String getRegEx() {
        return regex;
    }
    
    public Pattern getCompiledPattern() {
        return compiledPattern;
    }
    
    public Map<String, Integer> getNamedPhrasePCGIndexes() {
        return namedPhrasePCGIndexes;
    }

    @Override
    public void initialize(Rule rule, Element xmlRuleItem) {
        super.initialize(rule, xmlRuleItem);
        pattern = XMLUtil.getAttributeOrNull(xmlRuleItem, "pattern");
        regex = XMLUtil.getAttributeOrNull(xmlRuleItem, "regex");
        if ((regex == null) && (pattern == null)) {
            // Exactly one of 'pattern' and 'regex' must be given. Both or neither is a
            // configuration error.
            throw new RuntimeException("No 'pattern' or 'regex' defined for element 'match-phrase' with name '" + getName() + "'");
        }
        if ((regex != null) && (pattern != null)) {
            throw new RuntimeException("Both 'pattern' and 'regex' defined for element 'match-phrase' with name '" + getName() + "'");
        }
        if (pattern != null) {
            // Property references are resolved only in 'pattern'. A 'regex' is compiled exactly as
            // written.
            pattern = getModel().resolveProperties(pattern);
        }
        // The map stays empty when 'regex' is used, so a raw regex produces no named phrase
        // bindings.
        namedPhrasePCGIndexes = new HashMap<String, Integer>();
        compiledPattern = regex != null ? Pattern.compile(regex) : 
            Sequence.compilePhrasePattern(pattern, namedPhrasePCGIndexes);
    }
    
    @Override
    public EvalStatus evaluate(Context context, EvalState state) {
        Target target = getTarget();
        TextRange textRange = target != null ? context.getTextRange(target) : context.getTextRange(getRule().getScope());
        String phraseSequence = textRange.getPhraseSequence();
        Matcher matcher = compiledPattern.matcher(phraseSequence);
        
        // make current context become the new parent of a sub-context object.
        // then we'll populate the sub-context with matches on the current scope
        Context subcontext = new Context(context);            
                            
        // The state holds the offset where find() resumes. Null on the first try means offset 0.
        Integer oFindStart = (Integer) state.getState();
        int findStart = oFindStart != null ? oFindStart.intValue() : 0;
        // don't try to match at the end of the string
        if (findStart >= phraseSequence.length()) {                                
            return EvalStatus.FAIL;
        }
        // check if the match-phrase rule is able to find another match in the
        // current target string. we do this using the Matcher's find() method
        // which starts at the findStart location. this allows retrying the find
        // operation starting that last known start place after the last match
        if (matcher.find(findStart)) {
            for (String pcgName: namedPhrasePCGIndexes.keySet()) {
                int pcgIndex = namedPhrasePCGIndexes.get(pcgName);
                // A group that took no part in the match returns null and is skipped, so that name
                // stays unbound.
                String pcgValue = matcher.group(pcgIndex);
                if (pcgValue != null) {
                    // The group's text is read as a decimal phrase index. Text that is not a
                    // number throws NumberFormatException.
                    int pcgPhraseIndex = Integer.parseInt(pcgValue);
                    TextRange pcgPhraseRange = textRange.getText().getPhraseRange(pcgPhraseIndex);
                    subcontext.put(pcgName, pcgPhraseRange);
                }                                        
            }
            if (getName() != null) {
                // The subcontext is bound even when no named group matched, so a named match
                // always resolves after a success.
                context.put(getName(), subcontext);
            }
            // Resuming one past the match start, not the match end, lets later overlapping matches
            // be found. For example, a match spanning 3 to 9 makes the next find start at 4.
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

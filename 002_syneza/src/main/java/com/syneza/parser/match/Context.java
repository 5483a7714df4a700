/*
 * Stores named objects for rule evaluation in a tree of contexts. A root context points to itself
 * as the global context, and each child made from another context shares that context's root.
 * Target-based get, put and remove first resolve the target's context path and then act on the
 * target's name in that context. The getTextRange methods read a TextRange through a target and
 * narrow it with the target's selector.
 */
package com.syneza.parser.match;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class Context
{
    public static final String GLOBAL             = "global";

    /**
     * Predefined targets under the GLOBAL prefix: MatchEngine stores the text ranges and rule
     * names here, and reads the original text, prepared text and rule return value from here.
     */
    public static final Target ORIGINAL_TEXT      = new Target(GLOBAL + ":original-text");
    public static final Target PREPARED_TEXT      = new Target(GLOBAL + ":prepared-text");
    public static final Target MATCHED_RULE_NAMES = new Target(GLOBAL + ":matched-rule-names");
    public static final Target TARGET_TEXT        = new Target(GLOBAL + ":text");
    public static final Target TARGET_SENTENCE    = new Target(GLOBAL + ":sentence");
    public static final Target RETURN_VALUE       = new Target(GLOBAL + ":return");

    /**
     * The root context. A root refers to itself, so a global lookup from any descendant ends at
     * the same shared instance.
     */
    private Context globalContext;
    /**
     * Each context has its own stack; getGlobalStackTrace always returns the root's stack.
     */
    private Stack<RuleItem> stackTrace = new Stack<RuleItem>();
    private Map<String, Object> objects = new HashMap<String, Object>();

    public Context()
    {
        this.globalContext = this;
    }

    /**
     * The child gets an empty object map and a new stack, but takes ctx's root rather than ctx
     * itself, so global targets skip the contexts in between.
     */
    public Context(Context ctx)
    {
        this.globalContext = ctx.getGlobalContext();
    }

    public Context getGlobalContext()
    {
        return globalContext;
    }

    public Stack<RuleItem> getGlobalStackTrace()
    {
        return getGlobalContext().getStackTrace();
    }

    public Stack<RuleItem> getStackTrace()
    {
        return stackTrace;
    }

    /**
     * Follows the path one segment at a time, treating each segment as the name of a Context
     * stored in the current one; for example, path [a, b] gives this.get("a").get("b"). If a
     * segment is missing, the result or the next lookup is null. If a stored value is not a
     * Context, the cast throws ClassCastException.
     */
    public Context resolveContext(Target target)
    {
        String[] path = target.getContextPath();
        if (path == null)
            return this;

        // A path made of just the GLOBAL segment goes straight to the root, because the root is
        // never stored under that name in any map.
        if (path.length == 1 && path[0].equals(GLOBAL))
            return globalContext;

        Context ctx = this;
        for (int i = 0; i < path.length; i++)
            ctx = (Context) ctx.get(path[i]);

        return ctx;
    }

    public Object get(Target target)
    {
        Context ctx = resolveContext(target);
        return ctx.get(target.getName());
    }

    public Object get(String name)
    {
        return objects.get(name);
    }

    public void put(Target target, Object o)
    {
        Context ctx = resolveContext(target);
        ctx.put(target.getName(), o);
    }

    /**
     * A null name is rejected, but a null value is stored because HashMap accepts null values.
     */
    public void put(String name, Object o)
    {
        if (name == null)
            throw new NullPointerException("Can't put objects without the name into Context");

        objects.put(name, o);
    }

    public void remove(Target target)
    {
        Context ctx = resolveContext(target);
        ctx.remove(target.getName());
    }

    public void remove(String name)
    {
        if (name == null)
            throw new NullPointerException("Can't remove objects with null name from the Context");

        objects.remove(name);
    }

    /**
     * POSTPROCESS uses the same target as TEXT because MatchEngine.postprocess stores each item's
     * range under TARGET_TEXT in a new context. Any other scope has no default and throws.
     */
    public TextRange getTextRange(Scope scope)
    {
        if (scope == Scope.TEXT)
            return getTextRange(TARGET_TEXT);

        if (scope == Scope.SENTENCE)
            return getTextRange(TARGET_SENTENCE);

        if (scope == Scope.POSTPROCESS)
            return getTextRange(TARGET_TEXT);

        throw new RuntimeException("No default TextRange defined for scope '" + scope + "'");
    }

    /**
     * Returns null when nothing is stored. A stored value of another class throws a
     * RuntimeException that names the target and the actual class.
     */
    public TextRange getTextRange(Target target)
    {
        Object o = get(target);
        if (o != null && !(o instanceof TextRange))
            throw new RuntimeException("Unexpected Target '" + target.getFullPath() + "' class - " + o.getClass().getName() + " instead of TextRange");

        TextRange tr = (TextRange) o;
        String selector = target.getSelector();
        if (selector != null)
            tr = tr.select(selector);

        return tr;
    }

    public TextRange getTextRange(String path)
    {
        return getTextRange(new Target(path));
    }

    /**
     * Clears only this context's objects; the stack and the root link stay as they are.
     */
    public void reset()
    {
        objects.clear();
    }
}

/*
 * Rule evaluation outcomes: MatchEngine uses them to add results, skip the remaining rules or end
 * matching.
 */
package com.syneza.parser.match;

public enum EvalStatus
{
    SUCCESS,
    FAIL,
    BREAK,
    STOP,
    RETURN;
}

/*
 * Renames devices by rules read from a text of comma-separated "pattern:replacement" pairs: a
 * leading, trailing or surrounding "*" makes the pattern a suffix, prefix or contains rule, and no
 * "*" makes it exact. parseRules fills four shared static lists, and matchName tries them in the
 * fixed order exact, suffix, prefix, contains, taking the first rule that fits. Until parseRules
 * has added rules, matchName hands back each non-empty name unchanged.
 */
package com.cyvenor.tv.vod.player.overlay.throwscreen;

import com.cyvenor.tv.base.core.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class DeviceNameMatcher {

    private static List<MatchRule> exactRules = new ArrayList();
    private static List<MatchRule> suffixRules = new ArrayList();
    private static List<MatchRule> prefixRules = new ArrayList();
    private static List<MatchRule> containsRules = new ArrayList();

    /**
     * Replaces all rules: the lists are cleared first, so an empty text leaves none. Entries that
     * do not split into exactly two parts on ":" are skipped, so a replacement cannot contain a
     * colon; e.g. "*Box:Hall,bad,TV*:Bedroom" adds one suffix and one prefix rule.
     */
    public static void parseRules(String text) {
        exactRules.clear();
        prefixRules.clear();
        suffixRules.clear();
        containsRules.clear();
        if (StringUtils2.isEmpty(text)) {
            return;
        }
        String[] excludeNames = text.split(",");
        if (excludeNames.length <= 0) {
            return;
        }
        for (String rule : excludeNames) {
            if (StringUtils2.isEmpty(rule)) {
                continue;
            }
            String[] ruleValues = rule.split(":");
            if (ruleValues.length != 2) {
                continue;
            }
            addRule(ruleValues[0], ruleValues[1]);
        }
    }

    /**
     * Returns null for an empty name, the first matching replacement otherwise, and the name
     * itself when no rule fits; addRule never stores an empty replacement, so a non-empty result
     * from findMatch means a hit.
     */
    public static String matchName(String sourceName) {
        if (StringUtils2.isEmpty(sourceName)) {
            return null;
        }
        String result = findMatch(sourceName, exactRules);
        if (!StringUtils2.isEmpty(result)) {
            return result;
        }
        result = findMatch(sourceName, suffixRules);
        if (!StringUtils2.isEmpty(result)) {
            return result;
        }
        result = findMatch(sourceName, prefixRules);
        if (!StringUtils2.isEmpty(result)) {
            return result;
        }
        result = findMatch(sourceName, containsRules);
        if (!StringUtils2.isEmpty(result)) {
            return result;
        }
        return sourceName;
    }

    /**
     * Rules are tested in insertion order, so among rules of one kind the one listed first in the
     * text wins.
     */
    private static String findMatch(String sourceName, List<MatchRule> rules) {
        for (MatchRule rule : rules) {
            if (rule == null) {
                continue;
            }
            if (rule.matches(sourceName)) {
                return rule.replacement;
            }
        }
        return null;
    }

    private static void addRule(String pattern, String replacement) {
        if (StringUtils2.isEmpty(pattern) || StringUtils2.isEmpty(replacement)) {
            return;
        }
        MatchRule rule = null;
        // Worked cases: "*Box" becomes a suffix rule for "Box", "TV*" a prefix rule for "TV",
        // "*Pad*" a contains rule for "Pad"; "*" alone is dropped by the length check and "**" by
        // the empty check after stripping.
        if (pattern.endsWith("*") || pattern.startsWith("*")) {
            if (pattern.startsWith("*") && !pattern.endsWith("*")) {
                pattern = pattern.substring(1);
                if (StringUtils2.isEmpty(pattern)) {
                    return;
                }
                rule = new SuffixRule();
                suffixRules.add(rule);
            } else if (pattern.endsWith("*") && !pattern.startsWith("*")) {
                pattern = pattern.substring(0, pattern.length() - 1);
                if (StringUtils2.isEmpty(pattern)) {
                    return;
                }
                rule = new PrefixRule();
                prefixRules.add(rule);
            } else {
                if (pattern.length() < 2) {
                    return;
                }
                pattern = pattern.substring(1, pattern.length() - 1);
                if (StringUtils2.isEmpty(pattern)) {
                    return;
                }
                rule = new ContainsRule();
                containsRules.add(rule);
            }
        } else {
            rule = new ExactRule();
            exactRules.add(rule);
        }
        rule.pattern = pattern;
        rule.replacement = replacement;
    }

    private static abstract class MatchRule {

        String pattern;
        String replacement;

        abstract boolean matches(String deviceName);
    }

    private static class ExactRule extends MatchRule {

        @Override
        boolean matches(String deviceName) {
            return !StringUtils2.isEmpty(deviceName) && deviceName.equals(this.pattern);
        }
    }

    private static class SuffixRule extends MatchRule {

        @Override
        boolean matches(String deviceName) {
            // Suffix, prefix and contains rules all reject a name equal to the pattern, which only
            // an exact rule can match.
            return !StringUtils2.isEmpty(deviceName)
                    && !deviceName.equals(this.pattern)
                    && deviceName.endsWith(this.pattern);
        }
    }

    private static class PrefixRule extends MatchRule {

        @Override
        boolean matches(String deviceName) {
            return !StringUtils2.isEmpty(deviceName)
                    && !deviceName.equals(this.pattern)
                    && deviceName.startsWith(this.pattern);
        }
    }

    private static class ContainsRule extends MatchRule {

        @Override
        boolean matches(String deviceName) {
            // A contains rule fits only when the pattern sits strictly inside the name: with
            // pattern "Pad", "MyPadX" matches but "PadX" and "MyPad" do not.
            return !StringUtils2.isEmpty(deviceName)
                    && !deviceName.equals(this.pattern)
                    && !deviceName.startsWith(this.pattern)
                    && !deviceName.endsWith(this.pattern)
                    && deviceName.contains(this.pattern);
        }
    }
}

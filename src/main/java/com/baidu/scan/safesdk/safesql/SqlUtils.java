/*
 * Parses custom placeholders in SQL text and expands them into plain SQL plus a list of bind
 * arguments. parsePlaceholder collects like items with a regex and the ?, :TABLE, :ORDER, :COL and
 * :IN markers with a quote-aware scan, then merges both lists by start position.
 * substitutePlaceholder walks that list together with the caller's arguments, splicing filtered
 * identifiers, asc or desc, (?,...) lists and like ? into the text while building the new argument
 * list. filterCharacters, also used by SafeSqlBuilder, keeps letters, digits, _, $ and characters
 * from a whitelist loaded once at class initialization.
 */
package com.baidu.scan.safesdk.safesql;

import com.baidu.scan.safesdk.ConfigManager;
import com.baidu.scan.safesdk.exceptions.InvalidParamException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlUtils {

    /**
     * Matches one non-colon character, the word like in any case, whitespace and a single- or
     * double-quoted literal containing :LIKE; groups 2 and 3 hold the text around :LIKE for single
     * quotes, groups 4 and 5 for double quotes. Because a preceding character is required, a like
     * at the very start of the string is not matched.
     */
    private static Pattern likePattern = Pattern.compile("[^:]like\\s+('([^']*):LIKE([^']*)'|\"([^\"]*):LIKE([^\"]*)\")",
            Pattern.CASE_INSENSITIVE);

    /**
     * Null when the configuration supplies no list; each configured string contributes only its
     * first character.
     */
    private static Set<Character> whitelist;

    static {
        // init character whitelist
        String[] stringSet = ConfigManager.getSqlCharacterWhitelist();
        if (stringSet != null) {
            whitelist = new HashSet<>();
            for (String s : stringSet) {
                whitelist.add(s.charAt(0));
            }
        }
    }

    /**
     * filer string by character whitelist and add extra char set.
     *
     * @param s string that need to filter
     * @param extraChars user defined sql characters
     * @return result
     */
    public static String filterCharacters(String s, Set<Character> extraChars) {
        // Example: if the whitelist holds none of '-', ';' or space, "user-name; x" becomes
        // "usernamex"; Character.isLetterOrDigit also admits non-ASCII letters and digits.
        if (s == null) {
            return null;
        }
        Set<Character> set = mergeSet(extraChars);

        StringBuilder result = new StringBuilder();
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            // && binds tighter than ||, so the set is consulted only when it is non-null.
            if (Character.isLetterOrDigit(c) || c == '_' || c == '$' || set != null && set.contains(c)) {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * generate "in" placeholder by num. like (?,?,?).
     *
     * @param num num
     * @return result
     */
    private static String generateInPlaceholder(int num) {
        // For num 3 this gives (?,?,?); for num 0 the last character is the opening parenthesis,
        // nothing is removed and the result is ().
        StringBuilder sb = new StringBuilder();
        sb.append('(');
        for (int i = 0; i < num; i++) {
            sb.append("?,");
        }
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(')');
        return sb.toString();
    }

    /**
     * Merges two lists already sorted by start index, which both parsers guarantee because they
     * scan left to right; on equal start indexes the item from list2 is taken first.
     */
    private static List<PlaceholderItem> mergePlaceholder(List<PlaceholderItem> list1, List<PlaceholderItem> list2) {
        List<PlaceholderItem> list = new ArrayList<>();
        int i = 0, j = 0;
        while (i < list1.size() && j < list2.size()) {
            PlaceholderItem p1 = list1.get(i);
            PlaceholderItem p2 = list2.get(j);
            if (p1.getStartIndex() < p2.getStartIndex()) {
                list.add(p1);
                i++;
            } else {
                list.add(p2);
                j++;
            }
        }
        while (i < list1.size()) {
            list.add(list1.get(i++));
        }
        while (j < list2.size()) {
            list.add(list2.get(j++));
        }

        return list;
    }

    /**
     * Returns the shared whitelist itself, possibly null, when there are no extra characters;
     * otherwise a new union set, so neither the caller's set nor the whitelist is modified.
     */
    private static Set<Character> mergeSet(Set<Character> extraChars) {
        if (extraChars == null) {
            return whitelist;
        }
        Set<Character> set = new HashSet<>(extraChars);
        if (whitelist != null) {
            set.addAll(whitelist);
        }
        return set;
    }

    private static List<PlaceholderItem> parseLikePlaceholder(String sql) {
        List<PlaceholderItem> result = new ArrayList<>();
        Matcher matcher = likePattern.matcher(sql);
        String prefix;
        String suffix;
        while (matcher.find()) {
            prefix = matcher.group(2);
            if (prefix == null) {
                prefix = matcher.group(4);
            }
            suffix = matcher.group(3);
            if (suffix == null) {
                suffix = matcher.group(5);
            }
            // start() + 1 drops the non-colon character matched before like, so the span runs from
            // like through the closing quote and is later replaced whole by like ?.
            result.add(new PlaceholderItem("like", matcher.start() + 1, matcher.end(), prefix, suffix));
        }
        return result;
    }

    private static List<PlaceholderItem> parseOtherPlaceholder(String sql) { // parse "?" and ":xxx"
        char[] sqlChars = sql.toCharArray();
        int sqlLen = sqlChars.length;
        List<PlaceholderItem> result = new ArrayList<>();

        // A quote toggles its state only outside the other quote kind, so ? and : inside any
        // quoted literal, including the :LIKE inside a like literal, are never taken as
        // placeholders here.
        boolean fs = false; // is inside of single quotation
        boolean ds = false; // is inside of double quotation
        for (int i = 0; i < sqlLen; i++) {
            char c = sqlChars[i];
            if (c == '\'' && !ds) {
                fs = !fs;
            } else if (c == '\"' && !fs) {
                ds = !ds;
            } else if (!fs && !ds) {
                if (c == '?') {
                    result.add(new PlaceholderItem("?", i, i + 1));
                } else if (c == ':') {
                    // continue scanning right after the matched placeholder
                    int j;
                    // Markers are matched case-sensitively and by prefix only; the bound check
                    // keeps substring inside the string, and i = j - 1 lets the loop's i++ resume
                    // right after the marker, so :COLUMN yields a col item followed by plain text
                    // UMN.
                    if (i + 5 < sqlLen && sqlChars[i + 1] == 'T' && ":TABLE".equals(sql.substring(i, j = i + 6))) {
                        result.add(new PlaceholderItem("table", i, j));
                        i = j - 1;
                    } else if (i + 5 < sqlLen && sqlChars[i + 1] == 'O' && ":ORDER".equals(sql.substring(i, j = i + 6))) {
                        result.add(new PlaceholderItem("order", i, j));
                        i = j - 1;
                    } else if (i + 3 < sqlLen && sqlChars[i + 1] == 'C' && ":COL".equals(sql.substring(i, j = i + 4))) {
                        result.add(new PlaceholderItem("col", i, j));
                        i = j - 1;
                    } else if (i + 2 < sqlLen && sqlChars[i + 1] == 'I' && ":IN".equals(sql.substring(i, j = i + 3))) {
                        result.add(new PlaceholderItem("in", i, j));
                        i = j - 1;
                    }
                }
            }
        }

        return result;
    }

    /**
     * parse the sql and get all the placeholders, include: "?","like","table","col","in","order".
     *
     * @param sql sql that waiting to parse
     * @return result
     */
    public static Placeholder parsePlaceholder(String sql) {
        // Null or empty SQL returns null, which substitutePlaceholder treats as nothing to
        // rewrite.
        if (sql == null || sql.isEmpty()) {
            return null;
        }

        List<PlaceholderItem> likeSet = parseLikePlaceholder(sql);
        List<PlaceholderItem> otherSet = parseOtherPlaceholder(sql);
        List<PlaceholderItem> set = mergePlaceholder(likeSet, otherSet);

        return new Placeholder(sql, set);
    }

    /**
     * substitute the placeholders to the parameter values that the placeholders correspond.
     *
     * @param parsedPlaceholder placeholder
     * @param args args
     * @return result
     */
    public static ParsedResult substitutePlaceholder(Placeholder parsedPlaceholder, Object[] args)
            throws InvalidParamException {
        if (parsedPlaceholder == null || args == null) {
            return null; // sql no need to parse
        }
        // Arguments are positional: args[i] belongs to the i-th item in start order, so counts
        // must match exactly, with ? items counted too; they pass through unchanged.
        int num = parsedPlaceholder.itemSize();
        if (num != args.length) {
            throw new InvalidParamException(String.format("the number of placeholders and args not match: %d, %d", num,
                    args.length));
        }

        List<Object> newArgs = new ArrayList<>(); // use new args array
        // Adding offset, the total length change so far, to each item's original indexes maps them
        // into the partly rewritten builder. Example: "select * from :TABLE where id = ?" with
        // args {"users", 7} replaces span 14 to 20 with users, giving offset 5 - 6 = -1, and 7 is
        // kept as the only bind argument.
        int offset = 0; // the changed value in sql's length after replace some placeholder
        StringBuilder sb = new StringBuilder(parsedPlaceholder.getSql());
        for (int i = 0; i < num; i++) {
            PlaceholderItem item = parsedPlaceholder.getItem(i);
            switch (item.getName()) {
                case "?":
                    newArgs.add(args[i]);
                    break;
                case "table":
                case "col":
                    if (args[i] == null) {
                        throw new InvalidParamException(item.getName() + " cannot be null");
                    }
                    // The identifier is cast to String and filtered with the whitelist only, so
                    // disallowed characters are dropped rather than rejected.
                    String cols = filterCharacters((String) args[i], null);
                    sb.replace(item.getStartIndex() + offset, item.getEndIndex() + offset, cols);
                    offset += cols.length() - item.getEndIndex() + item.getStartIndex();
                    break;
                case "order":
                    // Anything other than a String equal to desc ignoring case, including null,
                    // becomes asc.
                    String regularOrder = !(args[i] instanceof String) || !"desc".equals(((String) args[i]).toLowerCase()) ? "asc"
                            : "desc";
                    sb.replace(item.getStartIndex() + offset, item.getEndIndex() + offset, regularOrder);
                    offset += regularOrder.length() - item.getEndIndex() + item.getStartIndex();
                    break;
                case "in":
                    if (args[i] == null) {
                        throw new InvalidParamException(item.getName() + " args cannot be null");
                    }
                    int inlistLen;
                    // A List is appended element by element; any other value is cast to String and
                    // split on commas, so "a,b,c" gives three arguments and (?,?,?), raising
                    // offset by 7 - 3 = 4.
                    if (args[i] instanceof List) {
                        @SuppressWarnings("unchecked")
                        List<String> ls = (List<String>) args[i];
                        newArgs.addAll(ls);
                        inlistLen = ls.size();
                    } else {
                        String[] ss = ((String) args[i]).split(",");
                        newArgs.addAll(Arrays.asList(ss));
                        inlistLen = ss.length;
                    }

                    String inlist = generateInPlaceholder(inlistLen);
                    sb.replace(item.getStartIndex() + offset, item.getEndIndex() + offset, inlist);
                    offset += inlist.length() - item.getEndIndex() + item.getStartIndex();
                    break;
                case "like":
                    // The whole like span becomes the six characters like ?, and the bound value
                    // wraps the argument in the literal's prefix and suffix: like '%:LIKE%' with
                    // argument abc binds %abc%. String.format renders a null argument as the text
                    // null.
                    sb.replace(item.getStartIndex() + offset, item.getEndIndex() + offset, "like ?");
                    newArgs.add(String.format("%s%s%s", item.getPrefix(), args[i], item.getSuffix()));
                    offset += 6 - item.getEndIndex() + item.getStartIndex();
                    break;
                default:
                    break;
            }
        }

        return new ParsedResult(sb.toString(), newArgs.toArray());
    }

}

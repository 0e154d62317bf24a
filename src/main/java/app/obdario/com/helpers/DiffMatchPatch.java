package app.obdario.com.helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The diff-match-patch calls the app makes, under their classic names, on top of the
 * org.bitbucket.cowwoc.diffmatchpatch library. That library class is final and keeps its
 * lines-to-chars helpers protected, so this wraps one instance instead of extending it: the
 * diffing itself is the library's diffMain, and this class only adds the word encoding
 * (diff_linesToWords / diff_charsToLines) and its own Diff and Operation types for the results.
 */
public class DiffMatchPatch {

    /**
     * A word with the spaces after it, or the spaces at the start of the text.
     */
    private static final Pattern WORD = Pattern.compile("\\S+\\s*|\\s+");

    private final org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch library =
            new org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch();

    public enum Operation {
        DELETE, INSERT, EQUAL
    }

    /**
     * One piece of the diff: text deleted from the first text, inserted by the second, or kept.
     */
    public static class Diff {

        public Operation operation;
        public String text;

        public Diff(Operation operation, String text) {
            this.operation = operation;
            this.text = text;
        }

        @Override
        public String toString() {
            return "Diff(" + operation + ",\"" + text + "\")";
        }
    }

    /**
     * Both texts with every token replaced by one character; lineArray maps a character back to
     * its token (index 0 is unused).
     */
    protected static class LinesToCharsResult {

        protected String chars1;
        protected String chars2;
        protected List<String> lineArray;

        protected LinesToCharsResult(String chars1, String chars2, List<String> lineArray) {
            this.chars1 = chars1;
            this.chars2 = chars2;
            this.lineArray = lineArray;
        }
    }

    /**
     * checklines is passed straight to the library.
     */
    public LinkedList<Diff> diff_main(String text1, String text2, boolean checklines) {
        LinkedList<Diff> diffs = new LinkedList<>();
        // Both enums use the same names, so valueOf maps them; a library name missing here would
        // throw IllegalArgumentException.
        for (org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch.Diff diff : library.diffMain(text1, text2, checklines)) {
            diffs.add(new Diff(Operation.valueOf(diff.operation.name()), diff.text));
        }
        return diffs;
    }

    /**
     * Word-mode twin of diff_linesToChars: splits both texts into words (each with the spaces
     * that follow it) and encodes every distinct word as one character, shared by both texts.
     */
    protected LinesToCharsResult diff_linesToWords(String text1, String text2) {
        List<String> lineArray = new ArrayList<>();
        Map<String, Integer> lineHash = new HashMap<>();
        lineArray.add("");
        // Both texts share lineArray and lineHash, so a word found in both gets the same character
        // in chars1 and chars2. That is what lets the diff match it.
        String chars1 = diff_wordsToCharsMunge(text1, lineArray, lineHash);
        String chars2 = diff_wordsToCharsMunge(text2, lineArray, lineHash);
        return new LinesToCharsResult(chars1, chars2, lineArray);
    }

    private String diff_wordsToCharsMunge(String text, List<String> lineArray, Map<String, Integer> lineHash) {
        StringBuilder chars = new StringBuilder();
        // For example, "  a bc d" gives "  ", "a ", "bc ", "d", encoded as characters 1, 2, 3, 4.
        // An empty text gives "".
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            String word = matcher.group();
            Integer index = lineHash.get(word);
            if (index == null) {
                lineArray.add(word);
                index = lineArray.size() - 1;
                lineHash.put(word, index);
            }
            // The cast keeps only the low 16 bits, so beyond 65535 distinct words two words share
            // one character.
            chars.append((char) index.intValue());
        }
        return chars.toString();
    }

    /**
     * Turns the encoded characters of each diff back into the tokens they stand for.
     */
    protected void diff_charsToLines(LinkedList<Diff> diffs, List<String> lineArray) {
        for (Diff diff : diffs) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < diff.text.length(); i++) {
                // Each character is read back as an index into the lineArray built by
                // diff_linesToWords.
                text.append(lineArray.get(diff.text.charAt(i)));
            }
            // The Diff objects are changed in place; no new list is made.
            diff.text = text.toString();
        }
    }
}

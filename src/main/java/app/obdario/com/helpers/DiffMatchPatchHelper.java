/*
 * Computes a word-level diff of two strings with the shared DiffMatchPatch instance. Both texts
 * are encoded into character strings by diff_linesToWords, those strings are diffed with
 * checklines false, and diff_charsToLines then rewrites the diffs in place using the returned
 * lookup list.
 */
package app.obdario.com.helpers;

import java.util.LinkedList;
import java.util.List;

public class DiffMatchPatchHelper {

    public static DiffMatchPatch instance = new DiffMatchPatch();

    public static LinkedList<DiffMatchPatch.Diff> diffWordMode(String text1, String text2) {
        DiffMatchPatch.LinesToCharsResult encoded = instance.diff_linesToWords(text1, text2);
        String lineText1 = encoded.chars1;
        String lineText2 = encoded.chars2;
        List<String> lineArray = encoded.lineArray;

        LinkedList<DiffMatchPatch.Diff> diffs = instance.diff_main(lineText1, lineText2, false);
        // Without this step the returned diffs would hold encoded characters instead of the
        // original text.
        instance.diff_charsToLines(diffs, lineArray);

        return diffs;
    }
}

/*
 * Pairs a language id with a proficiency level, where the level defaults to 0 and getLanguageLevel
 * turns it into a name through LevelsHelper. Equality depends on the id alone. Because of that,
 * updateLanguages can use contains to sync a list of levels with a list of chosen language ids.
 */
package app.obdario.com.models;

import app.obdario.com.helpers.LevelsHelper;

import com.google.common.base.MoreObjects;

import java.util.ArrayList;
import java.util.Iterator;

public class LearningLanguageLevel {

    public Integer id;
    /**
     * Starts at 0, which the one-argument constructor keeps and updateLanguages assigns to newly
     * added entries.
     */
    public Integer level = 0;

    public LearningLanguageLevel(Integer id) {
        this.id = id;
    }

    public LearningLanguageLevel(Integer level, Integer id) {
        this.level = level;
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLanguageLevel() {
        return LevelsHelper.getInstance().getLevelNameFromValue(level);
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    @Override
    public boolean equals(Object learningLanguageLevel) {
        return learningLanguageLevel instanceof LearningLanguageLevel && ((LearningLanguageLevel) learningLanguageLevel).getId().equals(id);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("language level", id)
                .add("language id", level)
                .toString();
    }

    /**
     * Changes the list in place in two passes. The first pass removes entries whose id is not in
     * languagesIds, using the iterator so removal is allowed during the loop. The second pass
     * appends a level-0 entry for each id that is still missing. Kept entries keep their level;
     * duplicate ids in languagesIds are added only once. For example, levels {1:3, 2:5} with ids
     * [2, 4] becomes {2:5, 4:0}.
     */
    public static void updateLanguages(ArrayList<LearningLanguageLevel> learningLanguageLevels, ArrayList<Integer> languagesIds) {
        Iterator<LearningLanguageLevel> languageIterator = learningLanguageLevels.iterator();
        while(languageIterator.hasNext()) {
            if (!languagesIds.contains(languageIterator.next().getId())) languageIterator.remove();
        }
        for (Integer languagesId : languagesIds) {
            LearningLanguageLevel learningLanguageLevelTemp = new LearningLanguageLevel(0, languagesId);
            if (!learningLanguageLevels.contains(learningLanguageLevelTemp)) learningLanguageLevels.add(learningLanguageLevelTemp);
        }
    }
}

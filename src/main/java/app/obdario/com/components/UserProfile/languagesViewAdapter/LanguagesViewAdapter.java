/*
 * Builds a row of flag-and-name entries inside a FlowLayout from three sources, always in the same
 * order: native language ids, learning languages with a level, then learning language ids without
 * a level. updateView clears the layout and rebuilds it, and if the total is large enough it stops
 * after limit entries and appends a LoadMoreView showing how many were left out. Tapping that
 * entry calls expandAll, which raises the limit and rebuilds. The entry classes are inner classes,
 * so they read isSmallDisplay, context and widthLevelBar from the adapter that created them.
 */
package app.obdario.com.components.UserProfile.languagesViewAdapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.helpers.DrawableHelper;
import app.obdario.com.helpers.LanguagesHelper;
import app.obdario.com.models.Language;
import app.obdario.com.models.LearningLanguageLevel;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Fills a FlowLayout with native and learning language views,
 * collapsing long lists behind a "load more" entry.
 */

public class LanguagesViewAdapter {

    //ids of the native languages to display
    private ArrayList<Integer> nativeLanguagesIds;
    //learning languages to display together with their level
    private ArrayList<LearningLanguageLevel> learningLanguagesLevels;
    //ids of the learning languages to display (these ones won't show the width bar that shows the level)
    private ArrayList<Integer> learningLanguagesIds;
    //flowLayout to add all the views on
    private FlowLayout layout;
    //the maximum width of the level bar, in dp
    private final int  widthLevelBar = 40;
    /**
     * Used for inflating entries and for resolving flag drawables; in each entry's init, context
     * refers to this adapter field.
     */
    private Context context;
    /**
     * Sum of all three list sizes, taken once in the constructor; the cut-off test and the hidden
     * count both use this stored value.
     */
    private int totalLanguages = 0;
    /**
     * Chooses the small row layout for every entry type except LoadMoreView.
     */
    private boolean isSmallDisplay = false;
    private int limit = 5; // number of languages shown before the "load more" entry
    /**
     * Set by updateView when entries were cut off; only expandAll resets it to false.
     */
    private boolean limitReached = false;


    /**
     * nativeLanguagesIds must be non-null because its size is read below; either learning list may
     * be null and is replaced by an empty list, so the loops need no null checks.
     */
    public LanguagesViewAdapter(ArrayList<Integer> nativeLanguagesIds,
                                @Nullable ArrayList<LearningLanguageLevel> learningLanguagesLevels,
                                @Nullable ArrayList<Integer> learningLanguagesIds,
                                FlowLayout layout, Context context, boolean isSmallDisplay) {

        this.nativeLanguagesIds = nativeLanguagesIds;
        this.learningLanguagesLevels = (learningLanguagesLevels == null?new ArrayList<LearningLanguageLevel>():learningLanguagesLevels);
        this.learningLanguagesIds = (learningLanguagesIds == null?new ArrayList<Integer>():learningLanguagesIds);
        this.layout = layout;
        this.context = context;
        this.isSmallDisplay = isSmallDisplay;

        // For example, 2 native, 3 with a level and 2 plain ids give 7.
        this.totalLanguages = this.nativeLanguagesIds.size() + this.learningLanguagesLevels.size() + this.learningLanguagesIds.size();
    }


    public void notifyDataSetChanged(){
        updateView();
    }


    public void updateView(){
        // Removing the old children first keeps repeated calls from stacking duplicate entries.
        layout.removeAllViews();

        int count = 0;

        for(Integer nativeLanguageId: nativeLanguagesIds) {
            // Entries are cut only when more than one would be hidden: with limit 5 and 6
            // languages, 6 > 6 fails and all six show instead of a load-more for a single one;
            // with 7, five show and the loop stops. The same test repeats in the later loops, so
            // once count reaches the limit they stop at their first item too.
            if(count >= limit && totalLanguages > (limit + 1)){
                this.limitReached = true;
                break;
            }
            else
            {
                layout.addView(new NativeLanguageView(context, nativeLanguageId));
                count++;
            }
        }
        for(LearningLanguageLevel learningLanguageLevel: learningLanguagesLevels){
            if(count >= limit && totalLanguages > (limit + 1)){
                this.limitReached = true;
                break;
            }
            else {
                layout.addView(new LearningLanguageView(context, learningLanguageLevel));
                count++;
            }
        }
        for(Integer learningLanguageId: learningLanguagesIds){
            if(count >= limit && totalLanguages > (limit + 1)){
                this.limitReached = true;
                break;
            }
            else {
                layout.addView(new LanguageView(context, learningLanguageId));
                count++;
            }
        }


        if(limitReached){
            // The hidden count is the total minus the limit, for example 7 - 5 = 2.
            layout.addView(new LoadMoreView(context, totalLanguages - limit));
        }
    }

    public void expandAll(){

        this.limitReached = false;
        // 300 serves as "show everything": with 7 languages, 7 > 301 fails, so nothing is cut and
        // no LoadMoreView is added.
        this.limit = 300;
        updateView();
    }

    /* Native language Class */
    public class NativeLanguageView extends LinearLayout{

        @Bind(R.id.language_display_item_list_flag)
        ImageView flagImage;
        @Bind(R.id.language_display_item_list_flag_name)
        TextView flagName;

        public NativeLanguageView(Context context, int languageId){
            super(context);
            init(languageId);
        }



        private void init(int languageId){
            // The layout must be inflated into this view before ButterKnife.bind, which finds the
            // flag and name ids among the inflated children.
            if(isSmallDisplay)
                inflate(getContext(), R.layout.language_display_list_item_small, this);
            else
                inflate(getContext(), R.layout.language_display_item_list, this);

            ButterKnife.bind(this);

            // The flag drawable is looked up by the language's drawable name.
            Language language = LanguagesHelper.getInstance().getLanguageFromLanguageId(languageId);

            //populate flag
            flagImage.setImageResource(DrawableHelper.getDrawableFromName(context, language.getNameForDrawable()));

            //language name
            flagName.setText(language.getName());

        }
    }

    /* Learning language Class */
    public class LearningLanguageView extends LinearLayout{

        @Bind(R.id.language_display_item_native_level)
        View nativeLevel;
        @Bind(R.id.language_display_item_learning_level)
        View learningLevel;
        @Bind(R.id.language_display_item_list_flag)
        ImageView flagImage;
        @Bind(R.id.language_display_item_list_flag_name)
        TextView flagName;

        public LearningLanguageView(Context context, LearningLanguageLevel learningLanguageLevel){
            super(context);
            init(learningLanguageLevel);
        }



        /**
         * Only the learning bar is shown, with a width of level * widthLevelBar / 5 dp: level 3
         * gives 3 * 40 / 5 = 24 dp and level 5 the full 40 dp, while a null level gets a fixed 8
         * dp stub. The dp value is converted to pixels with the display metrics and truncated to
         * int.
         */
        private void init(LearningLanguageLevel learningLanguageLevel){
            if(isSmallDisplay)
                inflate(getContext(), R.layout.language_display_list_item_small, this);
            else
                inflate(getContext(), R.layout.language_display_item_list, this);

            ButterKnife.bind(this);

            // The flag drawable is found from the lower-cased language name, whereas
            // NativeLanguageView uses getNameForDrawable.
            Language language = LanguagesHelper.getInstance().getLanguageFromLanguageId(learningLanguageLevel.getId());

            //populate flag
            flagImage.setImageResource(DrawableHelper.getDrawableFromName(context, language.getName().toLowerCase()));

            //language name
            flagName.setText(language.getName());

            //native level bar
            nativeLevel.setVisibility(GONE);

            //learning Level
            if(learningLanguageLevel.getLevel() != null)
            learningLevel.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, learningLanguageLevel.getLevel() * widthLevelBar / 5, getResources().getDisplayMetrics());
            else
                learningLevel.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());


        }
    }

    /* Language Class */
    public class LanguageView extends LinearLayout{

        @Bind(R.id.language_display_item_native_level)
        View nativeLevel;
        @Bind(R.id.language_display_item_learning_level)
        View learningLevel;
        @Bind(R.id.language_display_item_list_flag)
        ImageView flagImage;
        @Bind(R.id.language_display_item_list_flag_name)
        TextView flagName;
        @Bind(R.id.language_display_item_empty_level)
        View emptyLevel;

        public LanguageView(Context context, Integer languageId){
            super(context);
            init(languageId);
        }



        /**
         * The native, learning and empty bars are all hidden, so these entries show only the flag
         * and the name.
         */
        private void init(Integer languageId){
            if(isSmallDisplay)
                inflate(getContext(), R.layout.language_display_list_item_small, this);
            else
                inflate(getContext(), R.layout.language_display_item_list, this);

            ButterKnife.bind(this);


            Language language = LanguagesHelper.getInstance().getLanguageFromLanguageId(languageId);

            //populate flag
            flagImage.setImageResource(DrawableHelper.getDrawableFromName(context, language.getName().toLowerCase()));

            //language name
            flagName.setText(language.getName());

            //native level bar
            nativeLevel.setVisibility(GONE);
            //learning level bar
            learningLevel.setVisibility(GONE);
            //empty level bar
            emptyLevel.setVisibility(GONE);

        }
    }

    public class LoadMoreView extends LinearLayout{

        @Bind(R.id.language_load_more_layout)
        LinearLayout loadMoreLayout;
        @Bind(R.id.language_load_more_text)
        TextView loadMoreText;

        public LoadMoreView(Context context, int remainingLanguages){
            super(context);
            init(remainingLanguages);
        }



        private void init(int remainingLanguages){
            // Unlike the row entries, this view uses the same layout whatever isSmallDisplay is.
            inflate(getContext(), R.layout.language_load_more, this);

            ButterKnife.bind(this);

            // The click goes to the outer adapter's expandAll, which removes every child, this
            // view included, and rebuilds the layout with all languages.
            loadMoreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandAll();
                }
            });

            // load_more_languages is used as a format string and is filled with the number of
            // hidden languages.
            loadMoreText.setText(String.format(getResources().getString(R.string.load_more_languages), remainingLanguages));
        }
    }

}

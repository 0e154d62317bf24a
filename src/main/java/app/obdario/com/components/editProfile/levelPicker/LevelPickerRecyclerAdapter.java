/*
 * Feeds a list of levels into a RecyclerView, one text row per level, and forwards a tap on a row
 * to the IntCallback given at construction. onCreateViewHolder inflates a row and the holder
 * attaches its click listener once. onBindViewHolder then points that holder at the level for the
 * position.
 */
package app.obdario.com.components.editProfile.levelPicker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.helpers.LevelsHelper;
import app.obdario.com.helpers.interfaces.IntCallback;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class LevelPickerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<LevelsHelper.Level> levels;
    private IntCallback callback;

    class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.level_picker_layout_list_item) LinearLayout layout;
        @Bind(R.id.level_picker_level_text) TextView levelText;
        LevelsHelper.Level level;

        public LanguageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is attached once per holder, and onClick reads the level field only at
            // click time. A recycled row therefore reports whichever level it was last bound to.
            layout.setOnClickListener(this);
        }

        public void bindView(LevelsHelper.Level level) {
            this.level = level;
            levelText.setText(level.getName());
        }

        @Override
        public void onClick(View view) {
            // Sends the level's value, not the row position, to the callback.
            callback.callback(level.getValue());
        }
    }

    public LevelPickerRecyclerAdapter(ArrayList<LevelsHelper.Level> levels, IntCallback callback) {
        this.callback = callback;
        this.levels = levels;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.level_picker_list_item, viewGroup, false);
        return new LanguageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns LanguageViewHolder, so this cast holds for every holder.
        LevelsHelper.Level level = levels.get(position);
        ((LanguageViewHolder)holder).bindView(level);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty picker instead of throwing.
        return levels != null ? levels.size() : 0;
    }
}

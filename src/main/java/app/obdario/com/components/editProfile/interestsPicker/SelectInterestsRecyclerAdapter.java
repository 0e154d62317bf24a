/*
 * Feeds a RecyclerView with interest rows, each showing a name and a checkbox that records whether
 * the interest's id is in the selected list. Checkbox clicks are written straight into the list
 * the adapter was given, so the caller sees changes without a result being passed back. An
 * optional callback is told after each change. filterInterests swaps the displayed list for a
 * name-filtered copy of every interest held by the helper and refreshes the rows.
 */
package app.obdario.com.components.editProfile.interestsPicker;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.helpers.InterestsHelper;
import app.obdario.com.helpers.interfaces.Callback;
import app.obdario.com.models.Interest;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectInterestsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Integer> selectedInterests = new ArrayList<>();

    private ArrayList<Interest> allInterests;

    private Callback callback;

    public SelectInterestsRecyclerAdapter(ArrayList<Integer> selectedInterests, ArrayList<Interest> allInterests, Callback callback) {

        this.selectedInterests = selectedInterests;

        this.allInterests = allInterests;

        this.callback = callback;

    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.interests_picker_list_item, viewGroup, false);

        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Interest interest = allInterests.get(position);

        ((LanguageViewHolder) holder).bindView(interest);

    }

    /**
     * Filters from the helper's full list each time rather than from the list shown now, so
     * deleting characters widens the result again. The match is a case-insensitive substring test
     * and an empty string keeps every interest; for example, typing "run" keeps "Running" and
     * "Trail Run".
     */
    public void filterInterests(String interestName) {

        ArrayList<Interest> filteredInterests = new ArrayList<>(InterestsHelper.getInstance().getInterests());

        Iterator<Interest> interestIterator = filteredInterests.iterator();

        while (interestIterator.hasNext()) {

            Interest interest = interestIterator.next();

            if (!interest.getName().toLowerCase().contains(interestName.toLowerCase()))
                interestIterator.remove();
        }

        // Only the displayed list changes, so selected ids stay in selectedInterests even when
        // their rows are filtered out.
        allInterests = filteredInterests;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return allInterests != null ? allInterests.size() : 0;
    }


    class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.interests_picker_list_item_text) TextView name;
        @Bind(R.id.interests_picker_list_item_checkbox) AppCompatCheckBox isSelected;

        Interest interest;


        public LanguageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindView(Interest interest) {
            this.interest = interest;

            this.name.setText(interest.getName());

            // Checkbox state is reset on every bind because holders are reused for other
            // positions.
            this.isSelected.setChecked(selectedInterests.contains(interest.getId()));
            this.isSelected.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {

            // The click has already toggled the checkbox, so its new state decides whether the id
            // is added or removed.
            if (isSelected.isChecked()) {
                selectedInterests.add(interest.getId());

            } else {
                selectedInterests.remove(interest.getId());
            }

            if (callback != null)
                callback.callback();
        }
    }
}

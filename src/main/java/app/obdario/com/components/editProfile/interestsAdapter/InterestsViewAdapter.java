/*
 * Shows a list of interest ids as labels that wrap inside a flow layout. The adapter keeps the
 * caller's id list. On each update it removes every child and adds one InterestView per id, with
 * the name looked up through the interests helper. Nothing is drawn until updateView or
 * notifyDataSetChanged is called.
 */
package app.obdario.com.components.editProfile.interestsAdapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.helpers.InterestsHelper;
import app.obdario.com.models.Interest;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class InterestsViewAdapter {

    private ArrayList<Integer> interestIds;
    private FlowLayout layout;
    private Context context;

    public InterestsViewAdapter(ArrayList<Integer> interestIds, FlowLayout layout, Context context) {
        this.interestIds = interestIds;
        this.layout = layout;
        this.context = context;
    }


    public void notifyDataSetChanged() {
        updateView();
    }

    public void updateView() {
        // Clearing first makes each update a full rebuild, so removed ids vanish and an id listed
        // twice shows twice.
        this.layout.removeAllViews();
        for (Integer interestId : interestIds) {
            Interest interest = InterestsHelper.getInstance().getInterest(interestId);

            this.layout.addView(new InterestView(context, interest));
        }
    }


    public class InterestView extends LinearLayout {

        private Interest interest;

        @Bind(R.id.interest_list_item_text)
        TextView interestName;


        public InterestView(Context context, Interest interest) {

            super(context);

            this.interest = interest;

            init();
        }

        private void init(){
            inflate(getContext(), R.layout.interest_list_item_normal, this);

            ButterKnife.bind(this);

            interestName.setText(interest.getName());

        }
    }
}

/*
 * Fills one user row in a list. bindView stores the user, loads the picture and name, and shows or
 * hides the description, country, address, age, online dot, interests and languages according to
 * what the user has. setDisplayInterests and setDisplayLanguages must be called before bindView to
 * affect it, since only bindView reads the flags. Taps on the name, picture, any detail container
 * or the whole row open the user's profile through one shared listener.
 */
package app.obdario.com.components.recyclerViewHolder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.components.UserProfile.UserProfileActivity;
import app.obdario.com.components.UserProfile.languagesViewAdapter.LanguagesViewAdapter;
import app.obdario.com.components.editProfile.interestsAdapter.InterestsViewAdapter;
import app.obdario.com.models.User;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import org.apmem.tools.layouts.FlowLayout;

public class UserViewHolder extends RecyclerView.ViewHolder  {

    @Bind(R.id.user_display_list_item_profile_picture_image)
    RoundedImageView profilePictureImage;

    @Bind(R.id.user_display_item_layout_online_dot)
    IconTextView online;

    @Bind(R.id.user_display_list_item_username_text)
    TextView usernameText;

    @Bind(R.id.user_display_list_item_age_text)
    TextView ageText;

    @Bind(R.id.user_display_list_item_nationality_text)
    TextView nationalityText;

    @Bind(R.id.user_display_list_item_location_text)
    TextView locationText;

    @Bind(R.id.user_display_list_languages_layout)
    FlowLayout languagesLayout;

    @Bind(R.id.user_display_list_interests_layout)
    FlowLayout interestsLayout;

    @Bind(R.id.user_display_list_user_description_text)
    TextView userDescriptionText;

    @Bind(R.id.user_display_list_item_location_layout)
    LinearLayout locationLayout;

    @Bind(R.id.user_display_list_item_nationality_layout)
    LinearLayout nationalityLayout;

    @Bind(R.id.user_display_list_item_birthdate_layout)
    LinearLayout birthdateLayout;

    @Bind(R.id.user_display_list_item_full_layout)
    RelativeLayout fullLayout;

    /**
     * Replaced by each bindView; the click listener reads it when tapped, so a recycled holder
     * opens the user it currently shows.
     */
    protected User user;

    /**
     * Both flags start true and persist across binds; once set false, they stay false for this
     * holder until set again.
     */
    boolean displayInterests = true;

    boolean displayLanguages = true;

    /**
     * A new adapter is created on each bind that shows interests, and the field keeps only the
     * latest one.
     */
    InterestsViewAdapter interestsViewAdapter;

    LanguagesViewAdapter languagesViewAdapter;


    public UserViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void setDisplayInterests(boolean show){
        this.displayInterests = show;
    }

    public void setDisplayLanguages(boolean show){
        this.displayLanguages = show;
    }

    public void bindView(User user) {
        this.user = user;
        user.setImageDrawable(itemView, profilePictureImage);

        usernameText.setText(user.getUsername());
        usernameText.setOnClickListener(goToUserProfile);
        profilePictureImage.setOnClickListener(goToUserProfile);
        locationLayout.setOnClickListener(goToUserProfile);
        nationalityLayout.setOnClickListener(goToUserProfile);
        birthdateLayout.setOnClickListener(goToUserProfile);
        fullLayout.setOnClickListener(goToUserProfile);

        // Every section sets visibility in both branches so a recycled row never keeps a section
        // from its previous user. An empty string hides the section, and the getters must not
        // return null or length() throws.
        if (user.getDescription().length() > 0){
            userDescriptionText.setText(user.getDescription());
            userDescriptionText.setVisibility(View.VISIBLE);
        } else {
            userDescriptionText.setVisibility(View.GONE);
        }

        if (user.getCountry().length() > 0){
            nationalityText.setText(user.getCountry());
            nationalityLayout.setVisibility(View.VISIBLE);
        } else {
            nationalityLayout.setVisibility(View.GONE);
        }

        if (user.getAddress().length() > 0){
            locationText.setText(user.getAddress());
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        // Visibility depends on the birthdate string, while the text shown comes from
        // getAgeInYears.
        if (user.getBirthdateAsString().length() > 0){
            ageText.setText(user.getAgeInYears());
            birthdateLayout.setVisibility(View.VISIBLE);
        } else {
            birthdateLayout.setVisibility(View.GONE);
        }

        if (user.isConnected()){
            online.setVisibility(View.VISIBLE);
        }else {
            online.setVisibility(View.GONE);
        }

        // Both conditions must hold: a user with zero interests hides the layout even when
        // displayInterests is true.
        if (user.getInterests().size() > 0 && displayInterests) {
            // The adapter receives interestsLayout directly rather than a RecyclerView, and
            // notifyDataSetChanged is called right after construction.
            interestsViewAdapter = new InterestsViewAdapter(user.getInterests(), interestsLayout, itemView.getContext());
            interestsViewAdapter.notifyDataSetChanged();
            interestsLayout.setVisibility(View.VISIBLE);
        } else {
            interestsLayout.setVisibility(View.GONE);
        }

        // With display turned off, the languages layout is hidden.
        if (displayLanguages) {
            // Unlike interests, languages show whenever the flag is on, with no check that the
            // user has any.
            languagesViewAdapter = new LanguagesViewAdapter(user.getNativeLanguageIds(), user.getLearningLanguageLevels(), null, languagesLayout,itemView.getContext(), false);
            languagesViewAdapter.notifyDataSetChanged();
            languagesLayout.setVisibility(View.VISIBLE);
        } else {
            languagesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A single listener created with the holder and shared by six views; it uses whichever user
     * the latest bindView stored.
     */
    View.OnClickListener goToUserProfile = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Needs bindView to have run first, since it reads user.getId() at the moment of the
            // tap.
            Intent intent = UserProfileActivity.newIntent(itemView.getContext(), user.getId());
            itemView.getContext().startActivity(intent);
        }
    };

}

/*
 * Holds the signed-in user as a process-wide singleton and keeps it in step with the server
 * through AccountCalls. Callers first use initializeUser to get a loaded User. The update methods
 * then send one field at a time and announce success by posting UserUpdatedEvent on EventBus. Some
 * updates change the cached User only after a 200 reply, while others change it before sending.
 * The list-based updates and updateSettings report back through this object's own callback(int).
 */
package app.obdario.com.services;

import android.app.Application;

import app.obdario.com.api.calls.AccountCalls;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.accountEvents.UserUpdatedEvent;
import app.obdario.com.events.connectionEvents.ErrorConnectionEvent;
import app.obdario.com.helpers.interfaces.IntCallback;
import app.obdario.com.helpers.interfaces.StringCallback;
import app.obdario.com.helpers.interfaces.UserCallback;
import app.obdario.com.models.LearningLanguageLevel;
import app.obdario.com.models.User;
import app.obdario.com.models.UserParam;

import java.util.ArrayList;
import java.util.Date;

public class Account extends Application implements UserCallback, IntCallback
{
    private static Account instance = null;

    private User user;
    private UserCallback isConnectedUserCallback = null;

    /**
     * Creates the singleton lazily. The getMe request is started before instance is assigned, and
     * its reply writes the fetched user onto whatever instance holds when the reply arrives.
     */
    public static Account getInstance()
    {
        if (instance == null) {
            //preload the user
            AccountCalls.getInstance().getMe(new UserCallback() {
                @Override
                public void callback(User user) {
                    instance.user = user;
                }
            });

            instance = new Account();

        }
        return instance;
    }

    /**
     * Hands the cached user to the callback at once when there is one. Otherwise it keeps the
     * callback as the single pending one, so a later call replaces it, and fetches the user; the
     * reply arrives in callback(User).
     */
    public void initializeUser(UserCallback isConnectedUserCallback) {
        if (this.user != null)
            isConnectedUserCallback.callback(this.user);
        else {
            this.isConnectedUserCallback = isConnectedUserCallback;
            AccountCalls.getInstance().getMe(this);
        }
    }

    /**
     * Receives getMe replies started by initializeUser. A non-null user is cached and delivered
     * once to the pending callback, which is then cleared. A null user posts ErrorConnectionEvent
     * and leaves the pending callback in place.
     */
    @Override
    public void callback(User user) {
        if (user != null) {
            this.user = user;
            if (this.isConnectedUserCallback != null) {
                this.isConnectedUserCallback.callback(this.user);
                this.isConnectedUserCallback = null;
            }
        } else
            EventBus.getInstance().post(new ErrorConnectionEvent());

    }

    /**
     * Sends the first name and copies it into the cached user only when the reply is 200, then
     * posts UserUpdatedEvent. Any other status leaves the cache unchanged.
     */
    public void updateFirstname(final String firstname) {
        UserParam userParam = new UserParam("firstname", firstname);
        updateParam(userParam, new IntCallback() {
            @Override
            public void callback(int statusCode) {
                if (statusCode == 200) {
                    user.setFirstname(firstname);
                    notifyDataChanged();
                }
            }
        });
    }

    public void updateLastname(final String lastname) {
        UserParam userParam = new UserParam("lastname", lastname);
        updateParam(userParam, new IntCallback() {
            @Override
            public void callback(int statusCode) {
                if (statusCode == 200) {
                    user.setLastname(lastname);
                    notifyDataChanged();
                }
            }
        });
    }

    public void updateDescription(final String description) {
        UserParam userParam = new UserParam("description", description);
        updateParam(userParam, new IntCallback() {
            @Override
            public void callback(int statusCode) {
                if (statusCode == 200) {
                    user.setDescription(description);
                    notifyDataChanged();
                }
            }
        });
    }

    /**
     * ArrayList.toString gives a form like [1, 2, 3], which the replacements turn into {1, 2, 3};
     * an empty list is sent as {}. The cached list is replaced only on a 200 reply.
     */
    public void updateInterests(final ArrayList<Integer> interests) {
        // convert in this format {value1, value2, value3}
        UserParam userParam = new UserParam("interests", interests.toString().replace("[", "{").replace("]", "}"));
        updateParam(userParam, new IntCallback() {
            @Override
            public void callback(int statusCode) {
                if (statusCode == 200) {
                    user.setInterests(interests);
                    notifyDataChanged();
                }
            }
        });
    }

    /**
     * Unlike the name updates, the cached user changes before the request is sent, so it keeps the
     * new gender even when the reply is not 200. Only the UserUpdatedEvent depends on the status.
     */
    public void updateGender(int gender) {
        //update user object
        user.setGender(gender);

        UserParam userParam = new UserParam("gender", String.valueOf(gender));
        updateParam(userParam, new IntCallback() {
            @Override
            public void callback(int statusCode) {
                if (statusCode == 200)
                    notifyDataChanged();
            }
        });
    }

    /**
     * Same order as updateGender: the flag is set locally first and sent as the string true or
     * false.
     */
    public void updateAcceptDirectMessageFromAnyone(boolean acceptDirectMessageFromAnyone) {
        //update user object
        user.setAcceptDirectMessageFromAnyone(acceptDirectMessageFromAnyone);

        UserParam userParam = new UserParam("acceptDirectMessageFromAnyone", String.valueOf(acceptDirectMessageFromAnyone));
        updateParam(userParam, new IntCallback() {
            @Override
            public void callback(int statusCode) {
                if (statusCode == 200)
                    notifyDataChanged();
            }
        });
    }

    /**
     * Follows updateGender's order: local change first, event only on a 200 reply.
     */
    public void updateAcceptBuddyRequests(boolean acceptBuddyRequests) {
        //update user object
        user.setAcceptBuddyRequests(acceptBuddyRequests);

        UserParam userParam = new UserParam("acceptBuddyRequests", String.valueOf(acceptBuddyRequests));
        updateParam(userParam, new IntCallback() {
            @Override
            public void callback(int statusCode) {
                if (statusCode == 200)
                    notifyDataChanged();
            }
        });
    }

    /**
     * Sends the date in Date.toString's default text form and stores it locally on a 200 reply.
     */
    public void updateBirthdate(final Date birthdate) {
        UserParam userParam = new UserParam("birthdate", birthdate.toString());
        updateParam(userParam, new IntCallback() {
            @Override
            public void callback(int statusCode) {
                if (statusCode == 200) {
                    user.setBirthdate(birthdate);
                    notifyDataChanged();
                }
            }
        });
    }

    public void updateNationality(final String nationality) {
        // The nationality is sent under the server field name country and stored with setCountry.
        UserParam userParam = new UserParam("country", nationality);
        updateParam(userParam, new IntCallback() {
            @Override
            public void callback(int statusCode) {
                if (statusCode == 200) {
                    user.setCountry(nationality);
                    notifyDataChanged();
                }
            }
        });
    }

    /**
     * Uses a dedicated upload call rather than updateParam. Whatever string the call returns is
     * stored as the picture URL and an event is posted, with no status check here.
     */
    public void updateProfilePicture(final String base64Image) {
        AccountCalls.getInstance().updateProfilePicture(base64Image, new StringCallback() {
            @Override
            public void callback(String imageUrl) {
                    user.setProfilePicture(imageUrl);
                    notifyDataChanged();
            }
        });
    }

    /**
     * Sets the cached ids before sending. The reply reaches callback(int), which posts
     * UserUpdatedEvent only on 200.
     */
    public void updateLearningLanguagesIds(ArrayList<Integer> learningLanguageIds) {
        this.user.setLearningLanguageIds(learningLanguageIds);
        AccountCalls.getInstance().updateLearningLanguageIds(learningLanguageIds, this);
    }

    /**
     * Replaces all learning languages with a one-element list holding the given id.
     */
    public void updateLearningLanguagesIds(Integer learningLanguageId) {
        ArrayList<Integer> newIds = new ArrayList<>();
        newIds.add(learningLanguageId);
        this.user.setLearningLanguageIds(newIds);
        AccountCalls.getInstance().updateLearningLanguageIds(newIds, this);
    }

    public void updateNativeLanguageIds(ArrayList<Integer> nativeLanguageIds) {
        this.user.setNativeLanguageIds(nativeLanguageIds);
        AccountCalls.getInstance().updateNativeLanguageIds(nativeLanguageIds, this);
    }

    /**
     * Does not touch the cached user; only the event from callback(int) signals the result.
     */
    public void updateLearningLanguageLevels(ArrayList<LearningLanguageLevel> learningLanguageLevels) {
        AccountCalls.getInstance().setLevels(learningLanguageLevels, this);
    }

    public void updateParam(UserParam userParam, IntCallback intCallback) {
        AccountCalls.getInstance().updateParam(userParam, intCallback);
    }

    /**
     * Like updateParam, but the status goes to callback(int), so success is announced without
     * changing the cached user.
     */
    public void updateSettings(UserParam userParam) {
        AccountCalls.getInstance().updateParam(userParam, this);
    }

    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Shared completion for updates that pass this object as the callback; posts UserUpdatedEvent
     * only for status 200.
     */
    @Override
    public void callback(int result) {
        if (result == 200)
            EventBus.getInstance().post(new UserUpdatedEvent());
    }

    public void notifyDataChanged() {
        EventBus.getInstance().post(new UserUpdatedEvent());
    }

    /**
     * Clearing the user makes the next initializeUser fetch from the server again. The pending
     * callback is left as it is.
     */
    public void reset() {
        this.user = null;
    }
}

/*
 * Holds the Facebook app id for one environment. Each factory builds a new instance and reads the
 * id from that environment's string resource through the given Context, and getFacebookAppId
 * returns it.
 */
package app.obdario.com.configurations.settings;

import android.content.Context;

import app.obdario.com.R;

public class FacebookConfiguration {

    /**
     * Only the factories set this field; an instance made with the default constructor returns
     * null.
     */
    private String facebookAppId;

    public static FacebookConfiguration getLocalConfiguration(Context context){
        FacebookConfiguration facebookConfiguration = new FacebookConfiguration();

        facebookConfiguration.facebookAppId = context.getString(R.string.facebook_app_id_local);

        return facebookConfiguration;
    }

    public static FacebookConfiguration getMobileDevelopmentConfiguration(Context context){
        FacebookConfiguration facebookConfiguration = new FacebookConfiguration();

        facebookConfiguration.facebookAppId = context.getString(R.string.facebook_app_id_mobile_development);

        return facebookConfiguration;
    }

    public static FacebookConfiguration getProductionConfiguration(Context context){
        FacebookConfiguration facebookConfiguration = new FacebookConfiguration();

        facebookConfiguration.facebookAppId = context.getString(R.string.facebook_app_id_production);

        return facebookConfiguration;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }
}

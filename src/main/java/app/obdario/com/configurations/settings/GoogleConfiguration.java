/*
 * Holds a server client id for one environment, read from string resources. Four factories cover
 * local, development, production and signed production. Each creates a new instance and fills the
 * id from its own resource through the Context, and getGoogleServerId returns it.
 */
package app.obdario.com.configurations.settings;

import android.content.Context;

import app.obdario.com.R;

public class GoogleConfiguration {
   private String googleServerId;

   public static GoogleConfiguration getLocalConfiguration(Context context){
      GoogleConfiguration googleConfiguration = new GoogleConfiguration();

      googleConfiguration.googleServerId = context.getString(R.string.server_client_id_local);

      return googleConfiguration;
   }

   public static GoogleConfiguration getMobileDevelopmentConfiguration(Context context){
      GoogleConfiguration googleConfiguration = new GoogleConfiguration();

      googleConfiguration.googleServerId = context.getString(R.string.server_client_id_development);

      return googleConfiguration;
   }

   public static GoogleConfiguration getProductionConfiguration(Context context){
      GoogleConfiguration googleConfiguration = new GoogleConfiguration();

      googleConfiguration.googleServerId = context.getString(R.string.server_client_id_production);

      return googleConfiguration;
   }

   /**
    * Only Configuration.getSignedProductionConfiguration calls this, which makes Google the one
    * part that differs between "production" and "signed-production".
    */
   public static GoogleConfiguration getSignedProductionConfiguration(Context context){
      GoogleConfiguration googleConfiguration = new GoogleConfiguration();

      googleConfiguration.googleServerId = context.getString(R.string.server_client_id_production_signed);

      return googleConfiguration;
   }

   public String getGoogleServerId() {
      return googleServerId;
   }
}

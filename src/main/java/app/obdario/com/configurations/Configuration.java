/*
 * Builds and holds one app-wide set of service settings, chosen by an environment name.
 * setConfiguration maps the name to one of four factory methods. Each factory creates a fresh
 * Configuration and fills its Facebook, API and Google parts from the given Context's string
 * resources. getInstance then hands out that shared object, so setConfiguration must run first;
 * before that getInstance returns null.
 */
package app.obdario.com.configurations;

import android.content.Context;

import app.obdario.com.configurations.settings.ApiConfiguration;
import app.obdario.com.configurations.settings.FacebookConfiguration;
import app.obdario.com.configurations.settings.GoogleConfiguration;

public class Configuration {


   /**
    * Shared instance; it stays null until setConfiguration matches a known environment name, and
    * each matching call replaces it.
    */
   public static Configuration configuration = null;
   public GoogleConfiguration googleConfiguration;

   public static Configuration getInstance(){
      return configuration;
   }

   /**
    * Names are compared exactly and case-sensitively, so an unknown name such as "Local" leaves
    * the previous instance unchanged. A null environment throws NullPointerException, since equals
    * is called on it.
    */
   public static void setConfiguration(String environment, Context context){

      if (environment.equals("local")){
         configuration = getLocalConfiguration(context);
      } else if (environment.equals("mobile")){
         configuration = getMobileDevelopmentConfiguration(context);
      } else if(environment.equals("production")){
         configuration = getProductionConfiguration(context);
      } else if(environment.equals("signed-production")){
         configuration = getSignedProductionConfiguration(context);
      }
   }

   public static Configuration getLocalConfiguration(Context context){
      Configuration localConfiguration = new Configuration();
      localConfiguration.facebookConfiguration = FacebookConfiguration.getLocalConfiguration(context);
      localConfiguration.apiConfiguration = ApiConfiguration.getLocalConfiguration(context);
      localConfiguration.googleConfiguration = GoogleConfiguration.getLocalConfiguration(context);

      return localConfiguration;
   }

   public static Configuration getMobileDevelopmentConfiguration(Context context){
      Configuration mobileConfiguration = new Configuration();
      mobileConfiguration.facebookConfiguration = FacebookConfiguration.getMobileDevelopmentConfiguration(context);
      mobileConfiguration.apiConfiguration = ApiConfiguration.getMobileDevelopmentConfiguration(context);
      mobileConfiguration.googleConfiguration = GoogleConfiguration.getMobileDevelopmentConfiguration(context);

      return mobileConfiguration;
   }

   public static Configuration getProductionConfiguration(Context context){
      Configuration productionConfiguration = new Configuration();
      productionConfiguration.facebookConfiguration = FacebookConfiguration.getProductionConfiguration(context);
      productionConfiguration.apiConfiguration = ApiConfiguration.getProductionConfiguration(context);
      productionConfiguration.googleConfiguration = GoogleConfiguration.getProductionConfiguration(context);

      return productionConfiguration;
   }

   /**
    * Same as the production factory except for the Google part, which reads the signed production
    * client id; the Facebook and API parts reuse the production resources.
    */
   public static Configuration getSignedProductionConfiguration(Context context){
      Configuration productionConfiguration = new Configuration();
      productionConfiguration.facebookConfiguration = FacebookConfiguration.getProductionConfiguration(context);
      productionConfiguration.apiConfiguration = ApiConfiguration.getProductionConfiguration(context);
      productionConfiguration.googleConfiguration = GoogleConfiguration.getSignedProductionConfiguration(context);

      return productionConfiguration;
   }

   public ApiConfiguration apiConfiguration;
   public FacebookConfiguration facebookConfiguration;
   /**
    * None of the factory methods here sets this flag, so instances they build keep false.
    */
   public Boolean isSigned = false;
}

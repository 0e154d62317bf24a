/*
 * Holds a base URL and a cookie domain for one environment, both read from Android string
 * resources. Each static factory creates a new instance and fills both fields from that
 * environment's pair of resources. There is no signed variant, so Configuration's signed
 * production setup uses getProductionConfiguration here.
 */
package app.obdario.com.configurations.settings;

import android.content.Context;

import app.obdario.com.R;

public class ApiConfiguration {
   /**
    * Only the factories set these fields; an instance made with the default constructor returns
    * null from both getters.
    */
   private String baseUrl;
   private String cookieDomain;

   public static ApiConfiguration getLocalConfiguration(Context context){
      ApiConfiguration apiConfiguration = new ApiConfiguration();

      apiConfiguration.baseUrl = context.getString(R.string.base_url_local);
      apiConfiguration.cookieDomain = context.getString(R.string.cookie_domain_local);

      return apiConfiguration;
   }

   public static ApiConfiguration getMobileDevelopmentConfiguration(Context context){
      ApiConfiguration apiConfiguration = new ApiConfiguration();

      apiConfiguration.baseUrl = context.getString(R.string.base_url_mobile_development);
      apiConfiguration.cookieDomain = context.getString(R.string.cookie_domain_mobile_development);

      return apiConfiguration;
   }

   public static ApiConfiguration getProductionConfiguration(Context context){
      ApiConfiguration apiConfiguration = new ApiConfiguration();

      apiConfiguration.baseUrl = context.getString(R.string.base_url_production);
      apiConfiguration.cookieDomain = context.getString(R.string.cookie_domain_production);

      return apiConfiguration;
   }

   public String getBaseUrl() {
      return baseUrl;
   }

   public String getCookieDomain() {
      return cookieDomain;
   }
}

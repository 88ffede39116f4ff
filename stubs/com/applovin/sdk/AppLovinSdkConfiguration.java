// Stand-in for AppLovin's AppLovinSdkConfiguration (handed to the init callback).
package com.applovin.sdk;

/**
 * Empty in this stub; AppLovin's class has getters such as getCountryCode.
 */
public class AppLovinSdkConfiguration {
}

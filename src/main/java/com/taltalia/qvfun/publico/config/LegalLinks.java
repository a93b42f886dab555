/*
 * Opens the privacy policy or terms page that matches the device language in the in-app web
 * screen. Language codes are compared in the form Locale.getLanguage() produces, the same form
 * Locale.getDefault() reports. Only the language part counts, so Spanish in Spain and in Mexico
 * choose the same page. Both open methods start WebCommonActivity with the URL and a title
 * resource id as extras.
 */
package com.taltalia.qvfun.publico.config;

import android.app.Activity;
import android.content.Intent;

import com.taltalia.qvfun.me.view.WebCommonActivity;

import es.golmar.g2callplus.R;

import java.util.Locale;

public class LegalLinks {
    /**
     * Each code goes through Locale so the stored form matches Locale.getDefault().getLanguage().
     * A plain literal could differ for codes that Locale rewrites.
     */
    public static final String englishLanguage = new Locale("en").getLanguage();
    public static final String spanishLanguage = new Locale("es").getLanguage();
    public static final String swedishLanguage = new Locale("sv").getLanguage();
    public static final String arabicLanguage = new Locale("ar").getLanguage();
    public static final String catalanLanguage = new Locale("ca").getLanguage();
    public static final String czechLanguage = new Locale("cs").getLanguage();
    public static final String danishLanguage = new Locale("da").getLanguage();
    public static final String dutchLanguage = new Locale("nl").getLanguage();
    public static final String frenchLanguage = new Locale("fr").getLanguage();
    public static final String germanLanguage = new Locale("de").getLanguage();
    public static final String greekLanguage = new Locale("el").getLanguage();
    public static final String hungarianLanguage = new Locale("hu").getLanguage();
    /**
     * Only "nb" matches here. A default language of "no" or "nn" falls through to the English
     * terms page.
     */
    public static final String norwegianLanguage = new Locale("nb").getLanguage();
    public static final String portugueseLanguage = new Locale("pt").getLanguage();
    public static final String slovakLanguage = new Locale("sk").getLanguage();

    public static void openPrivacyPolicy(Activity activity) {
        String language = Locale.getDefault().getLanguage();
        String url;

        // Spanish and Catalan share the Spanish-language privacy page; every other language,
        // English included, gets the English one.
        if (language.equals(spanishLanguage) ||
                language.equals(catalanLanguage)) {
            url = "https://www.vendor.example/sobre-nosotros/aviso-legal";
        } else {
            url = "https://www.vendor.example/about-us/legal-warning";
        }

        Intent openUrlIntent = new Intent(activity, WebCommonActivity.class);
        openUrlIntent.putExtra("intent_target_url", url);
        // The title extra is an int resource id, so the receiving activity gets an int, not a
        // string.
        openUrlIntent.putExtra("intent_title", R.string.key_privacy_policy);
        activity.startActivity(openUrlIntent);
    }

    public static void openTermsOfService(Activity activity) {
        String language = Locale.getDefault().getLanguage();
        // The English page is the default and is kept for any language not matched below, such as
        // Italian.
        String url = "https://www.vendor.example/app-terms-and-conditions";

        // Unlike the privacy page, Catalan gets its own terms page, separate from Spanish.
        if (language.equals(spanishLanguage)) {
            url = "https://www.vendor.example/terminos-y-condiciones-de-la-aplicacion";
        } else if (language.equals(swedishLanguage)) {
            url = "https://www.vendor.example/app-terms-and-conditions-se";
        } else if (language.equals(arabicLanguage)) {
            url = "https://www.vendor.example/app-terms-and-conditions-ar";
        } else if (language.equals(catalanLanguage)) {
            url = "https://www.vendor.example/termes-i-condicions-de-l-aplicacio";
        } else if (language.equals(czechLanguage)) {
            url = "https://www.vendor.example/app-terms-and-conditions-cz";
        } else if (language.equals(danishLanguage)) {
            url = "https://www.vendor.example/app-terms-and-conditions-dk";
        } else if (language.equals(dutchLanguage)) {
            url = "https://www.vendor.example/app-terms-and-conditions-du";
        } else if (language.equals(frenchLanguage)) {
            url = "https://www.vendor.example/app-terms-and-conditions-fr";
        } else if (language.equals(germanLanguage)) {
            url = "https://www.vendor.example/app-terms-and-conditions-de";
        } else if (language.equals(greekLanguage)) {
            url = "https://www.vendor.example/app-terms-and-conditions-gr";
        } else if (language.equals(hungarianLanguage)) {
            url = "https://www.vendor.example/app-terms-and-conditions-hu";
        } else if (language.equals(norwegianLanguage)) {
            url = "https://www.vendor.example/app-terms-and-conditions-no";
        } else if (language.equals(portugueseLanguage)) {
            url = "https://www.vendor.example/app-terms-and-conditions-pt";
        } else if (language.equals(slovakLanguage)) {
            url = "https://www.vendor.example/app-terms-and-conditions-sk";
        }

        Intent openUrlIntent = new Intent(activity, WebCommonActivity.class);
        openUrlIntent.putExtra("intent_target_url", url);
        openUrlIntent.putExtra("intent_title", R.string.key_terms);
        activity.startActivity(openUrlIntent);
    }
}

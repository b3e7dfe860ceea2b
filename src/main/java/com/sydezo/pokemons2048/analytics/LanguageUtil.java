/*
 * Keeps the first two characters of a language code; shorter codes pass through unchanged.
 */
package com.sydezo.pokemons2048.analytics;

public class LanguageUtil {

    public static String shortenLanguage(String language) {
        return language.length() >= 2 ? language.substring(0, 2) : language;
    }
}

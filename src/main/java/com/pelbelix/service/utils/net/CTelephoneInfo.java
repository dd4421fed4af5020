/*
 * Holds two identifier strings that start as "0", behind a private constructor, with a nested
 * private checked exception type.
 */
package com.pelbelix.service.utils.net;

public class CTelephoneInfo {
    private String primaryId = "0";
    private String secondaryId = "0";

    private CTelephoneInfo() {
    }

    private static class GeminiMethodNotFoundException extends Exception {

        private static final long serialVersionUID = -3241033488141442594L;
    }
}

/*
 * Turns a fixed table of ten string pairs into a lookup map keyed by row position. The pairs are
 * held in a private two-dimensional array, and a static initializer copies each row into a shared
 * map when the class is first initialized, so code that reads the map through this class sees it
 * already filled. Callers pass an index from 0 to 9 and read the pair's first and second elements;
 * any other index gets null from the HashMap.
 */
package com.dalnorix.hunan.opendownload.encrypt;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Built-in RSA key pairs as {private key, public key}, indexed by position.
 */

public class RsaKeyPairs {
    /**
     * Each row holds exactly two strings in the order the map will expose them: element 0 becomes
     * Pair.first and element 1 becomes Pair.second. The second strings are joined from several
     * literals with embedded newline characters, so whatever consumes them must accept line breaks
     * inside the text.
     */
    private static final String[][] KEYS = new String[][] {
            {"RSA_PRIVATE_KEY_PLACEHOLDER_0",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADRb102jT0Yos/YiUdG+9EJ5Chv\n" +
                            "Z0Va4E2Yt+ojHJurRb0TXXNsaNYjHrMKQPciGajEsW8yrOwxAb5keVuqAkATIkRS\n" +
                            "NVRcYb5SVLUNseNB+TUFOhQfTU5MVh5UQPsKlwYAlaMmpBY3rgFXe19vFnC5P6DH\n" +
                            "bKN+mX8nqk+XX5vVdPtuJQIDAQAB"},
            {"RSA_PRIVATE_KEY_PLACEHOLDER_1",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADg8BW5e0K/MH4zqLKbEdpphDKm\n" +
                            "9JTZDRAemAa2ArzMJeuOtHiPAxrZUgfrE+l6mfx5jgpPlv79/Pifitq8N0xcMsp6\n" +
                            "eaed+9Z6IvMhs8WYpwxMbM0RNlSIYufs4mi02umkFtnCNcO8sBB5/4EDHJBRwoNX\n" +
                            "SV7rTMBVAeLZymAAr3rTPwIDAQAB"},
            {"RSA_PRIVATE_KEY_PLACEHOLDER_2",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADR6YQdrG0KlVw/pU3uYGD8IqEP\n" +
                            "sBqcd8pex1dfIw/Pxh4f4UiP2QbgfC8rKIWSgE3BDmjrYsqH8wl35F/CGBoBYCzo\n" +
                            "4BdhFzUZpGJpjWZOkAuhD/sT2wl9OR8EpTmWXoUaPqqi+k9SzhgMDFHMTTdldeKA\n" +
                            "wx/SWk3o5KR2Gi3hVJ6bvQIDAQAB"},
            {"RSA_PRIVATE_KEY_PLACEHOLDER_3",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhACzim+yJRheNfYCOBQJSZWii5L2\n" +
                            "jlaq24YOB1RCygoCQ4vhjkHZ4WP0LJCmRGSvcfST2xS/F4+d4AEgmFFDzNvlC3b4\n" +
                            "uGSgRuQxdIV+MIe8gmocXVxsF9/Qqm6cI1X6FJ6NJ5sXSgYNctXQlAahTpDysKW6\n" +
                            "Tx/v4f1Dx6mnzGo3ypCSKQIDAQAB"},
            {"RSA_PRIVATE_KEY_PLACEHOLDER_4",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADWTOobd6OcRNahCEUP/29/Nks2\n" +
                            "L3pGWEdP/oVM/TBFYUxMKIEZv3UTDU7k2d9MTEonq+DxkNgT0ZVkb6PjdtNG31rN\n" +
                            "vx51w6CULmpNjNYvJhJxtlCgHwsaOIoJxvQ86pAaNOHNabiJdzmkw2+PIMrPQQAC\n" +
                            "aXu/Gp6W3i6XlxNTaXQ1NQIDAQAB"},
            {"RSA_PRIVATE_KEY_PLACEHOLDER_5",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhAC5pMcSwMApugzgHmxM+MvamJXf\n" +
                            "yXVSMGrr4EpbbilCuTdkT4I9m/7YaUqjUmh6Z1N8OgPCw+mwflAbOaGf9Qn1Oy+x\n" +
                            "aRqbWL22ZypsGGOZRn5+pSAva70O6VCSWoBfOFDsKvM6oMvyIZPOrLaMM8lS8Gwb\n" +
                            "rx3v2OfY5KpOZnH+HQ9B1wIDAQAB"},
            {"RSA_PRIVATE_KEY_PLACEHOLDER_6",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADvCqGHJFb+BsjnZoBuKchBU5OQ\n" +
                            "CyWLBhJApAb98S5Mi/tmM/6CXSwmymqmnvjsFwBjyxKqRMmpV6nkR3jr50b3E5iO\n" +
                            "gm0DNTQsn2N/IhqqI9NAbY1L/J+9JilhaxQ52uIkwGJ0Ye/fAd+9x+IYGttUrThr\n" +
                            "o7V+/74D9Glhde/CmuMeBQIDAQAB"},
            {"RSA_PRIVATE_KEY_PLACEHOLDER_7",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADTE5clwITRiyJ1BDIn6CO/BUmk\n" +
                            "WAl8/Sn8u00h6Zu0cqmYqnybqpNydwkcZ9LKGEZiDw5cmjZ1c+s6Buzncd2hBVOi\n" +
                            "Eyox/UTE4M9mDvsyto1HejGU67yEivFYzFowwjzPdLwVscd+I3yjT1ftNrSqHZEI\n" +
                            "RSHBgJkRMc9NmpNm9CUuSQIDAQAB"},
            {"RSA_PRIVATE_KEY_PLACEHOLDER_8",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADIAKOw2urflcCwEfihA08Ukudu\n" +
                            "9SUP0oXP8ykETvL6NC5tmWQh5GQBEei1EQzx9KhJG7rHRiudeZQp8wlcIByeYfdO\n" +
                            "OcUsFhi/VeqMkT5AgTlm/+MOWLPNFkow5KIqD1i5wWJFnH1NWGfh9wbGXG7wkggy\n" +
                            "zXwrZGxJ4NgtQtDx5WF82wIDAQAB"},
            {"RSA_PRIVATE_KEY_PLACEHOLDER_9",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhAC2Rnb1M3TAu9W8xyKV9G4J08zC\n" +
                            "lX569jcw+qGP6iyJ5Cpcjnpw9Y1dLqlzjD5jdg8EOjH2sxGbYBK8cI+ftVdREEez\n" +
                            "gopYlVftu9oYYuWPS3VE9BMRdXyL4xqoJ/McdsUo4SSf0Xptk9x8QqNGdHyagylH\n" +
                            "aENDzCtrcUTUiAjelb5dqQIDAQAB"}};
    /**
     * Package-private, static and not final, so other classes in this package can read it and
     * could also replace or change its entries. Entries exist only for keys 0 through KEYS.length
     * - 1.
     */
    static Map<Integer, Pair<String, String>> keyMap = new HashMap<>();

    static {
        // Runs once, during class initialization. The row index doubles as the map key, so each
        // key is distinct and no entry overwrites another.
        for (int i = 0; i < KEYS.length; i++) {
            // For example, at i = 3 this stores the key 3 with a Pair whose first is KEYS[3][0]
            // and whose second is KEYS[3][1]. Adding a row to KEYS therefore adds the next index
            // with no other change needed.
            keyMap.put(i, Pair.create(KEYS[i][0], KEYS[i][1]));
        }
    }
}

/*
 * Holds a fixed table of ten three-string key groups and turns each row into a SecretKeyModel
 * tagged with its row position. getSecretKeys walks the table in order and copies the three
 * entries of each row into the model's request-encrypt, response-encrypt and sign fields. The
 * table is the only state; nothing writes to it after construction, and each call builds a fresh
 * list of fresh models.
 */
package com.cyvenor.tv.lib.network.security.model;

import java.util.ArrayList;
import java.util.List;

/**
 * KEYS is an instance field, not static, so every RsaKeyPairs instance allocates its own copy of
 * the table when it is constructed.
 */
public class RsaKeyPairs {
    // Each group: request encrypt key, response encrypt key, sign key
    private final String[][] KEYS = new String[][]{
            new String[]{
                    "RSA_PRIVATE_KEY_PLACEHOLDER_0",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADRb102jT0Yos/YiUdG+9EJ5Chv\n" +
                            "Z0Va4E2Yt+ojHJurRb0TXXNsaNYjHrMKQPciGajEsW8yrOwxAb5keVuqAkATIkRS\n" +
                            "NVRcYb5SVLUNseNB+TUFOhQfTU5MVh5UQPsKlwYAlaMmpBY3rgFXe19vFnC5P6DH\n" +
                            "bKN+mX8nqk+XX5vVdPtuJQIDAQAB",
                    "SIGN_KEY_PLACEHOLDER_0"
            },
            new String[]{
                    "RSA_PRIVATE_KEY_PLACEHOLDER_1",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADg8BW5e0K/MH4zqLKbEdpphDKm\n" +
                            "9JTZDRAemAa2ArzMJeuOtHiPAxrZUgfrE+l6mfx5jgpPlv79/Pifitq8N0xcMsp6\n" +
                            "eaed+9Z6IvMhs8WYpwxMbM0RNlSIYufs4mi02umkFtnCNcO8sBB5/4EDHJBRwoNX\n" +
                            "SV7rTMBVAeLZymAAr3rTPwIDAQAB",
                    "SIGN_KEY_PLACEHOLDER_1"
            },
            new String[]{
                    "RSA_PRIVATE_KEY_PLACEHOLDER_2",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADR6YQdrG0KlVw/pU3uYGD8IqEP\n" +
                            "sBqcd8pex1dfIw/Pxh4f4UiP2QbgfC8rKIWSgE3BDmjrYsqH8wl35F/CGBoBYCzo\n" +
                            "4BdhFzUZpGJpjWZOkAuhD/sT2wl9OR8EpTmWXoUaPqqi+k9SzhgMDFHMTTdldeKA\n" +
                            "wx/SWk3o5KR2Gi3hVJ6bvQIDAQAB",
                    "SIGN_KEY_PLACEHOLDER_2"
            },
            new String[]{
                    "RSA_PRIVATE_KEY_PLACEHOLDER_3",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhACzim+yJRheNfYCOBQJSZWii5L2\n" +
                            "jlaq24YOB1RCygoCQ4vhjkHZ4WP0LJCmRGSvcfST2xS/F4+d4AEgmFFDzNvlC3b4\n" +
                            "uGSgRuQxdIV+MIe8gmocXVxsF9/Qqm6cI1X6FJ6NJ5sXSgYNctXQlAahTpDysKW6\n" +
                            "Tx/v4f1Dx6mnzGo3ypCSKQIDAQAB",
                    "SIGN_KEY_PLACEHOLDER_3"
            },
            new String[]{
                    "RSA_PRIVATE_KEY_PLACEHOLDER_4",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADWTOobd6OcRNahCEUP/29/Nks2\n" +
                            "L3pGWEdP/oVM/TBFYUxMKIEZv3UTDU7k2d9MTEonq+DxkNgT0ZVkb6PjdtNG31rN\n" +
                            "vx51w6CULmpNjNYvJhJxtlCgHwsaOIoJxvQ86pAaNOHNabiJdzmkw2+PIMrPQQAC\n" +
                            "aXu/Gp6W3i6XlxNTaXQ1NQIDAQAB",
                    "SIGN_KEY_PLACEHOLDER_4"
            },
            new String[]{
                    "RSA_PRIVATE_KEY_PLACEHOLDER_5",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhAC5pMcSwMApugzgHmxM+MvamJXf\n" +
                            "yXVSMGrr4EpbbilCuTdkT4I9m/7YaUqjUmh6Z1N8OgPCw+mwflAbOaGf9Qn1Oy+x\n" +
                            "aRqbWL22ZypsGGOZRn5+pSAva70O6VCSWoBfOFDsKvM6oMvyIZPOrLaMM8lS8Gwb\n" +
                            "rx3v2OfY5KpOZnH+HQ9B1wIDAQAB",
                    "SIGN_KEY_PLACEHOLDER_5"
            },
            new String[]{
                    "RSA_PRIVATE_KEY_PLACEHOLDER_6",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADvCqGHJFb+BsjnZoBuKchBU5OQ\n" +
                            "CyWLBhJApAb98S5Mi/tmM/6CXSwmymqmnvjsFwBjyxKqRMmpV6nkR3jr50b3E5iO\n" +
                            "gm0DNTQsn2N/IhqqI9NAbY1L/J+9JilhaxQ52uIkwGJ0Ye/fAd+9x+IYGttUrThr\n" +
                            "o7V+/74D9Glhde/CmuMeBQIDAQAB",
                    "SIGN_KEY_PLACEHOLDER_6"
            },
            new String[]{
                    "RSA_PRIVATE_KEY_PLACEHOLDER_7",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADTE5clwITRiyJ1BDIn6CO/BUmk\n" +
                            "WAl8/Sn8u00h6Zu0cqmYqnybqpNydwkcZ9LKGEZiDw5cmjZ1c+s6Buzncd2hBVOi\n" +
                            "Eyox/UTE4M9mDvsyto1HejGU67yEivFYzFowwjzPdLwVscd+I3yjT1ftNrSqHZEI\n" +
                            "RSHBgJkRMc9NmpNm9CUuSQIDAQAB",
                    "SIGN_KEY_PLACEHOLDER_7"
            },
            new String[]{
                    "RSA_PRIVATE_KEY_PLACEHOLDER_8",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADIAKOw2urflcCwEfihA08Ukudu\n" +
                            "9SUP0oXP8ykETvL6NC5tmWQh5GQBEei1EQzx9KhJG7rHRiudeZQp8wlcIByeYfdO\n" +
                            "OcUsFhi/VeqMkT5AgTlm/+MOWLPNFkow5KIqD1i5wWJFnH1NWGfh9wbGXG7wkggy\n" +
                            "zXwrZGxJ4NgtQtDx5WF82wIDAQAB",
                    "SIGN_KEY_PLACEHOLDER_8"
            },
            new String[]{
                    "RSA_PRIVATE_KEY_PLACEHOLDER_9",
                    "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhAC2Rnb1M3TAu9W8xyKV9G4J08zC\n" +
                            "lX569jcw+qGP6iyJ5Cpcjnpw9Y1dLqlzjD5jdg8EOjH2sxGbYBK8cI+ftVdREEez\n" +
                            "gopYlVftu9oYYuWPS3VE9BMRdXyL4xqoJ/McdsUo4SSf0Xptk9x8QqNGdHyagylH\n" +
                            "aENDzCtrcUTUiAjelb5dqQIDAQAB",
                    "SIGN_KEY_PLACEHOLDER_9"
            }
    };

    /**
     * Returns one model per row in table order, so the list position and each model's group index
     * always match. For example, the model at list index 3 has group index 3 and holds the three
     * strings of the fourth row.
     */
    public List<SecretKeyModel> getSecretKeys() {
        List<SecretKeyModel> secretKeys = new ArrayList<>();
        // The bound is KEYS.length, so adding or removing a row changes the list size with no
        // other edit. Every row must have at least three entries, or the reads below throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < KEYS.length; i++) {
            SecretKeyModel secretKeyModel = new SecretKeyModel();
            // The index is the row's position, not a value stored in the table, so reordering rows
            // changes which group number each key set gets.
            secretKeyModel.setGroupIndex(i);
            // The column order is fixed: column 0 is the request key, column 1 the response key
            // and column 2 the sign key. Swapping columns in a row would silently swap their roles
            // here.
            secretKeyModel.setRequestEncryptKey(KEYS[i][0]);
            secretKeyModel.setResponseEncryptKey(KEYS[i][1]);
            secretKeyModel.setSignKey(KEYS[i][2]);
            secretKeys.add(secretKeyModel);
        }
        // The caller gets a new mutable ArrayList. Adding or removing elements in it does not
        // touch KEYS, but the key strings themselves are the same references held by the table.
        return secretKeys;
    }
}

/*
 * Holds a fixed table of ten string pairs, each a private key with its public key, and loads them
 * into a shared static map keyed by the indexes 0 to 9. The static initializer fills the map once,
 * when the class is first initialized, so any code that reaches pairsByIndex through this class
 * sees it already populated.
 */
package com.cyvenor.encrypt;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * The class has no instance members; all of its state is static and is set up once per class
 * loader.
 */
public class RsaKeyPairs {
    // Each entry holds a private key and its public key, both Base64-encoded
    private static final String[][] keyPairs = {{"RSA_PRIVATE_KEY_0_PLACEHOLDER",
                                 "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADRb102jT0Yos/YiUdG+9EJ5Chv\nZ0Va4E2Yt+ojHJurRb0TXXNsaNYjHrMKQPciGajEsW8yrOwxAb5keVuqAkATIkRS\nNVRcYb5SVLUNseNB+TUFOhQfTU5MVh5UQPsKlwYAlaMmpBY3rgFXe19vFnC5P6DH\nbKN+mX8nqk+XX5vVdPtuJQIDAQAB"},
            {"RSA_PRIVATE_KEY_1_PLACEHOLDER",
                                 "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADg8BW5e0K/MH4zqLKbEdpphDKm\n9JTZDRAemAa2ArzMJeuOtHiPAxrZUgfrE+l6mfx5jgpPlv79/Pifitq8N0xcMsp6\neaed+9Z6IvMhs8WYpwxMbM0RNlSIYufs4mi02umkFtnCNcO8sBB5/4EDHJBRwoNX\nSV7rTMBVAeLZymAAr3rTPwIDAQAB"},
            {"RSA_PRIVATE_KEY_2_PLACEHOLDER",
                                 "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADR6YQdrG0KlVw/pU3uYGD8IqEP\nsBqcd8pex1dfIw/Pxh4f4UiP2QbgfC8rKIWSgE3BDmjrYsqH8wl35F/CGBoBYCzo\n4BdhFzUZpGJpjWZOkAuhD/sT2wl9OR8EpTmWXoUaPqqi+k9SzhgMDFHMTTdldeKA\nwx/SWk3o5KR2Gi3hVJ6bvQIDAQAB"},
            {"RSA_PRIVATE_KEY_3_PLACEHOLDER",
                                 "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhACzim+yJRheNfYCOBQJSZWii5L2\njlaq24YOB1RCygoCQ4vhjkHZ4WP0LJCmRGSvcfST2xS/F4+d4AEgmFFDzNvlC3b4\nuGSgRuQxdIV+MIe8gmocXVxsF9/Qqm6cI1X6FJ6NJ5sXSgYNctXQlAahTpDysKW6\nTx/v4f1Dx6mnzGo3ypCSKQIDAQAB"},
            {"RSA_PRIVATE_KEY_4_PLACEHOLDER",
                                 "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADWTOobd6OcRNahCEUP/29/Nks2\nL3pGWEdP/oVM/TBFYUxMKIEZv3UTDU7k2d9MTEonq+DxkNgT0ZVkb6PjdtNG31rN\nvx51w6CULmpNjNYvJhJxtlCgHwsaOIoJxvQ86pAaNOHNabiJdzmkw2+PIMrPQQAC\naXu/Gp6W3i6XlxNTaXQ1NQIDAQAB"},
            {"RSA_PRIVATE_KEY_5_PLACEHOLDER",
                                 "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhAC5pMcSwMApugzgHmxM+MvamJXf\nyXVSMGrr4EpbbilCuTdkT4I9m/7YaUqjUmh6Z1N8OgPCw+mwflAbOaGf9Qn1Oy+x\naRqbWL22ZypsGGOZRn5+pSAva70O6VCSWoBfOFDsKvM6oMvyIZPOrLaMM8lS8Gwb\nrx3v2OfY5KpOZnH+HQ9B1wIDAQAB"},
            {"RSA_PRIVATE_KEY_6_PLACEHOLDER",
                                 "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADvCqGHJFb+BsjnZoBuKchBU5OQ\nCyWLBhJApAb98S5Mi/tmM/6CXSwmymqmnvjsFwBjyxKqRMmpV6nkR3jr50b3E5iO\ngm0DNTQsn2N/IhqqI9NAbY1L/J+9JilhaxQ52uIkwGJ0Ye/fAd+9x+IYGttUrThr\no7V+/74D9Glhde/CmuMeBQIDAQAB"},
            {"RSA_PRIVATE_KEY_7_PLACEHOLDER",
                                 "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADTE5clwITRiyJ1BDIn6CO/BUmk\nWAl8/Sn8u00h6Zu0cqmYqnybqpNydwkcZ9LKGEZiDw5cmjZ1c+s6Buzncd2hBVOi\nEyox/UTE4M9mDvsyto1HejGU67yEivFYzFowwjzPdLwVscd+I3yjT1ftNrSqHZEI\nRSHBgJkRMc9NmpNm9CUuSQIDAQAB"},
            {"RSA_PRIVATE_KEY_8_PLACEHOLDER",
                                 "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhADIAKOw2urflcCwEfihA08Ukudu\n9SUP0oXP8ykETvL6NC5tmWQh5GQBEei1EQzx9KhJG7rHRiudeZQp8wlcIByeYfdO\nOcUsFhi/VeqMkT5AgTlm/+MOWLPNFkow5KIqD1i5wWJFnH1NWGfh9wbGXG7wkggy\nzXwrZGxJ4NgtQtDx5WF82wIDAQAB"},
            {"RSA_PRIVATE_KEY_9_PLACEHOLDER",
                                 "MIGiMA0GCSqGSIb3DQEBAQUAA4GQADCBjAKBhAC2Rnb1M3TAu9W8xyKV9G4J08zC\nlX569jcw+qGP6iyJ5Cpcjnpw9Y1dLqlzjD5jdg8EOjH2sxGbYBK8cI+ftVdREEez\ngopYlVftu9oYYuWPS3VE9BMRdXyL4xqoJ/McdsUo4SSf0Xptk9x8QqNGdHyagylH\naENDzCtrcUTUiAjelb5dqQIDAQAB"}};

    /**
     * A raw Map from a boxed Integer index to an android.util.Pair whose first element is the
     * private-key string and whose second is the public-key string. It is package-private and not
     * final, so other code in the package can replace or change it after initialization.
     */
    static Map pairsByIndex;

    static {
        pairsByIndex = new HashMap();

        // The bound 10 is written out rather than read from keyPairs.length, so it must equal the
        // table's row count. With fewer rows, initialization throws
        // ArrayIndexOutOfBoundsException, surfacing as ExceptionInInitializerError. Extra rows are
        // left out of the map.
        for (int i = 0; i < 10; i++) {
            // i is autoboxed to Integer, so lookups must use Integer keys: get(3) returns the pair
            // from row 3, while 3L finds nothing.
            pairsByIndex.put(i, Pair.create(keyPairs[i][0], keyPairs[i][1]));
        }

    }
}

/*
 * Computes a lowercase hex SHA-1 digest of a string, treating each character as one byte. sha1
 * turns the text into big-endian 32-bit words, and computeSha1 pads them and runs 80 rounds per
 * 16-word block. toHex prints the five resulting words as 40 hex characters. The round helpers
 * follow the standard SHA-1 functions and constants for each 20-round range.
 */
package com.cyvenor.tv.base.core;

/**
 * SHA-1 hex digest helper
 */
public class Sha1Util {

    public static String sha1(String msg) {
        if (msg == null) {
            msg = "";
        }
        // Null is treated as an empty string. The length is given in bits at 8 per character,
        // matching the one byte per char that toWords stores.
        return toHex(computeSha1(toWords(msg), msg.length() * 8));
    }

    /**
     * transfer to hex
     */
    private static String toHex(final int[] arr) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < arr.length * 4; i++) {
            int index = i >> 2;
            int data = arr[index];
            // Byte i comes from word i / 4, taken from the most significant byte first. For
            // example, the word 0x67452301 prints as "67452301".
            int target = (3 - (i % 4)) * 8;
            char head = "0123456789abcdef".charAt((data >> target + 4) & 0xf);
            char tail = "0123456789abcdef".charAt(arr[index] >> target & 0xf);
            builder.append(Character.toString(head)).append(Character.toString(tail));
        }
        return builder.toString();
    }

    /**
     * calculation sha1
     *
     * @param x   word array
     * @param len message length in bits
     */
    private static int[] computeSha1(int[] x, final int len) {
        int a = 0x67452301;
        int b = 0xefcdab89;
        int c = 0x98badcfe;
        int d = 0x10325476;
        int e = 0xc3d2e1f0;
        // Padding puts a single 1 bit right after the message, and the bit length goes in word
        // ((len + 64 >> 9) << 4) + 15. Example: for 24 bits, word 0 gets 0x80 ored at shift 0, and
        // word 15 gets 24, giving one 16-word block.
        int index = len >> 5;
        x = padArray(x, index);
        x[index] |= 0x80 << 24 - len % 32;
        x = (padArray(x, ((len + 64 >> 9) << 4) + 15));
        x[(((len + 64 >> 9) << 4) + 15)] = len;
        int[] w = new int[80];
        int aa,bb,cc,dd,ee;
        int t, i;
        for (i = 0; i < x.length; i += 16) {
            aa = a;
            bb = b;
            cc = c;
            dd = d;
            ee = e;
            int j = 0;
            while (j < 80) {
                if (j < 16) {
                    w[j] = x[i + j];
                } else {
                    w[j] = rotateLeft(w[j - 3] ^ w[j - 8] ^ w[j - 14] ^ w[j - 16], 1);
                }
                // Each round mixes the rotated a, the round function of b, c and d, then e, the
                // schedule word and the round constant. The five working words then shift down one
                // place.
                t = addInts(addInts(rotateLeft(a, 5), round(j, b, c, d)), addInts(addInts(e, w[j]), sha1Kt(j)));
                e = d;
                d = c;
                c = rotateLeft(b, 30);
                b = a;
                a = t;
                j++;
            }
            a = addInts(a, aa);
            b = addInts(b, bb);
            c = addInts(c, cc);
            d = addInts(d, dd);
            e = addInts(e, ee);
        }
        return new int[]{a, b, c, d, e};
    }

    /**
     * packs the low byte of each char into big-endian words
     */
    private static int[] toWords(String str) {
        if (str == null) {
            str = "";
        }
        int[] word;
        int i;
        word = new int[str.length() * 8];
        for (i = 0; i < str.length() * 8; i += 8) {
            // Character k goes into word k / 4 at shift 24 - 8 * (k % 4), so four characters fill
            // one word from the high byte down.
            word[i >> 5] |= (str.charAt(i / 8) & 0xff) << 24 - i % 32;
        }
        i = 0;
        // The array is sized at eight words per character. This scan cuts it back to the words
        // before the first zero word.
        while (i < word.length && word[i] != 0) {
            i++;
        }
        int[] ret = new int[i];
        System.arraycopy(word, 0, ret, 0, ret.length);
        word = ret;
        return word;
    }

    /**
     * grows the array with zeros so that index len is valid
     */
    private static int[] padArray(final int[] x, final int len) {
        int[] arr = new int[len + 1];
        int length = x.length;
        // When x already has room for index len, the same array is returned unchanged rather than
        // a copy.
        if (length >= len + 1) {
            return x;
        }
        for (int i = 0; i < length; i++) {
            arr[i] = x[i];
        }
        return arr;
    }


    private static int sha1Kt(int i) {
        return i < 20 ? 1518500249 :
                i < 40 ? 1859775393 : i < 60 ? -1894007588 : -899497514;
    }

    private static int rotateLeft(int num, int n) {
        // The unsigned shift brings in the high bits without sign fill. Callers pass n of 1, 5 or
        // 30.
        return num << n | num >>> 32 - n;
    }

    private static int round(final int i, final int b, final int c, final int d) {
        if (i < 20) {
            return b & c | ~b & d;
        } else if (i < 40) {
            return b ^ c ^ d;
        } else if (i < 60) {
            return b & c | b & d | c & d;
        } else {
            return b ^ c ^ d;
        }
    }

    private static int addInts(int a, int b) {
        int c = (a & 0xffff) + (b & 0xffff);
        // Adds the 16-bit halves separately and carries the low half's overflow into the high
        // half. The result equals a + b wrapping at 32 bits. Example: 0xffffffff + 1 gives 0.
        return (a >> 16) + (b >> 16) + (c >> 16) << 16 | c & 0xffff;
    }
}

/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters. toWordArray packs the
 * characters and padding into 16-word blocks. md5 runs each block through four groups of sixteen
 * steps built from ffRound, ggRound, hhRound and iiRound over md5Step, then adds the result to the
 * running state. wordToHex writes the four state words out low byte first.
 */
package wind.thousand.com.common.utils;

public final class Md5 {
    static String hexDigits = "0123456789abcdef";

    /**
     * Emits the four bytes lowest first, high nibble before low nibble, so 0x01020304 becomes
     * "04030201".
     */
    private static String wordToHex(int i) {
        String s = "";
        for (int j = 0; j <= 3; j++) {
            s = s + hexDigits.charAt((i >> (j * 8 + 4)) & 0x0F)
                    + hexDigits.charAt((i >> (j * 8)) & 0x0F);
        }
        return s;
    }

    private static int[] toWordArray(String s) {
        int i;
        // A block holds 64 characters, and the +8 leaves room for the 0x80 marker and the 8-byte
        // length. So 55 characters fit in one block ((55+8)>>6 is 0, plus 1), while 56 need two
        // ((56+8)>>6 is 1, plus 1).
        int nblk = ((s.length() + 8) >> 6) + 1;
        int nblk16 = nblk * 16;
        int blk[] = new int[nblk16];

        for (i = 0; i < nblk16; i++)
            blk[i] = 0;

        for (i = 0; i < s.length(); i++) {
            // Each character takes one byte position, four per word, lowest first: character i
            // goes to word i/4 at bit offset 8*(i%4).
            blk[i >> 2] |= s.charAt(i) << (i % 4) * 8;
        }

        // After the loop, i equals the length, so the 0x80 marker lands in the byte just after the
        // last character; for "abc" it sets the top byte of word 0.
        blk[i >> 2] |= 0x80 << (i % 4) * 8;
        // The bit length goes in the second-to-last word, and the last word, the high half of the
        // 64-bit length, stays zero.
        blk[nblk16 - 2] = s.length() * 8;
        return blk;
    }

    private static int safeAdd(int i, int y) {
        // Adds the 16-bit halves separately and carries the low half's overflow into the high
        // half, giving the sum modulo 2^32. For 0xFFFFFFFF plus 1, lsw is 0x10000, msw is -1+0+1 =
        // 0, and the result is 0.
        int lsw = (i & 0xFFFF) + (y & 0xFFFF);
        int msw = (i >> 16) + (y >> 16) + (lsw >> 16);
        return (msw << 16) | (lsw & 0xFFFF);
    }

    private static int rotateLeft(int i, int n) {
        // The unsigned shift moves the high bits round to the bottom without sign fill, so
        // rotating 0x80000001 by 1 gives 0x00000003.
        return (i << n) | (i >>> (32 - n));
    }

    private static int md5Step(int q, int a, int b, int x, int s, int t) {
        // Adds a, the mixed value q, the message word x and the step constant t, rotates the sum
        // left by s, then adds b.
        return safeAdd(rotateLeft(safeAdd(safeAdd(a, q), safeAdd(x, t)), s), b);
    }

    private static int ffRound(int a, int b, int c, int d, int x, int s, int ac) {
        // Takes c's bits where b is set and d's bits where b is clear.
        return md5Step((b & c) | ((~b) & d), a, b, x, s, ac);
    }

    private static int ggRound(int a, int b, int c, int d, int x, int s, int ac) {
        // Takes b's bits where d is set and c's bits where d is clear.
        return md5Step((b & d) | (c & (~d)), a, b, x, s, ac);
    }

    private static int hhRound(int a, int b, int c, int d, int x, int s, int ac) {
        return md5Step(b ^ c ^ d, a, b, x, s, ac);
    }

    private static int iiRound(int a, int b, int c, int d, int x, int s, int ac) {
        return md5Step(c ^ (b | (~d)), a, b, x, s, ac);
    }

    public static String md5(String s) {
        int a = 1732584193;
        int b = -271733879;
        int c = -1732584194;
        int d = 271733878;

        int x[] = toWordArray(s);

        // Each pass handles one 16-word block. Each group of four steps rotates which of a, b, c
        // and d is updated. The saved values are added back at the end, so every block builds on
        // the state left by the previous one.
        for (int i = 0; i < x.length; i += 16) {
            int olda = a;
            int oldb = b;
            int oldc = c;
            int oldd = d;

            a = ffRound(a, b, c, d, x[i + 0], 7, -680876936);
            d = ffRound(d, a, b, c, x[i + 1], 12, -389564586);
            c = ffRound(c, d, a, b, x[i + 2], 17, 606105819);
            b = ffRound(b, c, d, a, x[i + 3], 22, -1044525330);
            a = ffRound(a, b, c, d, x[i + 4], 7, -176418897);
            d = ffRound(d, a, b, c, x[i + 5], 12, 1200080426);
            c = ffRound(c, d, a, b, x[i + 6], 17, -1473231341);
            b = ffRound(b, c, d, a, x[i + 7], 22, -45705983);
            a = ffRound(a, b, c, d, x[i + 8], 7, 1770035416);
            d = ffRound(d, a, b, c, x[i + 9], 12, -1958414417);
            c = ffRound(c, d, a, b, x[i + 10], 17, -42063);
            b = ffRound(b, c, d, a, x[i + 11], 22, -1990404162);
            a = ffRound(a, b, c, d, x[i + 12], 7, 1804603682);
            d = ffRound(d, a, b, c, x[i + 13], 12, -40341101);
            c = ffRound(c, d, a, b, x[i + 14], 17, -1502002290);
            b = ffRound(b, c, d, a, x[i + 15], 22, 1236535329);

            a = ggRound(a, b, c, d, x[i + 1], 5, -165796510);
            d = ggRound(d, a, b, c, x[i + 6], 9, -1069501632);
            c = ggRound(c, d, a, b, x[i + 11], 14, 643717713);
            b = ggRound(b, c, d, a, x[i + 0], 20, -373897302);
            a = ggRound(a, b, c, d, x[i + 5], 5, -701558691);
            d = ggRound(d, a, b, c, x[i + 10], 9, 38016083);
            c = ggRound(c, d, a, b, x[i + 15], 14, -660478335);
            b = ggRound(b, c, d, a, x[i + 4], 20, -405537848);
            a = ggRound(a, b, c, d, x[i + 9], 5, 568446438);
            d = ggRound(d, a, b, c, x[i + 14], 9, -1019803690);
            c = ggRound(c, d, a, b, x[i + 3], 14, -187363961);
            b = ggRound(b, c, d, a, x[i + 8], 20, 1163531501);
            a = ggRound(a, b, c, d, x[i + 13], 5, -1444681467);
            d = ggRound(d, a, b, c, x[i + 2], 9, -51403784);
            c = ggRound(c, d, a, b, x[i + 7], 14, 1735328473);
            b = ggRound(b, c, d, a, x[i + 12], 20, -1926607734);

            a = hhRound(a, b, c, d, x[i + 5], 4, -378558);
            d = hhRound(d, a, b, c, x[i + 8], 11, -2022574463);
            c = hhRound(c, d, a, b, x[i + 11], 16, 1839030562);
            b = hhRound(b, c, d, a, x[i + 14], 23, -35309556);
            a = hhRound(a, b, c, d, x[i + 1], 4, -1530992060);
            d = hhRound(d, a, b, c, x[i + 4], 11, 1272893353);
            c = hhRound(c, d, a, b, x[i + 7], 16, -155497632);
            b = hhRound(b, c, d, a, x[i + 10], 23, -1094730640);
            a = hhRound(a, b, c, d, x[i + 13], 4, 681279174);
            d = hhRound(d, a, b, c, x[i + 0], 11, -358537222);
            c = hhRound(c, d, a, b, x[i + 3], 16, -722521979);
            b = hhRound(b, c, d, a, x[i + 6], 23, 76029189);
            a = hhRound(a, b, c, d, x[i + 9], 4, -640364487);
            d = hhRound(d, a, b, c, x[i + 12], 11, -421815835);
            c = hhRound(c, d, a, b, x[i + 15], 16, 530742520);
            b = hhRound(b, c, d, a, x[i + 2], 23, -995338651);

            a = iiRound(a, b, c, d, x[i + 0], 6, -198630844);
            d = iiRound(d, a, b, c, x[i + 7], 10, 1126891415);
            c = iiRound(c, d, a, b, x[i + 14], 15, -1416354905);
            b = iiRound(b, c, d, a, x[i + 5], 21, -57434055);
            a = iiRound(a, b, c, d, x[i + 12], 6, 1700485571);
            d = iiRound(d, a, b, c, x[i + 3], 10, -1894986606);
            c = iiRound(c, d, a, b, x[i + 10], 15, -1051523);
            b = iiRound(b, c, d, a, x[i + 1], 21, -2054922799);
            a = iiRound(a, b, c, d, x[i + 8], 6, 1873313359);
            d = iiRound(d, a, b, c, x[i + 15], 10, -30611744);
            c = iiRound(c, d, a, b, x[i + 6], 15, -1560198380);
            b = iiRound(b, c, d, a, x[i + 13], 21, 1309151649);
            a = iiRound(a, b, c, d, x[i + 4], 6, -145523070);
            d = iiRound(d, a, b, c, x[i + 11], 10, -1120210379);
            c = iiRound(c, d, a, b, x[i + 2], 15, 718787259);
            b = iiRound(b, c, d, a, x[i + 9], 21, -343485551);

            a = safeAdd(a, olda);
            b = safeAdd(b, oldb);
            c = safeAdd(c, oldc);
            d = safeAdd(d, oldd);
        }
        return wordToHex(a) + wordToHex(b) + wordToHex(c) + wordToHex(d);
    }

    public static String md5Upper(String s) {
        // Same digest with the hex letters in upper case.
        return md5(s).toUpperCase();
    }
}

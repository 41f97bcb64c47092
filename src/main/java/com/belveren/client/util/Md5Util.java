/*
 * Returns a string's MD5 as 32 uppercase hex characters, or null on any exception; %032X restores
 * the leading zeros that BigInteger drops.
 */
package com.belveren.client.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            return String.format("%032X", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return null;
        }
    }
}

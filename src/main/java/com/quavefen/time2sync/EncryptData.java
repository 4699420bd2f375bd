/*
 * Converts strings to Base64 and back using the platform default charset; DEFAULT flags wrap long
 * encoded output with line breaks.
 */
package com.quavefen.time2sync;

import android.util.Base64;

public class EncryptData {

    public String encrypt(String data)
    {
        byte[] encryptBytes = Base64.encode(data.getBytes(),Base64.DEFAULT);
        return new String(encryptBytes);
    }

    public String decrypt(String data)
    {
        byte[] decryptBytes = Base64.decode(data, Base64.DEFAULT);
        return new String(decryptBytes);
    }
}

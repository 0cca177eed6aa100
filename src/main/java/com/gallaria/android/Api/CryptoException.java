/*
 * Checked exception type, built with or without a message.
 */
package com.gallaria.android.Api;

public class CryptoException extends Exception
{
    public CryptoException() {}

    public CryptoException(String msg)
    {
        super(msg);
    }
}

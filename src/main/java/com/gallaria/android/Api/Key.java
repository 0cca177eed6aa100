/*
 * Serializable key type giving its encoded bytes, algorithm name and format.
 */
package com.gallaria.android.Api;

import java.io.Serializable;

public interface Key extends Serializable
{
    long serialVersionUID = 6603384152749567654L;

    byte[] getEncoded();
    String getAlgorithm();
    String getFormat();
}

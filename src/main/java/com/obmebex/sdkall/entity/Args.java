/*
 * Carries the single string that checkTokenByServer posts as the form field args.
 */
package com.obmebex.sdkall.entity;

public class Args {
    public String args;
}

/*
 * Builds the Pay58 singleton when this class is first initialized.
 */
package com.telnetor.sdk.api;

final class Pay58Holder {
    static final Pay58 instance = new Pay58((byte) 0);    
}

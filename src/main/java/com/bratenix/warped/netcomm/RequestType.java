/*
 * Byte codes that select which request Controller makes and how it builds its URL.
 */
package com.bratenix.warped.netcomm;

public interface RequestType {

    byte REQ_DO_GET_DATA = 0x2;
    byte REQ_USER_DETAIL = 0x3;
    byte REQ_CHECK_VERSION = 0x1;
    byte REQ_GET_TOKEN = 0x4;


}

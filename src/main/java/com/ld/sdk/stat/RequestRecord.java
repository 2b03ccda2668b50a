/*
 * Holds a request's name, extra info and start time for the stat package.
 */
package com.ld.sdk.stat;

class RequestRecord {
    String name;
    String info;
    long startTime;
}

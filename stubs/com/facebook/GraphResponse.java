// Stand-in for the Facebook SDK's GraphResponse: handed to the callback, carries nothing the app reads.
package com.facebook;

public final class GraphResponse {
    GraphResponse() {
    }
}

/*
 * Stand-in for the Facebook login SDK's com.facebook.GraphResponse (see FacebookActivity): the
 * reply a GraphRequest callback is handed with its JSON object; the app reads nothing else of it.
 */
package com.facebook;

public class GraphResponse {
}

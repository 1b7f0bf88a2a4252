/*
 * Names the four HTTP verbs GET, POST, PATCH and DELETE as enum constants.
 */
package app.api2;

public enum HttpMethod {
    GET,
    POST,
    PATCH,
    DELETE;

    HttpMethod() {
    }

}

/*
 * Three request scopes, each built with a string argument; all gets an empty one.
 */
package app.api;

public enum CatalogScope {
    all(""), catalog("catalog"), library("library");

    CatalogScope(String string) {

    }
}

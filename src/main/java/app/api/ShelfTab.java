/*
 * Six shelf tabs, plain enum constants with no attached data.
 */
package app.api;

public enum ShelfTab {
   discover,
   catalog,
   purchases,
   discoveries,
   downloaded,
   owned;
}

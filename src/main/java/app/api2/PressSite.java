/*
 * Enumerates nine press site identifiers, the last one named undefined.
 */
package app.api2;

public enum PressSite {
    discover_press,
    salon_presse,
    comptoir_presse,
    hotel_presse,
    showcase,
    dakar_presse,
    myviapresse,
    cairn_pro,
    undefined;

    PressSite() {
    }

}

/*
 * Realm record of a user whose first name, last name and refresh token live in fields with plain
 * accessors. The email, subscription, country code and phone accessors keep no field. Their
 * getters return null and their setters ignore the value passed.
 */
package app.db;

import io.realm.RealmObject;

public class UserAccount extends RealmObject {
    public String firstName;
    public String lastName;
    public String refreshToken;

    public void setFirstName(String firstname) {
        this.firstName = firstname;
    }

    public void setLastName(String lastname) {
        this.lastName = lastname;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getEmail() {
        return null;
    }

    public void setEmail(String email) {
    }

    public String getSubscribed() {
        return null;
    }

    public void setSubscribed(String s) {
    }

    public String getLastName() {
        return lastName;
    }
    public String getRefreshToken() {
        return refreshToken;
    }

    public String getCountryCode() {
        return null;
    }

    public String getPhone() {
        return null;
    }
}

/*
 * Realm record holding one access token string, replaced and read through its accessor pair.
 */
package app.db;

import io.realm.RealmObject;

public class Session2 extends RealmObject {
    public String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return this.accessToken;
    }
}

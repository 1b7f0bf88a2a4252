package com.jaltabex.presskit.Models.realm;

import app.db.Session2;
import app.db.UserAccount;

import io.realm.annotations.RealmModule;

/**
 * Realm module of the user stores: the account and the session token.
 */
@RealmModule(classes = {UserAccount.class, Session2.class})
public class UserModule {
}

package com.norrotor.googleweblogin;

import com.google.api.client.auth.oauth2.draft10.AccessTokenResponse;

/** Stores the access token. */
public interface CredentialStore {
  /**
   * Reads back the access token response held by this store.
   */
  AccessTokenResponse read();
  void write(AccessTokenResponse credential);

  /**
   * Deletes the access token from the storage.
   */
  void clearCredentials();
}

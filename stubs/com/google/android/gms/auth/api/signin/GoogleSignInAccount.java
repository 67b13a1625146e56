// Stand-in for Google Sign-In's GoogleSignInAccount (served, but play-services-auth needs Google
// Play services on the device): the signed-in user's details. Only tests create one (see
// GoogleSignIn.resultIntentFor).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String givenName;
    private final String familyName;
    private final String serverAuthCode;

    public GoogleSignInAccount(String id, String email, String givenName, String familyName,
            String serverAuthCode) {
        this.id = id;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}

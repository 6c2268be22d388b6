package stubs.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the sign-in service (a plain stand-in: no account service is reached). The device
 * has one account, whose id is made up at its first sign-in and kept in the stand-in's own
 * preferences; a sign-in hands back that id, nothing more.
 */
public final class SignIn {
    private SignIn() {
    }

    public static String signIn(Context context) {
        SharedPreferences account = context.getSharedPreferences("signin_stand_in", Context.MODE_PRIVATE);
        if (!account.contains("id")) {
            account.edit().putString("id", UUID.randomUUID().toString()).apply();
        }
        return account.getString("id", null);
    }
}

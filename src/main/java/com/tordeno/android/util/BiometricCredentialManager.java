/*
 * Keeps one username and password as JSON in encrypted shared preferences and wraps the androidx
 * biometric check and prompt. The constructor sets up both the biometric manager and the encrypted
 * store. Each save replaces any earlier credential, and a read returns null when nothing is
 * stored.
 */
package com.tordeno.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executor;

public class BiometricCredentialManager {
    private static final String SEP_CREDENTIAL_FILENAME = "secure_prefs_biometrics_file_name";
    private static final String SEP_CREDENTIAL_KEY = "secure_prefs_biometrics_credential_key";
    private BiometricManager biometricManager;
    private Context context;
    /**
     * If building the encrypted store throws, the stack trace is printed and this stays null.
     */
    private SharedPreferences securePreferences;

    public BiometricCredentialManager(Context context){
        this.context = context;
        this.biometricManager = BiometricManager.from(context);

        try {
            // getOrCreate reuses the Keystore master key when the alias already exists, so data
            // written earlier stays readable.
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

            // Keys are encrypted deterministically with AES256-SIV so lookups by the same name
            // match; values use AES256-GCM.
            this.securePreferences =  EncryptedSharedPreferences.create(SEP_CREDENTIAL_FILENAME,
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch ( GeneralSecurityException | IOException e ){
            e.printStackTrace();
        }

    }

    public static class Credential implements Serializable {
        public String username;
        public String password;

        public Credential(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    /**
     * True only when a weak-class or stronger biometric can be used now; missing hardware or no
     * enrolment give false.
     */
    public Boolean deviceSupportsBiometrics(){
        return this.biometricManager
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * The negative button is needed because device credentials are not allowed; callback results
     * arrive on the main thread through the context's main executor.
     */
    public void presentBiometricPrompt(AppCompatActivity activity, BiometricPrompt.AuthenticationCallback callback){
        BiometricPrompt.PromptInfo promptInfo =
                new BiometricPrompt.PromptInfo.Builder()
                        .setTitle("Biometric Authentication")
                        .setNegativeButtonText("Cancel")
                        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                        .build();
        Executor executor = ContextCompat.getMainExecutor(this.context);
        BiometricPrompt biometricPrompt = new BiometricPrompt(activity, executor, callback);
        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Removes the old entry with a synchronous commit, then writes the new JSON asynchronously
     * with apply.
     */
    public void saveCredential(Credential credential){
        this.deleteSavedCredential();

        Gson gson = new Gson();
        String json = gson.toJson(credential);

        SharedPreferences.Editor editor = securePreferences.edit();
        editor.putString(SEP_CREDENTIAL_KEY, json);
        editor.apply();
    }

    public Boolean credentialExists(){
        // Treats a stored value as present only when Common.isStringValid accepts it.
        return Common.isStringValid(securePreferences.getString(SEP_CREDENTIAL_KEY, null));
    }

    public Credential retrieveSavedCredential(){
        String json = securePreferences.getString(SEP_CREDENTIAL_KEY, null);

        if(json != null){
            Gson gson = new Gson();
            Credential out = gson.fromJson(json, Credential.class);
            return out;
        } else {
            return null;
        }
    }

    public void deleteSavedCredential(){
        SharedPreferences.Editor editor = securePreferences.edit();
        editor.remove(SEP_CREDENTIAL_KEY);
        // commit writes to disk before returning, unlike apply in saveCredential.
        editor.commit();
    }
}

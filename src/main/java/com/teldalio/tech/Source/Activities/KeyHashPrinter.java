package com.teldalio.tech.Source.Activities;

import java.util.Base64;

/**
 * Development helper run through main. It is not used by the adapters in this package.
 */
public class KeyHashPrinter {

        public static void main(String[] args) {

            // Prints the Base64 form of the signing key hash
            byte[] sha1 = {
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                    };

            // The basic encoder keeps the Base64 output on one line with no trailing newline, so the
            // printed value can be copied as is.
            String hashKeyGooglePlaySignIn = Base64.getEncoder().encodeToString(sha1);

            System.out.println("keyhashGooglePlaySignIn:"+ hashKeyGooglePlaySignIn);

        }
}

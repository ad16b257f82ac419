/*
 * Mutable data holder with two public string fields, both null until something sets them.
 */
package com.valdevia.migrate.core;

/**
 * A tenant's SaaS data: the salt that signs its requests and its RSA public key.
 */
public class SAASInfo {

    public String netSalt;
    public String publicKey;
}

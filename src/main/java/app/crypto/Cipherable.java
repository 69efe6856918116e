/*
 * Empty marker interface implemented by CipherBase; it declares no methods.
 */
package app.crypto;

public interface Cipherable {
}
